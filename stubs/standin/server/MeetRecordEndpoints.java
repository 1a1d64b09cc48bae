/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the meeting-record service (the app's MeetRecordService, base URL = the SMRB API
 * address, which with a custom url2 is this server) and its voice socket.
 *
 * REST, in the service's own envelope {"code": 200 | 401 | 403 | 404 | 500, "msg", "token",
 * "userUuid", "data"} (HTTP status always 200). sys/login issues the meeting token; every other
 * call needs it in the request header "token". Meetings (name, shown number, creator, start and
 * end, attendees, attachments, minutes with publish flag and reports, key points and user tags on
 * the transcript, the transcript itself and the recorded audio) and each user's personal tags
 * (at most 6, name at most 5 characters) are kept per Store (see state(Store)). Field names follow
 * the app's beans (MeetListResultBean, MeetRecordDetailBean, MeetPersonBean, MeetDateBean,
 * MeetNewRecordBean, TagBean, VideoUrlBean, MeetCreateResultBean).
 *
 * Voice: the app opens wss://voice.example/voice_socket (host) or /voice_guest (attendees). Its
 * HTTP client sends that to the API server (the global domain), which redirects it (307) to
 * VoiceSocketServer, where this module answers the commands as the app expects: SET_MEETING_ID,
 * SET_USER_UUID (acknowledged with "成功处理指令: SET_USER_UUID", which makes the host start
 * recording), SYNC_TIME (passed on to the attendees), PAUSE_MEETING, RESUME_MEETING and
 * END_MEETING (STOP_MEETING to everybody). Speech recognition can't be had here: the binary audio
 * frames of the host (48 kHz mono PCM16) are counted, and every half second of audio gives an
 * interim TEXT and every two seconds a final TEXT saying how much audio came in; the final texts
 * make up the meeting's transcript, in 30-second paragraphs. The audio is kept (up to 32 MB) and
 * served as a WAV file once the meeting has ended: that is the recording getVideoUrl names.
 * Meeting notices (type 34) go to invited and reported users through the Store's notices.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.WeakHashMap;

public final class MeetRecordEndpoints implements EndpointModule, VoiceSocketServer.Listener {

    /** The app records 48 kHz mono 16-bit PCM. */
    public static final int AUDIO_BYTES_PER_SECOND = 48000 * 2;
    private static final int INTERIM_BYTES = AUDIO_BYTES_PER_SECOND / 2;
    private static final int SEGMENT_BYTES = AUDIO_BYTES_PER_SECOND * 2;
    private static final int MAX_RECORDING_BYTES = 32 * 1024 * 1024;
    private static final int PARAGRAPH_SECONDS = 30;
    public static final int MAX_USER_TAGS = 6;
    public static final int MAX_TAG_NAME = 5;
    /** Notice type and skip types of the meeting-record notices (see the app's MessageNotifyHelper). */
    private static final int NOTICE_TYPE = 34;
    private static final int SKIP_JOIN = 3401;
    private static final int SKIP_RECORD = 3402;
    private static final String ACK = "成功处理指令: ";

    private static final Map<Store, State> STATES = new WeakHashMap<>();

    /** The meeting-record state kept for a Store (made on first use). */
    public static State state(Store store) {
        synchronized (STATES) {
            State state = STATES.get(store);
            if (state == null) {
                state = new State();
                STATES.put(store, state);
            }
            return state;
        }
    }

    /** All meeting-record data of one server. Guarded by the Store's lock. */
    public static final class State {
        public final Map<String, MtUser> users = new LinkedHashMap<>();
        public final Map<String, MtUser> sessions = new HashMap<>();
        public final Map<String, Meeting> meetings = new LinkedHashMap<>();
        private int nextShowId = 10000001;
        private int nextId = 1;

        /** The meeting user of an app user in a company (made on first login). */
        public MtUser user(String companyId, int userId) {
            return users.get(companyId + "/" + userId);
        }

        public Meeting meeting(String id) {
            Meeting m = id == null ? null : meetings.get(id);
            return m == null || m.deleted ? null : m;
        }
    }

    /** A user of the meeting service: an app user in one company, known by a uuid. */
    public static final class MtUser {
        public final String uuid;
        public final String companyId;
        public final int userId;
        public String mobile;
        public String username;
        public final List<UserTag> tags = new ArrayList<>();

        MtUser(String uuid, String companyId, int userId) {
            this.uuid = uuid;
            this.companyId = companyId;
            this.userId = userId;
        }
    }

    /** A personal tag; color is a hex code without '#'. */
    public static final class UserTag {
        public final String id;
        public final String name;
        public final String color;
        public final String type;

        UserTag(String id, String name, String color, String type) {
            this.id = id;
            this.name = name;
            this.color = color;
            this.type = type;
        }
    }

    /** An attendee: userType "1" is the creator, "0" an invitee. */
    public static final class Conferee {
        public final String relationId;
        public final int userId;
        public String username;
        public final String userType;
        public final String createdDate;

        Conferee(String relationId, int userId, String username, String userType, String createdDate) {
            this.relationId = relationId;
            this.userId = userId;
            this.username = username;
            this.userType = userType;
            this.createdDate = createdDate;
        }
    }

    public static final class Attachment {
        public String fileName;
        public String fileType;
        public String attPath;
        public String fileSize;
        public String createdDate;
    }

    /** A key point (tagType "1", a text range) or a user tag (tagType "0", one text position). */
    public static final class KeyTag {
        public String keyId;
        public MtUser tagger;
        public String tagType;
        public String userTagId;
        public String tagName;
        public String tagColor;
        public int textStartIndex;
        public int textEndIndex;
        public long tagTime;
        public long recordTime;
        public long tagStartDate;
        public long tagEndDate;
        public long recordStartDate;
        public long recordEndDate;
        public String createdDate;
    }

