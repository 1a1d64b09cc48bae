package com.aldenex.meetrecord.bean;

public class ImageParam {
}
