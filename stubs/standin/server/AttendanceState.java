/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the attendance state kept beside a Store, and what is computed from it. A company has
 * clock-in rules (times, elastic minutes, weekdays and dated exceptions, places with a range,
 * members); a member clocks in and out under the nearest rule, and a clock-in counts only within
 * the range of one of its places; its time against the rule decides late, early or normal. Field
 * work is a record with photos, reported to an approver. Leave, outings and trips, and appeals of a
 * clock record, go to their approver. The day's records, the month's calendar, the company's
 * statistics and ranking, the report table and the e-mailed export are all computed from these
 * records. AttendanceEndpoints answers from it; tests may add rules, places, projects and records.
 */
package standin.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.function.LongSupplier;

public final class AttendanceState {

    /** Record types, as the app numbers them (signType). */
    public static final int SIGN_IN = 1;
    public static final int SIGN_OFF = 2;
    public static final int FIELD = 3;

    /** A clock record's own status, as secSign/sign answers it. */
    public static final int LATE = 1;
    public static final int EARLY = 2;
    public static final int NORMAL = 3;

    /** Kinds of an absence (the statistics' leave, outing and trip). */
    public static final int LEAVE = 1;
    public static final int OUTING = 2;
    public static final int TRIP = 3;

    /** Where a request to an approver stands. */
    public static final int PENDING = 1;
    public static final int APPROVED = 2;
    public static final int REJECTED = 3;

    /** A clock-in rule's default range in metres, when none was given. */
    public static final int DEFAULT_RANGE = 500;

    private static final double EARTH_RADIUS = 6378137;
    private static final Map<Store, AttendanceState> STATES = new WeakHashMap<>();

    public static AttendanceState of(Store store) {
        synchronized (STATES) {
            AttendanceState s = STATES.get(store);
            if (s == null) {
                s = new AttendanceState();
                STATES.put(store, s);
            }
            return s;
        }
    }

    /** A place: a rule's clock-in point, a company's project, or a known address nearby. */
    public static final class Place {
        public final String name;
        public final String address;
        public final double lat;
        public final double lng;

