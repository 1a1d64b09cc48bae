// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), which no registry serves and whose service commands other machines: a plain in-process stand-in with only the members the app calls.
package com.yuntongxun.ecsdk.im.group;

public class ECQuitGroupMsg extends ECGroupNoticeMessage {
    private final String member;

    public ECQuitGroupMsg(String member) {
        super(ECGroupMessageType.QUIT);
        this.member = member;
    }

    public String getMember() {
        return member;
    }
}
