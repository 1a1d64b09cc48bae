/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: office meetings (ofcmeet/*) and video rooms (SecVideoMeet/*). A meeting has a name, a
 * type, a host, a time, an address, its members and copied people; each member confirms, asks for
 * absence and signs in; the creator ends it. Its status follows its time ("未开始" before the start,
 * "进行" until the end, "结束" after it or once ended). A member's other meetings at the same time
 * make a new meeting's conflict rate. Joining a video room by its number gives the caller's video
 * account for the SIP service. Field names follow the beans the app parses the answers into
 * (bean.office.DetailBean, OfficeListBean, OfficeMemberBean, ConfictMeetBean, bean.CallBean).
 *
 * Codes: 0000 success; 8001 token missing or expired; 1010 a required value missing or wrong;
 * 30005 unknown meeting; 30013 only the creator may end a meeting; 5021 nothing found.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class OfficeEndpoints implements EndpointModule {

    /** The meeting types by the number the app sends. */
    static final String[] TYPES = {"集中式会议", "语音会议", "文字会议", "视频会议"};
    private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

    /** One office meeting and how each member answered it. */
    public static final class Meeting {
        public final int id;
        public final String companyId;
        public final int creatorId;
        public int chargeId;
        public String name;
        public String title;
        public int type;
        public String address;
        public String houseNumber;
        public String start;
        public String end;
        public boolean ended;
        public final Set<Integer> members = new LinkedHashSet<>();
        public final Set<Integer> copied = new LinkedHashSet<>();
        public final Set<Integer> confirmed = new LinkedHashSet<>();
        public final Set<Integer> signed = new LinkedHashSet<>();
        public final Map<Integer, String> absent = new LinkedHashMap<>();
        public final List<String[]> agenda = new ArrayList<>();

        Meeting(int id, String companyId, int creatorId) {
            this.id = id;
            this.companyId = companyId;
            this.creatorId = creatorId;
        }
    }

    private static final Map<Store, List<Meeting>> MEETINGS = new WeakHashMap<>();

    private Store store;

    /** The meetings kept beside the store, in the order they were made. */
    public static List<Meeting> meetings(Store store) {
        synchronized (MEETINGS) {
            return MEETINGS.computeIfAbsent(store, k -> new ArrayList<>());
        }
    }

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        routes.api("ofcmeet/addMeet", this::addMeet);
        routes.api("ofcmeet/showMeetMemberConflictRate", this::conflictRate);
        routes.api("ofcmeet/showMeetParams", this::listMeetings);
        routes.api("ofcmeet/searchMeetMetails", this::details);
        routes.api("ofcmeet/signAttendMeet", this::signOrConfirm);
        routes.api("ofcmeet/applyAbsentMeet", this::applyAbsent);
        routes.api("ofcmeet/terminalMeet", this::end);
        routes.api("ofcmeet/showMeetMemberCount", this::memberCount);
        routes.api("ofcmeet/delUserMeet", this::leave);
        routes.api("SecVideoMeet/joinVMRNo", this::joinRoom);
        routes.api("SecVideoMeet/getVMRNo", this::joinRoom);
    }

    static long time(String text) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).parse(text).getTime();
        } catch (ParseException | RuntimeException e) {
            throw Reply.failure("1010", "Times are written yyyy-MM-dd HH:mm");
        }
    }

    static String status(Meeting m) {
        long now = System.currentTimeMillis();
        if (m.ended || now >= time(m.end)) {
            return "结束";
        }
        return now < time(m.start) ? "未开始" : "进行";
    }

    /** The member's status code: 1 not started, 2 under way, 0 over. */
    static int statusCode(Meeting m) {
        String s = status(m);
        return "未开始".equals(s) ? 1 : "进行".equals(s) ? 2 : 0;
    }

    private Meeting meeting(ApiCall call, long id, String houseNumber) {
        for (Meeting m : meetings(store)) {
            if ((id != 0 && m.id == id) || (id == 0 && houseNumber != null && houseNumber.equals(m.houseNumber))) {
                return m;
            }
        }
        throw Reply.failure("30005", "No such meeting");
    }

    private static Set<Integer> ids(JsonObject o, String name) {
        Set<Integer> ids = new LinkedHashSet<>();
        if (o.has(name) && o.get(name).isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray(name)) {
                ids.add(e.getAsInt());
            }
        }
        return ids;
    }

    private static String text(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : null;
    }

    /** How many of the people are in another live meeting overlapping start..end, as a share of them. */
    private double conflict(String companyId, Set<Integer> people, String start, String end, int except) {
        if (people.isEmpty()) {
            return 0;
        }
        long s = time(start);
        long e = time(end);
        int busy = 0;
        for (int person : people) {
            for (Meeting m : meetings(store)) {
                if (m.id != except && !m.ended && m.companyId.equals(companyId) && m.members.contains(person)
                        && time(m.start) < e && s < time(m.end)) {
                    busy++;
                    break;
                }
            }
        }
        return (double) busy / people.size();
    }

    /** OfficeDetailBean {info:{meetName, startTime, endTime, type, ...}, memberUserIdList} -> {conflictRate}. */
    private Reply conflictRate(ApiCall call) {
        call.requireUser();
        JsonObject info = call.obj().has("info") ? call.obj().getAsJsonObject("info") : new JsonObject();
        return Reply.ok(Json.obj("conflictRate", conflict(call.session().companyId, ids(call.obj(), "memberUserIdList"),
                text(info, "startTime"), text(info, "endTime"), 0)));
    }

    /** OfficeDetailBean -> {meetId}: the meeting is made; name and start are required, the start before the end. */
    private Reply addMeet(ApiCall call) {
        Store.User user = call.requireUser();
        JsonObject o = call.obj();
        JsonObject info = o.has("info") ? o.getAsJsonObject("info") : new JsonObject();
        String name = text(info, "meetName");
        String start = text(info, "startTime");
        String end = text(info, "endTime");
        if (name == null || name.trim().isEmpty() || start == null || end == null) {
            return Reply.fail("1010", "The meeting needs a name, a start and an end");
        }
        if (time(start) >= time(end)) {
            return Reply.fail("1010", "The meeting must start before it ends");
        }
        List<Meeting> all = meetings(store);
        Meeting m = new Meeting(50001 + all.size(), call.session().companyId, user.id);
        m.name = name;
        m.title = text(info, "meetTitle");
        m.type = info.has("type") ? info.get("type").getAsInt() : 0;
        m.address = text(info, "meetAddress");
        m.houseNumber = text(info, "houseNumber");
        m.chargeId = info.has("chargeUserId") ? info.get("chargeUserId").getAsInt() : user.id;
        m.start = start;
        m.end = end;
        m.members.add(user.id);
        m.members.addAll(ids(o, "memberUserIdList"));
        m.copied.addAll(ids(o, "copyUserIdList"));
        if (o.has("secOfcMeetAgenda") && o.get("secOfcMeetAgenda").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("secOfcMeetAgenda")) {
                JsonObject a = e.getAsJsonObject();
                m.agenda.add(new String[]{text(a, "agendaTitle"), text(a, "startTime"), text(a, "endTime")});
            }
        }
        all.add(m);
        return Reply.ok(Json.obj("meetId", m.id));
    }

    private Map<String, Object> row(Meeting m) {
        Store.User creator = store.user(m.creatorId);
        long start = time(m.start);
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(start);
        return Json.obj("meetId", m.id, "meetName", m.name, "meetTime", m.start + "-" + m.end.substring(11),
                "week", WEEK[c.get(Calendar.DAY_OF_WEEK) - 1], "meetAddress", m.address,
                "conflict", conflict(m.companyId, m.members, m.start, m.end, m.id), "type", TYPES[m.type],
                "status", status(m), "houseNumber", m.houseNumber, "createrName", creator != null ? creator.name : null,
                "startTime", m.start, "endTime", m.end);
    }

    /** Whether a meeting is at a progress the list asks for: -1 not started, 1 under way, 0 ended, 3 past its end unended. */
    static boolean atProgress(Meeting m, int progress) {
        int code = statusCode(m);
        switch (progress) {
            case -1:
                return code == 1;
            case 1:
                return code == 2;
            case 0:
                return m.ended;
            default:
                return code == 0 && !m.ended;
        }
    }

    /**
     * {companyId, userId} (OfficeList), with a type (OfficeType) or a progress (OfficeProgress) to
     * filter by -> OfficeListBean {listMeetInfoOut}: the caller's meetings, newest first, by page.
     */
    private Reply listMeetings(ApiCall call) {
        Store.User user = call.requireUser();
        JsonObject o = call.obj();
        List<Object> rows = new ArrayList<>();
        List<Meeting> all = meetings(store);
        for (int i = all.size() - 1; i >= 0; i--) {
            Meeting m = all.get(i);
            if ((o.has("type") && o.get("type").getAsInt() != m.type)
                    || (o.has("status") && !atProgress(m, o.get("status").getAsInt()))) {
                continue;
            }
            if (m.companyId.equals(call.session().companyId) && (m.members.contains(user.id) || m.copied.contains(user.id))) {
                rows.add(row(m));
            }
        }
        int size = call.pageSize() > 0 ? call.pageSize() : 5;
        int from = Math.min(rows.size(), call.page() * size);
        List<Object> page = new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
        if (page.isEmpty()) {
            return new Reply("5021", "No meetings", Json.obj("listMeetInfoOut", page));
        }
        return Reply.ok(Json.obj("listMeetInfoOut", page));
    }

    /** OfficeDetail {meetId, houseNumber, userId} -> DetailBean {result: the caller's part, result1: the meeting}. */
    private Reply details(ApiCall call) {
        Store.User user = call.requireUser();
        Meeting m = meeting(call, call.num("meetId"), call.str("houseNumber"));
        Store.User creator = store.user(m.creatorId);
        Store.User charge = store.user(m.chargeId);
        List<String> attending = new ArrayList<>();
        for (int id : m.confirmed) {
            Store.User u = store.user(id);
            attending.add(u != null ? u.name : String.valueOf(id));
        }
        List<Object> agenda = new ArrayList<>();
        for (String[] a : m.agenda) {
            agenda.add(Json.obj("agendaTitle", a[0], "startTime", a[1], "endTime", a[2], "meetId", m.id));
        }
        Map<String, Object> meeting = row(m);
        meeting.putAll(Json.obj("meetTitle", m.title, "createUserId", m.creatorId, "chargeUserId", m.chargeId,
                "createrName", creator != null ? creator.name : null, "chargeName", charge != null ? charge.name : null,
                "companyId", m.companyId, "totalCount", m.members.size(), "attendCount", m.confirmed.size(),
                "attendMeet", attending, "listAgenda", agenda, "statu", statusCode(m)));
        int isAttend = m.absent.containsKey(user.id) ? 2 : m.confirmed.contains(user.id) ? 1 : 0;
        Map<String, Object> mine = Json.obj("meetId", m.id, "userId", user.id, "companyId", m.companyId,
                "meetStatus", statusCode(m), "isAttend", isAttend, "isSign", m.signed.contains(user.id) ? 1 : 0,
                "isCopy", m.copied.contains(user.id) && !m.members.contains(user.id) ? 1 : 0);
        return Reply.ok(Json.obj("result", mine, "result1", meeting));
    }

    private Meeting live(ApiCall call, Store.User user) {
        Meeting m = meeting(call, ApiCall.number(call.objectText()), null);
        if (!m.members.contains(user.id)) {
            throw Reply.failure("1010", "You are not a member of this meeting");
        }
        if (statusCode(m) == 0) {
            throw Reply.failure("1010", "The meeting is over");
        }
        return m;
    }

    /** object: the meeting id; commonParam longOrgId 1 confirms attending, none signs in (once under way). */
    private Reply signOrConfirm(ApiCall call) {
        Store.User user = call.requireUser();
        Meeting m = live(call, user);
        if ("1".equals(call.commonStr("longOrgId"))) {
            m.absent.remove(user.id);
            m.confirmed.add(user.id);
            return Reply.ok(null);
        }
        if (statusCode(m) != 2) {
            return Reply.fail("1010", "Sign-in opens when the meeting starts");
        }
        m.confirmed.add(user.id);
        m.signed.add(user.id);
        return Reply.ok(null);
    }

    /** {meetId, absentCause}: the member asks to be absent. */
    private Reply applyAbsent(ApiCall call) {
        Store.User user = call.requireUser();
        Meeting m = meeting(call, call.num("meetId"), null);
        if (!m.members.contains(user.id) || m.signed.contains(user.id)) {
            return Reply.fail("1010", "You can't be absent from this meeting");
        }
        m.confirmed.remove(user.id);
        m.absent.put(user.id, call.str("absentCause"));
        return Reply.ok(null);
    }

    /** object: the meeting id -> ended (30013 unless the caller made it). */
    private Reply end(ApiCall call) {
        Store.User user = call.requireUser();
        Meeting m = meeting(call, ApiCall.number(call.objectText()), null);
        if (m.creatorId != user.id) {
            return Reply.fail("30013", "Only the creator can end the meeting");
        }
        m.ended = true;
        return Reply.ok(null);
    }

    private List<Object> people(Set<Integer> ids) {
        List<Object> list = new ArrayList<>();
        for (int id : ids) {
            Store.User u = store.user(id);
            list.add(Json.obj("userId", id, "userName", u != null ? u.name : null));
        }
        return list;
    }

    /** {meetId, houseNumber} -> OfficeMemberBean {meetMemberCount: counts and the lists}. */
    private Reply memberCount(ApiCall call) {
        call.requireUser();
        Meeting m = meeting(call, call.num("meetId"), call.str("houseNumber"));
        return Reply.ok(Json.obj("meetMemberCount", Json.obj("totalCount", m.members.size(),
                "attendCount", m.confirmed.size(), "signCount", m.signed.size(), "absentCount", m.absent.size(),
                "listAttend", people(m.confirmed), "listSign", people(m.signed), "listAbsent", people(m.absent.keySet()))));
    }

    /** {houseNumber}: the caller leaves the meeting of that chat. */
    private Reply leave(ApiCall call) {
        Store.User user = call.requireUser();
        Meeting m = meeting(call, 0, call.str("houseNumber"));
        m.members.remove(user.id);
        m.copied.remove(user.id);
        return Reply.ok(null);
    }

    /** {houseNumber} -> CallBean {resultMap:{videoAccount, videoAccountPassword}}: the caller's account for the room. */
    private Reply joinRoom(ApiCall call) {
        Store.User user = call.requireUser();
        String room = call.str("houseNumber");
        if (room == null || room.trim().isEmpty()) {
            return Reply.fail("1010", "No room number");
        }
        return Reply.ok(Json.obj("resultMap", Json.obj("videoAccount", "v" + user.id + "@onecc.me",
                "videoAccountPassword", Integer.toHexString((user.id + "@" + user.phone).hashCode()), "vmrNo", room)));
    }
}
