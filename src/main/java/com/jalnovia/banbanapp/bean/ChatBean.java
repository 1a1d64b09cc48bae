package com.jalnovia.banbanapp.bean;

/**
 * One message row of a chat: who sent it (name, head url), its content (msg: text, or the file
 * path of an image or voice, or a location "address=--=latitude=--=longitude"), its time
 * (yyyy-MM-dd HH:mm:ss), whether it is mine, and its type (0 text, 1 voice, 2 image, 3 location).
 */
public class ChatBean {
    private String name;
    private String msg;
    private String url;
    private String timestamp;
    private boolean fromMe;
    private int msgType;

    public ChatBean(String name, String msg, String url, String timestamp, boolean fromMe, int msgType) {
        this.name = name;
        this.msg = msg;
        this.url = url;
        this.timestamp = timestamp;
        this.fromMe = fromMe;
        this.msgType = msgType;
    }

    public String getName() {
        return name;
    }

    public String getMsg() {
        return msg;
    }

    public String getUrl() {
        return url;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public boolean isFromMe() {
        return fromMe;
    }

    public int getMsgType() {
        return msgType;
    }
}
