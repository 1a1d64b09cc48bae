package com.jalnovia.banbanapp.bean.kaoqin;

public class KaoqinCalenderBean {
}
