package com.dalvevex.entry.bean.msg;

import java.io.Serializable;
import java.util.List;

/**
 * The notice types of the user in a company (emsNotice/findAllNewNotice), each with its newest
 * notice, and the total of unread notices.
 */
public class Message implements Serializable {
    private int msgTotal;
    private List<ResultBean> result;

    public int getMsgTotal() {
        return msgTotal;
    }

    public List<ResultBean> getResult() {
        return result;
    }

    public void setResult(List<ResultBean> result) {
        this.result = result;
    }

    /**
     * One notice type. Pinned types sort first, then the type with the newest notice.
     */
    public static class ResultBean implements Comparable<ResultBean>, Serializable {
        private int typeId;
        private int sendType;
        private int isTop;
        private int unReadNum;
        private String content;
        /**
         * "yyyy-MM-dd HH:mm:ss"
         */
        private String time;

        public int getTypeId() {
            return typeId;
        }

        public int getSendType() {
            return sendType;
        }

        public int getIsTop() {
            return isTop;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public int getUnReadNum() {
            return unReadNum;
        }

        public void setUnReadNum(int unReadNum) {
            this.unReadNum = unReadNum;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }

        @Override
        public int compareTo(ResultBean other) {
            if (isTop != other.isTop) {
                return other.isTop - isTop;
            }
            String mine = time == null ? "" : time;
            String theirs = other.time == null ? "" : other.time;
            return theirs.compareTo(mine);
        }
    }
}
