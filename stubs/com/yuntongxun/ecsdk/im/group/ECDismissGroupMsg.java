// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), which no registry serves and whose service commands other machines: a plain in-process stand-in with only the members the app calls.
package com.yuntongxun.ecsdk.im.group;

public class ECDismissGroupMsg extends ECGroupNoticeMessage {
    private final String admin;

    public ECDismissGroupMsg(String admin) {
        super(ECGroupMessageType.DISMISS);
        this.admin = admin;
    }

    public String getAdmin() {
        return admin;
    }
}
