/*
 * Serializable agenda entry holding an id, a title and start and end times kept as plain strings.
 */
package com.jalnovia.banbanapp.bean.office;

import java.io.Serializable;

/**
 * 议程
 */
public class SecOfcMeetAgenda implements Serializable {
    /**
     * Boxed Long, so it is null until set, and unboxing it to a long then throws
     * NullPointerException.
     */
    private Long agendaId;//	int				议程ID
    private String endTime;  //	string				结束时间 例 2016-01-11 12:02:10
    private String agendaTitle;//	string				标题
    private String startTime;  //	string				开始时间 例 2016-01-11 12:02:10

    /**
     * Leaves every field null.
     */
    public SecOfcMeetAgenda() {
    }

    /**
     * Sets only the title and the two times, leaving agendaId null; arguments run end time, title,
     * start time, so swapping the two time strings still compiles.
     */
    public SecOfcMeetAgenda(String endTime, String agendaTitle, String startTime) {
        this.endTime = endTime;
        this.agendaTitle = agendaTitle;
        this.startTime = startTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getAgendaTitle() {
        return agendaTitle;
    }

    public void setAgendaTitle(String agendaTitle) {
        this.agendaTitle = agendaTitle;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public Long getAgendaId() {
        return agendaId;
    }

    public void setAgendaId(Long agendaId) {
        this.agendaId = agendaId;
    }

    @Override
    public String toString() {
        // Quotes the three strings but prints the id bare, so an unset id shows as agendaId=null.
        return "SecOfcMeetAgenda{" +
                "agendaId=" + agendaId +
                ", endTime='" + endTime + '\'' +
                ", agendaTitle='" + agendaTitle + '\'' +
                ", startTime='" + startTime + '\'' +
                '}';
    }
}
