/*
 * Holds one page of workstation orders as parsed from a server answer, with each order's seat,
 * date, hours, state codes and location, all read through getters.
 */
package com.dalvevex.meetingroom.bean;

import java.util.List;

/**
 * Data of the workstation order list (swd/applet/findAppletOrderRecord): one page of the user's
 * workstation orders and how many there are in all.
 */
public class MRGongWeiBean {
    /**
     * One entry per order on this page; the fields have no setters and are read only through the
     * getters below.
     */
    private List<ReulstBean> reulst;
    /**
     * Counts all of the user's orders, not just this page, so it can exceed the size of reulst.
     */
    private int totalCount;

    public List<ReulstBean> getReulst() {
        return reulst;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * One workstation order. status "0" booked, "1" in use, "2" ended, other cancelled; signStatus
     * "1" once signed in.
     */
    public static class ReulstBean {
        private int orderDetailId;
        private String workStationNun;
        private String openDate;
        private String startTime;
        private String endTime;
        /**
         * Kept as text, so callers compare it with strings such as "0", not with numbers.
         */
        private String status;
        private String signStatus;
        private String areaPictureUrl;
        private String projectName;
        private String buildingName;
        /**
         * projectName, buildingName, floorMsg and workAreaName together tell where the seat is.
         */
        private String floorMsg;
        private String workAreaName;

        public int getOrderDetailId() {
            return orderDetailId;
        }

        public String getWorkStationNun() {
            return workStationNun;
        }

        public String getOpenDate() {
            return openDate;
        }

        public String getStartTime() {
            return startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public String getStatus() {
            return status;
        }

        public String getSignStatus() {
            return signStatus;
        }

        public String getAreaPictureUrl() {
            return areaPictureUrl;
        }

        public String getProjectName() {
            return projectName;
        }

        public String getBuildingName() {
            return buildingName;
        }

        public String getFloorMsg() {
            return floorMsg;
        }

        public String getWorkAreaName() {
            return workAreaName;
        }
    }
}
