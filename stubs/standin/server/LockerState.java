/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the lockers kept beside a Store. A company has cabinets, each with numbered boxes; a
 * cabinet is known by the code its QR label carries (for a Bluetooth cabinet the 18 hex digits of
 * its lock, for an old network cabinet the "baoqingBox..." text). A box is free, held by a user as
 * a temporary locker until it expires, held as a user's personal locker, or (old cabinets) holds a
 * user's stored items. Every change is written to the user's usage record. LockerEndpoints answers
 * from it.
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

public final class LockerState {

    /** Operations of the usage record, as the app's record list numbers them. */
    public static final int OP_STORE = 1;
    public static final int OP_TAKE_OUT = 2;
    public static final int OP_TEMP_APPLIED = 3;
    public static final int OP_TEMP_OPENED = 4;
    public static final int OP_TEMP_ENDED = 5;
    public static final int OP_PERSONAL_GRANTED = 6;
    public static final int OP_PERSONAL_OPENED = 7;

    /** How long a temporary locker may be used. */
    public static final long TEMP_LIFETIME_MS = 24 * 60 * 60 * 1000L;

    private static final Map<Store, LockerState> STATES = new WeakHashMap<>();

    public static LockerState of(Store store) {
        synchronized (STATES) {
            LockerState s = STATES.get(store);
            if (s == null) {
                s = new LockerState(store);
                STATES.put(store, s);
            }
            return s;
        }
    }

    public static final class Cabinet {
        public final String code;
        public final String companyId;
        public final String name;
        /** Old cabinets are opened by the server; the others by the phone over Bluetooth. */
        public final boolean network;
        /** The key the cabinet's Bluetooth lock checks. */
        public final String appKey;
        public final List<Box> boxes = new ArrayList<>();

        Cabinet(String code, String companyId, String name, boolean network, String appKey) {
            this.code = code;
            this.companyId = companyId;
            this.name = name;
            this.network = network;
            this.appKey = appKey;
        }
    }

    public static final class Box {
        public final Cabinet cabinet;
        /** 1, 2, ... within the cabinet (the app's cabinetDetailNo). */
        public final int no;
        /** 0 when free. */
        public int userId;
        /** The Store's cabinet entry when the box is a personal locker, else null. */
        public Store.Cabinet personal;
        /** When a temporary locker runs out; 0 for other boxes. */
        public long expiresAt;

        Box(Cabinet cabinet, int no) {
            this.cabinet = cabinet;
            this.no = no;
        }

        public String name() {
            return cabinet.name + " No." + no;
        }

        public boolean isTemp() {
            return userId != 0 && personal == null && !cabinet.network;
        }

        public boolean expired(long now) {
            return isTemp() && now >= expiresAt;
        }
    }

    public static final class Record {
        public final int id;
        public final int userId;
        public final String companyId;
        public final int operate;
        public final String lockerName;
        public final long time;

        Record(int id, int userId, String companyId, int operate, String lockerName, long time) {
            this.id = id;
            this.userId = userId;
            this.companyId = companyId;
            this.operate = operate;
            this.lockerName = lockerName;
            this.time = time;
        }
    }

    private final Store store;
    private final Map<String, Cabinet> cabinets = new LinkedHashMap<>();
    private final List<Record> records = new ArrayList<>();
    private int nextRecordId = 1;

    private LockerState(Store store) {
        this.store = store;
    }

    /** Sets up a cabinet with boxes 1..boxCount in a company (tests and seeding). */
    public synchronized Cabinet addCabinet(String companyId, String code, String name, int boxCount, boolean network, String appKey) {
        Cabinet c = new Cabinet(code, companyId, name, network, appKey);
        for (int i = 1; i <= boxCount; i++) {
            c.boxes.add(new Box(c, i));
        }
        cabinets.put(code, c);
        return c;
    }

    public synchronized Cabinet cabinet(String code) {
        return code == null ? null : cabinets.get(code);
    }

    public synchronized Box box(String code, int no) {
        Cabinet c = cabinet(code);
        if (c == null) {
            return null;
        }
        for (Box b : c.boxes) {
            if (b.no == no) {
                return b;
            }
        }
        return null;
    }

    /** Gives a free box to a user as his personal locker; it then stands among the Store's cabinets. */
    public synchronized Box grantPersonal(int userId, String code, int no) {
        Box b = box(code, no);
        if (b == null || b.userId != 0) {
            return null;
        }
        b.userId = userId;
        b.personal = store.addCabinet(userId, b.cabinet.companyId, b.name());
        record(userId, b, OP_PERSONAL_GRANTED);
        return b;
    }

    /** The box behind a Store cabinet entry, or null. */
    public synchronized Box boxOf(Store.Cabinet personal) {
        for (Cabinet c : cabinets.values()) {
            for (Box b : c.boxes) {
                if (b.personal == personal) {
                    return b;
                }
            }
        }
        return null;
    }

    /**
     * A personal locker as the app reads it (LockerListBean.ResultsBean): {id, name, code,
     * cabinetDetailNo, appKey}; only {id, name} for an entry that has no box here.
     */
    public synchronized Map<String, Object> describePersonal(Store.Cabinet personal) {
        Box b = boxOf(personal);
        if (b == null) {
            return Json.obj("id", personal.id, "name", personal.name);
        }
        return Json.obj("id", personal.id, "name", personal.name, "code", b.cabinet.code,
                "cabinetDetailNo", b.no, "appKey", b.cabinet.appKey);
    }

    /** The user's personal lockers in a company, those of one cabinet when code is given. */
    public synchronized List<Map<String, Object>> personalLockers(int userId, String companyId, String code) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Cabinet p : store.cabinets(userId, companyId)) {
            Box b = boxOf(p);
            if (code == null || (b != null && b.cabinet.code.equals(code))) {
                list.add(describePersonal(p));
            }
        }
        return list;
    }

    /** The box a user holds in a cabinet other than his personal lockers, or null. */
    public synchronized Box held(int userId, Cabinet c) {
        for (Box b : c.boxes) {
            if (b.userId == userId && b.personal == null) {
                return b;
            }
        }
        return null;
    }

    /** The lowest free box of a cabinet, or null when all are taken. */
    public synchronized Box free(Cabinet c) {
        for (Box b : c.boxes) {
            if (b.userId == 0) {
                return b;
            }
        }
        return null;
    }

    public synchronized void record(int userId, Box b, int operate) {
        records.add(new Record(nextRecordId++, userId, b.cabinet.companyId, operate, b.name(), System.currentTimeMillis()));
    }

    /** A user's records in a company, newest first. */
    public synchronized List<Record> records(int userId, String companyId) {
        List<Record> list = new ArrayList<>();
        for (int i = records.size() - 1; i >= 0; i--) {
            Record r = records.get(i);
            if (r.userId == userId && r.companyId.equals(companyId)) {
                list.add(r);
            }
        }
        return list;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }
}
