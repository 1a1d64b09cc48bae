package com.aldenex.meetrecord.bean;

/**
 * Body of gra/gpmeeting_summary/saveOrUpdateSummary. A field left unset is not sent, so the
 * server keeps its value: the publish switch sends only publish, the editor only the summary.
 */
public class UpdateSummaryParam {

    private String meetingId;
    private String summary;
    private Boolean publish;

    public void setMeetingId(String meetingId) {
        this.meetingId = meetingId;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }
}
