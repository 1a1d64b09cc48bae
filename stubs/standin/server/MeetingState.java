/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the meetings kept beside a Store, and the plain stand-in of the phone conferencing
 * service. A phone conference calls its parties' phones: each party is "0" (ringing) until its
 * phone answers ("1", in the meeting) or hangs up ("2"); answer/hangUp are what a called phone
 * sends, and the app sees it in the conference's state. Also each user's VMR (video room) number,
 * the pushes the app asked to send, the whiteboards (a board is bound to one user at a time and
 * holds the picture drawn on it), and the office meetings with their members and sign-ins.
 * MeetingEndpoints answers from it.
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class MeetingState {

    /** Party states as the conference screen colours them. */
    public static final String RINGING = "0";
    public static final String IN_MEETING = "1";
    public static final String LEFT = "2";

    private static final Map<Store, MeetingState> STATES = new WeakHashMap<>();

    public static MeetingState of(Store store) {
        synchronized (STATES) {
            MeetingState s = STATES.get(store);
            if (s == null) {
                s = new MeetingState(store);
                STATES.put(store, s);
            }
            return s;
        }
    }

    /** One phone conference: who called it, its access number and its parties by phone. */
    public static final class Conference {
        public final String confno;
        public final int hostId;
        public final String companyId;
        public final String name;
        public final String accessNumber;
        public final Map<String, String> parties = new LinkedHashMap<>();
        /** Every phone that was ever called into it, for the meeting log. */
        public final List<String> called = new ArrayList<>();
        public final String startTime;
        public String endTime;
        /** The id of the meeting log entry, once hung up. */
        public long recordId;

        Conference(String confno, int hostId, String companyId, String name, String accessNumber) {
            this.confno = confno;
            this.hostId = hostId;
            this.companyId = companyId;
            this.name = name;
            this.accessNumber = accessNumber;
            this.startTime = now();
        }

        public boolean ended() {
            return endTime != null;
        }
    }

    /** A push the app asked the server to send (ems/sendMessage). */
    public static final class Push {
        public final int emsType;
        public final int fromUserId;
        public final List<Integer> toUserIds = new ArrayList<>();
        public final Long relId;
        public final String code;

        Push(int emsType, int fromUserId, Long relId, String code) {
            this.emsType = emsType;
            this.fromUserId = fromUserId;
            this.relId = relId;
            this.code = code;
        }
    }

    /** A whiteboard, known by the 10 characters of its QR code. */
    public static final class Board {
        public final int id;
        public final String code;
        public final String name;
        public final String companyId;
        /** The key the board service gives its snapshot under. */
        public final String token;
        /** The picture on the board (PNG), as its snapshot shows it. */
        public byte[] picture;
        /** The binding: who holds the board, and the binding's id; 0 when free. */
        public int userId;
        public long bindingId;

        Board(int id, String code, String name, String companyId, String token) {
            this.id = id;
            this.code = code;
            this.name = name;
            this.companyId = companyId;
            this.token = token;
        }
    }

    private final Store store;
    private final List<Conference> conferences = new ArrayList<>();
    private final List<Push> pushes = new ArrayList<>();
    private final List<Board> boards = new ArrayList<>();
    private final Map<Integer, String> vmrNumbers = new LinkedHashMap<>();
    private long nextBindingId = 1;

    private MeetingState(Store store) {
        this.store = store;
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
    }

    // ---- phone conferences ----

    public Conference createConference(int hostId, String companyId, String name, String accessNumber, List<String> phones) {
        synchronized (store) {
            Conference c = new Conference(String.valueOf(80000001 + conferences.size()), hostId, companyId, name, accessNumber);
            for (String phone : phones) {
                call(c, phone);
            }
            conferences.add(c);
            return c;
        }
    }

    /** Rings a phone into the conference (again, if it had left). */
    void call(Conference c, String phone) {
        c.parties.put(phone, RINGING);
        if (!c.called.contains(phone)) {
            c.called.add(phone);
        }
    }

    public Conference conference(String confno) {
        synchronized (store) {
            for (Conference c : conferences) {
                if (c.confno.equals(confno)) {
                    return c;
                }
            }
            return null;
        }
    }

    public List<Conference> conferences() {
        synchronized (store) {
            return new ArrayList<>(conferences);
        }
    }

    /** The called phone picks up: it is in the meeting. False if it is not being called. */
    public boolean answer(String confno, String phone) {
        return change(confno, phone, RINGING, IN_MEETING);
    }

    /** The phone hangs up (or declines): it has left the meeting. */
    public boolean hangUp(String confno, String phone) {
        synchronized (store) {
            Conference c = conference(confno);
            if (c == null || c.ended() || !c.parties.containsKey(phone)) {
                return false;
            }
            c.parties.put(phone, LEFT);
            return true;
        }
    }

    private boolean change(String confno, String phone, String from, String to) {
        synchronized (store) {
            Conference c = conference(confno);
            if (c == null || c.ended() || !from.equals(c.parties.get(phone))) {
                return false;
            }
            c.parties.put(phone, to);
            return true;
        }
    }

    // ---- VMR numbers and pushes ----

    /** The user's own video meeting room number: one per user, kept. */
    public String vmrNumber(int userId) {
        synchronized (store) {
            String number = vmrNumbers.get(userId);
            if (number == null) {
                number = String.valueOf(9100001 + vmrNumbers.size());
                vmrNumbers.put(userId, number);
            }
            return number;
        }
    }

    /** The user whose VMR number this is, or 0. */
    public int vmrOwner(String number) {
        synchronized (store) {
            for (Map.Entry<Integer, String> e : vmrNumbers.entrySet()) {
                if (e.getValue().equals(number)) {
                    return e.getKey();
                }
            }
            return 0;
        }
    }

    Push addPush(int emsType, int fromUserId, Long relId, String code) {
        Push p = new Push(emsType, fromUserId, relId, code);
        pushes.add(p);
        return p;
    }

    public List<Push> pushes() {
        synchronized (store) {
            return new ArrayList<>(pushes);
        }
    }

    // ---- whiteboards ----

    /** Adds a board with its 10-character code; picture is what is drawn on it (PNG). */
    public Board addBoard(String code, String name, String companyId, byte[] picture) {
        synchronized (store) {
            Board b = new Board(boards.size() + 1, code, name, companyId, "board-" + code);
            b.picture = picture;
            boards.add(b);
            return b;
        }
    }

    public Board board(String code) {
        synchronized (store) {
            for (Board b : boards) {
                if (b.code.equals(code)) {
                    return b;
                }
            }
            return null;
        }
    }

    Board boardBy(long id, long bindingId, String token) {
        for (Board b : boards) {
            if ((id != 0 && b.id == id) || (bindingId != 0 && b.bindingId == bindingId)
                    || (token != null && b.token.equals(token))) {
                return b;
            }
        }
        return null;
    }

    List<Board> boards() {
        return boards;
    }

    void bind(Board b, int userId) {
        b.userId = userId;
        b.bindingId = nextBindingId++;
    }

    void release(Board b) {
        b.userId = 0;
        b.bindingId = 0;
    }
}
