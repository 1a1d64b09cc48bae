/*
 * Models the approval detail answer as nested beans read only through getters, with no setters.
 * The initiator, comment, reached and unreached steps all use ProcessInfoBean; they are told apart
 * by the list that holds them and by auditProcessStatus. The meeting participants reuse the member
 * type of the meeting list answer rather than a type of their own.
 */
package com.jalnovia.banbanapp.bean.examine;

import com.jalnovia.banbanapp.bean.meet.MeetListJson;

import java.util.List;

/**
 * Answer of the approval detail call: the application itself (auditInfos), who started it, the
 * comments, the approval nodes already reached and those not yet reached, the copy users, and the
 * people a phone meeting about it would call.
 */
public class DetailBean {

    /**
     * No field is initialized, so any list stays null when the answer lacks its key; readers must
     * check for null and for an empty list.
     */
    private List<AuditInfosBean> auditInfos;
    private List<ProcessInfoBean> initiatorInfo;
    private List<ProcessInfoBean> commentInfo;
    private List<ProcessInfoBean> processInfo;
    private List<ProcessInfoBean> notAuditNode;
    private List<CopyUserInfoBean> copyUserInfo;
    private List<MeetListJson.ResultBean.MemsBean> callMeeting;

    public List<AuditInfosBean> getAuditInfos() {
        return auditInfos;
    }

    public List<ProcessInfoBean> getInitiatorInfo() {
        return initiatorInfo;
    }

    public List<ProcessInfoBean> getCommentInfo() {
        return commentInfo;
    }

    public List<ProcessInfoBean> getProcessInfo() {
        return processInfo;
    }

    public List<ProcessInfoBean> getNotAuditNode() {
        return notAuditNode;
    }

    public List<CopyUserInfoBean> getCopyUserInfo() {
        return copyUserInfo;
    }

    public List<MeetListJson.ResultBean.MemsBean> getCallMeeting() {
        return callMeeting;
    }

    /**
     * The application. auditStatus: 1 in approval, 2 approved, 3 rejected, 4 recalled. formData
     * is the filled form as JSON text (a ComponentBean).
     */
    public static class AuditInfosBean {
        private String applyNo;
        private String auditName;
        private String orgName;
        private int auditStatus;
        /**
         * auditFormId is a long, while the user ids in this class are int.
         */
        private long auditFormId;
        /**
         * Kept here as unparsed text; nothing in this class converts it, so each reader must parse
         * it into a ComponentBean itself.
         */
        private String formData;

        public String getApplyNo() {
            return applyNo;
        }

        public String getAuditName() {
            return auditName;
        }

        public String getOrgName() {
            return orgName;
        }

        public int getAuditStatus() {
            return auditStatus;
        }

        public long getAuditFormId() {
            return auditFormId;
        }

        public String getFormData() {
            return formData;
        }
    }

    /**
     * One person's step: auditProcessStatus 0 comment, 1 waiting for approval, 2 approved,
     * 3 rejected, 5 transferred, 8 started the application, 9 not reached yet.
     */
    public static class ProcessInfoBean {
        /**
         * userId is an int here, while FuzzyBean and SubmitFormBean hold user ids as long, so ids
         * passed between them need a conversion.
         */
        private int userId;
        private String userName;
        private String userIcon;
        private int auditProcessStatus;
        /**
         * auditTime and auditSpace are text as received; nothing here parses or orders them.
         */
        private String auditTime;
        private String auditSpace;
        private String content;
        /**
         * photoUrlList holds only picture addresses, while processAttachmentList carries a name, a
         * size and an address for each file.
         */
        private List<String> photoUrlList;
        private List<AttachmentListBean> processAttachmentList;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public int getAuditProcessStatus() {
            return auditProcessStatus;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public String getAuditSpace() {
            return auditSpace;
        }

        public String getContent() {
            return content;
        }

        public List<String> getPhotoUrlList() {
            return photoUrlList;
        }

        public List<AttachmentListBean> getProcessAttachmentList() {
            return processAttachmentList;
        }

        public static class AttachmentListBean {
            private String attachmentName;
            /**
             * attachmentSize is text as received, not a byte count, so it can be shown but not
             * compared as a number.
             */
            private String attachmentSize;
            private String attachmentUrl;

            public String getAttachmentName() {
                return attachmentName;
            }

            public String getAttachmentSize() {
                return attachmentSize;
            }

            public String getAttachmentUrl() {
                return attachmentUrl;
            }
        }
    }

    /**
     * Copy users carry only an id, a name and an icon; unlike ProcessInfoBean they have no status,
     * time or content.
     */
    public static class CopyUserInfoBean {
        private int userId;
        private String userName;
        private String userIcon;

        public int getUserId() {
            return userId;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserIcon() {
            return userIcon;
        }
    }
}
