/*
 * Host-check request payload that identifies a meeting only by its call number.
 */
package com.dalvevex.videoconferencing.bean;

public class CallParams {

    /**
     * 会议号
     */
    public String callNumber;
}
