package com.jalnovia.banbanapp.tools.imtool.callback;

import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.List;

/** GroupChatHelper's answer to listing the user's own group chats. */
public interface GroupListCallback {
    void listOwnGroupSuccess(List<ECGroup> groups);

    void listOwnGroupFaild();
}
