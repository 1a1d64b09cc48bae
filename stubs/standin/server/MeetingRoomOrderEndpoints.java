/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the meeting-room module's rooms, bookings and orders (meetingroomOrderRestful/*), the
 * door access of attendees (doorInfo/grandMeetingDoorAgent), payment (pay/PayAction, also for a
 * membership order of ServicesState; contract/pay),
 * coupons (ofcUserCoupon/*) and the workstation API (swd/applet/*, a REST API of its own whose
 * answers are {status, message, res_data}; its calls carry the login token in a "token" header).
 * The state is MeetingRoomState. Field names follow the beans the app parses the answers into
 * (meetingroom MeetingRoomBean, OrderBean, BookMeetingRoomBean, MRGongWeiBean; pay OrderDetailBean,
 * CheckPayActionBean, PayOrderBean, CouPonListBean; common PayResultBean; CouponCountBean).
 *
 * Codes: 0000 success; 8001 token missing or expired; 1001-1006 a refused request (its message
 * says why). A payment that is refused answers 0000 with flag "0" and the reason as info.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MeetingRoomOrderEndpoints implements EndpointModule {

    private static final String MR = "meetingroomOrderRestful/";

    private Store store;
    private MeetingRoomState state;
    private final SecureRandom random = new SecureRandom();

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        this.state = MeetingRoomState.of(store);
        routes.api(MR + "listMeetingroomInfosSec3", this::rooms);
        routes.api(MR + "getMeetingroomDetailInfos", this::roomDetail);
        routes.api(MR + "saveMeetingroomReservation", this::book);
        routes.api(MR + "cancelMeetingroomReservation", this::cancel);
        routes.api(MR + "getMeetingroomOrderDetail", this::orderDetail);
        routes.api(MR + "saveInvoiceInformation", this::saveInvoice);
        routes.api(MR + "listMeetingroomOrders", this::orders);
        routes.api(MR + "requestRefundForMtroomOrder", this::refund);
        routes.api(MR + "getMeetingroomOrderIsPayAction", this::payOptions);
        routes.api("doorInfo/grandMeetingDoorAgent", this::grantDoors);
        routes.api("pay/PayAction", this::payAction);
        routes.api("contract/pay", this::pay);
        routes.api("ofcUserCoupon/countCoupon", this::countCoupons);
        routes.api("ofcUserCoupon/listCoupon", this::listCoupons);
        routes.raw("/swd/applet/", this::stations);
    }

    // ---- rooms and bookings ----

    private Map<String, Object> roomJson(MeetingRoomState.Room r) {
        List<Object> equipment = new ArrayList<>();
        for (String name : r.equipment) {
            equipment.add(Json.obj("equName", name));
        }
        return Json.obj("meetingroomId", r.id, "projectId", r.project.id, "rname", r.name, "floorInfo", r.floorInfo,
                "capacity", r.capacity, "meetingroomPrice", r.price, "currencySymbol", r.currencySymbol,
                "meetingPic", r.picUrl, "counponFlag", r.couponFlag, "addressDetail", r.project.address,
                "bssProjectInfo", Json.obj("projectName", r.project.name, "addressDetail", r.project.address),
                "equipmentInfos", equipment);
    }

    /**
     * {userId, companyId, projectId?, currentTime: "yyyy-MM-dd"} + page -> {meetingroomInfos}: the
     * rooms of the company's projects (or of one), each with that day's bookings.
     */
    private Reply rooms(ApiCall call) {
        call.requireUser();
        String companyId = call.session().companyId;
        long projectId = call.num("projectId");
        String date = call.str("currentTime");
        List<Object> all = new ArrayList<>();
        for (MeetingRoomState.Room r : state.rooms) {
            if (!r.project.companyId.equals(companyId) || projectId != 0 && r.project.id != projectId) {
                continue;
            }
            List<Object> reserves = new ArrayList<>();
            for (MeetingRoomState.Order o : state.bookings(r, date == null ? "" : date)) {
                reserves.add(Json.obj("rentStartTime", o.start, "rentEndTime", o.end, "companyId", o.companyId));
            }
            Map<String, Object> json = roomJson(r);
            json.put("reserveInfos", reserves);
            all.add(json);
        }
        return Reply.ok(Json.obj("meetingroomInfos", page(all, call)));
    }

    private static List<Object> page(List<Object> all, ApiCall call) {
        int size = call.pageSize() > 0 ? call.pageSize() : 10;
        int from = Math.min(all.size(), Math.max(0, call.page()) * size);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** {meetingroomId} -> {meetingroomDetailInfos}. */
    private Reply roomDetail(ApiCall call) {
        MeetingRoomState.Room r = state.room(call.num("meetingroomId"));
        if (r == null) {
            throw Reply.failure("1001", "No such meeting room");
        }
        return Reply.ok(Json.obj("meetingroomDetailInfos", roomJson(r)));
    }

    /** {meetingroomId, userId, startTime, endTime} -> {infos: {orderNo}}: the new unpaid order. */
    private Reply book(ApiCall call) {
        Store.User u = call.requireUser();
        MeetingRoomState.Room r = state.room(call.num("meetingroomId"));
        if (r == null) {
            throw Reply.failure("1001", "No such meeting room");
        }
        String start = call.str("startTime");
        String end = call.str("endTime");
        if (start == null || end == null || start.length() < 16 || end.length() < 16) {
            throw Reply.failure("1001", "The booking time is not valid");
        }
        MeetingRoomState.Order o = state.book(r, u.id, call.session().companyId, start, end);
        return Reply.ok(Json.obj("infos", Json.obj("orderNo", o.orderNo)));
    }

    /** The caller's order named by orderNo, or 1003. */
    private MeetingRoomState.Order own(ApiCall call) {
        Store.User u = call.requireUser();
        MeetingRoomState.Order o = state.order(call.str("orderNo"));
        if (o == null || o.userId != u.id) {
            throw Reply.failure("1003", "No such order");
        }
        return o;
    }

    /** {orderNo, meetingroomId}: the unpaid order lets its slot go. */
    private Reply cancel(ApiCall call) {
        MeetingRoomState.Order o = own(call);
        if (o.status != MeetingRoomState.UNPAID) {
            throw Reply.failure("1004", "Only an unpaid order can be cancelled");
        }
        o.status = MeetingRoomState.CLOSED;
        return Reply.ok(null);
    }

    private Map<String, Object> orderJson(MeetingRoomState.Order o) {
        List<Object> users = new ArrayList<>();
        for (int id : o.attendees) {
            Store.User u = store.user(id);
            users.add(Json.obj("userId", id, "userName", u == null ? "" : u.name, "userPhone", u == null ? "" : u.phone));
        }
        return Json.obj("orderNo", o.orderNo, "orderId", o.orderNo, "orderStatus", o.status, "isPay", o.isPay,
                "payAction", o.payAction, "canRefunds", o.canRefund(System.currentTimeMillis()),
                "orderTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date(o.orderTime)),
                "rentStartTime", o.start, "rentEndTime", o.end, "meetingroomId", o.room.id,
                "meetingroomName", o.room.name, "meetingroomAddressDetail", o.room.project.address,
                "meetingroomPicUrl", o.room.picUrl, "currencySymbol", o.room.currencySymbol,
                "unitPrice", o.room.price, "totalPrice", o.totalPrice, "remark", o.remark,
                "userName", userName(o.userId), "userInfoList", users, "coupons", couponsJson(o.couponsGiven));
    }

    private String userName(int userId) {
        Store.User u = store.user(userId);
        return u == null ? "" : u.name;
    }

    /** {orderNo, userId} -> {info}. */
    private Reply orderDetail(ApiCall call) {
        return Reply.ok(Json.obj("info", orderJson(own(call))));
    }

    /** {orderNo, invoiceCompanyName, remark?} -> {result}. */
    private Reply saveInvoice(ApiCall call) {
        MeetingRoomState.Order o = own(call);
        o.invoiceCompanyName = call.str("invoiceCompanyName");
        if (call.obj().has("remark")) {
            o.remark = call.str("remark");
        }
        return Reply.ok(Json.obj("result", "Invoice details saved"));
    }

    /** {userId, payStatus?} + page -> {infos}: the caller's orders, newest first (7 paid, 8 unpaid). */
    private Reply orders(ApiCall call) {
        Store.User u = call.requireUser();
        long payStatus = call.num("payStatus");
        List<Object> all = new ArrayList<>();
        for (MeetingRoomState.Order o : state.orders(u.id)) {
            if (payStatus == 0 || o.status == payStatus) {
                all.add(orderJson(o));
            }
        }
        return Reply.ok(Json.obj("infos", page(all, call)));
    }

    /** {orderNo, userId} -> the order, now refunding. */
    private Reply refund(ApiCall call) {
        MeetingRoomState.Order o = own(call);
        String refused = state.refund(o);
        if (refused != null) {
            throw Reply.failure("1005", refused);
        }
        return Reply.ok(orderJson(o));
    }

    /** {companyId, userId, orderNo} -> {hasCoupon, hasContract}: "YES" or "NO". */
    private Reply payOptions(ApiCall call) {
        MeetingRoomState.Order o = own(call);
        boolean coupon = false;
        long now = System.currentTimeMillis();
        for (MeetingRoomState.Coupon c : state.coupons) {
            coupon |= c.userId == o.userId && c.state(now) == 1;
        }
        return Reply.ok(Json.obj("hasCoupon", coupon ? "YES" : "NO",
                "hasContract", state.hasContract(o.companyId) ? "YES" : "NO"));
    }

    /** {orderNo, userIds, companyId}: each attendee may open the room's door for the booked time. */
    private Reply grantDoors(ApiCall call) {
        MeetingRoomState.Order o = own(call);
        if (o.status != MeetingRoomState.PAID) {
            throw Reply.failure("1004", "Only a paid order's attendees can be given access");
        }
        if (o.room.door == null) {
            throw Reply.failure("1006", "This room has no door to open");
        }
        List<Integer> ids = new ArrayList<>();
        if (call.obj().has("userIds") && call.obj().get("userIds").isJsonArray()) {
            for (JsonElement e : call.obj().getAsJsonArray("userIds")) {
                ids.add(e.getAsInt());
            }
        }
        for (int id : ids) {
            if (store.user(id) == null || store.membership(id, o.companyId) == null) {
                throw Reply.failure("1003", "Not a member of the company: " + id);
            }
        }
        for (int id : ids) {
            DoorState.of(store).grant(id, o.room.door, MeetingRoomState.millis(o.start), MeetingRoomState.millis(o.end), false);
            if (!o.attendees.contains(id)) {
                o.attendees.add(id);
            }
        }
        return Reply.ok(null);
    }

    // ---- payment ----

    /**
     * {payType, orderNo, ip} -> the payment order: Alipay's order string (8) or WeChat's prepay
     * fields (9), signed over their content. The caller's membership order (ServicesState, paid
     * through contract/payCenter) is answered alike.
     */
    private Reply payAction(ApiCall call) {
        ServicesState.MemberOrder m = ServicesState.of(store).memberOrder(call.str("orderNo"));
        if (m != null && m.userId == call.requireUser().id) {
            if (m.paid) {
                throw Reply.failure("1004", "The order is not awaiting payment");
            }
            return payOrder(call, m.orderNo, m.total, ServicesState.LEVEL_NAMES[m.price.level - 1], call.session().companyId);
        }
        MeetingRoomState.Order o = own(call);
        if (o.status != MeetingRoomState.UNPAID) {
            throw Reply.failure("1004", "The order is not awaiting payment");
        }
        return payOrder(call, o.orderNo, o.totalPrice, o.room.name, o.companyId);
    }

    private Reply payOrder(ApiCall call, String orderNo, double total, String subject, String companyId) {
        int payType = (int) call.num("payType");
        if (call.str("ip") == null) {
            throw Reply.failure("1001", "The device's address is missing");
        }
        String nonce = hex(8);
        if (payType == 8) {
            // The order string holds only out_trade_no, total_amount and subject, and is signed
            // with a bare lowercase SHA-256 hex digest of them. Alipay's app-payment order string
            // also carries fields such as app_id, method, biz_content and sign_type, and is signed
            // with the merchant's RSA key, so Alipay cannot verify a string made here.
            String content = "out_trade_no=" + orderNo + "&total_amount=" + String.format(Locale.US, "%.2f", total)
                    + "&subject=" + subject;
            state.payOrders.add(new MeetingRoomState.PayOrder(orderNo, 8, nonce));
            return Reply.ok(Json.obj("orderString", content + "&sign=" + sha256(content)));
        } else if (payType == 9) {
            // The prepay id is made here from random bytes. WeChat Pay issues a prepay id only
            // from its own unified-order call, so WeChat does not know this one.
            String prepayId = "wx" + hex(12);
            String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
            String partnerId = "p" + companyId;
            state.payOrders.add(new MeetingRoomState.PayOrder(orderNo, 9, prepayId));
            // The sign is a lowercase SHA-256 hex of partnerid, prepayid, noncestr and timestamp
            // run together, with no appid and no key. WeChat Pay signs the sorted key=value pairs,
            // appid and package among them, with the merchant's API key, giving upper-case hex
            // from MD5 or HMAC-SHA256.
            return Reply.ok(Json.obj("partnerid", partnerId, "prepayid", prepayId, "package", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", timestamp,
                    "sign", sha256(partnerId + prepayId + nonce + timestamp)));
        }
        throw Reply.failure("1001", "Unknown payment type");
    }

    /**
     * {orderNo, payType, orderType, discountList?, isPay?} -> {flag, info}: flag "1" once the
     * meeting-room order (orderType 4) is paid, else "0" and why.
     */
    private Reply pay(ApiCall call) {
        MeetingRoomState.Order o = own(call);
        if (call.num("orderType") != 4) {
            return Reply.ok(Json.obj("flag", "0", "info", "Unknown order type"));
        }
        List<Integer> couponIds = new ArrayList<>();
        if (call.obj().has("discountList") && call.obj().get("discountList").isJsonArray()) {
            for (JsonElement e : call.obj().getAsJsonArray("discountList")) {
                couponIds.add(e.getAsInt());
            }
        }
        String refused = state.pay(o, (int) call.num("payType"), couponIds);
        return Reply.ok(refused == null ? Json.obj("flag", "1", "info", "Paid " + o.orderNo)
                : Json.obj("flag", "0", "info", refused));
    }

    // ---- coupons ----

    private List<Object> couponsJson(List<MeetingRoomState.Coupon> list) {
        List<Object> out = new ArrayList<>();
        for (MeetingRoomState.Coupon c : list) {
            out.add(Json.obj("couponIdHis", c.id, "validTime", c.validTime, "expiredTime", c.expiredTime));
        }
        return out;
    }

    /** {userId} -> {countCoupon: {userId, couponUnused, couponUsed, couponExpired}}. */
    private Reply countCoupons(ApiCall call) {
        Store.User u = call.requireUser();
        int[] counts = new int[4];
        long now = System.currentTimeMillis();
        for (MeetingRoomState.Coupon c : state.coupons) {
            if (c.userId == u.id) {
                counts[c.state(now)]++;
            }
        }
        return Reply.ok(Json.obj("countCoupon", Json.obj("userId", u.id, "couponUnused", counts[1],
                "couponUsed", counts[2], "couponExpired", counts[3])));
    }

    /** {userId, couponStatus: 1 unused, 2 used, 3 expired} + page -> {listCoupon}. */
    private Reply listCoupons(ApiCall call) {
        Store.User u = call.requireUser();
        long status = call.num("couponStatus");
        long now = System.currentTimeMillis();
        List<MeetingRoomState.Coupon> mine = new ArrayList<>();
        for (MeetingRoomState.Coupon c : state.coupons) {
            if (c.userId == u.id && c.state(now) == status) {
                mine.add(c);
            }
        }
        return Reply.ok(Json.obj("listCoupon", page(couponsJson(mine), call)));
    }

    // ---- workstations ----

    private void stations(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/swd/applet/".length());
        String method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
        String body = new String(ApiServer.readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, Object> answer;
        synchronized (store) {
            Store.Session session = store.session(exchange.getRequestHeaders().getFirst("token"));
            if (session == null) {
                answer = Json.obj("status", "8001", "message", "Your login has expired, please log in again");
            } else if (method.equals("POST") && path.equals("findAppletOrderRecord")) {
                answer = stationList((int) session.userId, body);
            } else if (method.equals("PUT") && path.startsWith("advanceEnd/")) {
                answer = endStation((int) session.userId, path.substring("advanceEnd/".length()));
            } else if (method.equals("PUT") && path.matches("\\d+")) {
                answer = signIn((int) session.userId, path);
            } else {
                answer = Json.obj("status", "404", "message", "No such endpoint: " + method + " " + path);
            }
        }
        ApiServer.log("swd " + method + " " + path + " -> " + answer.get("status") + " " + answer.get("message"));
        ApiServer.sendBytes(exchange, 200, "application/json; charset=utf-8",
                ApiServer.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
    }

    /** {pageNo (from 1), pageSize} -> {reulst, totalCount}: the user's workstation orders, latest day first. */
    private Map<String, Object> stationList(int userId, String body) {
        JsonObject params = body.trim().isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        int pageNo = params.has("pageNo") ? params.get("pageNo").getAsInt() : 1;
        int pageSize = params.has("pageSize") ? params.get("pageSize").getAsInt() : 10;
        long now = System.currentTimeMillis();
        List<MeetingRoomState.Station> mine = new ArrayList<>();
        for (MeetingRoomState.Station s : state.stations) {
            if (s.userId == userId) {
                mine.add(s);
            }
        }
        mine.sort((a, b) -> (b.openDate + b.startTime).compareTo(a.openDate + a.startTime));
        List<Object> page = new ArrayList<>();
        for (int i = Math.max(0, pageNo - 1) * pageSize; i < Math.min(mine.size(), pageNo * pageSize); i++) {
            MeetingRoomState.Station s = mine.get(i);
            page.add(Json.obj("orderDetailId", s.id, "workStationNun", s.number, "openDate", s.openDate,
                    "startTime", s.startTime, "endTime", s.endTime, "status", s.status(now),
                    "signStatus", s.signedIn ? "1" : "0", "areaPictureUrl", "", "projectName", s.projectName,
                    "buildingName", s.buildingName, "floorMsg", s.floorMsg, "workAreaName", s.workAreaName));
        }
        return Json.obj("status", "0000", "message", "success",
                "res_data", Json.obj("reulst", page, "totalCount", mine.size()));
    }

    private MeetingRoomState.Station ownStation(int userId, String id) {
        MeetingRoomState.Station s = state.station(Integer.parseInt(id));
        return s != null && s.userId == userId ? s : null;
    }

    /** PUT advanceEnd/{id}: the workstation in use is given back before its time. */
    private Map<String, Object> endStation(int userId, String id) {
        MeetingRoomState.Station s = id.matches("\\d+") ? ownStation(userId, id) : null;
        if (s == null) {
            return Json.obj("status", "1003", "message", "No such workstation order");
        }
        if (!s.status(System.currentTimeMillis()).equals("1")) {
            return Json.obj("status", "1004", "message", "Only a workstation in use can be ended");
        }
        s.endedEarly = true;
        return Json.obj("status", "0000", "message", "success");
    }

    /** PUT {id}: signing in at the desk, from 15 minutes before the start to 15 minutes after. */
    private Map<String, Object> signIn(int userId, String id) {
        MeetingRoomState.Station s = ownStation(userId, id);
        if (s == null) {
            return Json.obj("status", "1003", "message", "No such workstation order");
        }
        if (!s.canSignIn(System.currentTimeMillis())) {
            return Json.obj("status", "1004", "message", "It is not the time to sign in");
        }
        s.signedIn = true;
        return Json.obj("status", "0000", "message", "success");
    }

    // ---- helpers ----

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String sha256(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", x));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
