/*
 * Enterprise id and signature pair, the query values conference-control calls take.
 */
package com.dalvevex.videoconferencing.bean;

public class MeetingStatusParams {
    public String enterpriseId;
    public String signature;
}