        public Place(String name, String address, double lat, double lng) {
            this.name = name;
            this.address = address;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** A dated exception of a rule: from start to end (yyyy-MM-dd), a work day (0) or a rest day (1). */
    public static final class Custom {
        public final int type;
        public final String start;
        public final String end;

        public Custom(int type, String start, String end) {
            this.type = type;
            this.start = start;
            this.end = end;
        }
    }

    public static final class Rule {
        public final long id;
        public final String companyId;
        public String name;
        public int creatorId;
        /** HH:mm */
        public String start = "09:00";
        public String end = "18:00";
        /** Minutes a clock-in may come after start and still be on time. */
        public int elastic;
        public int range = DEFAULT_RANGE;
        /** The day (yyyy-MM-dd) the rule was made; it asks for nothing before. */
        public String since;
        /** Work weekdays as Calendar numbers (1 Sunday ... 7 Saturday). */
        public final Set<Integer> weeks = new LinkedHashSet<>();
        public boolean holidays;
        public final List<Custom> customs = new ArrayList<>();
        public final List<Place> places = new ArrayList<>();
        public final Set<Integer> members = new LinkedHashSet<>();
        /** Who may see the rule's statistics. */
        public final Set<Integer> lookers = new LinkedHashSet<>();
        /** From which day the rule is enabled or disabled (a change takes effect the next day). */
        private final java.util.TreeMap<String, Boolean> enabledFrom = new java.util.TreeMap<>();
        /** The reminder switches as the app sends them (isAppWarn, ...). */
        public final Map<String, Integer> warnings = new java.util.LinkedHashMap<>();

        Rule(long id, String companyId) {
            this.id = id;
            this.companyId = companyId;
        }

        /** Whether the rule is enabled on the day (yyyy-MM-dd); a new rule is. */
        public boolean enabled(String day) {
            Map.Entry<String, Boolean> e = enabledFrom.floorEntry(day);
            return e == null || e.getValue();
        }

        /** Enables or disables the rule from the day on. */
        public void setEnabledFrom(String day, boolean enabled) {
            enabledFrom.tailMap(day, true).clear();
            enabledFrom.put(day, enabled);
        }

        /** Whether the rule asks for a clock-in on the day (from its making on; its dated exceptions first, then its weekdays). */
        public boolean workDay(String day) {
            if (since != null && day.compareTo(since) < 0) {
                return false;
            }
            for (Custom c : customs) {
                if (c.start != null && c.end != null && c.start.compareTo(day) <= 0 && day.compareTo(c.end) <= 0) {
                    return c.type == 0;
                }
            }
            return weeks.contains(weekday(day));
        }

        /** The nearest of the rule's places to a point, or null when it has none. */
        public Place nearest(double lat, double lng) {
            Place best = null;
            for (Place p : places) {
                if (best == null || distance(lat, lng, p.lat, p.lng) < distance(lat, lng, best.lat, best.lng)) {
                    best = p;
                }
            }
            return best;
        }
    }

    /** An appeal of a clock record (or of a missing one) to an approver. */
    public static final class Complaint {
        public final long id;
        public final int userId;
        public final String companyId;
        public int approverId;
        public int copyUserId;
        public String content;
        public final List<String> photos = new ArrayList<>();
        public String address;
        public int signType;
        /** The day (and time) the appeal is about. */
        public String signTime;
        public long ruleId;
        public int process = PENDING;
        public final long time;

        Complaint(long id, int userId, String companyId, long time) {
            this.id = id;
            this.userId = userId;
            this.companyId = companyId;
            this.time = time;
        }
    }

    /** A clock-in, clock-out or field-work record. */
    public static final class Record {
        public final long id;
        public final int userId;
        public final String companyId;
        /** 0 for a record without a rule. */
        public final long ruleId;
        public final int type;
        public long time;
        public double lat;
        public double lng;
        public String address;
        public int distance;
        public int status = NORMAL;
        public String desc;
        public final List<String> photos = new ArrayList<>();
        /** Field work: the approver it is reported to. */
        public int declareUserId;
        public Complaint complaint;

        Record(long id, int userId, String companyId, long ruleId, int type, long time) {
            this.id = id;
            this.userId = userId;
            this.companyId = companyId;
            this.ruleId = ruleId;
            this.type = type;
            this.time = time;
        }

        public String day() {
            return AttendanceState.day(time);
        }
    }

    /** A leave, outing or trip request. */
    public static final class Absence {
        public final long id;
        public final int userId;
        public final String companyId;
        public final int kind;
        public int leaveType;
        /** yyyy-MM-dd HH:mm */
        public String start;
        public String end;
        public String content;
        public String address;
        public final List<Integer> approvers = new ArrayList<>();
        public final List<String> photos = new ArrayList<>();
        public int process = PENDING;

        Absence(long id, int userId, String companyId, int kind) {
            this.id = id;
            this.userId = userId;
            this.companyId = companyId;
            this.kind = kind;
        }

        /** Whether the absence covers any part of the day. */
        public boolean covers(String day) {
            return start != null && end != null && start.substring(0, 10).compareTo(day) <= 0 && day.compareTo(end.substring(0, 10)) <= 0;
        }
    }

    /** A company's project (a site clock-in places are picked from). */
    public static final class Project {
        public final long id;
        public final String companyId;
        public final Place place;

        Project(long id, String companyId, Place place) {
            this.id = id;
            this.companyId = companyId;
            this.place = place;
        }
    }

    /** An e-mail the server sent (the attendance export). */
    public static final class Mail {
        public final String to;
        public final String subject;
        public final List<String> rows;

        Mail(String to, String subject, List<String> rows) {
            this.to = to;
            this.subject = subject;
            this.rows = rows;
        }
    }

    private final List<Rule> rules = new ArrayList<>();
    private final List<Record> records = new ArrayList<>();
    private final List<Complaint> complaints = new ArrayList<>();
    private final List<Absence> absences = new ArrayList<>();
    private final List<Project> projects = new ArrayList<>();
    private final List<Place> places = new ArrayList<>();
    private final List<Mail> mails = new ArrayList<>();
    private final List<String> signLogs = new ArrayList<>();
    private long nextId = 50001;
    private LongSupplier clock = System::currentTimeMillis;

    private AttendanceState() {
    }

    public synchronized long now() {
        return clock.getAsLong();
    }

    /** Sets what the server takes for now (a test's fixed time of day). */
    public synchronized void setClock(LongSupplier clock) {
        this.clock = clock;
    }

    // ---- rules ----

    public synchronized Rule addRule(String companyId, String name) {
        Rule r = new Rule(nextId++, companyId);
        r.name = name;
        r.since = day(now());
        rules.add(r);
        return r;
    }

    public synchronized Rule rule(long id) {
        for (Rule r : rules) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    public synchronized List<Rule> rules(String companyId) {
        List<Rule> list = new ArrayList<>();
        for (Rule r : rules) {
            if (r.companyId.equals(companyId)) {
                list.add(r);
            }
        }
        return list;
    }

    public synchronized boolean removeRule(long id) {
        return rules.remove(rule(id));
    }

    /** The company's rules the user is a member of that are enabled on the day. */
    public synchronized List<Rule> rulesOf(int userId, String companyId, String day) {
        List<Rule> list = new ArrayList<>();
        for (Rule r : rules(companyId)) {
            if (r.enabled(day) && r.members.contains(userId)) {
                list.add(r);
            }
        }
        return list;
    }

    // ---- clock records ----

    /**
     * Clocks the user in or out under a rule (or with none, ruleId 0) at a point. Under a rule the
     * point must lie within the range of one of its places; the time against the rule's start (plus
     * its elastic minutes) or end makes the record late, early or normal. A second clock-in on a
     * day is refused; a later clock-out replaces the earlier one.
     */
    public synchronized Record sign(int userId, String companyId, long ruleId, int type, double lat, double lng, long time) {
        if (type != SIGN_IN && type != SIGN_OFF) {
            throw Reply.failure("1006", "Unknown clock type " + type);
        }
        Rule rule = null;
        Place place = null;
        int distance = 0;
        if (ruleId != 0) {
            rule = rule(ruleId);
            if (rule == null || !rule.companyId.equals(companyId) || !rule.members.contains(userId)) {
                throw Reply.failure("1005", "No such attendance rule for you");
            }
            if (!rule.enabled(day(time))) {
                throw Reply.failure("1008", "The attendance rule is disabled");
            }
            place = rule.nearest(lat, lng);
            if (place == null) {
                throw Reply.failure("1006", "The attendance rule has no place");
            }
            distance = (int) Math.round(distance(lat, lng, place.lat, place.lng));
            if (distance > rule.range) {
                throw Reply.failure("1007", "You are " + distance + " m from " + place.address
                        + ", outside the range of " + rule.range + " m");
            }
        }
        String day = day(time);
        Record earlier = dayRecord(userId, companyId, ruleId, type, day);
        if (earlier != null && type == SIGN_IN) {
            throw Reply.failure("1008", "You have already clocked in today");
        }
        if (earlier != null) {
            records.remove(earlier);
        }
        Record r = new Record(nextId++, userId, companyId, ruleId, type, time);
        r.lat = lat;
        r.lng = lng;
        r.distance = distance;
        r.address = place != null ? place.address : nearestKnownAddress(lat, lng);
        if (rule != null) {
            int minute = minuteOfDay(time);
            if (type == SIGN_IN) {
                r.status = minute <= minutes(rule.start) + rule.elastic ? NORMAL : LATE;
            } else {
                r.status = minute >= minutes(rule.end) ? NORMAL : EARLY;
            }
        }
        records.add(r);
        return r;
    }

    /** Field work: a record at the reported point, with its reason, photos and approver. */
    public synchronized Record fieldWork(int userId, String companyId, double lat, double lng, String address, String desc,
                                         List<String> photos, int approverId, long time) {
        Record r = new Record(nextId++, userId, companyId, 0, FIELD, time);
        r.lat = lat;
        r.lng = lng;
        r.address = address != null ? address : nearestKnownAddress(lat, lng);
        r.desc = desc;
        r.photos.addAll(photos);
        r.declareUserId = approverId;
        records.add(r);
        return r;
    }

    public synchronized Record record(long id) {
        for (Record r : records) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    /** The user's clock-in (or clock-out) of a day under a rule (0: without one), or null. */
    public synchronized Record dayRecord(int userId, String companyId, long ruleId, int type, String day) {
        for (Record r : records) {
            if (r.userId == userId && r.companyId.equals(companyId) && r.ruleId == ruleId && r.type == type && r.day().equals(day)) {
                return r;
            }
        }
        return null;
    }

    /** The user's records of a day, in time order. */
    public synchronized List<Record> records(int userId, String companyId, String day) {
        List<Record> list = new ArrayList<>();
        for (Record r : records) {
            if (r.userId == userId && r.companyId.equals(companyId) && r.day().equals(day)) {
                list.add(r);
            }
        }
        list.sort((a, b) -> Long.compare(a.time, b.time));
        return list;
    }

    /** The company's records of a type on a day, earliest first. */
    public synchronized List<Record> companyRecords(String companyId, int type, String day) {
        List<Record> list = new ArrayList<>();
        for (Record r : records) {
            if (r.companyId.equals(companyId) && r.type == type && r.day().equals(day)) {
                list.add(r);
            }
        }
        list.sort((a, b) -> Long.compare(a.time, b.time));
        return list;
    }

    public synchronized void logSign(String line) {
        signLogs.add(line);
    }

    public synchronized List<String> signLogs() {
        return new ArrayList<>(signLogs);
    }

    // ---- appeals and absences ----

    public synchronized Complaint addComplaint(int userId, String companyId) {
        Complaint c = new Complaint(nextId++, userId, companyId, now());
        complaints.add(c);
        return c;
    }

    public synchronized List<Complaint> complaints(String companyId) {
        List<Complaint> list = new ArrayList<>();
        for (Complaint c : complaints) {
            if (c.companyId.equals(companyId)) {
                list.add(c);
            }
        }
        return list;
    }

    public synchronized Absence addAbsence(int userId, String companyId, int kind) {
        Absence a = new Absence(nextId++, userId, companyId, kind);
        absences.add(a);
        return a;
    }

    public synchronized List<Absence> absences(String companyId) {
        List<Absence> list = new ArrayList<>();
        for (Absence a : absences) {
            if (a.companyId.equals(companyId)) {
                list.add(a);
            }
        }
        return list;
    }

    /** The user's absences that cover the day. */
    public synchronized List<Absence> absences(int userId, String companyId, String day) {
        List<Absence> list = new ArrayList<>();
        for (Absence a : absences(companyId)) {
            if (a.userId == userId && a.covers(day)) {
                list.add(a);
            }
        }
        return list;
    }

    // ---- places, projects, mail ----

    /** A known address near which the app's address fine-tuning offers a choice. */
    public synchronized Place addPlace(String name, String address, double lat, double lng) {
        Place p = new Place(name, address, lat, lng);
        places.add(p);
        return p;
    }

    /** Known addresses within radius metres of a point, nearest first. */
    public synchronized List<Place> placesNear(double lat, double lng, double radius) {
        List<Place> list = new ArrayList<>();
        for (Place p : places) {
            if (distance(lat, lng, p.lat, p.lng) <= radius) {
                list.add(p);
            }
        }
        list.sort((a, b) -> Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng)));
        return list;
    }

    private String nearestKnownAddress(double lat, double lng) {
        List<Place> near = placesNear(lat, lng, DEFAULT_RANGE);
        return near.isEmpty() ? String.format(Locale.ROOT, "%.6f,%.6f", lat, lng) : near.get(0).address;
    }

    public synchronized Project addProject(String companyId, String name, String address, double lat, double lng) {
        Project p = new Project(nextId++, companyId, new Place(name, address, lat, lng));
        projects.add(p);
        return p;
    }

    public synchronized List<Project> projects(String companyId) {
        List<Project> list = new ArrayList<>();
        for (Project p : projects) {
            if (p.companyId.equals(companyId)) {
                list.add(p);
            }
        }
        return list;
    }

    public synchronized Mail sendMail(String to, String subject, List<String> rows) {
        Mail m = new Mail(to, subject, rows);
        mails.add(m);
        return m;
    }

    public synchronized List<Mail> mails() {
        return new ArrayList<>(mails);
    }

    // ---- time and distance ----

    /** The great-circle distance in metres (the formula the app's DistanceUtils uses). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double a = Math.toRadians(lat1);
        double b = Math.toRadians(lat2);
        double sin = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin((a - b) / 2), 2)
                + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng1 - lng2) / 2), 2)));
        return sin * EARTH_RADIUS;
    }

    public static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(time));
    }

    public static String dateTime(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(time));
    }

    public static String hourMinute(long time) {
        return new SimpleDateFormat("HH:mm", Locale.ROOT).format(new Date(time));
    }

    /** Parses yyyy-MM-dd HH:mm[:ss] or yyyy-MM-dd; -1 when it is none of them. */
    public static long parse(String text) {
        if (text == null) {
            return -1;
        }
        for (String pattern : new String[]{"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"}) {
            try {
                SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.ROOT);
                f.setLenient(false);
                return f.parse(text.trim()).getTime();
            } catch (ParseException e) {
                // next pattern
            }
        }
        return -1;
    }

    /** Minutes after midnight of HH:mm (-1 when it is not a time). */
    public static int minutes(String hhmm) {
        if (hhmm == null || !hhmm.trim().matches("\\d{1,2}:\\d{2}(:\\d{2})?")) {
            return -1;
        }
        String[] parts = hhmm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    static int minuteOfDay(long time) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        return c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
    }

    /** The Calendar weekday (1 Sunday ... 7 Saturday) of yyyy-MM-dd. */
    static int weekday(String day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(parse(day));
        return c.get(Calendar.DAY_OF_WEEK);
    }

    /** The days from first to last (yyyy-MM-dd), both included. */
    static List<String> days(String first, String last) {
        List<String> days = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(parse(first));
        for (int guard = 0; guard < 400; guard++) {
            String d = day(c.getTimeInMillis());
            if (d.compareTo(last) > 0) {
                break;
            }
            days.add(d);
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return days;
    }
}
