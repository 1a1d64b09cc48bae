/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the chat's discussions and leaving a video room. A discussion (ofcmeet/saveDiscussion)
 * is a chat group of the IM service saved with its name and members under its group number; saving
 * it again under the same number changes its name and members. Leaving a video room by its number
 * (SecVideoMeet/quitVMRNo) is kept as the room's last leaver.
 *
 * Codes: 0000 success; 8001 token missing or expired; 1010 a required value missing.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ImEndpoints implements EndpointModule {

    /** A saved discussion: its name and its members' ids. */
    public static final class Discussion {
        public String name;
        public final Set<Integer> members = new LinkedHashSet<>();
    }

    /** The discussions and the rooms' last leavers kept beside a store. */
    public static final class State {
        public final Map<String, Discussion> discussions = new LinkedHashMap<>();
        public final Map<String, Integer> lastLeaver = new LinkedHashMap<>();
    }

    private static final Map<Store, State> STATES = new WeakHashMap<>();

    public static State of(Store store) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(store, k -> new State());
        }
    }

    private State state;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        state = of(store);
        routes.api("ofcmeet/saveDiscussion", this::saveDiscussion);
        routes.api("SecVideoMeet/quitVMRNo", this::quitRoom);
    }

    /** {secOfcDiscussion {discussionName, houseNumber}, setDiscussionMem [ids]}: saved under its number. */
    private Reply saveDiscussion(ApiCall call) {
        Store.User user = call.requireUser();
        JsonObject o = call.obj();
        JsonObject d = o.has("secOfcDiscussion") && o.get("secOfcDiscussion").isJsonObject()
                ? o.getAsJsonObject("secOfcDiscussion") : new JsonObject();
        String number = d.has("houseNumber") ? d.get("houseNumber").getAsString() : "";
        if (number.trim().isEmpty()) {
            return Reply.fail("1010", "No group number");
        }
        Discussion discussion = state.discussions.computeIfAbsent(number, k -> new Discussion());
        discussion.name = d.has("discussionName") ? d.get("discussionName").getAsString() : "";
        discussion.members.clear();
        discussion.members.add(user.id);
        if (o.has("setDiscussionMem") && o.get("setDiscussionMem").isJsonArray()) {
            for (JsonElement e : o.getAsJsonArray("setDiscussionMem")) {
                discussion.members.add(e.getAsInt());
            }
        }
        return Reply.ok(null, "Discussion " + number + " saved with " + discussion.members.size() + " members");
    }

    /** {houseNumber}: the caller left that video room. */
    private Reply quitRoom(ApiCall call) {
        Store.User user = call.requireUser();
        String number = call.str("houseNumber");
        if (number == null || number.trim().isEmpty()) {
            return Reply.fail("1010", "No room number");
        }
        state.lastLeaver.put(number, user.id);
        return Reply.ok(null, user.name + " left room " + number);
    }
}