    /** A stretch of the transcript: [begin, end) of its text, starting at timeStart ms. */
    public static final class Paragraph {
        public final long timeStart;
        public final int begin;
        public int end;

        Paragraph(long timeStart, int begin) {
            this.timeStart = timeStart;
            this.begin = begin;
            this.end = begin;
        }
    }

    public static final class Meeting {
        public final String id;
        public final String showId;
        public final String companyId;
        public final MtUser creator;
        public String name;
        public long startTimestamp;
        public String endDate;
        public boolean deleted;
        public final List<Conferee> conferees = new ArrayList<>();
        public final List<Attachment> attachments = new ArrayList<>();
        public String summary;
        public String summaryUpdateDate;
        public boolean publish;
        public final Set<String> readBy = new HashSet<>();
        public final List<Integer> reportedTo = new ArrayList<>();
        public final List<KeyTag> tags = new ArrayList<>();
        public final StringBuilder text = new StringBuilder();
        public final List<Paragraph> paragraphs = new ArrayList<>();
        // the voice session
        public final Set<VoiceSocketServer.Connection> sockets = new LinkedHashSet<>();
        public boolean hostOnline;
        public boolean running;
        public boolean paused;
        public boolean stopped;
        /** The host's recording time in seconds (from SYNC_TIME). */
        public long recordTime;
        public long audioBytes;
        public long pendingBytes;
        public int segments;
        public final ByteArrayOutputStream audio = new ByteArrayOutputStream();

        Meeting(String id, String showId, String companyId, MtUser creator) {
            this.id = id;
            this.showId = showId;
            this.companyId = companyId;
            this.creator = creator;
        }

        public Conferee conferee(int userId) {
            for (Conferee c : conferees) {
                if (c.userId == userId) {
                    return c;
                }
            }
            return null;
        }

        boolean attends(MtUser u) {
            return u == creator || conferee(u.userId) != null;
        }
    }

    /** The voice connection's state. */
    private static final class VoiceClient {
        final boolean hostSocket;
        Meeting meeting;
        String uuid;
        boolean host;

        VoiceClient(boolean hostSocket) {
            this.hostSocket = hostSocket;
        }
    }

    /** One envelope {"code","msg","token","userUuid","data"}. */
    private static final class Answer {
        final int code;
        final String msg;
        final Object data;
        String token;
        String userUuid;

        Answer(int code, String msg, Object data) {
            this.code = code;
            this.msg = msg;
            this.data = data;
        }
    }

    private static final class Failure extends RuntimeException {
        final Answer answer;

        Failure(int code, String msg) {
            super(code + " " + msg);
            this.answer = new Answer(code, msg, null);
        }
    }

    /** A parsed REST call. */
    private static final class Call {
        String method;
        String path;
        Map<String, String> query = new HashMap<>();
        JsonObject body = new JsonObject();
        String token;
        String baseUrl;
        MtUser user;

        String q(String name) {
            return query.get(name);
        }

        String b(String name) {
            return ApiCall.text(body.get(name));
        }

        long bn(String name) {
            return ApiCall.number(b(name));
        }

        boolean has(String name) {
            return body.has(name) && !body.get(name).isJsonNull();
        }
    }

