package com.jalnovia.banbanapp.bean;

import com.dalvevex.app.common.bean.PublicBean;

/** The answer of the server's call that the app reads into it. */
public class VideoBean extends PublicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {    }
}
