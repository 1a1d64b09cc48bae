/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the app shell's calls: adding a contact from his QR code (ofccontact/addContact),
 * marking the notice a push message brought read when it is opened (emsNotice/readEms),
 * and the web pages of the wap site (GET /mobile-wap/<page>[?token=...]: a page naming itself and,
 * for a valid token, the user it is shown to), and the gateway's middle user lookup
 * (POST /userbusiness/business/findLinkUserInfo, the MiddleID domain, whose body is bare
 * {businessUserId, channelId}), and the smart meeting room's QR codes of a booked room (PUT
 * /signin/signins?bookId&mroomId: an attendee signs in; GET /watery/qrcode/{bookId}/{mroomId}:
 * the caller joins the booking; the app's token in the header "token"). Bookings are the meeting-
 * room orders (MeetingRoomState); who signed in is in ShellState.
 */
package standin.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class ShellEndpoints implements EndpointModule {

    private ShellState shell;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.shell = ShellState.of(store);
        routes.api("ofccontact/addContact", this::addContact);
        routes.api("emsNotice/readEms", this::readEms);
        routes.raw(WAP, exchange -> wapPage(exchange, store));
        // The H5 sites (AppUrls' H5 URLs of a saved stand-in server are its address): their home page.
        routes.raw("/", exchange -> h5Home(exchange, store));
        routes.raw("/userbusiness/business/findLinkUserInfo", exchange -> findLinkUserInfo(exchange, store));
        routes.raw("/signin/signins", exchange -> smartRoom(exchange, store, true));
        routes.raw("/watery/qrcode/", exchange -> smartRoom(exchange, store, false));
    }

    /** A booking's sign-in (signIn) or joining it from its QR code (else). */
    private void smartRoom(HttpExchange exchange, Store store, boolean signIn) throws IOException {
        String bookId;
        String roomId;
        if (signIn) {
            Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
            bookId = query.get("bookId");
            roomId = query.get("mroomId");
        } else {
            String[] parts = exchange.getRequestURI().getPath().substring("/watery/qrcode/".length()).split("/");
            bookId = parts[0];
            roomId = parts.length > 1 ? parts[1] : "";
        }
        Reply reply;
        synchronized (store) {
            Store.Session session = store.session(exchange.getRequestHeaders().getFirst("token"));
            MeetingRoomState.Order order = bookId == null ? null : MeetingRoomState.of(store).order(bookId);
            if (session == null) {
                reply = Reply.fail("8001", "Your login has expired, please log in again");
            } else if (order == null || (roomId != null && !roomId.isEmpty() && !roomId.equals(String.valueOf(order.room.id)))) {
                reply = Reply.fail("1003", "No such booking");
            } else {
                int userId = (int) session.userId;
                boolean attendee = order.userId == userId || order.attendees.contains(userId);
                if (!signIn) {
                    if (!attendee) {
                        order.attendees.add(userId);
                    }
                    reply = Reply.ok(null, "Joined the meeting");
                } else if (!attendee) {
                    reply = Reply.fail("1004", "You are not an attendee of this meeting");
                } else if (!shell.signIn(order.orderNo, userId)) {
                    reply = Reply.fail("5028", "Already signed in");
                } else {
                    reply = Reply.ok(null, "Signed in");
                }
            }
        }
        ApiServer.log((signIn ? "signin/signins " : "watery/qrcode ") + bookId + " -> " + reply.status + " " + reply.message);
        ApiServer.sendReply(exchange, 200, reply);
    }

    private static Map<String, String> query(String raw) throws IOException {
        Map<String, String> values = new HashMap<>();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                values.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return values;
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

    private void h5Home(HttpExchange exchange, Store store) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/")) {
            ApiServer.sendReply(exchange, 404, Reply.fail("404", "No such endpoint: " + exchange.getRequestURI().getPath()));
            return;
        }
        String html = "<html><head><title>h5</title></head><body><h1>h5</h1></body></html>";
        ApiServer.sendBytes(exchange, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** {emsId}: the caller opened his notice from its push message. */
    private Reply readEms(ApiCall call) {
        Store.User u = call.requireUser();
        Store.Notice n = call.store.notice(call.num("emsId"));
        if (n == null || n.userId != u.id) {
            return Reply.fail("1005", "No such notice");
        }
        n.read = true;
        return Reply.ok(null, "Read");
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
