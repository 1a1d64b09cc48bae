// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), which no registry serves and whose service commands other machines: a plain in-process stand-in with only the members the app calls.
// ECDevice: the device's managers, and the IM service itself (Cloud): it holds the accounts that are
// connected, the groups and their members, and hands what one side sends to the other side's listener.
package com.yuntongxun.ecsdk;

import android.os.Handler;
import android.os.Looper;

import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ECDevice {
    private static final ECChatManager CHAT = new ECChatManager();
    private static final ECGroupManager GROUPS = new ECGroupManager();

    private ECDevice() {
    }

    public static ECChatManager getECChatManager() {
        return CHAT;
    }

    public static ECGroupManager getECGroupManager() {
        return GROUPS;
    }

    /** The app's receiver of messages (this device's side). */
    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        Cloud.device = listener;
    }

    /**
     * The IM service. Other parties connect with their account and listener; what this device sends
     * reaches the listener of the account (or of each member of the group) it is sent to, with this
     * device's account as its session; what a party sends to an account no party holds reaches this
     * device, with the sender's account (or the group's id) as its session. Answers come on the main
     * thread, as the SDK's callbacks do.
     */
    public static final class Cloud {
        static OnChatReceiveListener device;
        /** The account this device uses; the sender of what it sends. */
        public static String deviceAccount = "";
        static final Map<String, OnChatReceiveListener> PARTIES = new LinkedHashMap<>();
        static final Map<String, ECGroup> GROUPS = new LinkedHashMap<>();
        static final Map<String, List<String>> MEMBERS = new LinkedHashMap<>();
        private static final Handler MAIN = new Handler(Looper.getMainLooper());

        private Cloud() {
        }

        /** Forgets every party, group and the device's listener (a new service). */
        public static synchronized void reset() {
            device = null;
            deviceAccount = "";
            PARTIES.clear();
            GROUPS.clear();
            MEMBERS.clear();
        }

        public static synchronized void connect(String account, OnChatReceiveListener listener) {
            PARTIES.put(account, listener);
        }

        /** A party sends message to message.getTo(). */
        public static void send(String fromAccount, ECMessage message) {
            message.from = fromAccount;
            deliver(message);
        }

        static void post(Runnable r) {
            MAIN.post(r);
        }

        static synchronized List<String> members(String groupId) {
            List<String> list = MEMBERS.get(groupId);
            return list == null ? new ArrayList<String>() : new ArrayList<>(list);
        }

        static void deliver(final ECMessage message) {
            final String to = message.getTo();
            final List<OnChatReceiveListener> targets = new ArrayList<>();
            final List<String> sessions = new ArrayList<>();
            synchronized (Cloud.class) {
                if (GROUPS.containsKey(to)) {
                    for (String member : members(to)) {
                        if (!member.equals(message.from)) {
                            OnChatReceiveListener l = member.equals(deviceAccount) ? device : PARTIES.get(member);
                            if (l != null && !targets.contains(l)) {
                                targets.add(l);
                                sessions.add(to);
                            }
                        }
                    }
                    if (!message.from.equals(deviceAccount) && device != null && !targets.contains(device) && !PARTIES.containsKey(deviceAccount)) {
                        targets.add(device);
                        sessions.add(to);
                    }
                } else if (PARTIES.containsKey(to)) {
                    targets.add(PARTIES.get(to));
                    sessions.add(message.from);
                } else if (device != null) {
                    targets.add(device);
                    sessions.add(message.from);
                }
            }
            for (int i = 0; i < targets.size(); i++) {
                final OnChatReceiveListener target = targets.get(i);
                final ECMessage copy = message.copyFor(sessions.get(i));
                post(new Runnable() {
                    @Override
                    public void run() {
                        target.OnReceivedMessage(copy);
                    }
                });
            }
        }
    }
}
