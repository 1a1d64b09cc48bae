/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the people state kept beside a Store: the members whose account an administrator
 * stopped in a company, and the phone numbers whose SMS code was just checked (a phone change
 * needs one). PeopleEndpoints keeps it; OrgEndpoints reads who is stopped.
 */
package standin.server;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PeopleState {

    private static final Map<Store, PeopleState> STATES = new WeakHashMap<>();

    /** The people state kept beside this store (made on first use). */
    public static PeopleState of(Store store) {
        synchronized (STATES) {
            PeopleState s = STATES.get(store);
            if (s == null) {
                s = new PeopleState();
                STATES.put(store, s);
            }
            return s;
        }
    }

    private final Set<String> stopped = new HashSet<>();
    private final Set<String> checkedPhones = new HashSet<>();

    public synchronized boolean isStopped(int userId, String companyId) {
        return stopped.contains(companyId + "/" + userId);
    }

    public synchronized void setStopped(int userId, String companyId, boolean stop) {
        if (stop) {
            stopped.add(companyId + "/" + userId);
        } else {
            stopped.remove(companyId + "/" + userId);
        }
    }

    /** The user (id) proved with an SMS code that he holds the phone. */
    public synchronized void phoneChecked(int userId, String countryNumber, String phone) {
        checkedPhones.add(userId + "/" + Store.cc(countryNumber) + "-" + phone);
    }

    /** Whether the user proved he holds the phone; the proof is used up. */
    public synchronized boolean usePhoneCheck(int userId, String countryNumber, String phone) {
        return checkedPhones.remove(userId + "/" + Store.cc(countryNumber) + "-" + phone);
    }
}
