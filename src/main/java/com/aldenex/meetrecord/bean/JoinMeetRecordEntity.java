/*
 * Carries a single public meetingId; toString renders it as {meetingId=...}, printing null when it
 * is unset.
 */
package com.aldenex.meetrecord.bean;

public class JoinMeetRecordEntity {
    public String meetingId;

    @Override
    public String toString() {
        return "{" +
                "meetingId=" + meetingId +
                '}';
    }
}
