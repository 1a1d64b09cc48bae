package com.jalnovia.banbanapp.bean;

import com.dalvevex.app.common.bean.PublicBean;

/** The answer of the server's call that the app reads into it. */
public class SaveCciBean extends PublicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        /** The caller's account on the video (SIP) service and the room to join. */
        public static class ResultBean {
            private String videoAccount;
            private String videoAccountPassword;
            private String videoRoomCode;

            public String getVideoAccount() {
                return videoAccount;
            }

            public String getVideoAccountPassword() {
                return videoAccountPassword;
            }

            public String getVideoRoomCode() {
                return videoRoomCode;
            }
        }
    }
}
