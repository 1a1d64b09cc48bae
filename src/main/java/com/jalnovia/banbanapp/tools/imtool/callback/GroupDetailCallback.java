package com.jalnovia.banbanapp.tools.imtool.callback;

/** GroupChatHelper's answer to a group's detail: its owner. */
public interface GroupDetailCallback {
    void getGroupOwner(String owner);
}
