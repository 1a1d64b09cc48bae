/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: feedback and complaints (complainInfo/*): sending one about a project of the company
 * (its kind, text and up to five pictures), the user's own list of them, and the progress of one
 * (each step: submitted, in hand, done, with its text and pictures). The property staff's side is
 * the state's advance method (a test or a stand-in operator calls it). Field names follow the beans
 * the app parses the answers into (ComplainListJson, ComplainDetailJson).
 *
 * Codes: 0000 success; 1005 no such complaint of the user; 1006 something missing or wrong in the
 * input; 8001 login expired.
 */
package standin.server;

import com.google.gson.JsonElement;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class ComplaintEndpoints implements EndpointModule {

    /** Step states: submitted, in hand, done. */
    public static final int SUBMITTED = 1;
    public static final int IN_HAND = 5;
    public static final int DONE = 10;
    static final int MAX_PICTURES = 5;

    /** One step of a complaint's progress. */
    public static final class Step {
        public final int status;
        public final String content;
        public final List<String> pictures = new ArrayList<>();
        public final long time = System.currentTimeMillis();

        Step(int status, String content) {
            this.status = status;
            this.content = content;
        }
    }

    public static final class Complaint {
        public final long id;
        public final int userId;
        public final String companyId;
        public final long projectId;
        public final int type;
        public final String content;
        public final List<Step> steps = new ArrayList<>();

        Complaint(long id, int userId, String companyId, long projectId, int type, String content) {
            this.id = id;
            this.userId = userId;
            this.companyId = companyId;
            this.projectId = projectId;
            this.type = type;
            this.content = content;
        }

        /** The list's state: 1 submitted, 2 in hand, 3 done. */
        public int listStatus() {
            int last = steps.get(steps.size() - 1).status;
            return last == DONE ? 3 : last == IN_HAND ? 2 : 1;
        }
    }

    /** The complaints kept beside a Store. */
    public static final class State {
        private static final Map<Store, State> STATES = new WeakHashMap<>();
        private final List<Complaint> complaints = new ArrayList<>();
        private long nextId = 1;

        public static State of(Store store) {
            synchronized (STATES) {
                State s = STATES.get(store);
                if (s == null) {
                    s = new State();
                    STATES.put(store, s);
                }
                return s;
            }
        }

        /** A complaint is listed with its first step already on it. */
        synchronized Complaint add(int userId, String companyId, long projectId, int type, String content, Step first) {
            Complaint c = new Complaint(nextId++, userId, companyId, projectId, type, content);
            c.steps.add(first);
            complaints.add(c);
            return c;
        }

        public synchronized List<Complaint> complaints(int userId) {
            List<Complaint> list = new ArrayList<>();
            for (int i = complaints.size() - 1; i >= 0; i--) {
                if (complaints.get(i).userId == userId) {
                    list.add(complaints.get(i));
                }
            }
            return list;
        }

        public synchronized Complaint complaint(long id) {
            for (Complaint c : complaints) {
                if (c.id == id) {
                    return c;
                }
            }
            return null;
        }

        /** The property staff moves the complaint on (IN_HAND or DONE) with a remark. */
        public synchronized Step advance(long id, int status, String content) {
            Step step = new Step(status, content);
            complaint(id).steps.add(step);
            return step;
        }
    }

    private State state;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.state = State.of(store);
        routes.api("complainInfo/saveComplainInfo", this::save);
        routes.api("complainInfo/listComplainInfos", this::list);
        routes.api("complainInfo/detailComplainInfo", this::detail);
    }

    /** ComplainBean {projectId, companyId, complainType, content, userId, picAddress}. */
    private Reply save(ApiCall call) {
        Store.User u = call.requireUser();
        String content = call.str("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail("1006", "Describe the problem");
        }
        if (call.num("projectId") == 0) {
            return Reply.fail("1006", "Choose the project");
        }
        List<String> pictures = new ArrayList<>();
        JsonElement pics = call.obj().get("picAddress");
        if (pics != null && pics.isJsonArray()) {
            for (JsonElement e : pics.getAsJsonArray()) {
                pictures.add(ApiCall.text(e));
            }
        }
        if (pictures.size() > MAX_PICTURES) {
            return Reply.fail("1006", "At most five pictures");
        }
        Store.Session s = call.session();
        Step first = new Step(SUBMITTED, content.trim());
        first.pictures.addAll(pictures);
        Complaint c = state.add(u.id, s == null ? null : s.companyId, call.num("projectId"), (int) call.num("complainType"), content.trim(), first);
        return Reply.ok(Json.obj("complainInfoId", c.id), "Feedback sent");
    }

    /** PublicObject {userId} with commonParam page, pagesize -> ComplainListJson {result}: the caller's complaints, newest first. */
    private Reply list(ApiCall call) {
        Store.User u = call.requireUser();
        List<Complaint> all = state.complaints(u.id);
        int size = call.pageSize() > 0 ? call.pageSize() : 10;
        int from = Math.min(all.size(), Math.max(call.page(), 0) * size);
        List<Object> result = new ArrayList<>();
        for (Complaint c : all.subList(from, Math.min(all.size(), from + size))) {
            result.add(Json.obj("complainInfoId", c.id, "complainType", c.type, "status", c.listStatus(),
                    "content", c.content, "commitTime", time(c.steps.get(0).time)));
        }
        return Reply.ok(Json.obj("result", result));
    }

    /** ComplainDetail {complainInfoId, userId} -> ComplainDetailJson {result}: its steps in order. */
    private Reply detail(ApiCall call) {
        Store.User u = call.requireUser();
        Complaint c = state.complaint(call.num("complainInfoId"));
        if (c == null || c.userId != u.id) {
            return Reply.fail("1005", "No such feedback of yours");
        }
        List<Object> result = new ArrayList<>();
        synchronized (state) {
            for (Step s : c.steps) {
                result.add(Json.obj("status", s.status, "statusMesg", s.status == DONE ? "Done" : s.status == IN_HAND ? "In hand" : "Submitted",
                        "content", s.content, "commitTime", time(s.time), "picAddress", s.pictures));
            }
        }
        return Reply.ok(Json.obj("result", result));
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(millis));
    }
}
