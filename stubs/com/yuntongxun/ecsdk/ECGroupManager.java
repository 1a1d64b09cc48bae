// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), which no registry serves and whose service commands other machines: a plain in-process stand-in with only the members the app calls.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECGroup;
import com.yuntongxun.ecsdk.im.ECGroupMember;

import java.util.ArrayList;
import java.util.List;

/** Groups (discussions) kept by the IM service: created, joined, queried, left. */
public class ECGroupManager {
    public enum Target {GROUP, DISCUSSION, ALL}

    public enum InvitationMode {NEED_CONFIRM, FORCE_PULL}

    public enum ESpeakStatus {ALLOW_SPEAK, PROHIBIT_SPEAK}

    public interface OnQueryOwnGroupsListener {
        void onQueryOwnGroupsComplete(ECError error, List<ECGroup> groups);
    }

    public interface OnCreateGroupListener {
        void onCreateGroupComplete(ECError error, ECGroup group);
    }

    public interface OnInviteJoinGroupListener {
        void onInviteJoinGroupComplete(ECError error, String groupId, String[] failedMembers);
    }

    public interface OnQueryGroupMembersListener {
        void onQueryGroupMembersComplete(ECError error, List<ECGroupMember> members);
    }

    public interface OnDeleteGroupMembersListener {
        void onDeleteGroupMembersComplete(ECError error, String groupId, String member);
    }

    public interface OnQuitGroupListener {
        void onQuitGroupComplete(ECError error, String groupId);
    }

    public interface OnDeleteGroupListener {
        void onDeleteGroupComplete(ECError error, String groupId);
    }

    public interface OnGetGroupDetailListener {
        void onGetGroupDetailComplete(ECError error, ECGroup group);
    }

    public interface OnForbidMemberSpeakStatusListener {
        void onForbidMemberSpeakStatusComplete(ECError error, String groupId, String member);
    }

    private static final ECError OK = new ECError(200, "ok");
    private static final ECError NO_GROUP = new ECError(590010, "no such group");

    ECGroupManager() {
    }

    private static String me() {
        return ECDevice.Cloud.deviceAccount;
    }

    public void queryOwnGroups(Target target, final OnQueryOwnGroupsListener listener) {
        final List<ECGroup> own = new ArrayList<>();
        synchronized (ECDevice.Cloud.class) {
            for (ECGroup g : ECDevice.Cloud.GROUPS.values()) {
                if (ECDevice.Cloud.members(g.getGroupId()).contains(me())
                        && (target == Target.ALL || g.isDiscuss() == (target == Target.DISCUSSION))) {
                    own.add(g);
                }
            }
        }
        ECDevice.Cloud.post(() -> listener.onQueryOwnGroupsComplete(OK, own));
    }

    public void createGroup(final ECGroup group, final OnCreateGroupListener listener) {
        synchronized (ECDevice.Cloud.class) {
            group.setGroupId("g" + (8000001 + ECDevice.Cloud.GROUPS.size()));
            group.setDateCreated(String.valueOf(System.currentTimeMillis()));
            ECDevice.Cloud.GROUPS.put(group.getGroupId(), group);
            List<String> members = new ArrayList<>();
            members.add(me());
            ECDevice.Cloud.MEMBERS.put(group.getGroupId(), members);
        }
        ECDevice.Cloud.post(() -> listener.onCreateGroupComplete(OK, group));
    }

    /**
     * The reason and mode arguments are ignored. Every listed account joins at once, and
     * failedMembers is always empty. In the SDK, NEED_CONFIRM waits for the invitee to accept, and
     * group notices reach the members; this stub sends no notice.
     */
    public void inviteJoinGroup(final String groupId, String reason, final String[] members, InvitationMode mode,
                                final OnInviteJoinGroupListener listener) {
        final boolean found;
        synchronized (ECDevice.Cloud.class) {
            List<String> list = ECDevice.Cloud.MEMBERS.get(groupId);
            found = list != null;
            for (String m : found ? members : new String[0]) {
                if (!list.contains(m)) {
                    list.add(m);
                }
            }
        }
        ECDevice.Cloud.post(() -> listener.onInviteJoinGroupComplete(found ? OK : NO_GROUP, groupId, new String[0]));
    }

    public void queryGroupMembers(final String groupId, final OnQueryGroupMembersListener listener) {
        final List<ECGroupMember> members = new ArrayList<>();
        for (String account : ECDevice.Cloud.members(groupId)) {
            members.add(new ECGroupMember(groupId, account));
        }
        final boolean found = ECDevice.Cloud.GROUPS.containsKey(groupId);
        ECDevice.Cloud.post(() -> listener.onQueryGroupMembersComplete(found ? OK : NO_GROUP, members));
    }

    public void deleteGroupMember(final String groupId, final String member, final OnDeleteGroupMembersListener listener) {
        final boolean removed = remove(groupId, member);
        ECDevice.Cloud.post(() -> listener.onDeleteGroupMembersComplete(removed ? OK : NO_GROUP, groupId, member));
    }

    public void quitGroup(final String groupId, final OnQuitGroupListener listener) {
        final boolean removed = remove(groupId, me());
        ECDevice.Cloud.post(() -> listener.onQuitGroupComplete(removed ? OK : NO_GROUP, groupId));
    }

    private static boolean remove(String groupId, String member) {
        synchronized (ECDevice.Cloud.class) {
            List<String> list = ECDevice.Cloud.MEMBERS.get(groupId);
            return list != null && list.remove(member);
        }
    }

    public void deleteGroup(final String groupId, final OnDeleteGroupListener listener) {
        final boolean found;
        synchronized (ECDevice.Cloud.class) {
            ECGroup g = ECDevice.Cloud.GROUPS.get(groupId);
            found = g != null && me().equals(g.getOwner());
            if (found) {
                ECDevice.Cloud.GROUPS.remove(groupId);
                ECDevice.Cloud.MEMBERS.remove(groupId);
            }
        }
        ECDevice.Cloud.post(() -> listener.onDeleteGroupComplete(found ? OK : NO_GROUP, groupId));
    }

    public void getGroupDetail(String groupId, final OnGetGroupDetailListener listener) {
        final ECGroup g;
        synchronized (ECDevice.Cloud.class) {
            g = ECDevice.Cloud.GROUPS.get(groupId);
        }
        ECDevice.Cloud.post(() -> listener.onGetGroupDetailComplete(g != null ? OK : NO_GROUP, g));
    }

    /**
     * The status argument is ignored and nothing is stored; the answer only reports whether the
     * account is in the group's member list. The SDK instead applies the speaking status on the
     * service.
     */
    public void forbidMemberSpeakStatus(final String groupId, final String member, ESpeakStatus status,
                                        final OnForbidMemberSpeakStatusListener listener) {
        final boolean found = ECDevice.Cloud.members(groupId).contains(member);
        ECDevice.Cloud.post(() -> listener.onForbidMemberSpeakStatusComplete(found ? OK : NO_GROUP, groupId, member));
    }
}
