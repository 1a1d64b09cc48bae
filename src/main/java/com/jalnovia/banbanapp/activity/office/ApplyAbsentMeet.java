/*
 * Holds a request to be absent from a meeting: the meeting's id and the stated cause, with plain
 * getters and setters.
 */
package com.jalnovia.banbanapp.activity.office;

/**
 * 描述：缺席会议的申请
 */

public class ApplyAbsentMeet {
    private String absentCause;
    private int meetId;
    public String getAbsentCause(){
        return absentCause;
    }
    public void setAbsentCause(String absentCause){
        this.absentCause = absentCause;
    }

    public int getMeetId() {
        return meetId;
    }

    public void setMeetId(int meetId) {
        this.meetId = meetId;
    }
}
