package com.jalnovia.banbanapp.bean.office;

public class BaiBanJieBangBean {
}
