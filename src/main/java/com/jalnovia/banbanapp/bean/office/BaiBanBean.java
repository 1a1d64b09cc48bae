package com.jalnovia.banbanapp.bean.office;

import com.dalvevex.app.common.bean.PublicBean;

/** The answer of the server's call that the app reads into it. */
public class BaiBanBean extends PublicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }

        public static class ResultBean {
            private String statusMessage;

            public String getStatusMessage() {
                return statusMessage;
            }
        }
    }
}
