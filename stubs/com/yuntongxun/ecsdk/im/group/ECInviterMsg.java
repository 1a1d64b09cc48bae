// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), which no registry serves and whose service commands other machines: a plain in-process stand-in with only the members the app calls.
package com.yuntongxun.ecsdk.im.group;

public class ECInviterMsg extends ECGroupNoticeMessage {
    private final String groupName;

    public ECInviterMsg(String groupName) {
        super(ECGroupMessageType.INVITE);
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }
}
