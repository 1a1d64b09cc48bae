/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the state of the older approval inbox kept beside a Store: who decided a request and
 * when (leave, outings and trips and attendance appeals live in AttendanceState, join requests in
 * the Store), and requests to become a company contact. InboxEndpoints answers from it.
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class InboxState {

    private static final Map<Store, InboxState> STATES = new WeakHashMap<>();

    /** The inbox state kept beside this store (made on first use). */
    public static InboxState of(Store store) {
        synchronized (STATES) {
            InboxState s = STATES.get(store);
            if (s == null) {
                s = new InboxState();
                STATES.put(store, s);
            }
            return s;
        }
    }

    /** Who decided a request, and when. */
    public static final class Decision {
        public final int approverId;
        public final long time;

        Decision(int approverId, long time) {
            this.approverId = approverId;
            this.time = time;
        }
    }

    /** A member of one company asking to become a contact of another company. */
    public static final class ContactRequest {
        public final long id;
        public final int userId;
        public final String companyId;
        public final String targetCompanyId;
        /** 1 waiting, 2 agreed, 3 refused. */
        public int status = 1;
        public final long time = System.currentTimeMillis();

        ContactRequest(long id, int userId, String companyId, String targetCompanyId) {
            this.id = id;
            this.userId = userId;
            this.companyId = companyId;
            this.targetCompanyId = targetCompanyId;
        }
    }

    private final Map<String, Decision> decisions = new HashMap<>();
    private final List<ContactRequest> contacts = new ArrayList<>();
    private long nextContactId = 1;

    /** kind: "absence", "complaint", "contact" or "join". */
    public synchronized void decide(String kind, long id, int approverId) {
        decisions.put(kind + "/" + id, new Decision(approverId, System.currentTimeMillis()));
    }

    public synchronized Decision decision(String kind, long id) {
        return decisions.get(kind + "/" + id);
    }

    public synchronized ContactRequest addContactRequest(int userId, String companyId, String targetCompanyId) {
        ContactRequest r = new ContactRequest(nextContactId++, userId, companyId, targetCompanyId);
        contacts.add(r);
        return r;
    }

    public synchronized List<ContactRequest> contactRequests() {
        return new ArrayList<>(contacts);
    }
}
