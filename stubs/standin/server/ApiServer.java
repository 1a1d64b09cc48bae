/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the HTTP server (JDK com.sun.net.httpserver on 127.0.0.1), the routing of
 * POST /banbanbao-api/<path> calls to the endpoint modules, and the start command.
 */
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Usage in a test: {@code ApiServer s = new ApiServer(); s.getStore().seedUser(...); s.start(0);}
 * then point the app's URL setting at {@code s.getBaseUrl()}, and {@code s.stop()} at the end.
 */
public final class ApiServer {

    public static final String API_PREFIX = "/banbanbao-api/";
    /** The organisation module's OrgAPI posts the same kind of calls under this prefix. */
    public static final String ORG_API_PREFIX = "/example-api/";

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** The table each module registers its paths in. */
    public static final class Routes {
        private final Map<String, EndpointModule.Handler> api = new HashMap<>();
        private final Map<String, HttpHandler> raw = new LinkedHashMap<>();

        /** Answers POST /banbanbao-api/&lt;path&gt; (path without a leading slash). */
        public void api(String path, EndpointModule.Handler handler) {
            if (api.put(path, handler) != null) {
                throw new IllegalStateException("path registered twice: " + path);
            }
        }

        /** Hands every request whose path starts with prefix to handler as it is (other APIs, files). */
        public void raw(String prefix, HttpHandler handler) {
            raw.put(prefix, handler);
        }
    }

    private final Store store;
    private final Routes routes = new Routes();
    private HttpServer server;
    private ExecutorService executor;

    public ApiServer() {
        this(new Store());
    }

    public ApiServer(Store store) {
        this.store = store;
        // One line per module of endpoints.
        List<EndpointModule> modules = Arrays.asList(
                new AccountEndpoints(),
                new EntryEndpoints(),
                new CommunityEndpoints(),
                new BriefingEndpoints(), new ScoreEndpoints(),
                new UploadEndpoints(),
                new LockerEndpoints(),
                new BluetoothEndpoints(),
                new MeetRecordEndpoints(),
                new OrgEndpoints(),
                new ExamineEndpoints(),
                new InboxEndpoints(),
                new PeopleEndpoints(),
                new ComplaintEndpoints(),
                new MeetingRoomEndpoints(),
                new VideoEndpoints(),
                new AttendanceEndpoints(),
                new ServicesEndpoints(),
                new PrintEndpoints(),
                new SpaceEndpoints(),
                new MeetingEndpoints(),
                new MeetingRoomOrderEndpoints(),
                new ShellEndpoints(),
                new OfficeEndpoints(),
                new ImEndpoints());
        for (EndpointModule module : modules) {
            module.register(routes, store);
        }
    }

    public Store getStore() {
        return store;
    }

    /** Starts on 127.0.0.1; port 0 takes a free port (see getPort). */
    public synchronized ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-server");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::dispatch);
        server.start();
        return this;
    }

    public synchronized int getPort() {
        return server.getAddress().getPort();
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            if (path.startsWith(API_PREFIX)) {
                answerApi(exchange, path.substring(API_PREFIX.length()));
                return;
            }
            if (path.startsWith(ORG_API_PREFIX)) {
                answerApi(exchange, path.substring(ORG_API_PREFIX.length()));
                return;
            }
            String best = null;
            for (String prefix : routes.raw.keySet()) {
                if (path.startsWith(prefix) && (best == null || prefix.length() > best.length())) {
                    best = prefix;
                }
            }
            if (best != null) {
                routes.raw.get(best).handle(exchange);
            } else {
                sendReply(exchange, 404, Reply.fail("404", "No such endpoint: " + path));
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendReply(exchange, 500, Reply.fail("500", "Server error: " + e));
        } finally {
            exchange.close();
        }
    }

    private void answerApi(HttpExchange exchange, String path) throws IOException {
        EndpointModule.Handler handler = routes.api.get(path);
        if (handler == null) {
            log("404 " + path);
            sendReply(exchange, 404, Reply.fail("404", "No such endpoint: " + path));
            return;
        }
        if (!"POST".equalsIgnoreCase(exchange.getRequestMethod())) {
            sendReply(exchange, 405, Reply.fail("405", "Use POST for " + path));
            return;
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject envelope;
        try {
            JsonElement parsed = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body);
            if (!parsed.isJsonObject()) {
                throw new JsonSyntaxException("not an object");
            }
            envelope = parsed.getAsJsonObject();
        } catch (JsonSyntaxException e) {
            sendReply(exchange, 200, Reply.fail("9996", "Illegal request: the body is not a JSON object"));
            return;
        }
        JsonElement common = envelope.get("commonParam");
        ApiCall call = new ApiCall(path, envelope.get("object"),
                common != null && common.isJsonObject() ? common.getAsJsonObject() : null,
                store, baseUrl(exchange));
        Reply reply;
        synchronized (store) {
            try {
                reply = handler.handle(call);
            } catch (Reply.Failure f) {
                reply = f.reply;
            }
        }
        log(path + " -> " + reply.status + " " + reply.message);
        sendReply(exchange, 200, reply);
    }

    /** "http://host:port/" as the client reached this server (its Host header). */
    public static String baseUrl(HttpExchange exchange) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null || host.isEmpty()) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        return "http://" + host + "/";
    }

    public static void sendReply(HttpExchange exchange, int httpStatus, Reply reply) throws IOException {
        JsonObject out = new JsonObject();
        out.addProperty("status", reply.status);
        out.addProperty("message", reply.message);
        if (reply.data != null) {
            out.add("data", GSON.toJsonTree(reply.data));
        }
        sendBytes(exchange, httpStatus, "application/json; charset=utf-8",
                GSON.toJson(out).getBytes(StandardCharsets.UTF_8));
    }

    public static void sendBytes(HttpExchange exchange, int httpStatus, String contentType, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(httpStatus, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(bytes);
            }
        }
    }

    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void log(String line) {
        System.out.println("[standin-server] " + line);
    }

    /**
     * Starts the server and keeps running. Arguments: [--port N | N] [--seed-user
     * phone:password:name[:companyName]]... (the phone may be written "65-91234567"). Prints the
     * base URL.
     */
    public static void main(String[] args) throws IOException {
        int port = 0;
        ApiServer s = new ApiServer();
        for (int i = 0; i < args.length; i++) {
            if ("--port".equals(args[i]) && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if ("--seed-user".equals(args[i]) && i + 1 < args.length) {
                Store.User u = s.store.seedUser(args[++i]);
                Store.Company c = s.store.landingCompany(u);
                log("seeded user " + u.id + " +" + u.countryNumber + " " + u.phone + " " + u.name
                        + (c == null ? "" : " admin of company " + c.id + " \"" + c.name + "\" code " + c.code + " in-code " + c.inCode));
            } else if (args[i].matches("\\d+")) {
                port = Integer.parseInt(args[i]);
            } else {
                System.err.println("usage: ApiServer [--port N] [--seed-user phone:password:name[:companyName]]...");
                System.exit(2);
            }
        }
        s.start(port);
        System.out.println(s.getBaseUrl());
        System.out.flush();
    }
}
