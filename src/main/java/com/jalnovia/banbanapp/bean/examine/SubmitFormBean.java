package com.jalnovia.banbanapp.bean.examine;

import java.util.List;

/**
 * Answer of the form call for the submit screen: the empty form (formData, a ComponentBean as
 * JSON), how approvers are set (auditLineType 2 a fixed list in processUserInfo, 3 a list chosen by
 * a field's value from processUserInfoList, otherwise picked by the applicant) and the preset copy
 * users.
 */
public class SubmitFormBean {

    private String formData;
    private int auditLineType;
    private List<ProcessListBean.ProcessUserBean> processUserInfo;
    private List<ProcessListBean> processUserInfoList;
    private List<CopyUserInfoBean> copyUserInfo;

    public String getFormData() {
        return formData;
    }

    public int getAuditLineType() {
        return auditLineType;
    }

    public List<ProcessListBean.ProcessUserBean> getProcessUserInfo() {
        return processUserInfo;
    }

    public List<ProcessListBean> getProcessUserInfoList() {
        return processUserInfoList;
    }

    public List<CopyUserInfoBean> getCopyUserInfo() {
        return copyUserInfo;
    }

    /**
     * One approver flow of auditLineType 3: it applies when the value of field componentId lies in
     * [auditPre, auditBack) (or, for text, equals auditPre).
     */
    public static class ProcessListBean {
        private String componentId;
        private int processType;
        private String auditPre;
        private String auditBack;
        private List<ProcessUserBean> processUserInfoList;

        public String getComponentId() {
            return componentId;
        }

        public int getProcessType() {
            return processType;
        }

        public String getAuditPre() {
            return auditPre;
        }

        public String getAuditBack() {
            return auditBack;
        }

        public List<ProcessUserBean> getProcessUserInfoList() {
            return processUserInfoList;
        }

        /**
         * An approver. type 1 marks the add button of the grid, 2 a user picked on the screen.
         */
        public static class ProcessUserBean {
            private long userId;
            private String userName;
            private String userIcon;
            private int type;
            private boolean noArrow;

            public long getUserId() {
                return userId;
            }

            public void setUserId(long userId) {
                this.userId = userId;
            }

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getUserIcon() {
                return userIcon;
            }

            public void setUserIcon(String userIcon) {
                this.userIcon = userIcon;
            }

            public int getType() {
                return type;
            }

            public void setType(int type) {
                this.type = type;
            }

            public boolean isNoArrow() {
                return noArrow;
            }

            public void setNoArrow(boolean noArrow) {
                this.noArrow = noArrow;
            }
        }
    }

    /**
     * A copy user. type 1 marks the add button of the grid, 2 a user picked on the screen.
     */
    public static class CopyUserInfoBean {
        private long userId;
        private String userName;
        private String userIcon;
        private int type;

        public long getUserId() {
            return userId;
        }

        public void setUserId(long userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }
    }
}
