/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the video meetings kept beside the Store: each meeting's number, host, members, which
 * of them are in the call and muted, and whether it has ended.
 */
package standin.server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class VideoState {
    private static final Map<Store, VideoState> STATES = new WeakHashMap<>();

    private final Map<String, Meeting> byNumber = new LinkedHashMap<>();
    private final List<Meeting> byId = new ArrayList<>();
    private int nextDeviceId = 1;

    public static VideoState of(Store store) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(store, s -> new VideoState());
        }
    }

    public static final class Meeting {
        /** videoXiaoyuId: 1, 2, ... */
        public final int id;
        public final String number;
        public final String name;
        public final String enterpriseId;
        /** The enterprise's key for conference-control signatures, given when the meeting was made. */
        public final String token;
        public final int hostUserId;
        public final boolean autoMute;
        public final Map<Integer, Member> members = new LinkedHashMap<>();
        public boolean ended;

        Meeting(int id, String number, String name, String enterpriseId, String token, int hostUserId, boolean autoMute) {
            this.id = id;
            this.number = number;
            this.name = name;
            this.enterpriseId = enterpriseId;
            this.token = token;
            this.hostUserId = hostUserId;
            this.autoMute = autoMute;
        }
    }

    public static final class Member {
        public final int userId;
        public final String name;
        public final boolean host;
        /** The device the member joined with; 0 until he joins. */
        public int deviceId;
        public boolean inCall;
        public boolean muted;

        Member(int userId, String name, boolean host) {
            this.userId = userId;
            this.name = name;
            this.host = host;
        }
    }

    public synchronized Meeting create(String name, String enterpriseId, String token, int hostUserId, boolean autoMute) {
        int id = byId.size() + 1;
        // Nine digits, like the numbers the app's keypad takes.
        String number = String.valueOf(910000000 + id * 7919);
        Meeting m = new Meeting(id, number, name, enterpriseId, token, hostUserId, autoMute);
        byId.add(m);
        byNumber.put(number, m);
        return m;
    }

    public synchronized Meeting byNumber(String number) {
        return number == null ? null : byNumber.get(number.trim());
    }

    public synchronized Meeting byId(int id) {
        return id >= 1 && id <= byId.size() ? byId.get(id - 1) : null;
    }

    public synchronized Member addMember(Meeting m, int userId, String name, boolean host) {
        Member member = m.members.get(userId);
        if (member == null) {
            member = new Member(userId, name, host);
            m.members.put(userId, member);
        }
        return member;
    }

    /** The member enters the call with a device of his own (muted if the meeting mutes those who join). */
    public synchronized void join(Meeting m, Member member) {
        if (member.deviceId == 0) {
            member.deviceId = nextDeviceId++;
        }
        if (!member.inCall) {
            member.muted = m.autoMute && !member.host;
        }
        member.inCall = true;
    }
}
