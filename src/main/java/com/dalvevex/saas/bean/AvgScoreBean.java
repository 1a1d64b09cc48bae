/*
 * Carries three float scores and a message. ScoreApi's sign-in, audit and brief month-average
 * queries all return this type inside BaseData.
 */
package com.dalvevex.saas.bean;

public class AvgScoreBean {

    private String msg;
    /**
     * Scores that are never set read 0.0.
     */
    private float signScore;
    private float auditScore;
    private float briefScore;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public float getSignScore() {
        return signScore;
    }

    public void setSignScore(float signScore) {
        this.signScore = signScore;
    }

    public float getAuditScore() {
        return auditScore;
    }

    public void setAuditScore(float auditScore) {
        this.auditScore = auditScore;
    }

    public float getBriefScore() {
        return briefScore;
    }

    public void setBriefScore(float briefScore) {
        this.briefScore = briefScore;
    }
}
