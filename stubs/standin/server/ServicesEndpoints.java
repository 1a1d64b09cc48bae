/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the community services answered from ServicesState: join requests an admin approves
 * (/main/TeamActivity), bills and charges on account (signed or disputed by the one charged),
 * hot desks booked by members, membership levels, prices, orders (paid through contract/payCenter) and cards,
 * invoices claimed from their QR, parcels registered from their QR, the goods a user has borrowed,
 * and the BSS web login a QR code starts (GET filter/qrcode/scan and login, as the BSS site
 * answers). Field names follow the beans the app parses the answers into (TeamBean,
 * MyBillListBean, BillDetailBean, ConsumeDetailBean, BankInfoBean, FindInvoiceBean,
 * InvoiceListBean, LatLngBean, QrExpressBean, QrRentGoodsBean, BSSLoginBean).
 *
 * Codes: 0000 success; 8001 token missing or expired; 1005 no such record; 1006 not the caller's
 * to do; 1007 already done; 9996 a field missing or wrong.
 */
package standin.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ServicesEndpoints implements EndpointModule {

    private static final int DEFAULT_PAGE_SIZE = 10;
    /** Projects farther than this from a scan are not offered for a parcel. */
    private static final double NEAR_KM = 5;

    private Store store;
    private ServicesState state;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        this.state = ServicesState.of(store);
        routes.api("audit/findAuditWait", this::joinRequests);
        routes.api("approveAuditUserRestful/approveWaitForJoinCompanyRec", this::decideJoin);
        routes.api("secBill/listAccount", this::accounts);
        routes.api("secBill/listBill", this::bills);
        routes.api("secBill/billDetail", this::billDetail);
        routes.api("secBill/bankInfo", this::bankInfo);
        routes.api("secBill/consumeDetail", this::accountDetail);
        routes.api("secBill/uploadSign", this::sign);
        routes.api("secBill/uploadDoubt", this::doubt);
        routes.api("invoice/appFindInvoice", this::findInvoice);
        routes.api("OfcCompanyInvoiceRecordRestful/saveAppInvoiceInfo", this::claimInvoice);
        routes.api("OfcCompanyInvoiceRecordRestful/findAppInvoiceInfo", this::claimedInvoices);
        routes.api("scanning/queryProjectAddressByLatAndLng", this::nearProjects);
        routes.api("scanning/addCourier", this::registerParcel);
        routes.api("scanning/queryRentGoods", this::borrowed);
        routes.raw("/filter/qrcode/", this::bss);
        routes.api("secProject/findAllProjectRel", this::deskProjects);
        routes.api("secProject/saveOfcResDetail", this::bookDesk);
        routes.api("members/memberLevel", this::memberLevels);
        routes.api("members/QueryMemberPrice", this::memberPrices);
        routes.api("members/recommendedNew", this::recommender);
        routes.api("members/saveDEAOrder", this::memberOrder);
        routes.api("deaOrder/saveDeaOrder", this::bindCard);
        routes.api("contract/payCenter", this::payMemberOrder);
    }

    // ---- join requests ----

    /**
     * {auditUserId, companyId, auditType} with commonParam page and pagesize -> TeamBean
     * {userInfo}: the company's join requests, newest first; only its admins see them.
     */
    private Reply joinRequests(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = call.str("companyId");
        requireAdmin(u, companyId);
        List<Store.Audit> audits = new ArrayList<>(store.audits(companyId));
        Collections.reverse(audits);
        List<Object> list = new ArrayList<>();
        for (Store.Audit a : page(call, audits)) {
            Store.User applicant = store.user(a.userId);
            list.add(Json.obj(
                    "leaveId", a.id,
                    "status", a.state,
                    "userName", applicant == null ? null : applicant.name,
                    "photoUrl", applicant == null ? null : applicant.photoUrl));
        }
        return Reply.ok(Json.obj("userInfo", list));
    }

    /** {leaveId, status 1 agree | 2 reject}: an admin of the company decides a waiting request. */
    private Reply decideJoin(ApiCall call) {
        Store.User u = call.requireUser();
        long id = call.num("leaveId");
        int status = (int) call.num("status");
        Store.Audit audit = null;
        for (Store.Company c : store.companies()) {
            for (Store.Audit a : store.audits(c.id)) {
                if (a.id == id) {
                    audit = a;
                }
            }
        }
        if (audit == null) {
            return Reply.fail("1005", "No such request");
        }
        requireAdmin(u, audit.companyId);
        if (status != 1 && status != 2) {
            return Reply.fail("9996", "Illegal request: status is 1 or 2");
        }
        if (!store.decideAudit(audit.id, status == 1)) {
            return Reply.fail("1007", "This request was already handled");
        }
        return Reply.ok(null, status == 1 ? "Agreed" : "Rejected");
    }

    private void requireAdmin(Store.User u, String companyId) {
        Store.Membership m = companyId == null ? null : store.membership(u.id, companyId);
        if (m == null || !m.admin) {
            throw Reply.failure("1006", "Only the company's administrators handle join requests");
        }
    }

    // ---- bills ----

    /** {status 0 all | 1 unsigned | 2 signed} -> Results {results}: the charges on the user's account, newest first. */
    private Reply accounts(ApiCall call) {
        Store.User u = call.requireUser();
        int filter = (int) call.num("status");
        List<Object> list = new ArrayList<>();
        for (int i = state.accounts.size() - 1; i >= 0; i--) {
            ServicesState.Account a = state.accounts.get(i);
            int status = a.signature == null ? 1 : 2;
            if (a.userId == u.id && (filter == 0 || filter == status)) {
                list.add(Json.obj("id", a.id, "icon", u.photoUrl, "name", u.name, "status", status,
                        "title", a.title, "date", ServicesState.time(a.createdAt)));
            }
        }
        return Reply.ok(Json.obj("results", page(call, list)));
    }

    /** {status 0 all | 1 unpaid | 2 paid} -> Results {results}: the bills of the session's company, newest first. */
    private Reply bills(ApiCall call) {
        call.requireUser();
        Store.Company c = store.company(call.session().companyId);
        int filter = (int) call.num("status");
        List<Object> list = new ArrayList<>();
        for (int i = state.bills.size() - 1; i >= 0; i--) {
            ServicesState.Bill b = state.bills.get(i);
            int status = b.due() > 0 ? 1 : 2;
            if (c != null && c.id.equals(b.companyId) && (filter == 0 || filter == status)) {
                list.add(Json.obj("id", b.id, "icon", c.photoUrl, "name", c.name, "status", status,
                        "title", b.title, "date", ServicesState.time(b.createdAt)));
            }
        }
        return Reply.ok(Json.obj("results", page(call, list)));
    }

    /** {billId} -> {result: BillDetailBean}: a bill of one of the user's companies, its totals computed. */
    private Reply billDetail(ApiCall call) {
        Store.User u = call.requireUser();
        ServicesState.Bill b = state.bill(call.num("billId"));
        if (b == null || store.membership(u.id, b.companyId) == null) {
            return Reply.fail("1005", "No such bill");
        }
        Store.Company c = store.company(b.companyId);
        List<Object> items = new ArrayList<>();
        for (ServicesState.Item i : b.items) {
            items.add(Json.obj("title", i.title, "detail", i.detail, "billCycle", i.cycle,
                    "unitPrice", ServicesState.money(i.unitPrice), "count", i.count,
                    "subtotal", ServicesState.money(i.unitPrice * i.count)));
        }
        return Reply.ok(Json.obj("result", Json.obj(
                "projectId", b.projectId,
                "title", b.title,
                "billNo", "B" + b.id,
                "clientName", c.name,
                "clientNo", c.code,
                "createTime", ServicesState.time(b.createdAt),
                "deadTime", b.deadline,
                "totalMoney", ServicesState.money(b.total()),
                "tax", ServicesState.money(b.tax()),
                "payed", ServicesState.money(b.paid),
                "antecedentMoney", ServicesState.money(b.deposit),
                "obligation", ServicesState.money(b.due()),
                "items", items)));
    }

    /** {projectId} -> Results {results: [{head, content: [{title, data, titleEng, dataEng}]}]}. */
    private Reply bankInfo(ApiCall call) {
        call.requireUser();
        long projectId = call.num("projectId");
        List<Object> blocks = new ArrayList<>();
        for (ServicesState.BankBlock b : state.banks) {
            if (b.projectId == projectId) {
                List<Object> rows = new ArrayList<>();
                for (String[] r : b.rows) {
                    rows.add(Json.obj("title", r[0], "data", r[1], "titleEng", r[2], "dataEng", r[3]));
                }
                blocks.add(Json.obj("head", b.head, "content", rows));
            }
        }
        return Reply.ok(Json.obj("results", blocks));
    }

    /** {bookId} -> {result: ConsumeDetailBean}: a charge, seen by the one charged or a member of its company. */
    private Reply accountDetail(ApiCall call) {
        Store.User u = call.requireUser();
        ServicesState.Account a = account(call);
        if (a.userId != u.id && store.membership(u.id, a.companyId) == null) {
            return Reply.fail("1005", "No such charge");
        }
        Store.User charged = store.user(a.userId);
        Store.User operator = store.user(a.operatorId);
        Store.Company c = store.company(a.companyId);
        List<Object> doubts = new ArrayList<>();
        for (ServicesState.Doubt d : a.doubts) {
            doubts.add(doubt(d));
        }
        return Reply.ok(Json.obj("result", Json.obj(
                "userId", a.userId,
                "name", charged.name,
                "date", ServicesState.time(a.createdAt),
                "money", a.money,
                "company", c == null ? null : c.name,
                "title", a.title,
                "location", a.location,
                "signature", a.signature,
                "operator", operator == null ? null : Json.obj("userId", operator.id, "userName", operator.name,
                        "userPhone", operator.phone, "userPhotoUrl", operator.photoUrl),
                "doubts", doubts)));
    }

    /** {bookId, sign: the signature picture's address}: the one charged signs the charge, once. */
    private Reply sign(ApiCall call) {
        ServicesState.Account a = ownAccount(call);
        String sign = call.str("sign");
        if (sign == null || sign.trim().isEmpty()) {
            return Reply.fail("9996", "Illegal request: no signature");
        }
        if (a.signature != null) {
            return Reply.fail("1007", "This charge is already signed");
        }
        a.signature = sign;
        return Reply.ok(null, "Signed");
    }

    /** {bookId, content} -> {result: {content, time}}: the one charged disputes the charge. */
    private Reply doubt(ApiCall call) {
        ServicesState.Account a = ownAccount(call);
        String content = call.str("content");
        if (content == null || content.trim().isEmpty()) {
            return Reply.fail("9996", "Illegal request: say what is wrong");
        }
        ServicesState.Doubt d = new ServicesState.Doubt(content.trim());
        a.doubts.add(d);
        return Reply.ok(Json.obj("result", doubt(d)), "Sent");
    }

    private ServicesState.Account account(ApiCall call) {
        ServicesState.Account a = state.account(call.num("bookId"));
        if (a == null) {
            throw Reply.failure("1005", "No such charge");
        }
        return a;
    }

    private ServicesState.Account ownAccount(ApiCall call) {
        Store.User u = call.requireUser();
        ServicesState.Account a = account(call);
        if (a.userId != u.id) {
            throw Reply.failure("1006", "Only the person charged can do this");
        }
        return a;
    }

    private static Map<String, Object> doubt(ServicesState.Doubt d) {
        return Json.obj("content", d.content, "time", ServicesState.time(d.time));
    }

    // ---- invoices ----

    /** {invoiceCode, invoiceHaoma} -> FindInvoiceBean {flag 0 unknown | 1, result: [{inType 1 claimable | 2 claimed, invoiceType}]}. */
    private Reply findInvoice(ApiCall call) {
        ServicesState.Invoice i = state.invoice(call.str("invoiceCode"), call.str("invoiceHaoma"));
        if (i == null) {
            return Reply.ok(Json.obj("flag", 0, "result", Collections.emptyList()));
        }
        return Reply.ok(Json.obj("flag", 1, "result", Collections.singletonList(
                Json.obj("inType", i.claimedBy == 0 ? 1 : 2, "invoiceType", i.type))));
    }

    /** SaveAppInvoiceInfo {companyId, userId, invoiceCode, invoiceHaoma}: the token's user claims the invoice for his company. */
    private Reply claimInvoice(ApiCall call) {
        Store.User u = call.requireUser();
        String code = call.str("invoiceCode");
        String number = call.str("invoiceHaoma");
        if (code == null || code.isEmpty() || number == null || number.isEmpty()) {
            return Reply.fail("9996", "Illegal request: the invoice code and number are needed");
        }
        ServicesState.Invoice i = state.invoice(code, number);
        if (i == null) {
            return Reply.fail("1005", "No such invoice");
        }
        if (i.claimedBy != 0) {
            return Reply.fail("1007", "This invoice was already claimed");
        }
        i.claimedBy = u.id;
        i.companyId = call.str("companyId");
        i.claimedAt = System.currentTimeMillis();
        return Reply.ok(null, "Claimed");
    }

    /** {userId} -> InvoiceListBean {result}: the invoices the token's user claimed, newest first. */
    private Reply claimedInvoices(ApiCall call) {
        Store.User u = call.requireUser();
        List<Object> list = new ArrayList<>();
        for (int k = state.invoices.size() - 1; k >= 0; k--) {
            ServicesState.Invoice i = state.invoices.get(k);
            if (i.claimedBy == u.id) {
                list.add(Json.obj("invoiceCode", i.code, "invoiceHaoma", i.number));
            }
        }
        return Reply.ok(Json.obj("result", list));
    }

    // ---- parcels and goods ----

    /** {lat, lng} -> LatLngBean {projectInfoList}: the projects within NEAR_KM, nearest first. */
    private Reply nearProjects(ApiCall call) {
        final double lat = Double.parseDouble(call.str("lat"));
        final double lng = Double.parseDouble(call.str("lng"));
        List<ServicesState.Place> near = new ArrayList<>();
        for (ServicesState.Place p : state.places) {
            if (km(lat, lng, p) <= NEAR_KM) {
                near.add(p);
            }
        }
        near.sort((a, b) -> Double.compare(km(lat, lng, a), km(lat, lng, b)));
        List<Object> list = new ArrayList<>();
        for (ServicesState.Place p : near) {
            list.add(Json.obj("projectId", p.projectId, "projectName", p.name));
        }
        return Reply.ok(Json.obj("projectInfoList", list));
    }

    /**
     * ExpressParams {companyId, userId, courierNumber, type 1 self | 2 another, projectId}: the
     * token's user takes the parcel; one already taken answers 1007 with QrExpressBean {userName,
     * time, phone} of who took it.
     */
    private Reply registerParcel(ApiCall call) {
        Store.User u = call.requireUser();
        String number = call.str("courierNumber");
        if (number == null || number.trim().length() < 8) {
            return Reply.fail("9996", "Illegal request: a courier number has at least 8 characters");
        }
        ServicesState.Parcel taken = state.parcel(number.trim());
        if (taken != null) {
            Store.User by = store.user(taken.userId);
            return new Reply("1007", "This parcel was already taken",
                    Json.obj("userName", by.name, "time", ServicesState.time(taken.takenAt), "phone", by.phone));
        }
        int type = (int) call.num("type");
        state.parcels.add(new ServicesState.Parcel(number.trim(), u.id, type == 2 ? 2 : 1, call.num("projectId")));
        return Reply.ok(null, "Parcel taken");
    }

    /** {userId} -> QrRentGoodsBean {list}: what the token's user has borrowed, newest first. */
    private Reply borrowed(ApiCall call) {
        Store.User u = call.requireUser();
        List<Object> list = new ArrayList<>();
        for (int i = state.leases.size() - 1; i >= 0; i--) {
            ServicesState.Lease l = state.leases.get(i);
            if (l.userId == u.id) {
                list.add(Json.obj("goodsName", l.goodsName, "lentTime", ServicesState.time(l.lentAt),
                        "projectName", l.projectName, "status", l.status));
            }
        }
        return Reply.ok(Json.obj("list", list));
    }

    // ---- hot desks ----

    /** commonParam page (from 1) and pagesize -> SubscribeJson {projetInfoOuts}: the projects with hot desks. */
    private Reply deskProjects(ApiCall call) {
        List<Object> list = new ArrayList<>();
        for (ServicesState.DeskProject d : state.deskProjects) {
            list.add(Json.obj("projectId", d.projectId, "projectName", d.name, "addressDetail", d.address,
                    "picUrl", d.picUrl, "relTel", d.tel));
        }
        int size = call.pageSize() > 0 ? call.pageSize() : DEFAULT_PAGE_SIZE;
        int from = Math.max(call.page() - 1, 0) * size;
        return Reply.ok(Json.obj("projetInfoOuts", from >= list.size() ? Collections.emptyList()
                : list.subList(from, Math.min(list.size(), from + size))));
    }

    /**
     * {projectId, userId}: a DEA or settled member (level 2 or 3) books a hot desk at the project
     * for today; a desk booked is taken, so once all are, none is left.
     */
    private Reply bookDesk(ApiCall call) {
        Store.User u = call.requireUser();
        ServicesState.DeskProject desk = null;
        for (ServicesState.DeskProject d : state.deskProjects) {
            if (d.projectId == call.num("projectId")) {
                desk = d;
            }
        }
        if (desk == null) {
            return Reply.fail("1005", "No such project");
        }
        int level = state.level(u.id);
        if (level != 2 && level != 3) {
            return Reply.fail("1006", "Only DEA and settled members can book a hot desk");
        }
        String today = ServicesState.day(System.currentTimeMillis());
        int taken = 0;
        for (Object[] b : desk.bookings) {
            if (today.equals(b[1])) {
                if ((Integer) b[0] == u.id) {
                    return Reply.fail("1007", "You already booked a hot desk here today");
                }
                taken++;
            }
        }
        if (taken >= desk.desks) {
            return Reply.fail("1007", "No hot desk is left here today");
        }
        desk.bookings.add(new Object[]{u.id, today});
        return Reply.ok(null, "Booked");
    }

    // ---- membership ----

    /** {userId} -> MemberList {vipList}: the four levels, each with status 1 when it is the user's and until when. */
    private Reply memberLevels(ApiCall call) {
        Store.User u = call.requireUser();
        int level = state.level(u.id);
        List<Object> list = new ArrayList<>();
        for (int l = 1; l <= ServicesState.LEVEL_NAMES.length; l++) {
            List<String> times = new ArrayList<>();
            for (ServicesState.Membership m : state.memberships) {
                if (m.userId == u.id && m.level == l && m.until.compareTo(ServicesState.day(System.currentTimeMillis())) >= 0) {
                    times.add(m.until);
                }
            }
            list.add(Json.obj("level", l, "status", l == level ? 1 : 0, "vipName", ServicesState.LEVEL_NAMES[l - 1], "times", times));
        }
        return Reply.ok(Json.obj("vipList", list));
    }

    /** {code: level} -> MemberPriceList {result: [{productId, num: months, fee: a month}]}. */
    private Reply memberPrices(ApiCall call) {
        List<Object> list = new ArrayList<>();
        for (ServicesState.Price p : state.prices) {
            if (p.level == call.num("code")) {
                list.add(Json.obj("productId", p.productId, "num", p.months, "fee", ServicesState.money(p.fee)));
            }
        }
        return Reply.ok(Json.obj("result", list));
    }

    /** {userPhone} -> MemberCouponBean {discount, user {userId}}: a DEA or settled member who recommends the buyer. */
    private Reply recommender(ApiCall call) {
        Store.User u = call.requireUser();
        String phone = call.str("userPhone");
        for (Store.Company c : store.companies()) {
            for (Store.Membership m : store.members(c.id)) {
                Store.User r = store.user(m.userId);
                if (r != null && r.id != u.id && r.phone.equals(phone) && state.level(r.id) >= 2) {
                    return Reply.ok(Json.obj("discount", ServicesState.RECOMMEND_DISCOUNT, "user", Json.obj("userId", r.id)));
                }
            }
        }
        return Reply.ok(null, "No member has this phone number");
    }

    /**
     * SaveOrderParams {productId, months, totalFee, appUserId?} -> SaveOrderBean {flag "1",
     * orderInfo {orderNo, totalPrice}}: an order to pay, the months at the monthly fee, less the
     * recommendation's discount with a recommender. flag "0" with info when the product is unknown.
     */
    private Reply memberOrder(ApiCall call) {
        Store.User u = call.requireUser();
        ServicesState.Price price = null;
        for (ServicesState.Price p : state.prices) {
            if (p.productId == call.num("productId")) {
                price = p;
            }
        }
        if (price == null) {
            return Reply.ok(Json.obj("flag", "0", "info", "This membership is not sold"));
        }
        double total = price.fee * price.months;
        if (call.num("appUserId") != 0) {
            total = Math.max(0, total - Double.parseDouble(ServicesState.RECOMMEND_DISCOUNT));
        }
        ServicesState.MemberOrder o = state.addMemberOrder(u.id, price, total);
        return Reply.ok(Json.obj("flag", "1", "info", "Order made",
                "orderInfo", Json.obj("orderNo", o.orderNo, "totalPrice", o.total)));
    }

    /**
     * PayParam {orderNo, payType 8 Alipay | 9 WeChat, orderType 5} -> PayBean {flag "1", info}: the
     * caller's membership order is paid once its payment order was made (pay/PayAction), and its
     * months are added; else flag "0" and why.
     */
    private Reply payMemberOrder(ApiCall call) {
        Store.User u = call.requireUser();
        ServicesState.MemberOrder o = state.memberOrder(call.str("orderNo"));
        if (o == null || o.userId != u.id) {
            throw Reply.failure("1005", "No such order");
        }
        String refused = call.num("orderType") != 5 ? "Unknown order type"
                : o.paid ? "The order is not awaiting payment"
                : MeetingRoomState.of(store).payOrder(o.orderNo, (int) call.num("payType")) == null ? "No payment was made" : null;
        if (refused == null) {
            state.memberOrderPaid(o.orderNo);
        }
        return Reply.ok(refused == null ? Json.obj("flag", "1", "info", "Paid " + o.orderNo)
                : Json.obj("flag", "0", "info", refused));
    }

    /** SaveDeaParam {type 2, userId, CardNo "DIS" + number, months}: binds an issued card -> SaveDeaBean {flag "1" bound | "0", info}. */
    private Reply bindCard(ApiCall call) {
        Store.User u = call.requireUser();
        String card = call.str("CardNo");
        String number = card != null && card.startsWith("DIS") ? card.substring(3) : "";
        if (!state.cards.remove(number)) {
            return Reply.ok(Json.obj("flag", "0", "info", "No unused membership card has this number"));
        }
        ServicesState.Membership m = state.extend(u.id, 2, Math.max(1, (int) call.num("months")));
        return Reply.ok(Json.obj("flag", "1", "info", "Card bound, DEA member until " + m.until));
    }

    // ---- BSS web login ----

    /**
     * GET filter/qrcode/scan?code=... -> {success, message}: the code is known and not used yet;
     * GET filter/qrcode/login?code=...&token=... -> {success, message}: the token's user logs the
     * web page in.
     */
    private void bss(HttpExchange exchange) throws IOException {
        Map<String, String> q = query(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        boolean login = path.endsWith("/login");
        Map<String, Object> answer;
        synchronized (store) {
            ServicesState.BssCode code = state.bssCode(q.get("code"));
            Store.Session session = store.session(q.get("token"));
            if (code == null || code.userId != 0) {
                answer = Json.obj("success", "false", "message", "This QR code has expired, please refresh it");
            } else if (!login) {
                code.scanned = true;
                answer = Json.obj("success", "true", "message", "Scanned");
            } else if (!code.scanned || session == null) {
                answer = Json.obj("success", "false", "message", "Please log in to the app first");
            } else {
                code.userId = (int) session.userId;
                answer = Json.obj("success", "true", "message", "Logged in");
            }
        }
        ApiServer.log("bss GET " + path + " -> " + answer.get("success"));
        ApiServer.sendBytes(exchange, 200, "application/json; charset=utf-8",
                ApiServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    // ---- shared ----

    static Map<String, String> query(String raw) {
        Map<String, String> into = new HashMap<>();
        if (raw == null) {
            return into;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            try {
                into.put(URLDecoder.decode(eq >= 0 ? pair.substring(0, eq) : pair, "UTF-8"),
                        eq >= 0 ? URLDecoder.decode(pair.substring(eq + 1), "UTF-8") : "");
            } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                // a malformed pair is left out
            }
        }
        return into;
    }

    private static <T> List<T> page(ApiCall call, List<T> list) {
        int size = call.pageSize() > 0 ? call.pageSize() : DEFAULT_PAGE_SIZE;
        int from = Math.max(call.page(), 0) * size;
        return from >= list.size() ? Collections.<T>emptyList() : list.subList(from, Math.min(list.size(), from + size));
    }

    private static double km(double lat, double lng, ServicesState.Place p) {
        double dLat = Math.toRadians(p.lat - lat);
        double dLng = Math.toRadians(p.lng - lng);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(p.lat)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
