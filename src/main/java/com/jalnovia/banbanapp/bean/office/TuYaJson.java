package com.jalnovia.banbanapp.bean.office;

import com.dalvevex.app.common.bean.PublicBean;

/**
 * Answer of secBoard/tiedGraffitiBoard: the bound board's name and token, and the boardUserId
 * that releases the binding again.
 */
public class TuYaJson extends PublicBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private ResultBean result;

        public ResultBean getResult() {
            return result;
        }
    }

    public static class ResultBean {
        private String boardName;
        private String token;
        private String boardUserId;

        public String getBoardName() {
            return boardName;
        }

        public String getToken() {
            return token;
        }

        public String getBoardUserId() {
            return boardUserId;
        }
    }
}
