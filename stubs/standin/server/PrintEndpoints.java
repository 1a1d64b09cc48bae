/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: company printing, and a plain stand-in for the print servers the app talks to (the
 * print console at http://print.example and http://printserver.example, and a printer's own
 * http://<host>:50001/directLogin), which can't be had. Requests for those hosts reach this server
 * when the JVM's HTTP proxy setting (http.proxyHost/http.proxyPort) points at it, as a device's
 * proxy setting would. The stand-in takes the app's form posts and keeps the print jobs queued for
 * a user's card (a test or the start queues them with queue(...), as a computer sending a document
 * would); a user who logs in at a printer (its QR code) has his queued jobs released there, and the
 * jobs printed show in the company printing list (printer/queryPrinterShow).
 *
 * Console answers are text: "OK:..." or "FAIL:ERR-00001" (wrong account or password); the job list
 * is XML (<brocadesoft><job_list><job>...</job></job_list></brocadesoft>).
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.WeakHashMap;

public final class PrintEndpoints implements EndpointModule {

    /** What a printed page costs, in yuan. */
    public static final double PAGE_PRICE = 0.5;

    /** A printer of a company, known by the initial id and reader name its QR code carries. */
    public static final class Printer {
        public final String initialId;
        public final String readerName;
        public final String companyId;

        Printer(String initialId, String readerName, String companyId) {
            this.initialId = initialId;
            this.readerName = readerName;
            this.companyId = companyId;
        }
    }

    /** A document sent to print: queued for a card (the user's phone) until released at a printer. */
    public static final class Job {
        public final String cardId;
        public final String name;
        public final int pages;
        public final long queuedAt = System.currentTimeMillis();
        public Printer printedAt;
        public int userId;
        public long printedTime;

        Job(String cardId, String name, int pages) {
            this.cardId = cardId;
            this.name = name;
            this.pages = pages;
        }
    }

    /** The printers and jobs of one server. Guarded by the Store's lock. */
    public static final class State {
        public final List<Printer> printers = new ArrayList<>();
        public final List<Job> jobs = new ArrayList<>();
        /** login_data handed out by loginListener -> the user it logged in. */
        final Map<String, Integer> logins = new java.util.HashMap<>();
    }

    private static final Map<Store, State> STATES = new WeakHashMap<>();

    public static State state(Store store) {
        synchronized (STATES) {
            State s = STATES.get(store);
            if (s == null) {
                s = new State();
                STATES.put(store, s);
            }
            return s;
        }
    }

    public static Printer addPrinter(Store store, String initialId, String readerName, String companyId) {
        synchronized (store) {
            Printer p = new Printer(initialId, readerName, companyId);
            state(store).printers.add(p);
            return p;
        }
    }

    /** Queues a document for the card of the user with this phone. */
    public static Job queue(Store store, String phone, String name, int pages) {
        synchronized (store) {
            Job j = new Job(phone, name, pages);
            state(store).jobs.add(j);
            return j;
        }
    }