    private Store store;
    private State state;
    private VoiceSocketServer voice;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        this.state = state(store);
        routes.raw("/sys/", this::rest);
        routes.raw("/gra/", this::rest);
        routes.raw("/meetrecord/recording/", this::recording);
        routes.raw("/voice_socket", this::redirectToVoice);
        routes.raw("/voice_guest", this::redirectToVoice);
    }

    // ---- REST ----

    private void rest(HttpExchange exchange) throws IOException {
        Call call = new Call();
        call.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        call.path = exchange.getRequestURI().getPath().substring(1);
        call.token = exchange.getRequestHeaders().getFirst("token");
        call.baseUrl = ApiServer.baseUrl(exchange);
        parseQuery(exchange.getRequestURI().getRawQuery(), call.query);
        String body = new String(ApiServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Answer answer;
        List<Runnable> afterwards = new ArrayList<>();
        try {
            if (!body.trim().isEmpty()) {
                JsonElement parsed = JsonParser.parseString(body);
                if (parsed.isJsonObject()) {
                    call.body = parsed.getAsJsonObject();
                }
            }
            synchronized (store) {
                try {
                    answer = answer(call, afterwards);
                } catch (Failure f) {
                    answer = f.answer;
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = new Answer(500, "服务器错误: " + e, null);
                }
            }
        } catch (JsonSyntaxException e) {
            answer = new Answer(500, "请求格式错误", null);
        }
        for (Runnable r : afterwards) {
            r.run();
        }
        ApiServer.log("meetrecord " + call.method + " " + call.path + " -> " + answer.code + " " + answer.msg);
        Map<String, Object> out = Json.obj("code", answer.code, "msg", answer.msg, "token", answer.token,
                "userUuid", answer.userUuid, "data", answer.data);
        ApiServer.sendBytes(exchange, 200, "application/json; charset=utf-8",
                ApiServer.GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    private Answer answer(Call call, List<Runnable> afterwards) {
        String p = call.path;
        if (p.equals("sys/login")) {
            need(call, "POST");
            return login(call);
        }
        call.user = call.token == null ? null : state.sessions.get(call.token);
        if (p.equals("sys/checkToken")) {
            return call.user != null ? ok(null, "token有效") : new Answer(401, "登录已失效，请重新登录", null);
        }
        if (call.user == null) {
            return new Answer(401, "登录已失效，请重新登录", null);
        }
        if (p.equals("gra/gpmeeting/list")) {
            need(call, "GET");
            return listMeetings(call);
        } else if (p.startsWith("gra/gpmeeting/currentMonth/")) {
            need(call, "GET");
            return meetingDays(call, tail(p));
        } else if (p.equals("gra/gpmeeting/checkRoom")) {
            need(call, "GET");
            return checkRoom(call);
        } else if (p.equals("gra/gpmeeting/save")) {
            need(call, "POST");
            return saveMeeting(call);
        } else if (p.equals("gra/gpmeeting/update")) {
            need(call, "POST");
            return updateMeeting(call, afterwards);
        } else if (p.startsWith("gra/gpmeeting/delete/")) {
            need(call, "DELETE");
            return deleteMeeting(call, tail(p), afterwards);
        } else if (p.startsWith("gra/gpmeeting/queryMeetingRecord/")) {
            need(call, "GET");
            return meetingRecord(call, tail(p));
        } else if (p.startsWith("gra/gpmeeting/getVideoUrl/")) {
            need(call, "POST");
            return videoUrls(call, tail(p));
        } else if (p.startsWith("gra/gpmeetingconferee/confereeInfo/")) {
            need(call, "GET");
            return conferees(call, tail(p));
        } else if (p.equals("gra/gpmeetingconferee/save")) {
            need(call, "POST");
            return addConferees(call);
        } else if (p.equals("gra/gpmeetingconferee/update")) {
            need(call, "POST");
            return replaceConferees(call);
        } else if (p.equals("gra/gpmeetingconferee/saveConfByMeetingId")) {
            need(call, "GET");
            return join(call);
        } else if (p.equals("gra/gpkeytag/tagList")) {
            need(call, "GET");
            return tagList(call);
        } else if (p.equals("gra/gpkeytag/save")) {
            need(call, "POST");
            return saveTag(call);
        } else if (p.equals("gra/gpUserTag/list")) {
            need(call, "GET");
            return userTags(call.user);
        } else if (p.equals("gra/gpUserTag/save")) {
            need(call, "POST");
            return saveUserTag(call);
        } else if (p.startsWith("gra/gpUserTag/delete/")) {
            need(call, "DELETE");
            return deleteUserTag(call, tail(p));
        } else if (p.equals("gra/gpMeetingAttachment/uploadFileUrl")) {
            need(call, "POST");
            return addAttachment(call);
        } else if (p.equals("gra/gpmeeting_summary/saveOrUpdateSummary")) {
            need(call, "POST");
            return saveSummary(call);
        } else if (p.equals("gra/gpmeeting_summary/report")) {
            need(call, "POST");
            return report(call);
        }
        return new Answer(404, "接口不存在: " + p, null);
    }

    /** {companyId, userId, mobile, username} -> token and userUuid of the meeting user. */
    private Answer login(Call call) {
        String companyId = call.b("companyId");
        int userId = (int) call.bn("userId");
        if (isBlank(companyId) || userId <= 0) {
            return new Answer(500, "登录信息不完整", null);
        }
        MtUser u = state.user(companyId, userId);
        if (u == null) {
            u = new MtUser(UUID.randomUUID().toString().replace("-", ""), companyId, userId);
            state.users.put(companyId + "/" + userId, u);
        }
        if (!isBlank(call.b("mobile"))) {
            u.mobile = call.b("mobile");
        }
        if (!isBlank(call.b("username"))) {
            u.username = call.b("username");
        } else if (u.username == null) {
            Store.User appUser = store.user(userId);
            u.username = appUser != null ? appUser.name : u.mobile;
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        state.sessions.put(token, u);
        Answer a = ok(null, "登录成功");
        a.token = token;
        a.userUuid = u.uuid;
        return a;
    }

    // ---- meetings ----

    /** {current, size, currentDate "y-M-d"} or {current, size, inputName}: the user's meetings, newest first. */
    private Answer listMeetings(Call call) {
        int current = Math.max(1, (int) ApiCall.number(call.q("current")));
        int size = (int) ApiCall.number(call.q("size"));
        if (size <= 0) {
            size = 10;
        }
        String day = call.q("currentDate");
        String name = call.q("inputName");
        String dayKey = isBlank(day) ? null : dayKey(parseDay(day));
        List<Meeting> found = new ArrayList<>();
        for (Meeting m : visibleMeetings(call.user)) {
            if (dayKey != null && !dayKey.equals(dayKey(m.startTimestamp))) {
                continue;
            }
            if (!isBlank(name) && !m.name.contains(name.trim())) {
                continue;
            }
            found.add(m);
        }
        List<Object> records = new ArrayList<>();
        for (int i = (current - 1) * size; i < found.size() && i < current * size; i++) {
            Meeting m = found.get(i);
            Map<String, Object> r = meetingFields(m);
            r.put("isRead", m.publish && m.creator != call.user && !m.readBy.contains(call.user.uuid) ? "0" : "1");
            r.put("attachmentList", attachments(m));
            records.add(r);
        }
        return ok(Json.obj("records", records, "total", found.size(), "size", size, "current", current,
                "pages", (found.size() + size - 1) / size));
    }

    /** {date "y-M-d"}: the days of that month with meetings of the user, status 0. */
    private Answer meetingDays(Call call, String date) {
        Calendar month = Calendar.getInstance();
        month.setTimeInMillis(parseDay(date));
        Set<String> days = new TreeSet<>();
        Calendar c = Calendar.getInstance();
        for (Meeting m : visibleMeetings(call.user)) {
            c.setTimeInMillis(m.startTimestamp);
            if (c.get(Calendar.YEAR) == month.get(Calendar.YEAR) && c.get(Calendar.MONTH) == month.get(Calendar.MONTH)) {
                days.add(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(c.getTime()));
            }
        }
        List<Object> list = new ArrayList<>();
        for (String d : days) {
            list.add(Json.obj("currentDate", d, "status", 0));
        }
        return ok(list);
    }

    /** {meetingId}: 200 when the meeting can be entered (running); an empty id checks nothing. */
    private Answer checkRoom(Call call) {
        String id = call.q("meetingId");
        if (isBlank(id)) {
            return ok(null, "可以创建会议");
        }
        Meeting m = requireMeeting(id);
        if (m.endDate != null) {
            return new Answer(500, "会议已结束", null);
        }
        return ok(null, "可以进入会议");
    }

    /** {meetingName, conferee:{userList:[{userId, username, userType}]}} -> {meetingId, meetingIdShow, createdBy}. */
    private Answer saveMeeting(Call call) {
        String name = call.b("meetingName");
        if (isBlank(name)) {
            return new Answer(500, "会议名称不能为空", null);
        }
        MtUser u = call.user;
        Meeting m = new Meeting(UUID.randomUUID().toString().replace("-", ""), String.valueOf(state.nextShowId++), u.companyId, u);
        m.name = name.trim();
        m.startTimestamp = System.currentTimeMillis();
        String now = now();
        m.conferees.add(new Conferee(nextId(), u.userId, u.username, "1", now));
        JsonObject conferee = call.body.has("conferee") && call.body.get("conferee").isJsonObject()
                ? call.body.getAsJsonObject("conferee") : new JsonObject();
        List<Integer> invited = addUsers(m, conferee.get("userList"));
        state.meetings.put(m.id, m);
        notify(m, invited, SKIP_JOIN, "会议邀请", u.username + "邀请你参加会议：" + m.name);
        return ok(Json.obj("meetingId", m.id, "meetingIdShow", m.showId, "createdBy", u.username), "创建成功");
    }

    /** {meetingId, meetingStartTimestamp?, meetingEndDate? "yyyy-MM-dd HH:mm:ss"} (the host only). */
    private Answer updateMeeting(Call call, List<Runnable> afterwards) {
        Meeting m = requireHost(call, call.b("meetingId"));
        if (call.has("meetingStartTimestamp")) {
            m.startTimestamp = call.bn("meetingStartTimestamp");
        }
        if (call.has("meetingEndDate")) {
            String end = call.b("meetingEndDate");
            try {
                format().parse(end);
            } catch (ParseException e) {
                return new Answer(500, "结束时间格式错误", null);
            }
            m.endDate = end;
            afterwards.add(stopVoice(m));
        }
        return ok(null, "修改成功");
    }

    private Answer deleteMeeting(Call call, String id, List<Runnable> afterwards) {
        Meeting m = requireHost(call, id);
        m.deleted = true;
        afterwards.add(stopVoice(m));
        return ok(null, "删除成功");
    }

    /** The meeting's details; the minutes only for the host or once published (then read). */
    private Answer meetingRecord(Call call, String id) {
        Meeting m = requireMeeting(id);
        Map<String, Object> r = meetingFields(m);
        boolean host = m.creator == call.user;
        if (host || m.publish) {
            r.put("meetingSummary", m.summary);
            r.put("summaryUpdateDate", m.summaryUpdateDate == null ? "" : m.summaryUpdateDate);
        } else {
            r.put("summaryUpdateDate", "");
        }
        r.put("publish", m.publish);
        r.put("attachmentList", attachments(m));
        if (m.publish && !host) {
            m.readBy.add(call.user.uuid);
        }
        return ok(r);
    }

    /** [{playURL}]: the recording once the meeting has ended and audio came in, else an empty URL. */
    private Answer videoUrls(Call call, String id) {
        Meeting m = requireMeeting(id);
        String url = m.endDate != null && m.audio.size() > 0 ? call.baseUrl + "meetrecord/recording/" + m.id + ".wav" : "";
        return ok(Collections.singletonList(Json.obj("playURL", url)));
    }

    // ---- attendees ----

    private Answer conferees(Call call, String id) {
        Meeting m = requireMeeting(id);
        List<Object> list = new ArrayList<>();
        for (Conferee c : m.conferees) {
            list.add(Json.obj("meetingRelationId", c.relationId, "confUserName", c.username, "confType", c.userType,
                    "meetingId", m.id, "createdBy", m.creator.username, "createdDate", c.createdDate,
                    "tentantId", m.companyId, "status", "0", "confUserId", String.valueOf(c.userId)));
        }
        return ok(list);
    }

    /** {meetingId, userList}: adds the people not yet in the meeting (the host only). */
    private Answer addConferees(Call call) {
        Meeting m = requireHost(call, call.b("meetingId"));
        List<Integer> invited = addUsers(m, call.body.get("userList"));
        notify(m, invited, SKIP_JOIN, "会议邀请", m.creator.username + "邀请你参加会议：" + m.name);
        return ok(null, "添加成功");
    }

    /** {meetingId, userList}: the invitees become exactly the list; the host stays (the host only). */
    private Answer replaceConferees(Call call) {
        Meeting m = requireHost(call, call.b("meetingId"));
        Set<Integer> before = new HashSet<>();
        for (Conferee c : m.conferees) {
            before.add(c.userId);
        }
        Conferee host = m.conferee(m.creator.userId);
        m.conferees.clear();
        if (host != null) {
            m.conferees.add(host);
        }
        List<Integer> added = addUsers(m, call.body.get("userList"));
        added.removeAll(before);
        notify(m, added, SKIP_JOIN, "会议邀请", m.creator.username + "邀请你参加会议：" + m.name);
        return ok(null, "修改成功");
    }

    /** {meetingId, meetingIdShow}: the caller joins a running meeting (e.g. from its QR code). */
    private Answer join(Call call) {
        Meeting m = requireMeeting(call.q("meetingId"));
        if (m.endDate != null) {
            return new Answer(500, "会议已结束", null);
        }
        if (!m.attends(call.user)) {
            m.conferees.add(new Conferee(nextId(), call.user.userId, call.user.username, "0", now()));
        }
        return ok(null, "加入成功");
    }

    /** Adds the listed users that are not attendees yet as invitees; returns their ids. */
    private List<Integer> addUsers(Meeting m, JsonElement userList) {
        List<Integer> added = new ArrayList<>();
        if (userList == null || !userList.isJsonArray()) {
            return added;
        }
        for (JsonElement e : (JsonArray) userList) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject o = e.getAsJsonObject();
            int userId = (int) ApiCall.number(ApiCall.text(o.get("userId")));
            if (userId <= 0 || m.conferee(userId) != null) {
                continue;
            }
            m.conferees.add(new Conferee(nextId(), userId, ApiCall.text(o.get("username")), "0", now()));
            added.add(userId);
        }
        return added;
    }

    // ---- transcript and tags ----

    /**
     * {meetingId, tagUserId, showAllFlag (the app always sends true)} -> {allText, textParagraph,
     * tagList}: the whole transcript with the tags the given attendee (app user id) set.
     */
    private Answer tagList(Call call) {
        Meeting m = requireMeeting(call.q("meetingId"));
        String tagUserId = call.q("tagUserId");
        List<KeyTag> tags = new ArrayList<>();
        for (KeyTag t : m.tags) {
            if (isBlank(tagUserId) || tagUserId.equals(String.valueOf(t.tagger.userId))) {
                tags.add(t);
            }
        }
        tags.sort(Comparator.comparingInt(t -> t.textStartIndex));
        List<Object> tagList = new ArrayList<>();
        for (KeyTag t : tags) {
            String content = "0".equals(t.tagType)
                    ? ApiServer.GSON.toJson(Json.obj("tagId", t.userTagId, "tagName", t.tagName, "tagColor", t.tagColor))
                    : "";
            tagList.add(Json.obj("keyId", t.keyId, "meetingId", m.id, "tagUserId", String.valueOf(t.tagger.userId),
                    "tagUserName", t.tagger.username, "tagTime", t.tagTime, "recordTime", t.recordTime,
                    "textStartIndex", t.textStartIndex, "textEndIndex", t.textEndIndex,
                    "tagStartDate", t.tagStartDate, "tagEndDate", t.tagEndDate,
                    "recordStartDate", t.recordStartDate, "recordEndDate", t.recordEndDate,
                    "tagType", t.tagType, "tagContent", content, "tagColor", t.tagColor,
                    "createdBy", t.tagger.username, "createdDate", t.createdDate, "status", "0",
                    "meetingStartTimestamp", m.startTimestamp));
        }
        List<Object> paragraphs = new ArrayList<>();
        for (Paragraph p : m.paragraphs) {
            // The app reads textBeginIndex 1-based and textLastIndex as the last character.
            paragraphs.add(Json.obj("textBeginIndex", String.valueOf(p.begin + 1), "textLastIndex", String.valueOf(p.end),
                    "timeParagraph", p.timeStart, "timeStart", p.timeStart, "timeEnd", p.timeStart + PARAGRAPH_SECONDS * 1000L));
        }
        return ok(Json.obj("allText", m.text.toString(), "tagList", tagList, "textParagraph", paragraphs));
    }

    /** A key point (tagType "1") or a user tag (tagType "0" with userTagId) of an attendee. */
    private Answer saveTag(Call call) {
        Meeting m = requireMeeting(call.b("meetingId"));
        if (!m.attends(call.user)) {
            return new Answer(403, "您不是本会议的参会人", null);
        }
        String type = call.b("tagType");
        KeyTag t = new KeyTag();
        if ("0".equals(type)) {
            UserTag tag = null;
            for (UserTag ut : call.user.tags) {
                if (ut.id.equals(call.b("userTagId"))) {
                    tag = ut;
                }
            }
            if (tag == null) {
                return new Answer(500, "标记不存在", null);
            }
            t.userTagId = tag.id;
            t.tagName = tag.name;
            t.tagColor = tag.color;
        } else if ("1".equals(type)) {
            t.tagName = "要点";
        } else {
            return new Answer(500, "标记类型错误", null);
        }
        int start = (int) call.bn("textStartIndex");
        int end = (int) call.bn("textEndIndex");
        if (start < 0 || end < start) {
            return new Answer(500, "标记位置错误", null);
        }
        t.keyId = nextId();
        t.tagger = call.user;
        t.tagType = type;
        t.textStartIndex = start;
        t.textEndIndex = end;
        t.tagTime = call.bn("tagTime");
        t.recordTime = call.bn("recordTime");
        t.tagStartDate = call.bn("tagStartDate");
        t.tagEndDate = call.bn("tagEndDate");
        t.recordStartDate = call.bn("recordStartDate");
        t.recordEndDate = call.bn("recordEndDate");
        t.createdDate = now();
        m.tags.add(t);
        return ok(null, "标记成功");
    }

    private Answer userTags(MtUser u) {
        List<Object> list = new ArrayList<>();
        for (UserTag t : u.tags) {
            list.add(Json.obj("userTagId", t.id, "tagName", t.name, "tagColor", t.color, "tagType", t.type));
        }
        return ok(list);
    }

    /** {tagType, tagName, tagColor}: at most 6 tags, a name of 1 to 5 characters, a 6-digit colour. */
    private Answer saveUserTag(Call call) {
        MtUser u = call.user;
        String name = call.b("tagName");
        String color = call.b("tagColor");
        if (isBlank(name)) {
            return new Answer(500, "标记名称不能为空", null);
        }
        name = name.trim();
        if (name.codePointCount(0, name.length()) > MAX_TAG_NAME) {
            return new Answer(500, "标记名称最多" + MAX_TAG_NAME + "个字", null);
        }
        if (color == null || !color.matches("[0-9A-Fa-f]{6}")) {
            return new Answer(500, "标记颜色错误", null);
        }
        if (u.tags.size() >= MAX_USER_TAGS) {
            return new Answer(500, "最多添加" + MAX_USER_TAGS + "个标记", null);
        }
        UserTag t = new UserTag(nextId(), name, color.toUpperCase(Locale.ROOT), isBlank(call.b("tagType")) ? "text_sign" : call.b("tagType"));
        u.tags.add(t);
        return ok(Json.obj("userTagId", t.id, "tagName", t.name, "tagColor", t.color), "添加成功");
    }

    private Answer deleteUserTag(Call call, String id) {
        for (UserTag t : call.user.tags) {
            if (t.id.equals(id)) {
                call.user.tags.remove(t);
                return ok(null, "删除成功");
            }
        }
        return new Answer(404, "标记不存在", null);
    }

    // ---- attachments and minutes ----

    /** {meetingId, attPath, fileSize (MB)}: a file uploaded elsewhere is attached to the meeting. */
    private Answer addAttachment(Call call) {
        Meeting m = requireMeeting(call.b("meetingId"));
        if (!m.attends(call.user)) {
            return new Answer(403, "您不是本会议的参会人", null);
        }
        String path = call.b("attPath");
        if (isBlank(path)) {
            return new Answer(500, "文件地址不能为空", null);
        }
        Attachment a = new Attachment();
        a.attPath = path;
        String name = path.replaceAll("[?#].*$", "");
        a.fileName = name.substring(name.lastIndexOf('/') + 1);
        int dot = a.fileName.lastIndexOf('.');
        a.fileType = dot >= 0 ? a.fileName.substring(dot + 1).toLowerCase(Locale.ROOT) : "";
        a.fileSize = String.format(Locale.ROOT, "%.2f", call.has("fileSize") ? Double.parseDouble(call.b("fileSize")) : 0d);
        a.createdDate = now();
        m.attachments.add(a);
        return ok(null, "上传成功");
    }

    /**
     * {meetingId, summary?, publish?}: only the host changes the minutes or the publish flag; an
     * attendee may send the flag's current value (the app does when it shows the switch).
     */
    private Answer saveSummary(Call call) {
        Meeting m = requireMeeting(call.b("meetingId"));
        boolean host = m.creator == call.user;
        if (call.has("publish")) {
            boolean publish = call.body.get("publish").getAsBoolean();
            if (!host && publish != m.publish) {
                return new Answer(403, "只有主持人可以发布纪要", null);
            }
            m.publish = publish;
        }
        if (call.has("summary")) {
            if (!host) {
                return new Answer(403, "只有主持人可以编辑纪要", null);
            }
            m.summary = call.b("summary");
            m.summaryUpdateDate = now();
        }
        return ok(null, "保存成功");
    }

    /** {meetingId, reportUserList:[{userId}]}: the host reports the minutes; each person gets a notice. */
    private Answer report(Call call) {
        Meeting m = requireHost(call, call.b("meetingId"));
        List<Integer> users = new ArrayList<>();
        JsonElement list = call.body.get("reportUserList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : (JsonArray) list) {
                int userId = e.isJsonObject() ? (int) ApiCall.number(ApiCall.text(e.getAsJsonObject().get("userId"))) : 0;
                if (userId > 0 && !users.contains(userId)) {
                    users.add(userId);
                }
            }
        }
        if (users.isEmpty()) {
            return new Answer(500, "请选择汇报人", null);
        }
        m.reportedTo.addAll(users);
        notify(m, users, SKIP_RECORD, "会议纪要汇报", m.creator.username + "向你汇报了会议纪要：" + m.name);
        return ok(null, "汇报成功");
    }

    // ---- the recording ----

    /** GET /meetrecord/recording/{meetingId}.wav: the host's audio as a WAV file. */
    private void recording(HttpExchange exchange) throws IOException {
        String id = exchange.getRequestURI().getPath().substring("/meetrecord/recording/".length()).replaceAll("\\.wav$", "");
        byte[] pcm;
        synchronized (store) {
            Meeting m = state.meeting(id);
            pcm = m == null || m.endDate == null ? null : m.audio.toByteArray();
        }
        if (pcm == null || pcm.length == 0) {
            ApiServer.sendBytes(exchange, 404, "text/plain; charset=utf-8", "no recording".getBytes(StandardCharsets.UTF_8));
            return;
        }
        ByteArrayOutputStream wav = new ByteArrayOutputStream(pcm.length + 44);
        wav.write("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeLe(wav, 36 + pcm.length, 4);
        wav.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeLe(wav, 16, 4);
        writeLe(wav, 1, 2);
        writeLe(wav, 1, 2);
        writeLe(wav, 48000, 4);
        writeLe(wav, AUDIO_BYTES_PER_SECOND, 4);
        writeLe(wav, 2, 2);
        writeLe(wav, 16, 2);
        wav.write("data".getBytes(StandardCharsets.US_ASCII));
        writeLe(wav, pcm.length, 4);
        wav.write(pcm);
        ApiServer.sendBytes(exchange, 200, "audio/wav", wav.toByteArray());
    }

    private static void writeLe(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >>> (8 * i));
        }
    }

    // ---- the voice socket ----

    /** The app's voice socket request reaches the API server; it goes on to the voice server. */
    private void redirectToVoice(HttpExchange exchange) throws IOException {
        int port;
        synchronized (this) {
            if (voice == null) {
                voice = new VoiceSocketServer(this).start();
            }
            port = voice.getPort();
        }
        exchange.getResponseHeaders().set("Location", "http://127.0.0.1:" + port + exchange.getRequestURI().getPath());
        exchange.sendResponseHeaders(307, -1);
    }

    @Override
    public void onOpen(VoiceSocketServer.Connection connection) {
        connection.attachment = new VoiceClient(connection.path.endsWith("voice_socket"));
    }

    @Override
    public void onText(VoiceSocketServer.Connection connection, String text) {
        VoiceClient client = (VoiceClient) connection.attachment;
        List<Object[]> out = new ArrayList<>();
        String type;
        String param;
        String value;
        try {
            JsonObject command = JsonParser.parseString(text).getAsJsonObject();
            type = ApiCall.text(command.get("type"));
            param = ApiCall.text(command.get("param"));
            value = ApiCall.text(command.get("value"));
        } catch (RuntimeException e) {
            connection.sendText(voiceMessage(1, "指令格式错误", "ERROR", null));
            return;
        }
        synchronized (store) {
            command(connection, client, type == null ? "" : type, param, value, out);
        }
        send(out);
    }

    private void command(VoiceSocketServer.Connection connection, VoiceClient client, String type, String param,
                         String value, List<Object[]> out) {
        Meeting m = client.meeting;
        if (type.equals("SET_MEETING_ID")) {
            Meeting meeting = state.meeting(value);
            if (meeting == null) {
                out.add(new Object[]{connection, voiceMessage(1, "会议不存在", "ERROR", null)});
                return;
            }
            if (m != null) {
                m.sockets.remove(connection);
            }
            client.meeting = meeting;
            meeting.sockets.add(connection);
            out.add(new Object[]{connection, voiceMessage(0, ACK + type, "COMMAND", null)});
            return;
        }
        if (m == null) {
            out.add(new Object[]{connection, voiceMessage(1, "请先设置会议", "ERROR", null)});
            return;
        }
        switch (type) {
            case "SET_USER_UUID":
                client.uuid = value;
                if (client.hostSocket) {
                    if (value == null || !value.equals(m.creator.uuid)) {
                        out.add(new Object[]{connection, voiceMessage(1, "您不是本会议的主持人", "ERROR", null)});
                        return;
                    }
                    if (m.stopped || m.endDate != null) {
                        out.add(new Object[]{connection, voiceMessage(1, "会议已结束", "STOP_MEETING", null)});
                        return;
                    }
                    client.host = true;
                    out.add(new Object[]{connection, voiceMessage(0, ACK + type, "COMMAND", null)});
                    // A host who comes back continues from the recording time reached so far.
                    out.add(new Object[]{connection, voiceMessage(0, "同步时间", "SYNC_TIME", syncData(m))});
                    m.hostOnline = true;
                    m.running = true;
                    m.paused = false;
                    broadcast(m, null, voiceMessage(0, "会议开始", "RESUME_MEETING", null), out);
                } else {
                    out.add(new Object[]{connection, voiceMessage(0, ACK + type, "COMMAND", null)});
                    if (m.stopped || m.endDate != null) {
                        out.add(new Object[]{connection, voiceMessage(0, "会议已结束", "STOP_MEETING", null)});
                    } else if (!m.hostOnline || !m.running) {
                        out.add(new Object[]{connection, voiceMessage(0, "主持人未加入会议室", "WAIT_MEETING_START", null)});
                    } else if (m.paused) {
                        out.add(new Object[]{connection, voiceMessage(0, "会议已暂停", "PAUSE_MEETING", null)});
                    } else {
                        out.add(new Object[]{connection, voiceMessage(0, "会议开始", "RESUME_MEETING", null)});
                        out.add(new Object[]{connection, voiceMessage(0, "同步时间", "SYNC_TIME", syncData(m))});
                    }
                }
                return;
            case "SYNC_TIME":
            case "PAUSE_MEETING":
            case "RESUME_MEETING":
            case "END_MEETING":
                if (!client.host) {
                    out.add(new Object[]{connection, voiceMessage(1, "只有主持人可以操作", "ERROR", null)});
                    return;
                }
                break;
            default:
                out.add(new Object[]{connection, voiceMessage(1, "未知指令: " + type, "ERROR", null)});
                return;
        }
        out.add(new Object[]{connection, voiceMessage(0, ACK + type, "COMMAND", null)});
        if (type.equals("SYNC_TIME")) {
            long seconds = ApiCall.number(param);
            if (seconds >= m.recordTime) {
                m.recordTime = seconds;
            }
            for (VoiceSocketServer.Connection c : m.sockets) {
                if (c != connection) {
                    out.add(new Object[]{c, voiceMessage(0, "同步时间", "SYNC_TIME", syncData(m))});
                }
            }
        } else if (type.equals("PAUSE_MEETING")) {
            finishSegment(m, out);
            m.paused = true;
            broadcast(m, null, voiceMessage(0, "会议已暂停", "PAUSE_MEETING", null), out);
        } else if (type.equals("RESUME_MEETING")) {
            m.paused = false;
            m.running = true;
            broadcast(m, null, voiceMessage(0, "会议开始", "RESUME_MEETING", null), out);
        } else {
            out.add(stopVoiceMessages(m));
        }
    }

    @Override
    public void onBinary(VoiceSocketServer.Connection connection, byte[] data) {
        VoiceClient client = (VoiceClient) connection.attachment;
        List<Object[]> out = new ArrayList<>();
        synchronized (store) {
            Meeting m = client.meeting;
            if (m == null || !client.host || !m.running || m.paused || m.stopped) {
                return;
            }
            int room = MAX_RECORDING_BYTES - m.audio.size();
            if (room > 0) {
                m.audio.write(data, 0, Math.min(room, data.length));
            }
            m.audioBytes += data.length;
            long before = m.pendingBytes;
            m.pendingBytes += data.length;
            if (m.pendingBytes >= SEGMENT_BYTES) {
                finishSegment(m, out);
            } else if (m.pendingBytes / INTERIM_BYTES > before / INTERIM_BYTES) {
                String interim = "识别中：已收到" + m.pendingBytes + "字节语音";
                broadcast(m, null, voiceMessage(0, "识别结果", "TEXT",
                        Json.obj("type", "INCOMPLETE", "text", interim, "textBg", m.text.length(), "recordTime", m.recordTime)), out);
            }
        }
        send(out);
    }

    @Override
    public void onClose(VoiceSocketServer.Connection connection) {
        VoiceClient client = (VoiceClient) connection.attachment;
        List<Object[]> out = new ArrayList<>();
        synchronized (store) {
            Meeting m = client == null ? null : client.meeting;
            if (m == null) {
                return;
            }
            m.sockets.remove(connection);
            if (client.host && !m.stopped) {
                finishSegment(m, out);
                m.hostOnline = false;
                m.running = false;
                broadcast(m, null, voiceMessage(0, "主持人已离开会议室", "WAIT_MEETING_START", null), out);
            }
        }
        send(out);
    }

    /** Turns the audio not yet transcribed into one final text of the transcript. */
    private void finishSegment(Meeting m, List<Object[]> out) {
        if (m.pendingBytes <= 0) {
            return;
        }
        m.segments++;
        String text = String.format(Locale.ROOT, "第%d段语音：收到%d字节，约%.1f秒。", m.segments, m.pendingBytes,
                m.pendingBytes / (double) AUDIO_BYTES_PER_SECOND);
        int textBg = m.text.length();
        long block = m.recordTime / PARAGRAPH_SECONDS * PARAGRAPH_SECONDS * 1000L;
        Paragraph last = m.paragraphs.isEmpty() ? null : m.paragraphs.get(m.paragraphs.size() - 1);
        if (last == null || last.timeStart != block) {
            last = new Paragraph(block, textBg);
            m.paragraphs.add(last);
        }
        m.text.append(text);
        last.end = m.text.length();
        m.pendingBytes = 0;
        broadcast(m, null, voiceMessage(0, "识别结果", "TEXT",
                Json.obj("type", "COMPLETE", "text", text, "textBg", textBg, "recordTime", m.recordTime)), out);
    }

    /** Ends the voice session (final text, STOP_MEETING to everybody); the result sends the messages. */
    private Runnable stopVoice(Meeting m) {
        Object[] messages = stopVoiceMessages(m);
        return () -> send(Collections.singletonList(messages));
    }

    /** One entry whose first element is null and whose rest are [connection, text] pairs. */
    private Object[] stopVoiceMessages(Meeting m) {
        List<Object[]> out = new ArrayList<>();
        if (!m.stopped) {
            finishSegment(m, out);
            m.stopped = true;
            m.running = false;
            broadcast(m, null, voiceMessage(0, "会议已结束", "STOP_MEETING", null), out);
        }
        return new Object[]{null, out};
    }

    private void broadcast(Meeting m, VoiceSocketServer.Connection except, String message, List<Object[]> out) {
        for (VoiceSocketServer.Connection c : m.sockets) {
            if (c != except) {
                out.add(new Object[]{c, message});
            }
        }
    }

    @SuppressWarnings("unchecked")
    private void send(List<Object[]> out) {
        for (Object[] o : out) {
            if (o[0] == null) {
                send((List<Object[]>) o[1]);
            } else {
                ((VoiceSocketServer.Connection) o[0]).sendText((String) o[1]);
            }
        }
    }

    private static Map<String, Object> syncData(Meeting m) {
        return Json.obj("recordTime", m.recordTime, "recordTimestamp", System.currentTimeMillis());
    }

    private static String voiceMessage(int code, String message, String type, Object data) {
        return ApiServer.GSON.toJson(Json.obj("code", code, "message", message, "type", type, "data", data));
    }

    // ---- helpers ----

    private List<Meeting> visibleMeetings(MtUser u) {
        List<Meeting> list = new ArrayList<>();
        for (Meeting m : state.meetings.values()) {
            if (!m.deleted && m.companyId.equals(u.companyId) && m.attends(u)) {
                list.add(m);
            }
        }
        list.sort((a, b) -> Long.compare(b.startTimestamp, a.startTimestamp));
        return list;
    }

    private Map<String, Object> meetingFields(Meeting m) {
        return Json.obj("meetingId", m.id, "meetingIdShow", m.showId, "meetingName", m.name,
                "meetingStartDate", format().format(new Date(m.startTimestamp)), "meetingStartTimestamp", m.startTimestamp,
                "meetingEndDate", m.endDate, "createdBy", m.creator.username, "createdId", m.creator.uuid);
    }

    private static List<Object> attachments(Meeting m) {
        List<Object> list = new ArrayList<>();
        for (Attachment a : m.attachments) {
            list.add(Json.obj("fileName", a.fileName, "fileType", a.fileType, "attPath", a.attPath,
                    "fileSize", a.fileSize, "createdDate", a.createdDate));
        }
        return list;
    }

    private void notify(Meeting m, List<Integer> userIds, int skipType, String title, String content) {
        for (int userId : userIds) {
            if (userId == m.creator.userId) {
                continue;
            }
            Store.Notice n = store.addNotice(userId, m.companyId, NOTICE_TYPE, title, content);
            n.skipType = skipType;
            n.url = m.id;
        }
    }

    private Meeting requireMeeting(String id) {
        Meeting m = state.meeting(id);
        if (m == null) {
            throw new Failure(404, "会议不存在");
        }
        return m;
    }

    private Meeting requireHost(Call call, String id) {
        Meeting m = requireMeeting(id);
        if (m.creator != call.user) {
            throw new Failure(403, "只有主持人可以操作");
        }
        return m;
    }

    private static void need(Call call, String method) {
        if (!method.equals(call.method)) {
            throw new Failure(405, "请使用" + method + "请求");
        }
    }

    private static String tail(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    private String nextId() {
        return String.valueOf(state.nextId++);
    }

    private static Answer ok(Object data) {
        return ok(data, "success");
    }

    private static Answer ok(Object data, String msg) {
        return new Answer(200, msg, data);
    }

    private static SimpleDateFormat format() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT);
    }

    private static String now() {
        return format().format(new Date());
    }

    /** "y-M-d" (with or without zero padding) at local midnight; today when it can't be read. */
    private static long parseDay(String day) {
        try {
            return new SimpleDateFormat("yyyy-M-d", Locale.ROOT).parse(day.trim()).getTime();
        } catch (ParseException | RuntimeException e) {
            return System.currentTimeMillis();
        }
    }

    private static String dayKey(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(millis));
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void parseQuery(String raw, Map<String, String> into) {
        if (raw == null) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                String key = URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8");
                String value = eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "";
                into.put(key, value);
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
    }
}
