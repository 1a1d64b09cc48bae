/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the community tab beside the lists in EntryEndpoints: its banners, the ecology list
 * of companies, likes and "interested" marks on posts. Field names follow the beans the app
 * parses the answers into (CommunityBannerBean, EcologyListBean).
 */
package standin.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class CommunityEndpoints implements EndpointModule {

    private static final int DEFAULT_PAGE_SIZE = 10;
    /** EcologyBean.level 1: a company settled in the ecology (2 partner, 3 strategic). */
    private static final int LEVEL_SETTLED = 1;

    private Store store;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        routes.api("secEcoloInfoRestful/queryEcologyBannerPic", this::banners);
        routes.api("activityInfoRestful/filterConditionQueryList", this::ecologyList);
        routes.api("activityInfoRestful/appCommunityLike", this::like);
        routes.api("secEcoloInfoRestful/saveEcologyInterestedPushInfos", this::interested);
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
