/*
 * Request object naming one meeting by its Integer id, which may stay null, and by its house
 * number; only setters exist, so it is filled before sending.
 */
package com.jalnovia.banbanapp.bean.office;

/** What the app sends to the server. */
public class MeetOfficeIdModel {
    public static class ObjectBean {
        private Integer meetId;

        public void setMeetId(Integer meetId) {
            this.meetId = meetId;
        }

        private String houseNumber;

        public void setHouseNumber(String houseNumber) {
            this.houseNumber = houseNumber;
        }
    }
}
