package com.dalvevex.app.common.bean;

/**
 * Response envelope of the meeting API: {"code": 200 on success, "msg", "token", "userUuid", "data"}.
 */
public class BaseMeetData<T> {
    public int code;
    public String msg;
    public String token;
    public String userUuid;
    public T data;
}
