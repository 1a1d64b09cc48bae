/*
 * Holds one activity as read-only data: resultMap carries its link, time span, address, title,
 * fee, picture and status. There are no setters, so only code that writes fields directly, such as
 * reflection-based JSON parsing, can fill it.
 */
package com.jalnovia.banbanapp.bean.kaoqin;

/**
 * Data of secBbsActivity/secOne (HomeApi.secOne) and secBbsActivity/findNewAct
 * (DalvevexApi.findNewActivity): the limited-time activity that the older home screen shows.
 */
public class LimitBean {
    /**
     * Has no setter, so it stays null unless it is filled by writing the field directly; check it
     * before calling getResultMap's getters.
     */
    private ResultMapBean resultMap;

    public ResultMapBean getResultMap() {
        return resultMap;
    }

    public static class ResultMapBean {
        private String url;
        /**
         * startTime and endTime are strings as received, so parse them before comparing or
         * formatting.
         */
        private String startTime;
        private String endTime;
        private String address;
        private String title;
        /**
         * 0.0 when absent, which reads the same as a free activity.
         */
        private double fee;
        private String picUrl;
        /** 1 open for sign-up, 2 over. */
        private int status;

        public String getUrl() {
            return url;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getAddress() {
            return address;
        }

        public String getTitle() {
            return title;
        }

        public double getFee() {
            return fee;
        }

        public String getPicUrl() {
            return picUrl;
        }

        public int getStatus() {
            return status;
        }
    }
}
