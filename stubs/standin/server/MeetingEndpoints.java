/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the meeting calls: phone conferences (secOfcMeetPhoneInterfaceRestful/*), the user's
 * VMR number (vmr/*), pushes (ems/sendMessage) and whiteboards (secBoard/*, the caller's boards
 * ofcmeet/searchBoardByUinfo, and the board service's snapshot, POST /board/snapshot/get {token}
 * -> {imageData}), answered from MeetingState. Field names follow the beans the app parses the
 * answers into (bean.meet.*, bean.office.TuYaJson, PubliBaiBancJson, BaiBanBean, QueryBaiBanBean).
 *
 * Codes: 0000 success; 8001 token missing or expired; 20021 whiteboard unknown or held by another
 * user; 5021 nothing found.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

public final class MeetingEndpoints implements EndpointModule {

    private Store store;
    private MeetingState state;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        this.state = MeetingState.of(store);
        String phone = "secOfcMeetPhoneInterfaceRestful/";
        routes.api(phone + "createconf", this::createConference);
        routes.api(phone + "getconfstate", this::conferenceState);
        routes.api(phone + "kick", this::kick);
        routes.api(phone + "inviteconf", this::invite);
        routes.api(phone + "hangupconf", this::hangUpConference);
        routes.api(phone + "findAllMeets", this::findAllMeets);
        routes.api("vmr/queryMyVmrNo", this::queryMyVmrNo);
        routes.api("ems/sendMessage", this::sendMessage);
        routes.api("secBoard/tiedGraffitiBoard", this::bindGraffitiBoard);
        routes.api("secBoard/releaseGraffitiBoard", this::releaseGraffitiBoard);
        routes.api("secBoard/getCommonBoard", this::commonBoard);
        routes.api("secBoard/untiedBoard", this::unbindBoard);
        routes.api("secBoard/tiedBoard", this::bindBoard);
        routes.api("ofcmeet/searchBoardByUinfo", this::myBoards);
        routes.raw("/board/snapshot/", this::snapshot);
    }

    static List<String> phones(String list) {
        List<String> phones = new ArrayList<>();
        for (String p : (list == null ? "" : list).split(",")) {
            if (!p.trim().isEmpty() && !phones.contains(p.trim())) {
                phones.add(p.trim());
            }
        }
        return phones;
    }

    private MeetingState.Conference liveConference(ApiCall call) {
        MeetingState.Conference c = state.conference(call.str("confno"));
        if (c == null || c.ended()) {
            throw Reply.failure("5021", "The meeting has ended");
        }
        return c;
    }

    /** {pmName, calleenum "a,b", pstnnumber} -> MeetJson {confno, reason}: every callee's phone rings. */
    private Reply createConference(ApiCall call) {
        Store.User user = call.requireUser();
        List<String> phones = phones(call.str("calleenum"));
        if (phones.isEmpty()) {
            return Reply.fail("1010", "Nobody to call");
        }
        MeetingState.Conference c = state.createConference(user.id, call.session().companyId, call.str("pmName"),
                call.str("pstnnumber"), phones);
        return Reply.ok(Json.obj("confno", c.confno, "reason", "Calling " + phones.size() + " parties"));
    }

    /** {confno} -> CallMeetJson {info:[{memnum, state}]}. */
    private Reply conferenceState(ApiCall call) {
        call.requireUser();
        MeetingState.Conference c = liveConference(call);
        List<Object> info = new ArrayList<>();
        for (Map.Entry<String, String> party : c.parties.entrySet()) {
            info.add(Json.obj("memnum", party.getKey(), "state", party.getValue()));
        }
        return Reply.ok(Json.obj("info", info));
    }

    /** {confno, memnum "a,b"}: those parties are hung up and leave the conference. */
    private Reply kick(ApiCall call) {
        call.requireUser();
        MeetingState.Conference c = liveConference(call);
        for (String phone : phones(call.str("memnum"))) {
            c.parties.remove(phone);
        }
        return Reply.ok(null);
    }

    /** {confno, calleenum "a,b", pstnnumber}: those phones ring into the conference. */
    private Reply invite(ApiCall call) {
        call.requireUser();
        MeetingState.Conference c = liveConference(call);
        for (String phone : phones(call.str("calleenum"))) {
            state.call(c, phone);
        }
        return Reply.ok(null);
    }

    /** {confno, userId} -> MeetEndJson {result:{id}}: the conference ends, its log entry is kept. */
    private Reply hangUpConference(ApiCall call) {
        Store.User user = call.requireUser();
        MeetingState.Conference c = liveConference(call);
        if (c.hostId != user.id) {
            return Reply.fail("1010", "Only the host can end the meeting");
        }
        c.endTime = MeetingState.now();
        c.parties.replaceAll((phone, s) -> MeetingState.LEFT);
        c.recordId = Long.parseLong(c.confno);
        return Reply.ok(Json.obj("result", Json.obj("id", c.recordId)));
    }

    /** {userId, userPhone} -> MeetListJson {result:[...]}: the conferences the user called or was called into, newest first. */
    private Reply findAllMeets(ApiCall call) {
        Store.User user = call.requireUser();
        List<MeetingState.Conference> mine = new ArrayList<>();
        for (MeetingState.Conference c : state.conferences()) {
            if (c.hostId == user.id || c.called.contains(user.phone)) {
                mine.add(0, c);
            }
        }
        int size = call.pageSize() > 0 ? call.pageSize() : 10;
        List<Object> result = new ArrayList<>();
        for (int i = call.page() * size; i < mine.size() && i < (call.page() + 1) * size; i++) {
            MeetingState.Conference c = mine.get(i);
            List<Object> mems = new ArrayList<>();
            for (String phone : c.called) {
                Store.User u = colleague(c.companyId, phone);
                mems.add(Json.obj("userId", u != null ? u.id : 0, "userName", u != null ? u.name : phone,
                        "userPhone", phone, "userIcon", u != null ? u.photoUrl : null));
            }
            result.add(Json.obj("meetName", c.name, "meetType", "Phone meeting", "meetStatus", c.ended() ? 2 : 1,
                    "startTime", c.startTime, "endTime", c.endTime, "pmId", c.confno, "mems", mems));
        }
        return Reply.ok(Json.obj("result", result));
    }

    /** The member of the company with this phone, or null (an outside number). */
    Store.User colleague(String companyId, String phone) {
        if (companyId == null) {
            return null;
        }
        for (Store.Membership m : store.members(companyId)) {
            Store.User u = store.user(m.userId);
            if (u != null && u.phone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** {companyId, userId} -> VMRBean {info:{code}}: the caller's own meeting room number. */
    private Reply queryMyVmrNo(ApiCall call) {
        Store.User user = call.requireUser();
        return Reply.ok(Json.obj("info", Json.obj("code", state.vmrNumber(user.id))));
    }

    /**
     * JPushBean {emsType, userId, relId, userIdList, code} -> ok with the number of users reached:
     * an invitation (12) goes to userIdList; an ended phone meeting (13) to its parties who are
     * colleagues; others to userIdList.
     */
    private Reply sendMessage(ApiCall call) {
        Store.User user = call.requireUser();
        JsonObject o = call.obj();
        long relId = call.num("relId");
        MeetingState.Push push = state.addPush((int) call.num("emsType"), user.id,
                o.has("relId") && !o.get("relId").isJsonNull() ? relId : null, call.str("code"));
        if (push.emsType == 13) {
            for (MeetingState.Conference c : state.conferences()) {
                if (c.recordId == relId && relId != 0) {
                    for (String phone : c.called) {
                        Store.User u = colleague(c.companyId, phone);
                        if (u != null && u.id != user.id) {
                            push.toUserIds.add(u.id);
                        }
                    }
                }
            }
        } else if (o.has("userIdList") && o.get("userIdList").isJsonArray()) {
            o.getAsJsonArray("userIdList").forEach(e -> push.toUserIds.add(e.getAsInt()));
        }
        return Reply.ok(Json.obj("count", push.toUserIds.size()));
    }

    // ---- whiteboards ----

    private static Map<String, Object> boardResult(MeetingState.Board b) {
        return Json.obj("result", Json.obj("boardId", b.id, "boardName", b.name, "token", b.token,
                "boardUserId", String.valueOf(b.bindingId)));
    }

    /** object: the board's QR code -> TuYaJson: the board is bound to the caller (20021 when unknown or held by another). */
    private Reply bindGraffitiBoard(ApiCall call) {
        Store.User user = call.requireUser();
        MeetingState.Board b = state.board(call.objectText());
        if (b == null) {
            return Reply.fail("20021", "No whiteboard has this code");
        }
        if (b.userId != 0 && b.userId != user.id) {
            return Reply.fail("20021", "This whiteboard is in use by someone else");
        }
        if (b.userId == 0) {
            state.bind(b, user.id);
        }
        return Reply.ok(boardResult(b));
    }

    /** object: the binding's id -> the board is free again. */
    private Reply releaseGraffitiBoard(ApiCall call) {
        Store.User user = call.requireUser();
        MeetingState.Board b = state.boardBy(0, ApiCall.number(call.objectText()), null);
        if (b == null || b.userId != user.id) {
            return Reply.fail("5021", "This whiteboard is not bound to you");
        }
        state.release(b);
        return Reply.ok(null);
    }

    /** -> PubliBaiBancJson {result:{token}}: the shared board of the caller's company. */
    private Reply commonBoard(ApiCall call) {
        call.requireUser();
        String companyId = call.session().companyId;
        for (MeetingState.Board b : state.boards()) {
            if (b.companyId != null && b.companyId.equals(companyId)) {
                return Reply.ok(boardResult(b));
            }
        }
        return Reply.fail("5021", "Your company has no shared whiteboard");
    }

    /** {companyId, userId, boardId}: the caller's board is unbound. */
    private Reply unbindBoard(ApiCall call) {
        Store.User user = call.requireUser();
        MeetingState.Board b = state.boardBy(call.num("boardId"), 0, null);
        if (b == null || b.userId != user.id) {
            return Reply.fail("5021", "This whiteboard is not bound to you");
        }
        state.release(b);
        return Reply.ok(null);
    }

    /** {boardCode, houseNumber (the chat), ...} -> BaiBanBean: the board of that code is bound to the caller. */
    private Reply bindBoard(ApiCall call) {
        Store.User user = call.requireUser();
        MeetingState.Board b = state.board(call.str("boardCode"));
        if (b == null || (b.userId != 0 && b.userId != user.id)) {
            String message = b == null ? "No whiteboard has this code" : "This whiteboard is in use by someone else";
            return new Reply("20021", message, Json.obj("result", Json.obj("statusMessage", message)));
        }
        if (b.userId == 0) {
            state.bind(b, user.id);
        }
        return Reply.ok(boardResult(b));
    }

    /** {companyId, userId, houseNumber} -> QueryBaiBanBean: the boards bound to the caller. */
    private Reply myBoards(ApiCall call) {
        Store.User user = call.requireUser();
        List<Map<String, Object>> list = new ArrayList<>();
        for (MeetingState.Board b : state.boards()) {
            if (b.userId == user.id) {
                list.add(Json.obj("boardId", b.id, "boardCode", b.code, "code", b.name, "remarks", b.code,
                        "token", b.token, "isMy", "1"));
            }
        }
        return Reply.ok(Json.obj("listBoardInfoOut", list));
    }

    /** The board service: POST /board/snapshot/get {token} -> {imageData: base64 PNG} of what the board shows. */
    private void snapshot(HttpExchange exchange) throws IOException {
        String body = new String(ApiServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        String token = null;
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            token = o.has("token") && !o.get("token").isJsonNull() ? o.get("token").getAsString() : null;
        } catch (RuntimeException e) {
            // no token: nothing found
        }
        Map<String, Object> answer;
        synchronized (store) {
            MeetingState.Board b = token == null ? null : state.boardBy(0, 0, token);
            answer = b == null ? Json.obj("error", "unknown board")
                    : Json.obj("imageData", Base64.getEncoder().encodeToString(
                    b.picture != null ? b.picture : new byte[0]));
        }
        ApiServer.log("board " + exchange.getRequestURI().getPath() + " -> " + (answer.containsKey("error") ? "404" : "200"));
        ApiServer.sendBytes(exchange, 200, "application/json; charset=utf-8",
                ApiServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }
}
