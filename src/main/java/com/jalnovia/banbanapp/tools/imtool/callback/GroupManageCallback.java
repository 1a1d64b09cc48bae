package com.jalnovia.banbanapp.tools.imtool.callback;

import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

/** GroupChatHelper's answers to inviting, listing and removing a group's members. */
public interface GroupManageCallback {
    void getMembersSuccess(List<ECGroupMember> members);

    void inviteSuccess();

    void inviteFailed();

    void deleteMemberSuccess(String member);
}
