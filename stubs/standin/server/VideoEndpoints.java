/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the video meetings of the videoconferencing module (VideoConferenceApi): the
 * banbanbao-api calls videoRestful/* (create a meeting with its members, the caller's place in a
 * meeting, invite, the invitation link, hang up, end), and the conference-control calls the app
 * sends to its "xylink" domain (api/rest/external/v1/conferenceControl/{number}/...: the members in
 * the call and their microphones, mute and unmute all or some, end), each checked against the
 * enterprise and the HmacSHA256 signature made with the enterprise's key that came with the meeting.
 * Invited members get a meeting notice (type 33) in their Messages tab. State is in VideoState.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class VideoEndpoints implements EndpointModule {

    private static final String P = "videoRestful/";
    static final String CONTROL_PREFIX = "/api/rest/external/v1/";
    /** The text the app looks for in a meeting that has ended. */
    static final String ENDED = "该会议已结束";
    static final int NOTICE_TYPE_VIDEO_MEETING = 33;

    private Store store;
    private VideoState video;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        this.video = VideoState.of(store);
        routes.api(P + "createMeetingV2", this::create);
        routes.api(P + "isHost", this::isHost);
        routes.api(P + "invite", this::invite);
        routes.api(P + "loadLinkInfo", this::linkInfo);
        routes.api(P + "hangup", call -> leave(call, false));
        routes.api(P + "end", call -> leave(call, true));
        routes.raw(CONTROL_PREFIX + "conferenceControl/", this::control);
    }

    /** {meetingName, list [{memberId, name, isHost}], enterpriseId, token, autoMute (1 mutes who joins)} -> {result {meetingNumber}}. */
    private Reply create(ApiCall call) {
        Store.User u = call.requireUser();
        JsonObject o = call.obj();
        VideoState.Meeting m = video.create(call.str("meetingName"), call.str("enterpriseId"), call.str("token"), u.id,
                call.num("autoMute") == 1);
        video.addMember(m, u.id, u.name, true);
        addMembers(call, m, u, o.getAsJsonArray("list"));
        return Reply.ok(Json.obj("result", Json.obj("meetingNumber", m.number)));
    }

    private void addMembers(ApiCall call, VideoState.Meeting m, Store.User inviter, JsonArray list) {
        if (list == null) {
            return;
        }
        for (JsonElement e : list) {
            JsonObject member = e.getAsJsonObject();
            int id = Integer.parseInt(member.get("memberId").getAsString());
            if (m.members.containsKey(id) || store.user(id) == null) {
                continue;
            }
            video.addMember(m, id, store.user(id).name, false);
            if (id != inviter.id) {
                store.addNotice(id, inviter.currentCompanyId, NOTICE_TYPE_VIDEO_MEETING, m.name,
                        inviter.name + " invites you to a video meeting, join it at " + shareUrl(call, m) + " number=" + m.number);
            }
        }
    }

    private static String shareUrl(ApiCall call, VideoState.Meeting m) {
        return call.baseUrl + "video/" + m.number + ".html";
    }

    /**
     * {callNumber} -> the caller's place in the meeting, and he enters its call. A member gets info
     * {videoXiaoyuId, isHost 1 host / 2 member}; anyone else isInvited 2 and the meeting's id (the app
     * then adds him through invite). An ended meeting answers only meeting = the ended text.
     */
    private Reply isHost(ApiCall call) {
        Store.User u = call.requireUser();
        VideoState.Meeting m = video.byNumber(call.str("callNumber"));
        if (m == null) {
            return Reply.fail("9996", "There is no meeting with this number");
        }
        if (m.ended) {
            return Reply.ok(Json.obj("meeting", ENDED));
        }
        VideoState.Member member = m.members.get(u.id);
        if (member == null) {
            member = video.addMember(m, u.id, u.name, false);
            video.join(m, member);
            return Reply.ok(Json.obj("meeting", m.name, "isInvited", 2, "hostUserId", m.hostUserId, "videoXiaoyuId", m.id));
        }
        video.join(m, member);
        return Reply.ok(Json.obj("meeting", m.name, "isInvited", 1, "hostUserId", m.hostUserId,
                "info", Json.obj("videoXiaoyuId", m.id, "isHost", member.host ? 1 : 2)));
    }

    private VideoState.Meeting meeting(ApiCall call) {
        VideoState.Meeting m = video.byId((int) call.num("videoXiaoyuId"));
        if (m == null) {
            throw Reply.failure("9996", "There is no such meeting");
        }
        return m;
    }

    /** {isInvited, videoXiaoyuId, list [{memberId, name, isHost}]}: the people join the meeting's members. */
    private Reply invite(ApiCall call) {
        Store.User u = call.requireUser();
        VideoState.Meeting m = meeting(call);
        if (m.ended) {
            return Reply.fail("9996", ENDED);
        }
        addMembers(call, m, u, call.obj().getAsJsonArray("list"));
        return Reply.ok(null, "Invited");
    }

    /** {videoXiaoyuId} -> LoadLinkInfoBean {name (the caller, who shares it), shareUrl, cloudMeetingNumber}. */
    private Reply linkInfo(ApiCall call) {
        Store.User u = call.requireUser();
        VideoState.Meeting m = meeting(call);
        return Reply.ok(Json.obj("name", u.name, "shareUrl", shareUrl(call, m), "cloudMeetingNumber", m.number));
    }

    /** {videoXiaoyuId}: the caller leaves the call; "end" from the host ends the meeting for all. */
    private Reply leave(ApiCall call, boolean end) {
        Store.User u = call.requireUser();
        VideoState.Meeting m = meeting(call);
        VideoState.Member member = m.members.get(u.id);
        if (member != null) {
            member.inCall = false;
        }
        if (end && m.hostUserId == u.id) {
            endMeeting(m);
        }
        return Reply.ok(null);
    }

    private static void endMeeting(VideoState.Meeting m) {
        m.ended = true;
        for (VideoState.Member member : m.members.values()) {
            member.inCall = false;
        }
    }

    /** conferenceControl/{number}/{meetingStatus|muteall|unmuteall|mute|unmute|end}?enterpriseId=&signature= */
    private void control(HttpExchange exchange) throws IOException {
        String method = exchange.getRequestMethod().toUpperCase();
        String path = exchange.getRequestURI().getPath().substring(CONTROL_PREFIX.length());
        Map<String, String> query = new TreeMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8").replace(" ", "+"));
            }
        }
        String body = new String(ApiServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        int status;
        Object answer;
        synchronized (store) {
            String[] parts = path.split("/");
            VideoState.Meeting m = parts.length == 3 ? video.byNumber(parts[1]) : null;
            String signature = query.remove("signature");
            if (m == null) {
                status = 404;
                answer = Json.obj("errorCode", 404, "userMessage", "No such meeting");
            } else if (!query.containsKey("enterpriseId") || !query.get("enterpriseId").equals(m.enterpriseId)
                    || signature == null || !signature.equals(sign(method, path, query, body, m.token))) {
                status = 401;
                answer = Json.obj("errorCode", 401, "userMessage", "Bad signature");
            } else {
                status = 200;
                answer = control(m, parts[2], method, body);
                if (answer == null) {
                    status = 400;
                    answer = Json.obj("errorCode", 400, "userMessage", "Unknown control " + parts[2]);
                }
            }
        }
        ApiServer.log("xylink " + method + " " + path + " -> " + status);
        ApiServer.sendBytes(exchange, status, "application/json; charset=utf-8",
                ApiServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    private static Object control(VideoState.Meeting m, String code, String method, String body) {
        if (code.equals("meetingStatus") && method.equals("GET")) {
            List<Object> devices = new ArrayList<>();
            for (VideoState.Member member : m.members.values()) {
                if (member.inCall) {
                    devices.add(Json.obj("name", member.name, "muteStatus", member.muted ? 1 : 0,
                            "device", Json.obj("id", member.deviceId, "participantId", member.deviceId,
                                    "externalUserId", String.valueOf(member.userId))));
                }
            }
            return Json.obj("meetingName", m.name, "deviceStatusList", devices);
        }
        if (!method.equals("PUT")) {
            return null;
        }
        switch (code) {
            case "muteall":
            case "unmuteall":
                for (VideoState.Member member : m.members.values()) {
                    if (member.inCall) {
                        member.muted = code.equals("muteall");
                    }
                }
                return Json.obj();
            case "mute":
            case "unmute":
                for (JsonElement e : JsonParser.parseString(body).getAsJsonArray()) {
                    int device = e.getAsJsonObject().get("id").getAsInt();
                    for (VideoState.Member member : m.members.values()) {
                        if (member.inCall && member.deviceId == device) {
                            member.muted = code.equals("mute");
                        }
                    }
                }
                return Json.obj();
            case "end":
                endMeeting(m);
                return Json.obj();
            default:
                return null;
        }
    }

    /**
     * The request's signature: HmacSHA256 with the enterprise's key over the method, the path after
     * api/rest/external/v1/, the sorted query without the signature (values URL-encoded), and the
     * Base64 SHA-256 of the body's first 100 bytes, one per line.
     */
    static String sign(String method, String path, Map<String, String> query, String body, String key) {
        try {
            StringBuilder s = new StringBuilder(method).append('\n').append(path).append('\n');
            List<String> pairs = new ArrayList<>();
            for (Map.Entry<String, String> e : new TreeMap<>(query).entrySet()) {
                pairs.add(e.getKey() + "=" + java.net.URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            s.append(String.join("&", pairs)).append('\n');
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            byte[] head = Arrays.copyOf(bytes, Math.min(100, bytes.length));
            s.append(Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-256").digest(head)));
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return Base64.getEncoder().encodeToString(mac.doFinal(s.toString().getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
