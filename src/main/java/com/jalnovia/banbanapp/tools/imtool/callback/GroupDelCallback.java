package com.jalnovia.banbanapp.tools.imtool.callback;

/** GroupChatHelper's answers to leaving and dismissing a group chat. */
public interface GroupDelCallback {
    void quitGroupSuccess();

    void dismissGroupSuccess();
}
