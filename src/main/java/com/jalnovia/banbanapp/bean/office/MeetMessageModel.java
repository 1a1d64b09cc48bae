package com.jalnovia.banbanapp.bean.office;

import com.dalvevex.app.common.bean.PublicBean;

/** The answer of the server's call that the app reads into it. */
public class MeetMessageModel extends PublicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public static class ListMeetInfoOutBean {
        }
    }
}
