/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the app shell's state kept beside a Store: each user's contacts (people added by
 * scanning their card's QR code) and who signed in to which booked meeting room (by its QR code).
 * ShellEndpoints answers from it.
 */
package standin.server;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class ShellState {

    private static final Map<Store, ShellState> STATES = new WeakHashMap<>();

    public static ShellState of(Store store) {
        synchronized (STATES) {
            return STATES.computeIfAbsent(store, s -> new ShellState());
        }
    }

    /** A user's contacts: user id to the ids of the people he added. */
    private final Map<Integer, Set<Integer>> contacts = new HashMap<>();

    /** Booking (order number) to the users who signed in. */
    private final Map<String, Set<Integer>> signedIn = new HashMap<>();

    /** Signs the user in to the booking; false when he already was. */
    public synchronized boolean signIn(String orderNo, int userId) {
        return signedIn.computeIfAbsent(orderNo, no -> new LinkedHashSet<>()).add(userId);
    }

    public synchronized Set<Integer> contacts(int userId) {
        return contacts.computeIfAbsent(userId, id -> new LinkedHashSet<>());
    }
}
