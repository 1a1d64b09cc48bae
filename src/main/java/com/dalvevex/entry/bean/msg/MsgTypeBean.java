package com.dalvevex.entry.bean.msg;

import java.io.Serializable;
import java.util.List;

/**
 * One page of notices of a type (emsNoticeThird/findListNotice), newest first.
 */
public class MsgTypeBean implements Serializable {
    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean implements Serializable {
        private long newsId;
        private int typeId;
        private String title;
        private String content;
        /**
         * "yyyy-MM-dd HH:mm:ss"
         */
        private String time;
        /**
         * 1 read, 0 unread
         */
        private int isRead;
        /**
         * what a tap opens; see MessageNotifyHelper
         */
        private int skipType;
        private long relId;
        private String companyId;
        private String remarks;
        private String url;

        public long getNewsId() {
            return newsId;
        }

        public int getTypeId() {
            return typeId;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        public int getIsRead() {
            return isRead;
        }

        public void setIsRead(int isRead) {
            this.isRead = isRead;
        }

        public int getSkipType() {
            return skipType;
        }

        public long getRelId() {
            return relId;
        }

        public String getCompanyId() {
            return companyId;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getUrl() {
            return url;
        }
    }
}
