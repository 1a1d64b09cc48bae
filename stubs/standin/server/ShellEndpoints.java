/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the app shell's calls: adding a contact from his QR code (ofccontact/addContact),
 * and the web pages of the wap site (GET /mobile-wap/<page>[?token=...]: a page naming itself and,
 * for a valid token, the user it is shown to), and the gateway's middle user lookup
 * (POST /userbusiness/business/findLinkUserInfo, the MiddleID domain, whose body is bare
 * {businessUserId, channelId}). State is in ShellState.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Set;

public final class ShellEndpoints implements EndpointModule {

    private ShellState shell;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.shell = ShellState.of(store);
        routes.api("ofccontact/addContact", this::addContact);
        routes.raw(WAP, exchange -> wapPage(exchange, store));
        routes.raw("/userbusiness/business/findLinkUserInfo", exchange -> findLinkUserInfo(exchange, store));
    }

    /** The channel of this app's own users. */
    private static final int APP_CHANNEL = 1;

    /**
     * The gateway's user linked to a business user of a channel: for this app's channel, the
     * user's middle id (the one login hands out, his id); 0 when there is none.
     */
    private void findLinkUserInfo(HttpExchange exchange, Store store) throws IOException {
        JsonObject body = JsonParser.parseString(new String(ApiServer.readAll(exchange.getRequestBody()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        int businessUserId = body.has("businessUserId") ? body.get("businessUserId").getAsInt() : 0;
        int channelId = body.has("channelId") ? body.get("channelId").getAsInt() : 0;
        Store.User user = channelId == APP_CHANNEL ? store.user(businessUserId) : null;
        ApiServer.log("userbusiness/business/findLinkUserInfo -> " + Reply.OK);
        ApiServer.sendReply(exchange, 200, Reply.ok(user == null ? 0 : user.id));
    }

    /** Where the app's wap URL setting points (the README's start and the tests write it so). */
    public static final String WAP = "/mobile-wap/";

    private void wapPage(HttpExchange exchange, Store store) throws IOException {
        String page = exchange.getRequestURI().getPath().substring(WAP.length());
        String query = exchange.getRequestURI().getRawQuery();
        String token = null;
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith("token=")) {
                token = pair.substring("token=".length());
            }
        }
        Store.Session session = token == null ? null : store.session(token);
        Store.User user = session == null ? null : store.user((int) session.userId);
        String html = "<html><head><title>" + escape(page) + "</title></head><body><h1>" + escape(page) + "</h1>"
                + (user == null ? "" : "<p>" + escape(user.name) + "</p>") + "</body></html>";
        ApiServer.sendBytes(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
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
