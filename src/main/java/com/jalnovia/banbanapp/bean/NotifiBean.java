/*
 * Holds the status, message and data of the newest-notice answer. Data keeps one field per notice
 * kind, each typed as its own subclass of a shared notice shape. A caller reads each of the four
 * getters in turn and checks it for null, since a kind with no notice leaves its field unset. All
 * notice values sit in the shared base, so code written against it serves every kind.
 */
package com.jalnovia.banbanapp.bean;

/**
 * The user's newest notice of each kind (emsNotice/findOneNotice): meetings, tasks, approvals and
 * system notices, one each or none.
 */
public class NotifiBean {
    private String status;
    private String message;
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private MeetSecBssEmsInfoBean meetSecBssEmsInfo;
        private TaskSecBssEmsInfoBean taskSecBssEmsInfo;
        private CheckSecBssEmsInfoBean checkSecBssEmsInfo;
        private SysSecBssEmsInfoBean sysSecBssEmsInfo;

        public MeetSecBssEmsInfoBean getMeetSecBssEmsInfo() {
            return meetSecBssEmsInfo;
        }

        public TaskSecBssEmsInfoBean getTaskSecBssEmsInfo() {
            return taskSecBssEmsInfo;
        }

        public CheckSecBssEmsInfoBean getCheckSecBssEmsInfo() {
            return checkSecBssEmsInfo;
        }

        public SysSecBssEmsInfoBean getSysSecBssEmsInfo() {
            return sysSecBssEmsInfo;
        }

        /** One notice: its id, text, creation time (milliseconds as text) and whether it was read (1) or not (0). */
        public static class EmsInfoBean {
            private int emsId;
            private String msgContent;
            private String createTime;
            /**
             * An int, so a notice missing this value reads as 0, the same as unread.
             */
            private int isRead;

            public int getEmsId() {
                return emsId;
            }

            public String getMsgContent() {
                return msgContent;
            }

            public String getCreateTime() {
                return createTime;
            }

            public int getIsRead() {
                return isRead;
            }
        }

        /**
         * Adds no members; the four subclasses only give each notice kind a distinct type.
         */
        public static class MeetSecBssEmsInfoBean extends EmsInfoBean {
        }

        public static class TaskSecBssEmsInfoBean extends EmsInfoBean {
        }

        public static class CheckSecBssEmsInfoBean extends EmsInfoBean {
        }

        public static class SysSecBssEmsInfoBean extends EmsInfoBean {
        }
    }
}
