/*
 * Wraps one ResultBean summarising unread approval notices: the notice fields, a copy-to-me count
 * and a waiting-for-my-audit count. Most fields are typed Object, and every one of them is null in
 * the sample reply, so their real type is known only at runtime. The two counts are int.
 */
package com.jalnovia.banbanapp.bean.examine;

public class UnReadMessageBean {

    /**
     * result : {"userIcon":null,"auditName":null,"auditTime":null,"auditFormId":null,"applyId":null,"notControlName":null,"notControlContent":null,"controlName":null,"controlContent":null,"auditStatus":null,"notifyType":0,"copyMeNum":0}
     */

    private ResultBean result;

    /**
     * Null if the reply had no result key, so check it before reading the counts.
     */
    public ResultBean getResult() {
        return result;
    }

    public void setResult(ResultBean result) {
        this.result = result;
    }

    /**
     * Every Object getter can return null, as all of them do in the sample; test for null and
     * check the type with instanceof before casting.
     */
    public static class ResultBean {
        /**
         * userIcon : null
         * auditName : null
         * auditTime : null
         * auditFormId : null
         * applyId : null
         * notControlName : null
         * notControlContent : null
         * controlName : null
         * controlContent : null
         * auditStatus : null
         * notifyType : 0
         */

        private Object userIcon;
        private Object auditName;
        private Object auditTime;
        /**
         * Holds the form ID with no numeric type, unlike the long auditFormId in
         * ExamineListBean.InfoBean, so values cannot pass between the two without conversion.
         */
        private Object auditFormId;
        /**
         * The same holds for applyId, which is a long in ExamineListBean.InfoBean.
         */
        private Object applyId;
        private Object notControlName;
        private Object notControlContent;
        private Object controlName;
        private Object controlContent;
        private Object auditStatus;
        /**
         * Object even though the sample shows 0, so a caller cannot read it as an int without a
         * check and a cast.
         */
        private Object notifyType;
        /**
         * Primitive int, so a missing key reads 0, never null.
         */
        private int copyMeNum;


        /**
         * waitMeAuditNum is not in the sample reply; when absent it reads 0.
         */
        public int getWaitMeAuditNum() {
            return waitMeAuditNum;
        }

        public void setWaitMeAuditNum(int waitMeAuditNum) {
            this.waitMeAuditNum = waitMeAuditNum;
        }

        /**
         * Declared after its accessors; field order in Java does not affect them.
         */
        private int waitMeAuditNum;



        /**
         * Returns whatever object was stored, unconverted; it is null in the sample.
         */
        public Object getUserIcon() {
            return userIcon;
        }

        public void setUserIcon(Object userIcon) {
            this.userIcon = userIcon;
        }

        public Object getAuditName() {
            return auditName;
        }

        public void setAuditName(Object auditName) {
            this.auditName = auditName;
        }

        public Object getAuditTime() {
            return auditTime;
        }

        public void setAuditTime(Object auditTime) {
            this.auditTime = auditTime;
        }

        public Object getAuditFormId() {
            return auditFormId;
        }

        public void setAuditFormId(Object auditFormId) {
            this.auditFormId = auditFormId;
        }

        public Object getApplyId() {
            return applyId;
        }

        public void setApplyId(Object applyId) {
            this.applyId = applyId;
        }

        public Object getNotControlName() {
            return notControlName;
        }

        public void setNotControlName(Object notControlName) {
            this.notControlName = notControlName;
        }

        public Object getNotControlContent() {
            return notControlContent;
        }

        public void setNotControlContent(Object notControlContent) {
            this.notControlContent = notControlContent;
        }

        public Object getControlName() {
            return controlName;
        }

        public void setControlName(Object controlName) {
            this.controlName = controlName;
        }

        public Object getControlContent() {
            return controlContent;
        }

        public void setControlContent(Object controlContent) {
            this.controlContent = controlContent;
        }

        /**
         * Untyped status, unlike the String auditStatus in ExamineListBean.InfoBean.
         */
        public Object getAuditStatus() {
            return auditStatus;
        }

        public void setAuditStatus(Object auditStatus) {
            this.auditStatus = auditStatus;
        }

        public Object getNotifyType() {
            return notifyType;
        }

        public void setNotifyType(Object notifyType) {
            this.notifyType = notifyType;
        }

        public int getCopyMeNum() {
            return copyMeNum;
        }

        public void setCopyMeNum(int copyMeNum) {
            this.copyMeNum = copyMeNum;
        }
    }
}
