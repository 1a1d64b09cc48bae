/*
 * Holds per-person, per-day sign details as a root with one DataBean wrapping a list of
 * InfoListBean rows. Each row pairs who it is about (name, photo, department, rule) with two
 * groups of the same shape: a sign-in group of time, status, address, late-apply status and two
 * no-sign fields, and a sign-off group with an early-apply status in place of the late-apply one.
 * Every field is a String, so nothing is parsed or checked here, and a field that was never set
 * reads null rather than empty text.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

/**
 * Per-person, per-day sign details over a date range (secSign/findSignBookDetail). Every value is
 * display text.
 */
public class TableXQJson {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * One row per person and day, so a range of three days for two people gives six rows; the
         * list is kept as set and may be null.
         */
        private List<InfoListBean> infoList;

        public List<InfoListBean> getInfoList() {
            return infoList;
        }

        public void setInfoList(List<InfoListBean> infoList) {
            this.infoList = infoList;
        }

        public static class InfoListBean {
            private String userName;
            /**
             * Only text; nothing here loads or checks it.
             */
            private String photoUrl;
            /**
             * Spelled departMentName with a capital M, and the accessors follow that spelling, so
             * callers must use it as it stands.
             */
            private String departMentName;
            private String ruleName;
            /**
             * time, signTime, signInTime and outTime are four separate texts; this class keeps no
             * link between them.
             */
            private String time;
            private String signTime;
            /**
             * Starts the sign-in group, which runs through noSignInStatus; the sign-off group,
             * from signOutTime through noSignOutApplyStatus, has the same six-field shape.
             */
            private String signInTime;
            /**
             * Status is text, not a code, unlike the int signStatus of OneSignStatusBean, so it
             * can be shown as it is but not compared with those numbers.
             */
            private String signInStatus;
            private String signInAddress;
            private String signInLateApplyStatus;
            /**
             * noSignIn and noSignInStatus are text too; a null here means the field was never set,
             * not that the answer is no.
             */
            private String noSignIn;
            private String noSignInStatus;
            /**
             * outTime sits just before the sign-off group and is a separate field from
             * signOutTime.
             */
            private String outTime;
            private String signOutTime;
            private String signOutStatus;
            private String signOutAddress;
            /**
             * Early-apply status for the sign-off, matched on the sign-in side by
             * signInLateApplyStatus.
             */
            private String signOutEarlyApplyStatus;
            private String noSignOut;
            /**
             * Named ApplyStatus, unlike noSignInStatus in the sign-in group; the names are not
             * mirrored, so code that builds one group from the other cannot just swap In for Out.
             */
            private String noSignOutApplyStatus;

            public String getUserName() {
                return userName;
            }

            public void setUserName(String userName) {
                this.userName = userName;
            }

            public String getPhotoUrl() {
                return photoUrl;
            }

            public void setPhotoUrl(String photoUrl) {
                this.photoUrl = photoUrl;
            }

            public String getDepartMentName() {
                return departMentName;
            }

            public void setDepartMentName(String departMentName) {
                this.departMentName = departMentName;
            }

            public String getRuleName() {
                return ruleName;
            }

            public void setRuleName(String ruleName) {
                this.ruleName = ruleName;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public String getSignTime() {
                return signTime;
            }

            public void setSignTime(String signTime) {
                this.signTime = signTime;
            }

            public String getSignInTime() {
                return signInTime;
            }

            public void setSignInTime(String signInTime) {
                this.signInTime = signInTime;
            }

            public String getSignInStatus() {
                return signInStatus;
            }

            public void setSignInStatus(String signInStatus) {
                this.signInStatus = signInStatus;
            }

            public String getSignInAddress() {
                return signInAddress;
            }

            public void setSignInAddress(String signInAddress) {
                this.signInAddress = signInAddress;
            }

            public String getSignInLateApplyStatus() {
                return signInLateApplyStatus;
            }

            public void setSignInLateApplyStatus(String signInLateApplyStatus) {
                this.signInLateApplyStatus = signInLateApplyStatus;
            }

            public String getNoSignIn() {
                return noSignIn;
            }

            public void setNoSignIn(String noSignIn) {
                this.noSignIn = noSignIn;
            }

            public String getNoSignInStatus() {
                return noSignInStatus;
            }

            public void setNoSignInStatus(String noSignInStatus) {
                this.noSignInStatus = noSignInStatus;
            }

            public String getOutTime() {
                return outTime;
            }

            public void setOutTime(String outTime) {
                this.outTime = outTime;
            }

            public String getSignOutTime() {
                return signOutTime;
            }

            public void setSignOutTime(String signOutTime) {
                this.signOutTime = signOutTime;
            }

            public String getSignOutStatus() {
                return signOutStatus;
            }

            public void setSignOutStatus(String signOutStatus) {
                this.signOutStatus = signOutStatus;
            }

            public String getSignOutAddress() {
                return signOutAddress;
            }

            public void setSignOutAddress(String signOutAddress) {
                this.signOutAddress = signOutAddress;
            }

            public String getSignOutEarlyApplyStatus() {
                return signOutEarlyApplyStatus;
            }

            public void setSignOutEarlyApplyStatus(String signOutEarlyApplyStatus) {
                this.signOutEarlyApplyStatus = signOutEarlyApplyStatus;
            }

            public String getNoSignOut() {
                return noSignOut;
            }

            public void setNoSignOut(String noSignOut) {
                this.noSignOut = noSignOut;
            }

            public String getNoSignOutApplyStatus() {
                return noSignOutApplyStatus;
            }

            public void setNoSignOutApplyStatus(String noSignOutApplyStatus) {
                this.noSignOutApplyStatus = noSignOutApplyStatus;
            }
        }
    }
}
