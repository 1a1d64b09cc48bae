/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: one answer in the app's BaseData envelope {"status","message","data"}.
 */
package standin.server;

public final class Reply {

    public static final String OK = "0000";

    public final String status;
    public final String message;
    public final Object data;

    public Reply(String status, String message, Object data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public static Reply ok(Object data) {
        return new Reply(OK, "success", data);
    }

    public static Reply ok(Object data, String message) {
        return new Reply(OK, message, data);
    }

    public static Reply fail(String status, String message) {
        return new Reply(status, message, null);
    }

    /** Throw from deep inside a handler; ApiServer answers with the reply it carries. */
    public static Failure failure(String status, String message) {
        return new Failure(fail(status, message));
    }

    public static final class Failure extends RuntimeException {
        public final Reply reply;

        public Failure(Reply reply) {
            super(reply.status + " " + reply.message);
            this.reply = reply;
        }
    }
}
