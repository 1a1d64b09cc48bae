/*
 * Holds a report over a date range: a message, plus data.infoList with one InfoListBean per
 * person. Each entry has a name, photo and department and eight int counters. The counters are
 * independent fields and none is computed from another here, so totals such as normal plus late
 * plus missing sign-ins are never checked against needSignTimes. Counters that were never set read
 * 0.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.List;

/**
 * Per-person sign counts over a date range (secSign/findSignBookCount).
 */
public class KaoqinTableJson {
    /**
     * A text field at the top level, next to data; among the response beans shown here, only this
     * one keeps one.
     */
    private String message;
    private DataBean data;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private List<InfoListBean> infoList;

        public List<InfoListBean> getInfoList() {
            return infoList;
        }

        public void setInfoList(List<InfoListBean> infoList) {
            this.infoList = infoList;
        }

        public static class InfoListBean {
            private String userName;
            private String photoUrl;
            /**
             * Spelled departMentName, and its getter and setter follow that spelling, so renaming
             * the field changes the property name too.
             */
            private String departMentName;
            private int signInLateTimes;
            private int signOutEarlyTimes;
            private int noSignInTimes;
            private int noSignOutTimes;
            /**
             * "Nomal" is the spelling used by the field and its accessors; keep it, since the
             * property name comes from it.
             */
            private int signInNomalTimes;
            private int signOutNomalTimes;
            /**
             * needSignTimes and actualSignTimes are separate counts; a ratio such as 18 / 20 = 0.9
             * must guard against needSignTimes being 0 before dividing.
             */
            private int needSignTimes;
            private int actualSignTimes;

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

            public int getSignInLateTimes() {
                return signInLateTimes;
            }

            public void setSignInLateTimes(int signInLateTimes) {
                this.signInLateTimes = signInLateTimes;
            }

            public int getSignOutEarlyTimes() {
                return signOutEarlyTimes;
            }

            public void setSignOutEarlyTimes(int signOutEarlyTimes) {
                this.signOutEarlyTimes = signOutEarlyTimes;
            }

            public int getNoSignInTimes() {
                return noSignInTimes;
            }

            public void setNoSignInTimes(int noSignInTimes) {
                this.noSignInTimes = noSignInTimes;
            }

            public int getNoSignOutTimes() {
                return noSignOutTimes;
            }

            public void setNoSignOutTimes(int noSignOutTimes) {
                this.noSignOutTimes = noSignOutTimes;
            }

            public int getSignInNomalTimes() {
                return signInNomalTimes;
            }

            public void setSignInNomalTimes(int signInNomalTimes) {
                this.signInNomalTimes = signInNomalTimes;
            }

            public int getSignOutNomalTimes() {
                return signOutNomalTimes;
            }

            public void setSignOutNomalTimes(int signOutNomalTimes) {
                this.signOutNomalTimes = signOutNomalTimes;
            }

            public int getNeedSignTimes() {
                return needSignTimes;
            }

            public void setNeedSignTimes(int needSignTimes) {
                this.needSignTimes = needSignTimes;
            }

            public int getActualSignTimes() {
                return actualSignTimes;
            }

            public void setActualSignTimes(int actualSignTimes) {
                this.actualSignTimes = actualSignTimes;
            }
        }
    }
}
