/*
 * Write-only request body with setters and no getters; the attendee list is nested one level down,
 * under conferee, rather than beside the name.
 */
package com.dalvevex.app.common.bean.meeting;

import java.util.List;

/**
 * Body of the create-meeting call: the name and the attendees.
 */
public class CreateMeetParam {

    private String meetingName;
    private ConfereeBean conferee;

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setConferee(ConfereeBean conferee) {
        this.conferee = conferee;
    }

    public static class ConfereeBean {
        /**
         * Stored as passed, not copied, so later edits to the caller's list show up in this body.
         */
        private List<UserListBean> userList;

        public void setUserList(List<UserListBean> userList) {
            this.userList = userList;
        }

        /**
         * One attendee; userType "1" is the creator, "0" an invitee.
         */
        public static class UserListBean {
            /**
             * An int, so a caller holding UserBean's Long ids must narrow them.
             */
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
}
