package com.dalvevex.entry.bean;

/**
 * The newest notice of the user in the company (emsNotice/findOneNewNotice); result is null when
 * there is none.
 */
public class LastNoticeBean {
    private ResultBean result;

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        private int typeId;
        private String content;

        public int getTypeId() {
            return typeId;
        }

        public String getContent() {
            return content;
        }
    }
}
