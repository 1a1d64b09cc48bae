package com.jalnovia.banbanapp.bean;

import com.dalvevex.app.common.bean.PublicBean;

/** The answer of joining a video room: the video account to sign in to the SIP service with. */
public class CallBean extends PublicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResultMapBean resultMap;

        public ResultMapBean getResultMap() {
            return resultMap;
        }

        public static class ResultMapBean {
            private String videoAccount;
            private String videoAccountPassword;

            public String getVideoAccount() {
                return videoAccount;
            }

            public String getVideoAccountPassword() {
                return videoAccountPassword;
            }
        }
    }
}
