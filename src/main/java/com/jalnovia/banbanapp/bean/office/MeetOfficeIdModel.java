package com.jalnovia.banbanapp.bean.office;

/** What the app sends to the server. */
public class MeetOfficeIdModel {
    public static class ObjectBean {
        private java.lang.Integer meetId;

        public void setMeetId(java.lang.Integer meetId) {
            this.meetId = meetId;
        }

        private java.lang.String houseNumber;

        public void setHouseNumber(java.lang.String houseNumber) {
            this.houseNumber = houseNumber;
        }

    }
}
