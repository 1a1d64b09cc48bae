/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: work reports (secBriefRestful/*): the reports home, templates, writing, submitting
 * and saving drafts, the lists (to me, copied to me, unread, sent, drafts, by label) with their
 * filter, one report, read marks, recall, draft deletion, likes, comments, replies, mentions and
 * scores, the messages those make, labels and their members, statistics and follows. State is in
 * BriefingState. Field names follow the beans the app parses the answers into (DailyHomeBean,
 * HomeItemBean, DailyTypeBean, LabelResultBean, LabelBean, BriefingListBean, BriefingBean,
 * CancelSendBean, CommentResultBean, MessageListBean, MessageBean, DailyFilterBean,
 * LabelMemberBean, StatisticListBean, StatisticBean).
 *
 * Every answer is about the company of the token's session. Codes: 0000 success; 1005 no such
 * report, label or type; 1006 something missing or not allowed in the input; 1008 not allowed for
 * this user; 8001 login expired; 9995 emoji or other characters the report can't hold.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class BriefingEndpoints implements EndpointModule {

    private static final String P = "secBriefRestful/";
    private static final int MAX_ROWS = 15;
    private static final int MIN_FIRST_TABLE_ROWS = 3;
    private static final int MAX_PICTURES = 9;
    private static final int DEFAULT_PAGE_SIZE = 10;

    private Store store;
    private BriefingState state;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        this.state = BriefingState.of(store);
        routes.api(P + "findAppBriefHomeInfo", this::home);
        routes.api(P + "findAppBriefInfoByBriefId", this::template);
        routes.api(P + "saveAppStartBriefInfo", this::save);
        routes.api(P + "qryUnreadBriefInfo", this::unreadList);
        routes.api(P + "findMainAndCopyBriefList", this::receivedList);
        routes.api(P + "queryMysendAndDraftList", this::sentAndDraftList);
        routes.api(P + "queryScreenInfo", this::filterOptions);
        routes.api(P + "queryBriefDetailsInfoById", this::detail);
        routes.api(P + "updateBriefIsRead", this::updateRead);
        routes.api(P + "saveBriefCommentInfo", this::comment);
        routes.api(P + "saveBriefLikeInfo", this::like);
        routes.api(P + "findReceiveCommentAndLikes", this::messages);
        routes.api(P + "queryLabelsInfo", this::labels);
        routes.api(P + "queryBriefTagList", this::labelList);
        routes.api(P + "getTagMemberById", this::labelMembers);
        routes.api(P + "saveBriefTagMember", this::saveLabelMembers);
        routes.api(P + "updateBriefTag", this::renameLabel);
        routes.api(P + "exitWorkSpace", this::exitLabel);
        routes.api(P + "saveFlowInfo", this::follow);
        routes.api(P + "findInstrumentUserInfo", this::statistics);
    }

    // ---- home and templates ----

    /**
     * -> {result: DailyHomeBean {title, likeNum, setted, notify, functionItem}}: the company's
     * report types, the ones not yet written for the current day/week/month, and the six tiles
     * (1 mentions, 2 to me, 3 copied, 4 comments and likes: unread count, who sent the newest
     * unread, total; 5 whether today's daily report is sent; 6 the number of drafts).
     */
    private Reply home(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        Store.Company company = store.company(companyId);
        long now = System.currentTimeMillis();
        List<Object> setted = new ArrayList<>();
        List<Object> notify = new ArrayList<>();
        boolean hasDaily = false;
        for (BriefingState.Template t : state.templates(companyId)) {
            Map<String, Object> type = Json.obj("id", t.id, "name", t.name, "type", t.type);
            setted.add(type);
            if (!state.hasSent(u.id, companyId, t.type, BriefingState.period(t.type, now, 0))) {
                notify.add(type);
            }
            hasDaily |= t.type == BriefingState.TYPE_DAILY;
        }
        List<Object> items = new ArrayList<>();
        items.add(messageTile(1, u, companyId, 1));
        items.add(receivedTile(2, u, companyId, BriefingState.REPORT_TO));
        items.add(receivedTile(3, u, companyId, BriefingState.COPY_TO));
        items.add(messageTile(4, u, companyId, 4));
        boolean sentToday = hasDaily && state.hasSent(u.id, companyId, BriefingState.TYPE_DAILY,
                BriefingState.period(BriefingState.TYPE_DAILY, now, 0));
        items.add(Json.obj("id", 5, "hasSend", sentToday));
        int drafts = 0;
        Set<Integer> likers = new HashSet<>();
        for (BriefingState.Briefing b : state.briefings(companyId)) {
            if (b.authorId == u.id && b.status == BriefingState.STATUS_DRAFT) {
                drafts++;
            } else if (b.authorId == u.id && b.isLive()) {
                likers.addAll(b.likes);
            }
        }
        items.add(Json.obj("id", 6, "number", drafts, "count", drafts));
        return Reply.ok(result(Json.obj(
                "title", company == null ? "Work reports" : company.name + " work reports",
                "likeNum", likers.size(),
                "setted", setted,
                "notify", notify,
                "functionItem", items)));
    }

    private Map<String, Object> messageTile(int id, Store.User u, String companyId, int list) {
        List<BriefingState.Message> all = state.messages(u.id, companyId, list);
        int unread = 0;
        String lastName = null;
        for (BriefingState.Message m : all) {
            if (!m.read) {
                if (unread++ == 0) {
                    lastName = name(m.actorId);
                }
            }
        }
        return Json.obj("id", id, "number", unread, "lastName", lastName, "count", all.size());
    }

    private Map<String, Object> receivedTile(int id, Store.User u, String companyId, int kind) {
        int unread = 0;
        int count = 0;
        String lastName = null;
        for (BriefingState.Briefing b : state.briefings(companyId)) {
            BriefingState.Receipt r = b.receipt(u.id);
            if (b.isLive() && r != null && r.kind == kind) {
                count++;
                if (!r.read && unread++ == 0) {
                    lastName = name(b.authorId);
                }
            }
        }
        return Json.obj("id", id, "number", unread, "lastName", lastName, "count", count);
    }

    /**
     * {briefFormId} -> {result: BriefingBean} of the template: its id, type, name and its tables
     * with no rows yet.
     */
    private Reply template(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        BriefingState.Template t = state.template(companyId, call.num("briefFormId"));
        if (t == null) {
            return Reply.fail("1005", "No such report type");
        }
        List<Object> tables = new ArrayList<>();
        for (String name : t.tables) {
            tables.add(Json.obj("tableName", name, "itemContent", new ArrayList<>()));
        }
        return Reply.ok(result(Json.obj(
                "briefFormId", t.id,
                "type", t.type,
                "briefName", t.name,
                "tableList", tables)));
    }

    // ---- writing ----

    /**
     * BriefingBean {briefId?, briefFormId, briefName, type, status 5 submit | 6 draft, startDate,
     * endDate, address, tableList, pictures, labels, hbList, csList, atList}: saves a draft or
     * submits. A briefId names the caller's draft being saved again or submitted. A submission
     * needs someone to report to and 3 filled rows in the first table; no table has more than 15
     * rows, no report more than 9 pictures or a date after today. On submission each recipient
     * gets his copy and each mentioned user a message.
     */
    private Reply save(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        JsonObject o = call.obj();
        int status = (int) call.num("status");
        if (status != BriefingState.STATUS_SUBMITTED && status != BriefingState.STATUS_DRAFT) {
            return Reply.fail("1006", "Submit or save the report");
        }
        BriefingState.Template t = state.template(companyId, call.num("briefFormId"));
        if (t == null) {
            return Reply.fail("1005", "No such report type");
        }
        BriefingState.Briefing b = null;
        if (call.num("briefId") > 0) {
            b = state.briefing(call.num("briefId"));
            if (b == null || b.authorId != u.id || !b.companyId.equals(companyId)) {
                return Reply.fail("1005", "No such draft");
            }
            if (b.status != BriefingState.STATUS_DRAFT) {
                return Reply.fail("1008", "This report was already submitted");
            }
        }
        List<BriefingState.Table> tables = new ArrayList<>();
        for (JsonElement e : array(o, "tableList")) {
            JsonObject table = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            List<String> rows = new ArrayList<>();
            for (JsonElement row : array(table, "itemContent")) {
                rows.add(ApiCall.text(row) == null ? "" : ApiCall.text(row));
            }
            tables.add(new BriefingState.Table(ApiCall.text(table.get("tableName")), rows));
        }
        List<String> pictures = new ArrayList<>();
        for (JsonElement e : array(o, "pictures")) {
            if (ApiCall.text(e) != null) {
                pictures.add(ApiCall.text(e));
            }
        }
        List<Integer> reportTo = userIds(array(o, "hbList"));
        List<Integer> copyTo = userIds(array(o, "csList"));
        List<Integer> mentioned = userIds(array(o, "atList"));
        String name = isBlank(call.str("briefName")) ? t.name : call.str("briefName").trim();
        // checks
        if (hasUnsupportedCharacters(name) || hasUnsupportedCharacters(call.str("address"))) {
            return Reply.fail("9995", "The report contains characters it can't hold (emoji)");
        }
        for (BriefingState.Table table : tables) {
            if (table.rows.size() > MAX_ROWS) {
                return Reply.fail("1006", "A table holds at most " + MAX_ROWS + " rows");
            }
            for (String row : table.rows) {
                if (hasUnsupportedCharacters(row)) {
                    return Reply.fail("9995", "The report contains characters it can't hold (emoji)");
                }
            }
        }
        if (pictures.size() > MAX_PICTURES) {
            return Reply.fail("1006", "A report holds at most " + MAX_PICTURES + " pictures");
        }
        String startDay = BriefingState.dayOf(call.str("startDate"));
        if (startDay != null && startDay.compareTo(BriefingState.day(System.currentTimeMillis())) > 0) {
            return Reply.fail("1006", "The report's date can't be after today");
        }
        for (List<Integer> ids : Arrays.asList(reportTo, copyTo, mentioned)) {
            for (int id : ids) {
                if (store.membership(id, companyId) == null) {
                    return Reply.fail("1005", "User " + id + " is not in this company");
                }
            }
        }
        if (status == BriefingState.STATUS_SUBMITTED) {
            if (reportTo.isEmpty()) {
                return Reply.fail("1006", "Please choose who to report to");
            }
            if (tables.isEmpty() || filled(tables.get(0).rows) < MIN_FIRST_TABLE_ROWS) {
                return Reply.fail("1006", "Please fill in at least " + MIN_FIRST_TABLE_ROWS + " rows of the first table");
            }
            if (startDay == null) {
                return Reply.fail("1006", "Please choose the report's date");
            }
        }
        List<Long> labelIds = new ArrayList<>();
        for (JsonElement e : array(o, "labels")) {
            long id = e.isJsonObject() ? ApiCall.number(ApiCall.text(e.getAsJsonObject().get("id"))) : 0;
            BriefingState.Label l = state.label(id);
            if (l != null && l.companyId.equals(companyId) && !labelIds.contains(id)) {
                labelIds.add(id);
            }
        }
        if (b == null) {
            b = state.newBriefing(companyId, u.id);
        }
        b.formId = t.id;
        b.type = t.type;
        b.name = name;
        b.status = status;
        b.startDate = call.str("startDate");
        b.endDate = call.str("endDate");
        b.address = call.str("address");
        b.tables = tables;
        b.pictures = pictures;
        b.labelIds = labelIds;
        b.reportTo = reportTo;
        b.copyTo = copyTo;
        b.mentioned = mentioned;
        b.publishedAt = System.currentTimeMillis();
        if (status == BriefingState.STATUS_SUBMITTED) {
            state.deliver(b);
            for (int id : mentioned) {
                state.notify(id, u.id, BriefingState.OP_MENTION, b);
            }
            return Reply.ok(Json.obj("briefId", b.id), "Submitted");
        }
        return Reply.ok(Json.obj("briefId", b.id), "Draft saved");
    }

    private static int filled(List<String> rows) {
        int n = 0;
        for (String row : rows) {
            if (!isBlank(row)) {
                n++;
            }
        }
        return n;
    }

    /** Emoji and the other characters outside the basic plane. */
    private static boolean hasUnsupportedCharacters(String s) {
        if (s == null) {
            return false;
        }
        for (int i = 0; i < s.length(); ) {
            int cp = s.codePointAt(i);
            if (cp > 0xFFFF || (cp >= 0x2600 && cp <= 0x27BF)) {
                return true;
            }
            i += Character.charCount(cp);
        }
        return false;
    }

    // ---- lists ----

    /**
     * DailyListParams {type 7, id?} with commonParam page/pagesize -> {result: [BriefingBean]}:
     * the live reports the user received and hasn't read, newest first; after the receipt id when
     * one is given, else by page.
     */
    private Reply unreadList(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        List<BriefingState.Briefing> list = new ArrayList<>();
        for (BriefingState.Briefing b : state.briefings(companyId)) {
            BriefingState.Receipt r = b.receipt(u.id);
            if (b.isLive() && r != null && !r.read) {
                list.add(b);
            }
        }
        long lastId = call.num("id");
        int size = pageSize(call);
        List<BriefingState.Briefing> page;
        if (lastId > 0) {
            int from = list.size();
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).receipt(u.id).id == lastId) {
                    from = i + 1;
                    break;
                }
            }
            page = list.subList(from, Math.min(list.size(), from + size));
        } else {
            page = page(list, call.page(), size);
        }
        List<Object> result = new ArrayList<>();
        for (BriefingState.Briefing b : page) {
            result.add(view(b, u, true));
        }
        return Reply.ok(result(result));
    }

    /** DailyListParams {type 2 to me | 3 copied to me, filter} -> {result: BriefingListBean}. */
    private Reply receivedList(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        int kind = call.num("type") == 3 ? BriefingState.COPY_TO : BriefingState.REPORT_TO;
        List<BriefingState.Briefing> list = new ArrayList<>();
        for (BriefingState.Briefing b : state.briefings(companyId)) {
            BriefingState.Receipt r = b.receipt(u.id);
            if (b.isLive() && r != null && r.kind == kind && matchesFilter(b, call)) {
                list.add(b);
            }
        }
        return Reply.ok(result(grouped(page(list, call.page(), pageSize(call)), u, true)));
    }

    /** DailyListParams {type 5 sent | 6 drafts} -> {result: BriefingListBean}. */
    private Reply sentAndDraftList(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        int status = call.num("type") == 6 ? BriefingState.STATUS_DRAFT : BriefingState.STATUS_SUBMITTED;
        List<BriefingState.Briefing> list = new ArrayList<>();
        for (BriefingState.Briefing b : state.briefings(companyId)) {
            if (b.authorId == u.id && b.status == status && matchesFilter(b, call)) {
                list.add(b);
            }
        }
        return Reply.ok(result(grouped(page(list, call.page(), pageSize(call)), u, false)));
    }

    /**
     * The filter of DailyListParams: briefFormId or briefType (0 or none: all), dateStart/dateEnd
     * ("yyyy-MM-dd HH:mm:ss", on the time it was sent), userList (senders; empty: all).
     */
    private boolean matchesFilter(BriefingState.Briefing b, ApiCall call) {
        long formId = call.num("briefFormId");
        long type = call.num("briefType");
        if (formId > 0 ? b.formId != formId : type > 0 && b.type != type) {
            return false;
        }
        String sent = BriefingState.time(b.publishedAt);
        String start = call.str("dateStart");
        String end = call.str("dateEnd");
        if ((!isBlank(start) && sent.compareTo(start.trim()) < 0) || (!isBlank(end) && sent.compareTo(end.trim()) > 0)) {
            return false;
        }
        List<Integer> users = userIdsOf(array(call.obj(), "userList"));
        return users.isEmpty() || users.contains(b.authorId);
    }

    /** {briefId, emsId?} -> {result: BriefingBean}: one report (a recalled one says so). */
    private Reply detail(ApiCall call) {
        Store.User u = call.requireUser();
        BriefingState.Briefing b = visibleBriefing(call, u, call.num("briefId"));
        return Reply.ok(result(view(b, u, false)));
    }

    // ---- read, recall, delete ----

    /**
     * UpdateBriefReadParams {type, id?, briefId, operateType?}. With a message id and type 1 or 4:
     * that message is read. Type 7 from the report's sender: recalls it (only while nobody has
     * read it; its notices go) -> {result: CancelSendBean {isRead, revocationTime, briefId}}.
     * Types 2, 3 and 7: the user's copy and its notice are read. No type: deletes the user's own
     * draft.
     */
    private Reply updateRead(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        int type = (int) call.num("type");
        if ((type == 1 || type == 4) && call.num("id") > 0) {
            BriefingState.Message m = state.message(call.num("id"));
            if (m == null || m.userId != u.id) {
                return Reply.fail("1005", "No such message");
            }
            m.read = true;
            return Reply.ok(null, "Read");
        }
        BriefingState.Briefing b = state.briefing(call.num("briefId"));
        if (b == null || !b.companyId.equals(companyId)) {
            return Reply.fail("1005", "This report no longer exists");
        }
        if (type == 7 && b.authorId == u.id) {
            if (!b.isLive()) {
                return Reply.fail("1008", "This report can't be recalled");
            }
            for (BriefingState.Receipt r : b.receipts) {
                if (r.read) {
                    return Reply.fail("1008", "This report was already read and can't be recalled");
                }
            }
            b.recalled = true;
            b.recalledAt = System.currentTimeMillis();
            for (Store.Notice n : state.notices(b, 0)) {
                store.removeNotice(n.id);
            }
            return Reply.ok(result(Json.obj(
                    "isRead", 1,
                    "revocationTime", BriefingState.time(b.recalledAt),
                    "briefId", b.id)), "Recalled");
        }
        if (type == 2 || type == 3 || type == 7) {
            BriefingState.Receipt r = b.receipt(u.id);
            if (r == null) {
                return Reply.fail("1008", "This report wasn't sent to you");
            }
            r.read = true;
            for (Store.Notice n : state.notices(b, u.id)) {
                n.read = true;
            }
            return Reply.ok(null, "Read");
        }
        if (type == 0) {
            if (b.authorId != u.id || b.status != BriefingState.STATUS_DRAFT) {
                return Reply.fail("1008", "Only your own drafts can be deleted");
            }
            state.removeBriefing(b.id);
            return Reply.ok(null, "Deleted");
        }
        return Reply.fail("1006", "Unknown type " + type);
    }

    // ---- likes, comments, scores, messages ----

    /**
     * CommentBriefParams {briefId, id?: the comment answered, byCommentUserId?, content, scoreNumber?,
     * scoreComment?, atUser?}. A score (1 to 5) can be given once, by someone the report was
     * reported to. -> CommentResultBean {result: {reviewId, reviewContent, reviewTime,
     * reviewUserId, scoreNumber, applyId, objectType, isRead}}.
     */
    private Reply comment(ApiCall call) {
        Store.User u = call.requireUser();
        BriefingState.Briefing b = visibleBriefing(call, u, call.num("briefId"));
        if (!b.isLive()) {
            return Reply.fail("1008", "This report can't be commented on");
        }
        String content = call.str("content") == null ? null : call.str("content").trim();
        String score = call.str("scoreNumber");
        if (score == null && isBlank(content)) {
            return Reply.fail("1006", "Please write a comment");
        }
        if (hasUnsupportedCharacters(content)) {
            return Reply.fail("9995", "The comment contains characters it can't hold (emoji)");
        }
        double stars = 0;
        if (score != null) {
            try {
                stars = Double.parseDouble(score.trim());
            } catch (NumberFormatException e) {
                stars = 0;
            }
            if (stars < 1 || stars > 5) {
                return Reply.fail("1006", "A score is 1 to 5 stars");
            }
            if (!b.reportTo.contains(u.id)) {
                return Reply.fail("1008", "Only the people it was reported to can score a report");
            }
            if (b.score != null) {
                return Reply.fail("1008", "This report was already scored");
            }
            if (call.str("scoreComment") != null && call.str("scoreComment").length() > 50) {
                return Reply.fail("1006", "A remark holds at most 50 characters");
            }
            b.score = String.format(java.util.Locale.US, "%.1f", stars);
            b.scoreComment = call.str("scoreComment");
            b.scorerId = u.id;
            b.scoredAt = System.currentTimeMillis();
        }
        BriefingState.Comment c = null;
        if (!isBlank(content)) {
            int toUserId = (int) call.num("byCommentUserId");
            if (toUserId != 0 && store.user(toUserId) == null) {
                toUserId = 0;
            }
            c = state.addComment(b, u.id, toUserId, content);
            if (toUserId != 0) {
                state.notify(toUserId, u.id, BriefingState.OP_REPLY, b);
            } else {
                state.notify(b.authorId, u.id, BriefingState.OP_COMMENT, b);
            }
            for (int id : userIds(array(call.obj(), "atUser"))) {
                state.notify(id, u.id, BriefingState.OP_MENTION, b);
            }
        }
        return Reply.ok(Json.obj("result", Json.obj(
                "reviewId", c == null ? null : c.id,
                "reviewContent", c == null ? null : c.content,
                "reviewTime", BriefingState.time(System.currentTimeMillis()),
                "reviewUserId", u.id,
                "reviewCompanyId", b.companyId,
                "scoreNumber", score == null ? null : b.score,
                "applyId", b.id,
                "objectType", 24,
                "isRead", 1)), score != null ? "Scored" : "Commented");
    }

    /** LikeParams {briefId, follow: true like | false take back}. */
    private Reply like(ApiCall call) {
        Store.User u = call.requireUser();
        BriefingState.Briefing b = visibleBriefing(call, u, call.num("briefId"));
        if (!b.isLive()) {
            return Reply.fail("1008", "This report can't be liked");
        }
        if ("true".equals(call.str("follow"))) {
            if (b.likes.add(u.id)) {
                state.notify(b.authorId, u.id, BriefingState.OP_LIKE, b);
            }
            return Reply.ok(null, "Liked");
        }
        b.likes.remove(u.id);
        return Reply.ok(null, "Like taken back");
    }

    /**
     * MsgParams {type 1 mentions | 4 comments and likes} with commonParam page/pagesize ->
     * {result: MessageListBean {today, thisWeek, before}} of MessageBean {id, operateType, isRead
     * 1|2, userName, userIcon, operateTime, briefing {id, createTime, typeName, createName}}.
     */
    private Reply messages(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        int list = call.num("type") == 1 ? 1 : 4;
        List<BriefingState.Message> page = page(state.messages(u.id, companyId, list), call.page(), pageSize(call));
        List<Object> today = new ArrayList<>();
        List<Object> week = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (BriefingState.Message m : page) {
            BriefingState.Briefing b = state.briefing(m.briefId);
            Store.User actor = store.user(m.actorId);
            BriefingState.Template t = state.template(b.companyId, b.formId);
            Map<String, Object> bean = Json.obj(
                    "id", m.id,
                    "operateType", m.operateType,
                    "isRead", m.read ? 2 : 1,
                    "userName", actor == null ? "" : actor.name,
                    "userIcon", actor == null ? null : actor.photoUrl,
                    "operateTime", BriefingState.time(m.time),
                    "briefing", Json.obj(
                            "id", b.id,
                            "createTime", BriefingState.time(b.publishedAt),
                            "typeName", t == null ? b.name : t.name.toLowerCase(),
                            "createName", name(b.authorId)));
            group(m.time, today, week, before).add(bean);
        }
        return Reply.ok(result(Json.obj("today", today, "thisWeek", week, "before", before)));
    }

    // ---- labels ----

    /** -> {result: LabelResultBean {labels: [{id, title, bgColor}]}}: the labels the user is in. */
    private Reply labels(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        List<Object> list = new ArrayList<>();
        for (BriefingState.Label l : state.labelsOf(u.id, companyId)) {
            list.add(Json.obj("id", l.id, "title", l.title, "bgColor", l.color));
        }
        return Reply.ok(result(Json.obj("labels", list)));
    }

    /** LabelListParams {id} with page/pagesize -> {result: BriefingListBean} of the label's reports. */
    private Reply labelList(ApiCall call) {
        Store.User u = call.requireUser();
        BriefingState.Label l = memberLabel(call, u, call.num("id"));
        List<BriefingState.Briefing> list = new ArrayList<>();
        for (BriefingState.Briefing b : state.briefings(l.companyId)) {
            if (b.isLive() && b.labelIds.contains(l.id)) {
                list.add(b);
            }
        }
        return Reply.ok(result(grouped(page(list, call.page(), pageSize(call)), u, false)));
    }

    /**
     * LabelMemberParams {tagId} -> {result: LabelMemberBean {name, number, members: [{userId,
     * userName, userPhoto, isAdmin 1|2}]}}, admins first.
     */
    private Reply labelMembers(ApiCall call) {
        Store.User u = call.requireUser();
        BriefingState.Label l = memberLabel(call, u, call.num("tagId"));
        return Reply.ok(result(labelInfo(l)));
    }

    private Map<String, Object> labelInfo(BriefingState.Label l) {
        List<Object> members = new ArrayList<>();
        Set<Integer> ordered = new LinkedHashSet<>(l.admins);
        ordered.addAll(l.members);
        for (int id : ordered) {
            Store.User m = store.user(id);
            members.add(Json.obj(
                    "userId", id,
                    "userName", m == null ? "" : m.name,
                    "userPhoto", m == null ? null : m.photoUrl,
                    "isAdmin", l.admins.contains(id) ? 1 : 2));
        }
        return Json.obj("name", l.title, "number", ordered.size(), "members", members);
    }

    /**
     * EditLabelMemberParams {tagId, members: [{userId}]}: a company administrator sets who is in
     * the label; its admins stay in whatever the list says.
     */
    private Reply saveLabelMembers(ApiCall call) {
        Store.User u = call.requireUser();
        BriefingState.Label l = label(call, u, call.num("tagId"));
        if (!isCompanyAdmin(u, l.companyId)) {
            return Reply.fail("1008", "Only an administrator can change a label's members");
        }
        Set<Integer> members = new LinkedHashSet<>(l.admins);
        for (int id : userIds(array(call.obj(), "members"))) {
            if (store.membership(id, l.companyId) == null) {
                return Reply.fail("1005", "User " + id + " is not in this company");
            }
            members.add(id);
        }
        l.members.clear();
        l.members.addAll(members);
        return Reply.ok(result(labelInfo(l)), "Members saved");
    }

    /** EditLabelNameParams {tagId, tagName, removeOrRename 1}: a company administrator renames it. */
    private Reply renameLabel(ApiCall call) {
        Store.User u = call.requireUser();
        BriefingState.Label l = label(call, u, call.num("tagId"));
        if (!isCompanyAdmin(u, l.companyId)) {
            return Reply.fail("1008", "Only an administrator can rename a label");
        }
        String name = call.str("tagName");
        if (isBlank(name)) {
            return Reply.fail("1006", "Please enter the label's name");
        }
        if (hasUnsupportedCharacters(name)) {
            return Reply.fail("9995", "The name contains characters it can't hold (emoji)");
        }
        l.title = name.trim();
        return Reply.ok(null, "Renamed");
    }

    /** ExitLabelParams {tagId}: the user leaves the label; its admins can't. */
    private Reply exitLabel(ApiCall call) {
        Store.User u = call.requireUser();
        BriefingState.Label l = memberLabel(call, u, call.num("tagId"));
        if (l.admins.contains(u.id)) {
            return Reply.fail("1008", "An administrator of the label can't leave it");
        }
        l.members.remove(u.id);
        return Reply.ok(null, "You left the label");
    }

    // ---- filter, statistics, follows ----

    /**
     * FilterParams {type} -> {result: DailyFilterBean {types: [{type 0 all | 1 | 2 | 3, title,
     * briefFormId}], userList: [{userId, userName, follow}]}}: the company's report types and its
     * other members.
     */
    private Reply filterOptions(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        List<Object> types = new ArrayList<>();
        types.add(Json.obj("type", 0, "title", "All"));
        for (BriefingState.Template t : state.templates(companyId)) {
            types.add(Json.obj("type", t.type, "title", t.name, "briefFormId", t.id));
        }
        List<Object> users = new ArrayList<>();
        for (Store.Membership m : store.members(companyId)) {
            Store.User other = store.user(m.userId);
            if (other != null && other.id != u.id) {
                users.add(Json.obj("userId", other.id, "userName", other.name, "follow", state.follows(u.id, other.id)));
            }
        }
        return Reply.ok(result(Json.obj("types", types, "userList", users)));
    }

    /**
     * StatisticParams {type 1 today's daily | 2 yesterday's | 3 this week's weekly | 4 last week's
     * | 5 this month's monthly | 6 last month's} -> {result: {statisticUserList: [{userId,
     * userName, icon, status 1 not sent | 2 sent, follow}]}}: the other members, followed first.
     */
    private Reply statistics(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        int type = (int) call.num("type");
        if (type < 1 || type > 6) {
            return Reply.fail("1006", "Unknown statistic " + type);
        }
        int reportType = (type + 1) / 2;
        String[] period = BriefingState.period(reportType, System.currentTimeMillis(), type % 2 == 1 ? 0 : -1);
        List<Map<String, Object>> followed = new ArrayList<>();
        List<Map<String, Object>> others = new ArrayList<>();
        for (Store.Membership m : store.members(companyId)) {
            Store.User other = store.user(m.userId);
            if (other == null || other.id == u.id) {
                continue;
            }
            boolean follow = state.follows(u.id, other.id);
            (follow ? followed : others).add(Json.obj(
                    "userId", other.id,
                    "userName", other.name,
                    "icon", other.photoUrl,
                    "status", state.hasSent(other.id, companyId, reportType, period) ? 2 : 1,
                    "follow", follow));
        }
        followed.addAll(others);
        return Reply.ok(result(Json.obj("statisticUserList", followed)));
    }

    /** FollowParams {follow, followUserId}: follows or stops following a colleague. */
    private Reply follow(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        int other = (int) call.num("followUserId");
        if (other == u.id || store.membership(other, companyId) == null) {
            return Reply.fail("1005", "No such colleague");
        }
        boolean follow = "true".equals(call.str("follow"));
        state.setFollow(u.id, other, follow);
        return Reply.ok(null, follow ? "Following" : "No longer following");
    }

    // ---- report beans ----

    /** {today, thisWeek, before} of BriefingBean, by the time each was sent. */
    private Map<String, Object> grouped(List<BriefingState.Briefing> list, Store.User viewer, boolean receiptIds) {
        List<Object> today = new ArrayList<>();
        List<Object> week = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (BriefingState.Briefing b : list) {
            group(b.publishedAt, today, week, before).add(view(b, viewer, receiptIds));
        }
        return Json.obj("today", today, "thisWeek", week, "before", before);
    }

    private static List<Object> group(long time, List<Object> today, List<Object> week, List<Object> before) {
        long now = System.currentTimeMillis();
        String day = BriefingState.day(time);
        if (day.equals(BriefingState.day(now))) {
            return today;
        }
        String[] thisWeek = BriefingState.period(BriefingState.TYPE_WEEKLY, now, 0);
        return day.compareTo(thisWeek[0]) >= 0 && day.compareTo(thisWeek[1]) <= 0 ? week : before;
    }

    /** The report as BriefingBean, as the viewer sees it. */
    private Map<String, Object> view(BriefingState.Briefing b, Store.User viewer, boolean receiptIds) {
        Store.User author = store.user(b.authorId);
        BriefingState.Receipt receipt = b.receipt(viewer.id);
        int isRead;
        if (b.authorId == viewer.id && receipt == null) {
            isRead = 1;
            for (BriefingState.Receipt r : b.receipts) {
                if (r.read) {
                    isRead = 3;
                }
            }
        } else {
            isRead = receipt == null || receipt.read ? 2 : 1;
        }
        List<Object> tables = new ArrayList<>();
        for (BriefingState.Table t : b.tables) {
            tables.add(Json.obj("tableName", t.name, "itemContent", t.rows));
        }
        List<Object> labels = new ArrayList<>();
        for (long id : b.labelIds) {
            BriefingState.Label l = state.label(id);
            if (l != null) {
                labels.add(Json.obj("id", l.id, "title", l.title));
            }
        }
        List<Object> comments = new ArrayList<>();
        for (BriefingState.Comment c : b.comments) {
            comments.add(Json.obj(
                    "id", c.id,
                    "user", user(c.userId),
                    "toReplyUser", c.toUserId == 0 ? null : user(c.toUserId),
                    "content", c.content));
        }
        List<Object> likes = new ArrayList<>();
        for (int id : b.likes) {
            likes.add(user(id));
        }
        return Json.obj(
                "id", receiptIds && receipt != null ? receipt.id : b.id,
                "briefId", b.id,
                "briefFormId", b.formId,
                "briefName", b.name,
                "type", b.type,
                "status", b.status,
                "createUserId", b.authorId,
                "userName", author == null ? "" : author.name,
                "userIcon", author == null ? null : author.photoUrl,
                "startDate", b.startDate,
                "endDate", b.endDate,
                "publishTime", BriefingState.time(b.publishedAt),
                "address", b.address,
                "tableList", tables,
                "pictures", b.pictures.isEmpty() ? null : b.pictures,
                "labels", labels,
                "hbList", users(b.reportTo),
                "csList", users(b.copyTo),
                "atList", users(b.mentioned),
                "comments", comments,
                "likes", likes,
                "isLike", b.likes.contains(viewer.id) ? 1 : 2,
                "isRemark", b.score != null ? 1 : 0,
                "scoreNumber", b.score,
                "isRead", isRead,
                "revocationStatus", b.recalled ? 2 : 1,
                "revocationTime", b.recalled ? BriefingState.time(b.recalledAt) : null,
                "follow", state.follows(viewer.id, b.authorId) ? 1 : 0);
    }

    private List<Object> users(List<Integer> ids) {
        List<Object> list = new ArrayList<>();
        for (int id : ids) {
            list.add(user(id));
        }
        return list;
    }

    private Map<String, Object> user(int id) {
        Store.User u = store.user(id);
        return Json.obj("userId", id, "userName", u == null ? "" : u.name, "userIcon", u == null ? null : u.photoUrl);
    }

    // ---- helpers ----

    /** The company of the caller's session; he must be a member. */
    private String companyOf(ApiCall call, Store.User u) {
        Store.Session s = call.session();
        String companyId = s == null ? null : s.companyId;
        if (companyId == null || store.membership(u.id, companyId) == null) {
            throw Reply.failure("1008", "Please join a company first");
        }
        return companyId;
    }

    /** A report of the caller's company (drafts only for their writer). */
    private BriefingState.Briefing visibleBriefing(ApiCall call, Store.User u, long id) {
        String companyId = companyOf(call, u);
        BriefingState.Briefing b = state.briefing(id);
        if (b == null || !b.companyId.equals(companyId) || (b.status == BriefingState.STATUS_DRAFT && b.authorId != u.id)) {
            throw Reply.failure("1005", "This report no longer exists");
        }
        return b;
    }

    private BriefingState.Label label(ApiCall call, Store.User u, long id) {
        String companyId = companyOf(call, u);
        BriefingState.Label l = state.label(id);
        if (l == null || !l.companyId.equals(companyId)) {
            throw Reply.failure("1005", "No such label");
        }
        return l;
    }

    /** A label the caller is in (company administrators may look at any). */
    private BriefingState.Label memberLabel(ApiCall call, Store.User u, long id) {
        BriefingState.Label l = label(call, u, id);
        if (!l.members.contains(u.id) && !isCompanyAdmin(u, l.companyId)) {
            throw Reply.failure("1008", "You are not in this label");
        }
        return l;
    }

    private boolean isCompanyAdmin(Store.User u, String companyId) {
        Store.Membership m = store.membership(u.id, companyId);
        return m != null && m.admin;
    }

    private String name(int userId) {
        Store.User u = store.user(userId);
        return u == null ? "" : u.name;
    }

    private static Map<String, Object> result(Object value) {
        return Json.obj("result", value);
    }

    private static JsonArray array(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    /** The userId of each object of a list, once each, in order. */
    private static List<Integer> userIds(JsonArray array) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (JsonElement e : array) {
            if (e.isJsonObject()) {
                int id = (int) ApiCall.number(ApiCall.text(e.getAsJsonObject().get("userId")));
                if (id != 0) {
                    ids.add(id);
                }
            }
        }
        return new ArrayList<>(ids);
    }

    /** A list of bare user ids. */
    private static List<Integer> userIdsOf(JsonArray array) {
        List<Integer> ids = new ArrayList<>();
        for (JsonElement e : array) {
            ids.add((int) ApiCall.number(ApiCall.text(e)));
        }
        return ids;
    }

    private static int pageSize(ApiCall call) {
        return call.pageSize() > 0 ? call.pageSize() : DEFAULT_PAGE_SIZE;
    }

    /** One page (from 0) of a list. */
    static <T> List<T> page(List<T> list, int page, int size) {
        int from = Math.max(0, page) * size;
        if (from >= list.size()) {
            return Collections.emptyList();
        }
        return list.subList(from, Math.min(list.size(), from + size));
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
