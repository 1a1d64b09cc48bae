/*
 * Request body for the summary report: a meeting id plus a list of entries, each holding one user
 * id.
 */
package com.aldenex.meetrecord.bean;

import java.util.List;

public class MeetReportParam {

    private String meetingId;
    private List<ReportUserListBean> reportUserList;

    public String getMeetingId() {
        return meetingId;
    }

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public List<ReportUserListBean> getReportUserList() {
        return reportUserList;
    }

    public void setReportUserList(List<ReportUserListBean> reportUserList) {
        this.reportUserList = reportUserList;
    }

    public static class ReportUserListBean {

        /**
         * Boxed Long, so an entry may carry no id at all, and unboxing it into a long then throws
         * NullPointerException.
         */
        private Long userId;

        public Long getUserId() {
            return userId;
        }

        public void setUserId(Long userId) {
            this.userId = userId;
        }
    }
}
