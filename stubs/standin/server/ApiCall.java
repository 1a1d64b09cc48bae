/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: one parsed call {"object": ..., "commonParam": {...}} and who made it.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class ApiCall {

    /** The path after /banbanbao-api/, e.g. "ofclogin/userGlobalLogin". */
    public final String path;
    /** The "object" member as sent: an object, a string, a number or null. */
    public final JsonElement object;
    /** The "commonParam" member, never null. The sign in it is not checked. */
    public final JsonObject common;
    public final Store store;
    /** "http://host:port/" as the caller reached this server. */
    public final String baseUrl;

    public ApiCall(String path, JsonElement object, JsonObject common, Store store, String baseUrl) {
        this.path = path;
        this.object = object;
        this.common = common != null ? common : new JsonObject();
        this.store = store;
        this.baseUrl = baseUrl;
    }

    public JsonObject obj() {
        return object != null && object.isJsonObject() ? object.getAsJsonObject() : new JsonObject();
    }

    /** A member of the object as text; null when absent or null. */
    public String str(String name) {
        return text(obj().get(name));
    }

    /** A member of the object as a number; 0 when absent, empty or not a number. */
    public long num(String name) {
        return number(str(name));
    }

    /** The object itself as text, for calls whose object is a bare string or number. */
    public String objectText() {
        return text(object);
    }

    public String commonStr(String name) {
        return text(common.get(name));
    }

    public String token() {
        return commonStr("token");
    }

    public long originatorId() {
        return number(commonStr("originatorId"));
    }

    public String orgId() {
        return commonStr("orgId");
    }

    public int page() {
        return (int) number(commonStr("page"));
    }

    public int pageSize() {
        return (int) number(commonStr("pagesize"));
    }

    /** The session of the token in commonParam, or null. */
    public Store.Session session() {
        return store.session(token());
    }

    /** The user of the token in commonParam, or 8001 when the token is missing or unknown. */
    public Store.User requireUser() {
        Store.Session session = session();
        Store.User user = session != null ? store.user((int) session.userId) : null;
        if (user == null) {
            throw Reply.failure("8001", "Your login has expired, please log in again");
        }
        return user;
    }

    /**
     * The caller: the token's user, else the user named by commonParam.originatorId (the app keeps
     * its user id but no token between registering and choosing a company), else null.
     */
    public Store.User caller() {
        Store.Session session = session();
        if (session != null) {
            return store.user((int) session.userId);
        }
        return originatorId() != 0 ? store.user((int) originatorId()) : null;
    }

    static String text(JsonElement e) {
        if (e == null || e.isJsonNull()) {
            return null;
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static long number(String s) {
        if (s == null || s.trim().isEmpty()) {
            return 0;
        }
        try {
            return (long) Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
