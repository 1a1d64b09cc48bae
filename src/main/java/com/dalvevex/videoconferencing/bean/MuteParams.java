/*
 * One entry of the mute or unmute request body: an integer id and type.
 */
package com.dalvevex.videoconferencing.bean;

public class MuteParams {
    /**
     * id
     */
    public int id;
    /**
     * 类型
     */
    public int type;
}
