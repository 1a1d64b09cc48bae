/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the main screen (entry module): notices per user and company (list by type, one
 * type's pages, read, pinned, deleted, the newest one, unread counts for the company list and the
 * launcher badge), the push token, the home feed, the community lists, the user's cabinets and
 * his photo. Field names follow the beans the app parses the answers into (entry Message,
 * MsgTypeBean, MsgTopBean, LastNoticeBean, ActivityListBean, ActivityBean, CommunityListBean with
 * CActivityBean and SupplyAndDemandBean, LockerListBean).
 *
 * The company is the one the request names (a member's only), else the one of the token's
 * session, so a switched company changes what the next calls return.
 */
package standin.server;

import com.google.gson.JsonElement;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class EntryEndpoints implements EndpointModule {

    /** Notice types whose unread count the home feed shows as pending work. */
    private static final int TYPE_APPROVAL = 3;
    private static final int TYPE_BRIEFING = 24;
    private static final int DEFAULT_PAGE_SIZE = 10;

    private Store store;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        store.addUnreadSource(store::unreadNotices);
        routes.api("emsNotice/findAllNewNotice", this::findAllNewNotice);
        routes.api("emsNotice/findOneNewNotice", this::findOneNewNotice);
        routes.api("emsNotice/updateNoticeType2Readed", this::markTypeRead);
        routes.api("emsNotice/uploadNotice2Top", this::pinType);
        routes.api("emsNoticeThird/findListNotice", this::findListNotice);
        routes.api("emsNotice/updateOneNotice2Readed", this::markOneRead);
        routes.api("emsNotice/deleteNoticeById", this::deleteNotice);
        routes.api("emsNotice/saveNoticeToken", this::saveNoticeToken);
        routes.api("secEcoloInfoRestful/getAppHomeInfo", this::getAppHomeInfo);
        routes.api("activityInfoRestful/queryActivityInfoListByTypeId", this::queryActivities);
        routes.api("activityInfoRestful/listActivityAndDemandAndServiceInfo", this::listCommunity);
        routes.api("cabinetInfo/findMyCabinetPersonal", this::findMyCabinets);
        routes.api("ofclogin/updateOfcUserInfo", this::updateUserInfo);
    }

    // ---- notices ----

    /**
     * {companyId, userId} -> Message {msgTotal, result:[{typeId, sendType, isTop, unReadNum,
     * content, time}]}: one entry per notice type with its newest notice; pinned types first.
     */
    private Reply findAllNewNotice(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call, u);
        Map<String, Map<String, Object>> byType = new LinkedHashMap<>();
        int total = 0;
        for (Store.Notice n : companyId == null ? Collections.<Store.Notice>emptyList() : store.notices(u.id, companyId)) {
            String key = n.typeId + "/" + n.sendType;
            Map<String, Object> entry = byType.get(key);
            if (entry == null) {
                entry = Json.obj(
                        "typeId", n.typeId,
                        "sendType", n.sendType,
                        "isTop", store.isTypePinned(u.id, companyId, n.typeId) ? 1 : 0,
                        "unReadNum", 0,
                        "content", n.content,
                        "time", time(n.createdAt));
                byType.put(key, entry);
            }
            if (!n.read) {
                entry.put("unReadNum", (Integer) entry.get("unReadNum") + 1);
                total++;
            }
        }
        List<Map<String, Object>> result = new ArrayList<>();
        for (Map<String, Object> entry : byType.values()) {
            if ((Integer) entry.get("isTop") == 1) {
                result.add(entry);
            }
        }
        for (Map<String, Object> entry : byType.values()) {
            if ((Integer) entry.get("isTop") == 0) {
                result.add(entry);
            }
        }
        return Reply.ok(Json.obj("msgTotal", total, "result", result));
    }

    /** {userId, companyId} -> LastNoticeBean {result: the newest notice}; no result when none. */
    private Reply findOneNewNotice(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call, u);
        List<Store.Notice> list = companyId == null ? Collections.<Store.Notice>emptyList() : store.notices(u.id, companyId);
        if (list.isEmpty()) {
            return Reply.ok(Json.obj(), "No notice");
        }
        return Reply.ok(Json.obj("result", notice(list.get(0))));
    }

    /** {emsType, sendType}: every notice of the type in the session's company is read. */
    private Reply markTypeRead(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call, u);
        int count = 0;
        for (Store.Notice n : companyId == null ? Collections.<Store.Notice>emptyList() : store.notices(u.id, companyId)) {
            if (n.typeId == call.num("emsType") && n.sendType == call.num("sendType") && !n.read) {
                n.read = true;
                count++;
            }
        }
        return Reply.ok(null, count + " notice" + (count == 1 ? "" : "s") + " marked read");
    }

    /** {companyId, userId, emsType, isTop 1|0} -> MsgTopBean {isTop, typeId}. */
    private Reply pinType(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call, u);
        if (companyId == null) {
            return Reply.fail("1008", "Join or create a company first");
        }
        int typeId = (int) call.num("emsType");
        boolean pinned = call.num("isTop") == 1;
        store.setTypePinned(u.id, companyId, typeId, pinned);
        return Reply.ok(Json.obj("isTop", pinned ? 1 : 0, "typeId", typeId), pinned ? "Pinned" : "Unpinned");
    }

    /**
     * {emsType, sendType, condition 1 all | 0 unread only, lastEmsId} with commonParam.pagesize
     * (10 when absent) -> MsgTypeBean {result}: the notices of the type older than lastEmsId (all
     * from the newest when 0), newest first, one page.
     */
    private Reply findListNotice(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call, u);
        long lastId = call.num("lastEmsId");
        boolean unreadOnly = call.num("condition") == 0;
        int size = call.pageSize() > 0 ? call.pageSize() : DEFAULT_PAGE_SIZE;
        List<Object> result = new ArrayList<>();
        for (Store.Notice n : companyId == null ? Collections.<Store.Notice>emptyList() : store.notices(u.id, companyId)) {
            if (result.size() == size) {
                break;
            }
            if (n.typeId != call.num("emsType") || n.sendType != call.num("sendType")
                    || (lastId > 0 && n.id >= lastId) || (unreadOnly && n.read)) {
                continue;
            }
            result.add(notice(n));
        }
        return Reply.ok(Json.obj("result", result));
    }

    /** {emsId, isRead 1|0}: marks one of the user's notices read or unread again. */
    private Reply markOneRead(ApiCall call) {
        Store.Notice n = ownNotice(call);
        n.read = call.num("isRead") == 1;
        return Reply.ok(null, n.read ? "Marked read" : "Marked unread");
    }

    /** {emsId}: deletes one of the user's notices. */
    private Reply deleteNotice(ApiCall call) {
        Store.Notice n = ownNotice(call);
        store.removeNotice(n.id);
        return Reply.ok(null, "Deleted");
    }

    /** {type, channelId, imei, deviceBrand, systemModel, systemVersion, appVersionNumber}. */
    private Reply saveNoticeToken(ApiCall call) {
        Store.User u = call.requireUser();
        Map<String, String> device = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : call.obj().entrySet()) {
            device.put(e.getKey(), ApiCall.text(e.getValue()));
        }
        store.setPushToken(u.id, device);
        return Reply.ok(null, "Device registered");
    }

    // ---- home feed and community ----

    /**
     * -> ActivityListBean's data {auditInfo, briefInfo, activityInfo {communityList},
     * serviceInfo, demandInfo}: the pending approvals and briefings (the user's unread notices of
     * those types; "0" for a guest) and the newest activities, services and demands, at most
     * commonParam.pagesize of each.
     */
    private Reply getAppHomeInfo(ApiCall call) {
        Store.User u = call.session() != null ? call.requireUser() : null;
        String companyId = u == null ? null : company(call, u);
        int size = call.pageSize() > 0 ? call.pageSize() : DEFAULT_PAGE_SIZE;
        List<Object> activities = new ArrayList<>();
        for (Store.Post p : first(store.posts(3), size)) {
            activities.add(Json.obj(
                    "id", p.id,
                    "communityTitle", p.title,
                    "activiAddr", p.address,
                    "picUrl", p.picUrl,
                    "startTime", p.startTime,
                    "endTime", p.endTime));
        }
        return Reply.ok(Json.obj(
                "auditInfo", Json.obj("pendingAmount", String.valueOf(unread(u, companyId, TYPE_APPROVAL))),
                "briefInfo", Json.obj("pendingAmount", String.valueOf(unread(u, companyId, TYPE_BRIEFING))),
                "activityInfo", Json.obj("communityList", activities),
                "serviceInfo", supplyOrDemand(first(store.posts(2), size), u),
                "demandInfo", supplyOrDemand(first(store.posts(1), size), u)));
    }

    /** Object ignored; commonParam page (from 0) and pagesize -> {activities}, newest first. */
    private Reply queryActivities(ApiCall call) {
        return Reply.ok(Json.obj("activities", activities(page(call, store.posts(3)))));
    }

    /**
     * {type 1 demand | 2 service | 3 activity, companyId?, userId?, id?: label ids} with
     * commonParam page (from 0) and pagesize -> CommunityListBean {activities} for type 3, else
     * {supplyOrDemand}. A companyId keeps that company's posts, else a userId that user's; label
     * ids keep the posts carrying one of them.
     */
    private Reply listCommunity(ApiCall call) {
        int kind = (int) call.num("type");
        if (kind < 1 || kind > 3) {
            return Reply.fail("1005", "Unknown list type " + call.str("type"));
        }
        String companyId = call.str("companyId");
        long userId = call.num("userId");
        Set<String> labels = new HashSet<>();
        JsonElement ids = call.obj().get("id");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                labels.add(ApiCall.text(e));
            }
        }
        List<Store.Post> list = new ArrayList<>();
        for (Store.Post p : store.posts(kind)) {
            if (companyId != null && !companyId.isEmpty() ? !companyId.equals(p.companyId) : userId != 0 && p.userId != userId) {
                continue;
            }
            if (!labels.isEmpty() && Collections.disjoint(labels, p.labels)) {
                continue;
            }
            list.add(p);
        }
        list = page(call, list);
        return Reply.ok(kind == 3 ? Json.obj("activities", activities(list)) : Json.obj("supplyOrDemand", supplyOrDemand(list, call.caller())));
    }

    // ---- cabinets and the user's photo ----

    /** -> LockerListBean {results}: the user's personal lockers in the session's company (of one cabinet when code is given). */
    private Reply findMyCabinets(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call, u);
        List<Map<String, Object>> results = companyId == null ? Collections.<Map<String, Object>>emptyList()
                : LockerState.of(store).personalLockers(u.id, companyId, call.str("code"));
        return Reply.ok(Json.obj("results", results));
    }

    /** {userId, photoUrl}: the token's user changes his photo. */
    private Reply updateUserInfo(ApiCall call) {
        Store.User u = call.requireUser();
        long userId = call.num("userId");
        if (userId != 0 && userId != u.id) {
            return Reply.fail("9996", "Illegal request: you can only change your own details");
        }
        if (call.str("photoUrl") != null) {
            u.photoUrl = call.str("photoUrl");
        }
        return Reply.ok(null, "Saved");
    }

    // ---- shared ----

    /** The company the request names if the user belongs to it, else the session's company. */
    private String company(ApiCall call, Store.User u) {
        String named = call.str("companyId");
        if (named != null && store.membership(u.id, named.trim()) != null) {
            return named.trim();
        }
        Store.Session s = call.session();
        return s == null ? null : s.companyId;
    }

    private Store.Notice ownNotice(ApiCall call) {
        Store.User u = call.requireUser();
        Store.Notice n = store.notice(call.num("emsId"));
        if (n == null || n.userId != u.id) {
            throw Reply.failure("1005", "No such notice");
        }
        return n;
    }

    private int unread(Store.User u, String companyId, int typeId) {
        int count = 0;
        for (Store.Notice n : u == null || companyId == null ? Collections.<Store.Notice>emptyList() : store.notices(u.id, companyId)) {
            if (n.typeId == typeId && !n.read) {
                count++;
            }
        }
        return count;
    }

    private static Map<String, Object> notice(Store.Notice n) {
        return Json.obj(
                "newsId", n.id,
                "typeId", n.typeId,
                "sendType", n.sendType,
                "title", n.title,
                "content", n.content,
                "time", time(n.createdAt),
                "isRead", n.read ? 1 : 0,
                "skipType", n.skipType,
                "relId", n.relId,
                "companyId", n.companyId,
                "remarks", n.remarks,
                "url", n.url);
    }

    /** CActivityBean fields. */
    private List<Object> activities(List<Store.Post> posts) {
        List<Object> list = new ArrayList<>();
        for (Store.Post p : posts) {
            list.add(Json.obj(
                    "secActivityId", p.id,
                    "userId", p.userId,
                    "picUrl", p.picUrl,
                    "activiReleaseType", p.companyId == null ? 1 : 2,
                    "activiTitle", p.title,
                    "startTime", p.startTime,
                    "endTime", p.endTime,
                    "activiAddr", p.address,
                    "likeNum", p.likes.size(),
                    "activityStatus", activityStatus(p)));
        }
        return list;
    }

    /**
     * SupplyAndDemandBean fields (also ActivityListBean's service and demand entries); enable
     * while the viewer has not said he is interested.
     */
    private List<Object> supplyOrDemand(List<Store.Post> posts, Store.User viewer) {
        List<Object> list = new ArrayList<>();
        for (Store.Post p : posts) {
            Store.User poster = store.user(p.userId);
            Store.Company company = store.company(p.companyId);
            list.add(Json.obj(
                    "id", p.id,
                    "userId", p.userId,
                    "userName", poster == null ? null : poster.name,
                    "nickName", poster == null ? null : poster.name,
                    "userPhone", poster == null ? null : poster.phone,
                    "userIcon", poster == null ? null : poster.photoUrl,
                    "type", company == null ? 1 : 2,
                    "companyName", company == null ? null : company.name,
                    "companyLocation", p.address != null ? p.address : company == null ? null : company.address,
                    "title", p.title,
                    "publishTime", time(p.createdAt),
                    "coin", p.coin,
                    "price", p.price,
                    "unit", p.unit,
                    "comments", 0,
                    "pictures", p.picUrl == null ? Collections.emptyList() : Collections.singletonList(p.picUrl),
                    "enable", viewer == null || !p.interested.contains(viewer.id)));
        }
        return list;
    }

    /** "未开始" before the start, "已结束" after the end, else "进行中". */
    private static String activityStatus(Store.Post p) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy/MM/dd HH:mm", Locale.US);
        long now = System.currentTimeMillis();
        try {
            if (p.startTime != null && f.parse(p.startTime).getTime() > now) {
                return "未开始";
            }
            if (p.endTime != null && f.parse(p.endTime).getTime() < now) {
                return "已结束";
            }
        } catch (ParseException e) {
            return null;
        }
        return "进行中";
    }

    private static List<Store.Post> page(ApiCall call, List<Store.Post> all) {
        int size = call.pageSize() > 0 ? call.pageSize() : DEFAULT_PAGE_SIZE;
        int from = Math.max(call.page(), 0) * size;
        return from >= all.size() ? Collections.<Store.Post>emptyList() : all.subList(from, Math.min(all.size(), from + size));
    }

    private static List<Store.Post> first(List<Store.Post> all, int size) {
        return all.subList(0, Math.min(all.size(), size));
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }
}
