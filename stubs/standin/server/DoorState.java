/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the Bluetooth doors kept beside a Store. A company has doors (each known by the
 * 18-hex-digit id of its lock, the app's bluetoothCode) and one app key its locks check; a user
 * holds door keys (grants) of a company for a time span; each door opening the app reports is kept
 * in the open log. BluetoothEndpoints answers from it; a test sets doors and keys up with addDoor
 * and grant.
 */
package standin.server;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class DoorState {

    private static final Map<Store, DoorState> STATES = new WeakHashMap<>();

    /** The door state kept beside this store (made on first use). */
    public static DoorState of(Store store) {
        synchronized (STATES) {
            DoorState s = STATES.get(store);
            if (s == null) {
                s = new DoorState();
                STATES.put(store, s);
            }
            return s;
        }
    }

    public static final class Door {
        public final int id;
        public final String companyId;
        /** The site (building) the door is in. */
        public final int projectId;
        public final String projectName;
        public final String name;
        public final String number;
        /** The lock's id: 18 upper-case hex digits. */
        public final String bluetoothCode;

        Door(int id, String companyId, int projectId, String projectName, String name, String number, String bluetoothCode) {
            this.id = id;
            this.companyId = companyId;
            this.projectId = projectId;
            this.projectName = projectName;
            this.name = name;
            this.number = number;
            this.bluetoothCode = bluetoothCode;
        }
    }

    /** A user's key to one door, valid from start to end (milliseconds). */
    public static final class Grant {
        public final int userId;
        public final Door door;
        public final long start;
        public final long end;
        public final boolean admin;

        Grant(int userId, Door door, long start, long end, boolean admin) {
            this.userId = userId;
            this.door = door;
            this.start = start;
            this.end = end;
            this.admin = admin;
        }
    }

    /** One door opening the app reported. */
    public static final class OpenLog {
        public final int userId;
        public final Door door;
        /** The time the app sent, as it sent it. */
        public final String time;
        public final long receivedAt;

        OpenLog(int userId, Door door, String time, long receivedAt) {
            this.userId = userId;
            this.door = door;
            this.time = time;
            this.receivedAt = receivedAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final List<Door> doors = new ArrayList<>();
    private final List<Grant> grants = new ArrayList<>();
    private final List<OpenLog> logs = new ArrayList<>();
    private final Map<String, String> appKeys = new HashMap<>();
    private int nextDoorId = 501;

    private DoorState() {
    }

    /** Adds a door; a null bluetoothCode gives the lock a fresh random id. */
    public synchronized Door addDoor(String companyId, int projectId, String projectName, String name, String number, String bluetoothCode) {
        Door d = new Door(nextDoorId++, companyId, projectId, projectName, name, number,
                bluetoothCode != null ? bluetoothCode.toUpperCase(Locale.US) : hex(9));
        doors.add(d);
        return d;
    }

    public synchronized Door door(String companyId, int doorId) {
        for (Door d : doors) {
            if (d.id == doorId && d.companyId.equals(companyId)) {
                return d;
            }
        }
        return null;
    }

    /** Gives a user a key to a door from start to end (milliseconds). */
    public synchronized Grant grant(int userId, Door door, long start, long end, boolean admin) {
        Grant g = new Grant(userId, door, start, end, admin);
        grants.add(g);
        return g;
    }

    /** The user's keys in a company that are valid at the time now, one per door. */
    public synchronized List<Grant> validGrants(int userId, String companyId, long now) {
        List<Grant> list = new ArrayList<>();
        List<Door> seen = new ArrayList<>();
        for (Grant g : grants) {
            if (g.userId == userId && g.door.companyId.equals(companyId) && g.start <= now && now <= g.end
                    && !seen.contains(g.door)) {
                seen.add(g.door);
                list.add(g);
            }
        }
        return list;
    }

    /** The key all door locks of a company check (16 hex digits, made on first use). */
    public synchronized String appKey(String companyId) {
        String key = appKeys.get(companyId);
        if (key == null) {
            key = hex(8);
            appKeys.put(companyId, key);
        }
        return key;
    }

    public synchronized OpenLog addLog(int userId, Door door, String time) {
        OpenLog log = new OpenLog(userId, door, time, System.currentTimeMillis());
        logs.add(log);
        return log;
    }

    /** The openings reported in a company, oldest first. */
    public synchronized List<OpenLog> logs(String companyId) {
        List<OpenLog> list = new ArrayList<>();
        for (OpenLog log : logs) {
            if (log.door.companyId.equals(companyId)) {
                list.add(log);
            }
        }
        return list;
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(millis));
    }

    private String hex(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format(Locale.US, "%02X", random.nextInt(256)));
        }
        return sb.toString();
    }
}
