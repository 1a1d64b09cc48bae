// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), which no registry serves and whose service commands other machines: a plain in-process stand-in with only the members the app calls.
package com.yuntongxun.ecsdk.im.group;

/** A notice about a group: who was invited, joined, quit, or that it was dismissed. */
public abstract class ECGroupNoticeMessage {
    public enum ECGroupMessageType {INVITE, JOIN, QUIT, DISMISS}

    private final ECGroupMessageType type;

    protected ECGroupNoticeMessage(ECGroupMessageType type) {
        this.type = type;
    }

    public ECGroupMessageType getType() {
        return type;
    }
}
