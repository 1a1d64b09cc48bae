/*
 * Holds one page of approval list entries in info. Each InfoBean gives a nickname, a notify type,
 * controlled and uncontrolled name/content pairs, status text, IDs, icon and time text. Only
 * getters and setters touch the fields, so a by-name JSON mapper or the caller fills them.
 */
package com.jalnovia.banbanapp.bean.examine;

import java.util.List;

public class ExamineListBean {

    /**
     * auditStatus : 审核中
     * applyId : 2018050115145401
     * userIcon : 1
     * auditName : 1498796148212315
     * auditFormId : 84398391
     * auditTime : 50 分钟前
     */
    private List<InfoBean> info;

    public List<InfoBean> getInfo() {
        return info;
    }

    public void setInfo(List<InfoBean> info) {
        this.info = info;
    }

    /**
     * Fields missing from a reply keep null for strings and 0 for the numeric ones.
     */
    public static class InfoBean {
        private String nikeName;
        /**
         * The only int besides the two IDs; it reads 0 when absent.
         */
        private int notifyType;
        private String notControlName;
        private String notControlContent;
        private String controlName;
        private String controlContent;
        /**
         * Status as display text (the sample is 审核中), not a code, so checks on it compare strings.
         */
        private String auditStatus;
        /**
         * long, not int: the sample applyId 2018050115145401 is far above int's maximum of
         * 2147483647, so an int would overflow.
         */
        private long applyId;
        /**
         * A String even though the sample value is 1.
         */
        private String userIcon;
        private String auditName;
        /**
         * Also long; the sample 84398391 would fit in an int, but the type matches applyId's.
         */
        private long auditFormId;
        /**
         * Text as the server sends it, such as the relative phrase in the sample, not a parsed
         * time.
         */
        private String auditTime;

        public String getNikeName() {
            return nikeName;
        }

        public void setNikeName(String nikeName) {
            this.nikeName = nikeName;
        }

        public int getNotifyType() {
            return notifyType;
        }

        public void setNotifyType(int notifyType) {
            this.notifyType = notifyType;
        }

        public String getNotControlName() {
            return notControlName;
        }

        public void setNotControlName(String notControlName) {
            this.notControlName = notControlName;
        }

        public String getNotControlContent() {
            return notControlContent;
        }

        public void setNotControlContent(String notControlContent) {
            this.notControlContent = notControlContent;
        }

        public String getControlName() {
            return controlName;
        }

        public void setControlName(String controlName) {
            this.controlName = controlName;
        }

        public String getControlContent() {
            return controlContent;
        }

        public void setControlContent(String controlContent) {
            this.controlContent = controlContent;
        }

        public long getApplyId() {
            return applyId;
        }

        public void setApplyId(long applyId) {
            this.applyId = applyId;
        }

        public long getAuditFormId() {
            return auditFormId;
        }

        public void setAuditFormId(long auditFormId) {
            this.auditFormId = auditFormId;
        }

        public String getAuditName() {
            return auditName;
        }

        public void setAuditName(String auditName) {
            this.auditName = auditName;
        }

        public String getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(String auditStatus) {
            this.auditStatus = auditStatus;
        }

        public String getAuditTime() {
            return auditTime;
        }

        public void setAuditTime(String auditTime) {
            this.auditTime = auditTime;
        }

        public String getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(String userIcon) {
            this.userIcon = userIcon;
        }

    }
}
