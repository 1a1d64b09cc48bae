/*
 * Meeting-creation response data that only wraps a CreateMeetingResult, which stays null until
 * set.
 */
package com.dalvevex.videoconferencing.bean;

public class CreateMeetingBean {
    private CreateMeetingResult result;

    public CreateMeetingResult getResult() {
        return result;
    }

    public void setResult(CreateMeetingResult result) {
        this.result = result;
    }
}
