/*
 * Request body pairing a meeting id, sent as a string, with the list of SecOfcMeetSummary entries
 * built for it; both are only set, never read, in this class.
 */
package com.jalnovia.banbanapp.bean.office;

/** What the app sends to the server. */
public class SecOfcMeetBean {
    private java.util.List<com.jalnovia.banbanapp.bean.office.SecOfcMeetSummary> listSecOfcMeetQuestion;

    public void setListSecOfcMeetQuestion(java.util.List<com.jalnovia.banbanapp.bean.office.SecOfcMeetSummary> listSecOfcMeetQuestion) {
        this.listSecOfcMeetQuestion = listSecOfcMeetQuestion;
    }

    private String meetId;

    public void setMeetId(String meetId) {
        this.meetId = meetId;
    }
}
