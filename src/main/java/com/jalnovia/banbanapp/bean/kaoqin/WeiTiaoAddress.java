package com.jalnovia.banbanapp.bean.kaoqin;

public class WeiTiaoAddress {

    public static class DataBean {

        public static class ResultBean {
        }
    }
}
