/*
 * Write-only request body for changing a meeting; unlike in CreateMeetParam, the attendee list
 * sits directly on the body.
 */
package com.dalvevex.app.common.bean.meeting;

import java.util.List;

/**
 * Body of the meeting update calls: the meeting, its start or end, and its attendees.
 */
public class UpdateMeetParam {

    private String meetingId;
    /**
     * Boxed so it stays null when unset, though its setter takes a primitive long.
     */
    private Long meetingStartTimestamp;
    /**
     * The end is a date string while the start is a timestamp, so the two are set in different
     * forms.
     */
    private String meetingEndDate;
    private List<UserListBean> userList;

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setMeetingStartTimestamp(long meetingStartTimestamp) {
        this.meetingStartTimestamp = meetingStartTimestamp;
    }

    public void setMeetingEndDate(String meetingEndDate) {
        this.meetingEndDate = meetingEndDate;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later edits to that list show up here.
     */
    public void setUserList(List<UserListBean> userList) {
        this.userList = userList;
    }

    /**
     * One attendee; userType "1" is the creator, "0" an invitee.
     */
    public static class UserListBean {
        private int userId;
        private String username;
        private String userType;

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }
    }
}
