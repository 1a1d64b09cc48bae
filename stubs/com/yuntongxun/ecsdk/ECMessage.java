// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), which no registry serves and whose service commands other machines: a plain in-process stand-in with only the members the app calls.
package com.yuntongxun.ecsdk;

/** One IM message: its type, addressee, sender's session, user data and body. */
public class ECMessage {
    public enum Type {TXT, VOICE, IMAGE, LOCATION}

    private final Type type;
    private String to;
    String from = "";
    private String sessionId;
    private String userData;
    private String msgId;
    private ECMessageBody body;
    private long msgTime = System.currentTimeMillis();

    private ECMessage(Type type) {
        this.type = type;
    }

    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }

    ECMessage copyFor(String session) {
        ECMessage m = new ECMessage(type);
        m.to = to;
        m.from = from;
        m.sessionId = session;
        m.userData = userData;
        m.msgId = msgId;
        m.body = body;
        m.msgTime = msgTime;
        return m;
    }

    public Type getType() {
        return type;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getTo() {
        return to;
    }

    /** The account that sent it. */
    public String getForm() {
        return from;
    }

    /** The conversation: the sender's account, or the group's id. */
    public String getSessionId() {
        return sessionId;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getUserData() {
        return userData;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public long getMsgTime() {
        return msgTime;
    }
}
