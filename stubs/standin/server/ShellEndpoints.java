/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the app shell's calls: adding a contact from his QR code (ofccontact/addContact).
 * State is in ShellState.
 */
package standin.server;

import java.util.Set;

public final class ShellEndpoints implements EndpointModule {

    private ShellState shell;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.shell = ShellState.of(store);
        routes.api("ofccontact/addContact", this::addContact);
    }

    /** {targetUserId, targetCompanyId, status}: the caller adds the person of that company. */
    private Reply addContact(ApiCall call) {
        Store.User u = call.requireUser();
        int targetId = (int) call.num("targetUserId");
        Store.User target = call.store.user(targetId);
        String companyId = call.str("targetCompanyId");
        if (target == null || companyId == null || call.store.membership(targetId, companyId) == null) {
            return Reply.fail("9996", "This card belongs to no one");
        }
        if (targetId == u.id) {
            return Reply.fail("9996", "You can't add yourself");
        }
        Set<Integer> mine = shell.contacts(u.id);
        if (!mine.add(targetId)) {
            return Reply.fail("9996", target.name + " is already your contact");
        }
        return Reply.ok(null, target.name + " was added to your contacts");
    }
}
