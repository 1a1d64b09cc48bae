package com.jalnovia.banbanapp.tools.imtool.callback;

import com.yuntongxun.ecsdk.im.ECGroup;

/** GroupChatHelper's answer to creating a group chat. */
public interface GroupCreateCallback {
    void createSuccess(ECGroup group);

    void createFail();
}
