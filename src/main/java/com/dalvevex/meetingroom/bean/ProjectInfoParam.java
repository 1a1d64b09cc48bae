/*
 * Project lookup by an id that may be null, plus string coordinates.
 */
package com.dalvevex.meetingroom.bean;

public class ProjectInfoParam {
    public Long projectId;
    public String lat;
    public String lng;
}
