/*
 * Wraps the ECGroupManager discussion-group calls behind one shared instance and turns each
 * asynchronous SDK result into a call on one of five optional callback fields. Callers register
 * callbacks through the setters or the public fields, then start an operation. The SDK reports
 * completion later: an errorCode of 200 goes to the success method, and other codes go to a
 * failure method where the callback has one. Because the callbacks live on the shared instance,
 * whichever caller set a field last receives every later result of that kind. The last three
 * operations instead pass a caller-supplied listener straight to the SDK.
 */
package com.jalnovia.banbanapp.tools.imtool;

import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.imtool.callback.GroupCreateCallback;
import com.jalnovia.banbanapp.tools.imtool.callback.GroupDelCallback;
import com.jalnovia.banbanapp.tools.imtool.callback.GroupDetailCallback;
import com.jalnovia.banbanapp.tools.imtool.callback.GroupListCallback;
import com.jalnovia.banbanapp.tools.imtool.callback.GroupManageCallback;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECGroupManager;
import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.List;

/**
 * 描述: 讨论组工具类
 * <p/>
 */
public class GroupChatHelper {
    /**
     * Lazily created shared instance returned by getHelper; it keeps the registered callbacks
     * between operations.
     */
    private static GroupChatHelper helper;

    //创建讨论组
    public GroupCreateCallback createCallback;
    //查询讨论组列表
    public GroupListCallback listCallback;
    //讨论组成员管理
    public GroupManageCallback manageCallback;
    //删除讨论组
    public GroupDelCallback delCallback;
    //讨论组信息
    public GroupDetailCallback detailCallback;

    /**
     * Private, so the only instance comes from getHelper.
     */
    private GroupChatHelper() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards, so callback
     * fields set in one place are seen by every later operation.
     */
    public static GroupChatHelper getHelper() {
        if (helper == null) {
            helper = new GroupChatHelper();
        }
        return helper;
    }