    private Store store;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        routes.api("printer/authorSec", this::authorize);
        routes.api("printer/queryPrinterShow", this::printed);
        routes.raw("/console/", this::console);
        routes.raw("/directLogin", this::console);
    }

    /** PrintAuthentication {initialId} -> PrintAuthenticationBean {info "OK:" | "FAIL:ERR-00001"}: the printer is one of the user's company. */
    private Reply authorize(ApiCall call) {
        Store.User u = call.requireUser();
        Printer p = printer(call.str("initialId"), null);
        boolean member = p != null && store.membership(u.id, p.companyId) != null;
        return Reply.ok(Json.obj("info", member ? "OK:" + p.readerName : "FAIL:ERR-00001"));
    }

    /**
     * PrinterDetailParams {companyId, userId, starTime, endTime (yyyy-MM-dd, end excluded)} with
     * commonParam page and pagesize -> PrinterDetail {result}: the user's jobs printed at the
     * company's printers in that time, newest first.
     */
    private Reply printed(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = call.str("companyId");
        String from = call.str("starTime");
        String to = call.str("endTime");
        List<Object> list = new ArrayList<>();
        List<Job> jobs = state(store).jobs;
        for (int i = jobs.size() - 1; i >= 0; i--) {
            Job j = jobs.get(i);
            String day = new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(j.printedTime));
            if (j.printedAt != null && j.userId == u.id && j.printedAt.companyId.equals(companyId)
                    && (from == null || day.compareTo(from) >= 0) && (to == null || day.compareTo(to) < 0)) {
                list.add(Json.obj(
                        "user_display_name", u.name,
                        "page_count", j.pages,
                        "job_out_time", ServicesState.time(j.printedTime),
                        "document_name", j.name,
                        "total_cost", ServicesState.money(j.pages * PAGE_PRICE)));
            }
        }
        int size = call.pageSize() > 0 ? call.pageSize() : 10;
        int start = Math.max(call.page(), 0) * size;
        return Reply.ok(Json.obj("result", start >= list.size() ? new ArrayList<>() : list.subList(start, Math.min(list.size(), start + size))));
    }

    /** The print console's form posts, and a printer's directLogin. */
    private void console(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Map<String, String> form = ServicesEndpoints.query(new String(ApiServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8));
        String answer;
        synchronized (store) {
            State s = state(store);
            if (path.endsWith("/mfpModuleManager")) {
                Printer p = printer(null, form.get("reader_name"));
                answer = p == null ? "FAIL:ERR-00145" : "OK:" + host(p);
            } else if (path.endsWith("/loginListener")) {
                Store.User u = userByPhone(form.get("login_account"));
                boolean known = printer(null, form.get("reader_name")) != null;
                if (u == null || !known || u.password == null || !u.password.equals(form.get("login_password"))) {
                    answer = "FAIL:ERR-00001";
                } else {
                    String data = UUID.randomUUID().toString();
                    s.logins.put(data, u.id);
                    answer = "OK:" + data;
                }
            } else if (path.endsWith("/directLogin")) {
                Printer p = printer(null, form.get("reader_name"));
                answer = p != null && s.logins.containsKey(form.get("login_data")) ? "OK:" : "FAIL:ERR-00001";
            } else if (path.endsWith("/cardListener")) {
                answer = cardListener(s, form);
            } else {
                answer = "FAIL:ERR-00404";
            }
        }
        ApiServer.log("print-server POST " + path + " -> " + (answer.length() > 40 ? answer.substring(0, 40) + "..." : answer));
        ApiServer.sendBytes(exchange, 200, "text/plain; charset=utf-8", answer.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * {host_name: reader, mode USERLIST | DirectUser, card_id: the user's phone}: USERLIST lists
     * the card's queued jobs; DirectUser prints them at that reader.
     */
    private String cardListener(State s, Map<String, String> form) {
        String card = form.get("card_id");
        Printer p = printer(null, form.get("host_name"));
        Store.User u = userByPhone(card);
        if (p == null || u == null) {
            return "FAIL:ERR-00001";
        }
        StringBuilder xml = new StringBuilder("<brocadesoft><job_list>");
        for (Job j : s.jobs) {
            if (j.printedAt == null && j.cardId.equals(card)) {
                if ("DirectUser".equals(form.get("mode"))) {
                    j.printedAt = p;
                    j.userId = u.id;
                    j.printedTime = System.currentTimeMillis();
                } else {
                    xml.append("<job><job_name>").append(escape(j.name)).append("</job_name><print_time>")
                            .append(ServicesState.time(j.queuedAt)).append("</print_time></job>");
                }
            }
        }
        return xml.append("</job_list></brocadesoft>").toString();
    }

    private Printer printer(String initialId, String readerName) {
        for (Printer p : state(store).printers) {
            if (p.initialId.equals(initialId) || p.readerName.equals(readerName)) {
                return p;
            }
        }
        return null;
    }

    private Store.User userByPhone(String phone) {
        for (Store.Company c : store.companies()) {
            for (Store.Membership m : store.members(c.id)) {
                Store.User u = store.user(m.userId);
                if (u != null && u.phone.equals(phone)) {
                    return u;
                }
            }
        }
        return null;
    }

    /** The host name a printer answers on (its module), reached through the same proxy setting. */
    private static String host(Printer p) {
        return p.readerName.toLowerCase(Locale.ROOT).replaceAll("[^a-z0-9]", "") + ".print.example";
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
