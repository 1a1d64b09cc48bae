/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the community tab beside the lists in EntryEndpoints: its banners, the ecology list
 * of companies, likes and "interested" marks on posts, the filter labels, publishing and deleting
 * a post, a company's profile and the titles of a user's or company's posts. Field names follow
 * the beans the app parses the answers into (CommunityBannerBean, EcologyListBean,
 * FilterLabelBean, PublishBean, CommunityCompanyBean, CommunityTitleListBean).
 *
 * Codes: 0000 success; 8001 token missing or expired; 1005 no such post; 1006 not the
 * publisher's; 9996 a field missing or wrong.
 */
package standin.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class CommunityEndpoints implements EndpointModule {

    private static final int DEFAULT_PAGE_SIZE = 10;
    /** EcologyBean.level 1: a company settled in the ecology (2 partner, 3 strategic). */
    private static final int LEVEL_SETTLED = 1;

    /** A label posts can carry; group is the FilterLabelBean list it is offered in. */
    public static final class Label {
        public final String id;
        public final String group;
        public final String name;
        public final String egName;

        Label(String id, String group, String name, String egName) {
            this.id = id;
            this.group = group;
            this.name = name;
            this.egName = egName;
        }
    }

    /** The FilterLabelBean lists, each offered by listConditionScreening. */
    public static final String[] LABEL_GROUPS = {"industryTag", "likeNumTag", "project", "serviceTypeTag",
            "activityStatusTag", "activityTag", "demandTag", "serviceTag"};

    private static final Map<Store, List<Label>> LABELS = new WeakHashMap<>();

    private Store store;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        routes.api("secEcoloInfoRestful/queryEcologyBannerPic", this::banners);
        routes.api("activityInfoRestful/filterConditionQueryList", this::ecologyList);
        routes.api("activityInfoRestful/appCommunityLike", this::like);
        routes.api("secEcoloInfoRestful/saveEcologyInterestedPushInfos", this::interested);
        routes.api("activityInfoRestful/listConditionScreening", this::labels);
        routes.api("secEcoloInfoRestful/saveEcologyReleaseInfo", this::publish);
        routes.api("secEcoloInfoRestful/saveEcologyDeleteInfos", this::delete);
        routes.api("secEcoloInfoRestful/queryEcologyCompanyInfos", this::companyInfo);
        routes.api("secEcoloInfoRestful/queryServiceAndNeedsAndActivityInfos", this::titles);
    }

    /** Adds a label of the group to the ones this store offers. */
    public static Label addLabel(Store store, String group, String name, String egName) {
        synchronized (store) {
            List<Label> labels = labels(store);
            Label l = new Label(String.valueOf(labels.size() + 1), group, name, egName);
            labels.add(l);
            return l;
        }
    }

    /** The labels offered, in the order added; a new store starts with a few of each group. */
    private static List<Label> labels(Store store) {
        synchronized (LABELS) {
            List<Label> labels = LABELS.get(store);
            if (labels == null) {
                labels = new ArrayList<>();
                LABELS.put(store, labels);
                String[][] first = {{"industryTag", "互联网", "Internet"}, {"likeNumTag", "最多点赞", "Most liked"},
                        {"serviceTypeTag", "财税", "Finance and tax"}, {"activityStatusTag", "进行中", "Ongoing"},
                        {"activityTag", "沙龙", "Salon"}, {"demandTag", "办公用品", "Office supplies"},
                        {"serviceTag", "保洁", "Cleaning"}};
                for (String[] l : first) {
                    labels.add(new Label(String.valueOf(labels.size() + 1), l[0], l[1], l[2]));
                }
            }
            return labels;
        }
    }

    /** {type} -> FilterLabelBean: every group's labels (the filter screen picks the groups of its type). */
    private Reply labels(ApiCall call) {
        Map<String, Object> data = new LinkedHashMap<>();
        for (String group : LABEL_GROUPS) {
            List<Object> list = new ArrayList<>();
            for (Label l : labels(store)) {
                if (l.group.equals(group)) {
                    list.add(Json.obj("id", l.id, "name", l.name, "egName", l.egName));
                }
            }
            data.put(group, list);
        }
        return Reply.ok(data);
    }

    /**
     * PublishParams {category 1 activity | 2 demand | 3 service, title, labels, startTime, endTime,
     * location, price, priceUnit, coin, desc, picUrl, pictures, companyId} -> PublishBean {info: the
     * new post's id}. The post is the token's user's, in his company; an activity must start before
     * it ends.
     */
    private Reply publish(ApiCall call) {
        Store.User u = call.requireUser();
        int category = (int) call.num("category");
        int kind = category == 1 ? 3 : category == 2 ? 1 : category == 3 ? 2 : 0;
        String title = call.str("title");
        if (kind == 0 || title == null || title.trim().isEmpty()) {
            return Reply.fail("9996", "Illegal request: a post needs a category and a title");
        }
        String start = call.str("startTime");
        String end = call.str("endTime");
        if (kind == 3 && (start == null || end == null || start.compareTo(end) >= 0)) {
            return Reply.fail("9996", "Illegal request: an activity must start before it ends");
        }
        String companyId = call.str("companyId");
        if (companyId == null || store.membership(u.id, companyId) == null) {
            companyId = store.landingCompany(u) == null ? null : store.landingCompany(u).id;
        }
        Store.Post p = store.addPost(kind, u.id, companyId, title.trim());
        p.startTime = start;
        p.endTime = end;
        p.address = call.str("location");
        p.picUrl = call.str("picUrl");
        p.coin = call.str("coin");
        p.price = call.str("price");
        p.unit = call.str("priceUnit");
        p.desc = call.str("desc");
        JsonElement labels = call.obj().get("labels");
        if (labels != null && labels.isJsonArray()) {
            for (JsonElement e : labels.getAsJsonArray()) {
                p.labels.add(ApiCall.text(e));
            }
        }
        JsonElement pictures = call.obj().get("pictures");
        if (pictures != null && pictures.isJsonArray()) {
            for (JsonElement e : pictures.getAsJsonArray()) {
                p.pictures.add(ApiCall.text(e));
            }
        }
        return Reply.ok(Json.obj("info", p.id), "Published");
    }

    /** {activityId}: the publisher deletes his post. */
    private Reply delete(ApiCall call) {
        Store.User u = call.requireUser();
        Store.Post p = post(call, "activityId");
        if (p.userId != u.id) {
            return Reply.fail("1006", "Only the publisher can delete this post");
        }
        store.removePost(p.id);
        return Reply.ok(null, "Deleted");
    }

    /** {companyId} -> CommunityCompanyBean {info}: the company's profile. */
    private Reply companyInfo(ApiCall call) {
        Store.Company c = store.company(call.str("companyId"));
        if (c == null) {
            return Reply.fail("1005", "No such company");
        }
        return Reply.ok(Json.obj("info", Json.obj(
                "companyName", c.name,
                "nickName", c.nickName,
                "companyLogo", c.photoUrl,
                "companyUrl", c.url,
                "companySize", c.scale,
                "industry", c.business,
                "location", c.address,
                "telephone", c.phone,
                "introduce", c.description)));
    }

    /**
     * {typeId 1 activities | 2 demands and services, userId?, companyId?} ->
     * CommunityTitleListBean {items: [{id, title}]}: the posts of the company, else of the user,
     * newest first.
     */
    private Reply titles(ApiCall call) {
        String companyId = call.str("companyId");
        long userId = call.num("userId");
        int[] kinds = call.num("typeId") == 1 ? new int[]{3} : new int[]{1, 2};
        List<Object> items = new ArrayList<>();
        for (int kind : kinds) {
            for (Store.Post p : store.posts(kind)) {
                if (companyId != null && !companyId.isEmpty() ? companyId.equals(p.companyId) : p.userId == userId) {
                    items.add(Json.obj("id", p.id, "title", p.title));
                }
            }
        }
        return Reply.ok(Json.obj("items", items));
    }

    /** {typeId} -> CommunityBannerBean {pictures: [{url, link}]}: the banners of the type. */
    private Reply banners(ApiCall call) {
        List<Object> pictures = new ArrayList<>();
        for (Store.Banner b : store.banners((int) call.num("typeId"))) {
            pictures.add(Json.obj("url", b.url, "link", b.link));
        }
        return Reply.ok(Json.obj("pictures", pictures));
    }

    /**
     * {id?: label ids, userId, companyId} with commonParam page (from 0) and pagesize ->
     * EcologyListBean {ecologyBean}: the companies, each with the labels of its posts and the title
     * of its newest activity, demand and service; label ids keep the companies whose posts carry
     * one of them.
     */
    private Reply ecologyList(ApiCall call) {
        Set<String> wanted = new HashSet<>();
        JsonElement ids = call.obj().get("id");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement e : ids.getAsJsonArray()) {
                wanted.add(ApiCall.text(e));
            }
        }
        List<Object> list = new ArrayList<>();
        for (Store.Company c : store.companies()) {
            Set<String> labels = new LinkedHashSet<>();
            for (int kind = 1; kind <= 3; kind++) {
                for (Store.Post p : store.posts(kind)) {
                    if (c.id.equals(p.companyId)) {
                        labels.addAll(p.labels);
                    }
                }
            }
            if (!wanted.isEmpty() && Collections.disjoint(wanted, labels)) {
                continue;
            }
            list.add(Json.obj(
                    "companyId", c.id,
                    "companyName", c.name,
                    "companyLogo", c.photoUrl,
                    "label", new ArrayList<>(labels),
                    "level", LEVEL_SETTLED,
                    "lastActivity", newestTitle(c.id, 3),
                    "lastNeeds", newestTitle(c.id, 1),
                    "lastService", newestTitle(c.id, 2)));
        }
        int size = call.pageSize() > 0 ? call.pageSize() : DEFAULT_PAGE_SIZE;
        int from = Math.max(call.page(), 0) * size;
        return Reply.ok(Json.obj("ecologyBean", from >= list.size() ? Collections.emptyList()
                : list.subList(from, Math.min(list.size(), from + size))));
    }

    /** {secActivityId, isLike 1|0}: the token's user likes a post, or takes his like back. */
    private Reply like(ApiCall call) {
        Store.User u = call.requireUser();
        Store.Post p = post(call, "secActivityId");
        if (call.num("isLike") == 1) {
            p.likes.add(u.id);
        } else {
            p.likes.remove(u.id);
        }
        return Reply.ok(null, "Saved");
    }

    /** {activityId, userId, companyId}: the token's user is interested in a demand or service. */
    private Reply interested(ApiCall call) {
        Store.User u = call.requireUser();
        post(call, "activityId").interested.add(u.id);
        return Reply.ok(null, "Saved");
    }

    private Store.Post post(ApiCall call, String field) {
        Store.Post p = store.post(call.num(field));
        if (p == null) {
            throw Reply.failure("1005", "No such post");
        }
        return p;
    }

    private String newestTitle(String companyId, int kind) {
        for (Store.Post p : store.posts(kind)) {
            if (companyId.equals(p.companyId)) {
                return p.title;
            }
        }
        return null;
    }
}