    //查询群组列表
    public void listOwnGroups() {
        // When the manager is null no query is made and listCallback is never called, so the
        // caller gets neither success nor failure.
        ECGroupManager mGroupManager = ECDevice.getECGroupManager();
        if (mGroupManager == null) {
            LogUtil.yu("结果为Null");
        } else {
            // Target.DISCUSSION limits the query to discussion groups; the result arrives later on
            // this listener, not as a return value.
            mGroupManager.queryOwnGroups(ECGroupManager.Target.DISCUSSION, new ECGroupManager.OnQueryOwnGroupsListener() {
                @Override
                public void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups) {
                    // Every handler in this class treats 200 as success; on any other code the
                    // list callback gets listOwnGroupFaild with no error details.
                    if (error.errorCode == 200) {
                        LogUtil.yu("查询群组成功");
                        if (listCallback != null) {
                            listCallback.listOwnGroupSuccess(groups);
                        }

                    } else {
                        if (listCallback != null) {
                            listCallback.listOwnGroupFaild();
                        }
                        LogUtil.yu("查询群组失败");
                    }
                }
            });
        }
    }

    //发起组聊
    public void createGroupChat(String chatName, String owner) {
        // The group description is assembled locally and sent in a single createGroup call, with
        // the given owner and the discussion flag set.
        ECGroup ecGroup = new ECGroup();
        ecGroup.setName(chatName);
        ecGroup.setScope(ECGroup.Scope.TEMP);
        ecGroup.setPermission(ECGroup.Permission.NONE);
        ecGroup.setOwner(owner);
        ecGroup.setIsDiscuss(true);
        ECDevice.getECGroupManager().createGroup(ecGroup, new ECGroupManager.OnCreateGroupListener() {
            @Override
            public void onCreateGroupComplete(ECError error, ECGroup groupId) {
                if (error.errorCode == 200) {
                    LogUtil.yu("创建群组成功");
                    if (createCallback != null) {
                        // On success the whole ECGroup returned by the SDK, despite the parameter
                        // name, is handed to createCallback.
                        createCallback.createSuccess(groupId);
                    }
                } else {
                    LogUtil.yu("创建群组失败");
                    if (createCallback != null) {
                        createCallback.createFail();
                    }
                }
            }
        });
    }

    //邀请你加入组
    public void inviteJoinGroup(String groupID, String[] members) {
        // Passes null as the second argument and FORCE_PULL as the invitation mode. Only the
        // overall code decides between inviteSuccess and inviteFailed; the per-user failure list
        // is not inspected.
        ECDevice.getECGroupManager().inviteJoinGroup(groupID, null, members, ECGroupManager.InvitationMode.FORCE_PULL,
                new ECGroupManager.OnInviteJoinGroupListener() {
                    @Override
                    public void onInviteJoinGroupComplete(ECError error, String groupId, String[] failuserList) {
                        if (error.errorCode == 200) {
                            LogUtil.yu("邀请成功");
                            if (manageCallback != null) {
                                manageCallback.inviteSuccess();
                            }
                        } else {
                            LogUtil.yu("邀请失败");
                            if (manageCallback != null) {
                                manageCallback.inviteFailed();
                            }
                        }
                    }
                });
    }

    //查询群成员
    public void getGroupMembers(String groupID) {
        // Results go to manageCallback, which is shared with inviteJoinGroup and kickSomeoneOut,
        // so one GroupManageCallback must handle all three; on failure no callback is made.
        ECDevice.getECGroupManager().queryGroupMembers(groupID, new ECGroupManager.OnQueryGroupMembersListener() {
            @Override
            public void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> groupMembers) {
                if (error.errorCode == 200) {
                    LogUtil.yu("查询成员成功");
                    if (manageCallback != null) {
                        manageCallback.getMembersSuccess(groupMembers);
                    }
                } else {
                    LogUtil.yu("查询成员失败");
                }
            }
        });
    }

    //踢人
    public void kickSomeoneOut(String groupId, String member) {
        // Removes one member; on success the member id given by the listener parameter, which
        // shadows the argument, is passed to deleteMemberSuccess.
        ECDevice.getECGroupManager().deleteGroupMember(groupId, member, new ECGroupManager.OnDeleteGroupMembersListener() {
            @Override
            public void onDeleteGroupMembersComplete(ECError error, String groupId, String member) {
                if (error.errorCode == 200) {
                    LogUtil.yu("踢人成功 " + member);
                    if (manageCallback != null) {
                        manageCallback.deleteMemberSuccess(member);
                    }
                } else {
                    LogUtil.yu("踢人失败");
                }
            }
        });
    }

    //退出群组
    public void quitGroup(String groupId) {
        // quitGroup and dismissGroup both report through delCallback, each with its own success
        // method; neither notifies the callback on failure.
        ECDevice.getECGroupManager().quitGroup(groupId, new ECGroupManager.OnQuitGroupListener() {
            @Override
            public void onQuitGroupComplete(ECError error, String groupId) {
                if (error.errorCode == 200) {
                    LogUtil.yu("退出群组成功");
                    if (delCallback != null) {
                        delCallback.quitGroupSuccess();
                    }
                } else {
                    LogUtil.yu("退出群组失败");
                }
            }
        });
    }

    //解散讨论组
    public void dismissGroup(String groupId) {
        ECDevice.getECGroupManager().deleteGroup(groupId, new ECGroupManager.OnDeleteGroupListener() {
            @Override
            public void onDeleteGroupComplete(ECError error, String groupId) {
                if (error.errorCode == 200) {
                    LogUtil.yu("解散群组成功");
                    if (delCallback != null) {
                        delCallback.dismissGroupSuccess();
                    }
                } else {
                    // The failing code is appended to the message here, unlike in quitGroup.
                    LogUtil.yu("解散群组失败 " + error.errorCode);
                }
            }
        });
    }

    //查询讨论组
    public void getGroupDetail(String group) {
        // Only the owner is taken from the returned group and passed to detailCallback; failures
        // reach no callback.
        ECDevice.getECGroupManager().getGroupDetail(group, new ECGroupManager.OnGetGroupDetailListener() {
            @Override
            public void onGetGroupDetailComplete(ECError error, ECGroup eCGroup) {
                if (error.errorCode == 200) {
                    LogUtil.yu("查询群组信息成功");
                    if (detailCallback != null) {
                        detailCallback.getGroupOwner(eCGroup.getOwner());
                    }
                } else {
                    LogUtil.yu("查询失败");
                    LogUtil.yu("查询群组信息成功 " + error.errorCode);
                }
            }
        });
    }

    //禁言
    public void jinYan(String groupId, String uid, ECGroupManager.OnForbidMemberSpeakStatusListener listener) {
        // Uses the caller's listener directly, so no callback field is involved.
        ECDevice.getECGroupManager().forbidMemberSpeakStatus(groupId, uid, ECGroupManager.ESpeakStatus.PROHIBIT_SPEAK, listener);
    }

    //批量禁言
    public void jinYanAll(String groupId, String[] uid, ECGroupManager.OnForbidMemberSpeakStatusListener listener) {
        // Sends one forbidMemberSpeakStatus request per id, all reporting to the same listener, so
        // the listener can be called once for each member; an empty array sends nothing.
        for (int i = 0; i < uid.length; i++) {
            ECDevice.getECGroupManager().forbidMemberSpeakStatus(groupId, uid[i], ECGroupManager.ESpeakStatus.PROHIBIT_SPEAK, listener);
        }
    }

    //查询群组信息
    public void QueryGroupDetail(String groupId, ECGroupManager.OnGetGroupDetailListener listener) {
        // Makes the same SDK call as getGroupDetail, but the whole result goes to the caller's
        // listener instead of detailCallback.
        ECDevice.getECGroupManager().getGroupDetail(groupId, listener);
    }

    /**
     * Each setter replaces the previous callback of its kind; passing null stops delivery of that
     * kind of result.
     */
    public void setGroupCreateCallback(GroupCreateCallback createCallback) {
        this.createCallback = createCallback;
    }

    public void setGroupListCallback(GroupListCallback listCallback) {
        this.listCallback = listCallback;
    }

    public void setGroupManageCallback(GroupManageCallback manageCallback) {
        this.manageCallback = manageCallback;
    }

    public void setGroupDelCallback(GroupDelCallback delCallback) {
        this.delCallback = delCallback;
    }

    public void setGroupDetailCallback(GroupDetailCallback detailCallback) {
        this.detailCallback = detailCallback;
    }
}
