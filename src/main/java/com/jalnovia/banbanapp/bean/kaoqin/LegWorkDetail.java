/*
 * Wraps one ResultInfoBean describing a single sign-in by a declaring user: id and name, address,
 * description, time and picture strings. The outer object holds only that reference, which stays
 * null until set, so callers must handle null from getResultInfo before reading any detail.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

import java.util.ArrayList;

public class LegWorkDetail {

    private ResultInfoBean resultInfo;

    public ResultInfoBean getResultInfo() {
        return resultInfo;
    }

    public void setResultInfo(ResultInfoBean resultInfo) {
        this.resultInfo = resultInfo;
    }

    public static class ResultInfoBean {

        private int declareUserId;
        private String declareUserName;
        private String signAddress;
        private String signDesc;
        /**
         * Sign time stays a string; nothing here parses it or checks its format.
         */
        private String signTime;
        /**
         * Declared as ArrayList rather than List, so the setter accepts only that concrete class,
         * and the getter returns the stored list itself, letting callers change it in place.
         */
        private ArrayList<String> picList;

        public ArrayList<String> getPicList() {
            return picList;
        }

        public void setPicList(ArrayList<String> picList) {
            this.picList = picList;
        }

        public int getDeclareUserId() {
            return declareUserId;
        }

        public void setDeclareUserId(int declareUserId) {
            this.declareUserId = declareUserId;
        }

        public String getDeclareUserName() {
            return declareUserName;
        }

        public void setDeclareUserName(String declareUserName) {
            this.declareUserName = declareUserName;
        }

        public String getSignAddress() {
            return signAddress;
        }

        public void setSignAddress(String signAddress) {
            this.signAddress = signAddress;
        }

        public String getSignDesc() {
            return signDesc;
        }

        public void setSignDesc(String signDesc) {
            this.signDesc = signDesc;
        }

        public String getSignTime() {
            return signTime;
        }

        public void setSignTime(String signTime) {
            this.signTime = signTime;
        }

    }
}
