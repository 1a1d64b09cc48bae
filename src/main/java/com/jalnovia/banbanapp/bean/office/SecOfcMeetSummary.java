/*
 * Serializable request entry for one meeting question or summary line: id, content and type, set
 * by the caller and sent inside SecOfcMeetBean's list. type has a setter but no getter, so it
 * cannot be read back from an entry.
 */
package com.jalnovia.banbanapp.bean.office;

/** What the app sends to the server. */
public class SecOfcMeetSummary implements java.io.Serializable {
    private long questionId;

    public long getQuestionId() {
        return questionId;
    }

    public void setQuestionId(long questionId) {
        this.questionId = questionId;
    }

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    private String type;

    public void setType(String type) {
        this.type = type;
    }
}
