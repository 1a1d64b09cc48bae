/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the meeting rooms kept beside a Store, with their orders, the users' coupons, the
 * companies' contracts, the third-party payment orders and the workstation orders.
 *
 * A room belongs to a project (MeetingRoomEndpoints) and is booked by the half hour. An order holds
 * its slot while unpaid (8, for 15 minutes, then it expires: 3), paid (7), completed (1, once its
 * time is over) or refunding (11); a refunded (12) or closed order frees it. An order is paid in
 * the pay center (isPay 1) unless the company has a contract, which settles orders without
 * payment (pay type 12 or 7). Coupons pay an hour each. A paid order of a room that gives coupons
 * gives one. Giving attendees door access grants them the room's door for the booked time.
 * MeetingRoomOrderEndpoints answers from it; a test sets rooms, contracts, coupons and workstation
 * orders up with addRoom, addContract, addCoupon and addStation.
 */
package standin.server;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.WeakHashMap;

public final class MeetingRoomState {

    public static final int COMPLETED = 1;
    public static final int CLOSED = 3;
    public static final int PAID = 7;
    public static final int UNPAID = 8;
    public static final int REFUNDING = 11;
    public static final int REFUNDED = 12;

    /** How long an unpaid order holds its slot. */
    public static final long PAY_WINDOW_MS = 15 * 60 * 1000L;
    /** How long a coupon a booking gives stays valid. */
    public static final long COUPON_LIFETIME_MS = 30L * 24 * 60 * 60 * 1000;

    private static final Map<Store, MeetingRoomState> STATES = new WeakHashMap<>();

    public static MeetingRoomState of(Store store) {
        synchronized (STATES) {
            MeetingRoomState s = STATES.get(store);
            if (s == null) {
                s = new MeetingRoomState(store);
                STATES.put(store, s);
            }
            return s;
        }
    }

    public static final class Room {
        public final int id;
        public final MeetingRoomEndpoints.Project project;
        public final String name;
        public String floorInfo = "";
        public int capacity;
        /** Per hour. */
        public final double price;
        public String currencySymbol = "￥";
        public String picUrl = "";
        /** "中文/English" names, as the app splits them. */
        public final List<String> equipment = new ArrayList<>();
        /** 1 when a paid booking gives a coupon. */
        public int couponFlag;
        /** The room's door, if it has one attendees may be given. */
        public DoorState.Door door;

        Room(int id, MeetingRoomEndpoints.Project project, String name, double price) {
            this.id = id;
            this.project = project;
            this.name = name;
            this.price = price;
        }
    }

    public static final class Order {
        public final String orderNo;
        public final int userId;
        public final String companyId;
        public final Room room;
        /** "yyyy-MM-dd HH:mm". */
        public final String start;
        public final String end;
        public final long orderTime;
        public final double totalPrice;
        public final int isPay;
        public int status = UNPAID;
        /** How it was paid (7 contract, 8 Alipay, 9 WeChat, 10 coupon, 12 none). */
        public int payAction = 12;
        public String invoiceCompanyName;
        public String remark;
        public final List<Integer> attendees = new ArrayList<>();
        public final List<Coupon> couponsUsed = new ArrayList<>();
        public final List<Coupon> couponsGiven = new ArrayList<>();

        Order(String orderNo, int userId, String companyId, Room room, String start, String end, long orderTime,
              double totalPrice, int isPay) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.companyId = companyId;
            this.room = room;
            this.start = start;
            this.end = end;
            this.orderTime = orderTime;
            this.totalPrice = totalPrice;
            this.isPay = isPay;
        }

        /** Booked hours, a started hour counted whole. */
        public int hours() {
            long minutes = (millis(end) - millis(start)) / 60000;
            return (int) ((minutes + 59) / 60);
        }

        boolean holdsSlot() {
            return status == UNPAID || status == PAID || status == COMPLETED || status == REFUNDING;
        }

        public boolean canRefund(long now) {
            return status == PAID && millis(start) > now;
        }
    }

    public static final class Coupon {
        public final int id;
        public final int userId;
        /** "yyyy-MM-dd", both days included. */
        public final String validTime;
        public final String expiredTime;
        public String usedOn;

        Coupon(int id, int userId, String validTime, String expiredTime) {
            this.id = id;
            this.userId = userId;
            this.validTime = validTime;
            this.expiredTime = expiredTime;
        }

        /** 1 unused, 2 used, 3 expired (the app's couponStatus). */
        public int state(long now) {
            if (usedOn != null) {
                return 2;
            }
            return day(now).compareTo(expiredTime) > 0 ? 3 : 1;
        }
    }

    /** A payment order made with Alipay (8) or WeChat (9) for a meeting-room order. */
    public static final class PayOrder {
        public final String orderNo;
        public final int payType;
        public final String prepayId;

        PayOrder(String orderNo, int payType, String prepayId) {
            this.orderNo = orderNo;
            this.payType = payType;
            this.prepayId = prepayId;
        }
    }

    /** A workstation booked through the mini program: a day, a time span, a desk. */
    public static final class Station {
        public final int id;
        public final int userId;
        public final String number;
        /** "yyyy-MM-dd" and "HH:mm:ss". */
        public final String openDate;
        public final String startTime;
        public final String endTime;
        public String projectName = "";
        public String buildingName = "";
        public String floorMsg = "";
        public String workAreaName = "";
        public boolean signedIn;
        public boolean endedEarly;
        public boolean cancelled;

        Station(int id, int userId, String number, String openDate, String startTime, String endTime) {
            this.id = id;
            this.userId = userId;
            this.number = number;
            this.openDate = openDate;
            this.startTime = startTime;
            this.endTime = endTime;
        }

        /** "0" booked, "1" in use, "2" ended, "3" cancelled. */
        public String status(long now) {
            if (cancelled) {
                return "3";
            }
            if (endedEarly || now >= stationMillis(openDate + " " + endTime)) {
                return "2";
            }
            return now >= stationMillis(openDate + " " + startTime) ? "1" : "0";
        }

        /** Signing in is open from 15 minutes before the start to 15 minutes after. */
        public boolean canSignIn(long now) {
            long start = stationMillis(openDate + " " + startTime);
            return !signedIn && !cancelled && !endedEarly && Math.abs(now - start) < 15 * 60 * 1000L;
        }
    }

    private final Store store;
    public final List<Room> rooms = new ArrayList<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Coupon> coupons = new ArrayList<>();
    public final List<PayOrder> payOrders = new ArrayList<>();
    public final List<Station> stations = new ArrayList<>();
    private final Set<String> contracts = new HashSet<>();
    private int orderCount;

    private MeetingRoomState(Store store) {
        this.store = store;
    }

    public Room addRoom(MeetingRoomEndpoints.Project project, String name, double price) {
        synchronized (store) {
            Room room = new Room(3001 + rooms.size(), project, name, price);
            rooms.add(room);
            return room;
        }
    }

    /** The company settles its orders by contract from now on. */
    public void addContract(String companyId) {
        synchronized (store) {
            contracts.add(companyId);
        }
    }

    public boolean hasContract(String companyId) {
        synchronized (store) {
            return contracts.contains(companyId);
        }
    }

    public Coupon addCoupon(int userId, String validTime, String expiredTime) {
        synchronized (store) {
            Coupon c = new Coupon(501 + coupons.size(), userId, validTime, expiredTime);
            coupons.add(c);
            return c;
        }
    }

    public Station addStation(int userId, String number, String openDate, String startTime, String endTime) {
        synchronized (store) {
            Station s = new Station(701 + stations.size(), userId, number, openDate, startTime, endTime);
            stations.add(s);
            return s;
        }
    }

    public Room room(long id) {
        for (Room r : rooms) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    /** The order, its state brought up to now. */
    public Order order(String orderNo) {
        for (Order o : orders) {
            if (o.orderNo.equals(orderNo)) {
                age(o, System.currentTimeMillis());
                return o;
            }
        }
        return null;
    }

    /** The user's orders, newest first, their states brought up to now. */
    public List<Order> orders(int userId) {
        long now = System.currentTimeMillis();
        List<Order> list = new ArrayList<>();
        for (int i = orders.size() - 1; i >= 0; i--) {
            Order o = orders.get(i);
            age(o, now);
            if (o.userId == userId) {
                list.add(o);
            }
        }
        return list;
    }

    /** The orders holding a slot of the room that day ("yyyy-MM-dd"). */
    public List<Order> bookings(Room room, String date) {
        long now = System.currentTimeMillis();
        List<Order> list = new ArrayList<>();
        for (Order o : orders) {
            age(o, now);
            if (o.room == room && o.holdsSlot() && o.start.startsWith(date)) {
                list.add(o);
            }
        }
        return list;
    }

    private static void age(Order o, long now) {
        if (o.status == UNPAID && now > o.orderTime + PAY_WINDOW_MS) {
            o.status = CLOSED;
        } else if (o.status == PAID && now >= millis(o.end)) {
            o.status = COMPLETED;
        }
    }

    /**
     * Books the room from start to end for the user: refused when the span is not a forward span
     * of whole half hours on one day, or overlaps an order that holds the room.
     */
    public Order book(Room room, int userId, String companyId, String start, String end) {
        long from = millis(start);
        long to = millis(end);
        if (from < 0 || to <= from || !start.substring(0, 10).equals(end.substring(0, 10))
                || !halfHour(start) || !halfHour(end)) {
            throw Reply.failure("1001", "The booking time is not valid");
        }
        for (Order o : bookings(room, start.substring(0, 10))) {
            if (millis(o.start) < to && from < millis(o.end)) {
                throw Reply.failure("1002", "This time is already booked");
            }
        }
        double total = room.price * ((to - from) / (30 * 60 * 1000L)) / 2.0;
        Order o = new Order(String.format(Locale.US, "MR%08d", ++orderCount), userId, companyId, room, start, end,
                System.currentTimeMillis(), total, hasContract(companyId) ? 0 : 1);
        orders.add(o);
        return o;
    }

    /**
     * Pays the unpaid order of the user: contract (12, 7), coupons (10, an hour each), Alipay (8)
     * or WeChat (9) after their payment order. Returns null when paid, else the reason.
     */
    public String pay(Order o, int payType, List<Integer> couponIds) {
        if (o.status != UNPAID) {
            return "The order is not awaiting payment";
        }
        long now = System.currentTimeMillis();
        List<Coupon> use = new ArrayList<>();
        if (payType == 12 || payType == 7) {
            if (!hasContract(o.companyId)) {
                return "Your company has no contract";
            }
        } else if (payType == 10) {
            for (Coupon c : coupons) {
                if (couponIds != null && couponIds.contains(c.id) && c.userId == o.userId && c.state(now) == 1
                        && day(now).compareTo(c.validTime) >= 0) {
                    use.add(c);
                }
            }
            if (use.size() < o.hours()) {
                return "Not enough coupons for " + o.hours() + " hours";
            }
        } else if (payType == 8 || payType == 9) {
            if (payOrder(o.orderNo, payType) == null) {
                return "No payment was made";
            }
        } else {
            return "Unknown payment type";
        }
        for (Coupon c : use) {
            c.usedOn = o.orderNo;
            o.couponsUsed.add(c);
        }
        o.status = PAID;
        o.payAction = payType;
        if (o.room.couponFlag == 1) {
            o.couponsGiven.add(addCoupon(o.userId, day(now), day(now + COUPON_LIFETIME_MS)));
        }
        return null;
    }

    public PayOrder payOrder(String orderNo, int payType) {
        for (PayOrder p : payOrders) {
            if (p.orderNo.equals(orderNo) && p.payType == payType) {
                return p;
            }
        }
        return null;
    }

    /** Asks for the paid order's refund; its coupons come back. Returns null, else the reason. */
    public String refund(Order o) {
        if (!o.canRefund(System.currentTimeMillis())) {
            return "This order can't be refunded";
        }
        o.status = REFUNDING;
        for (Coupon c : o.couponsUsed) {
            c.usedOn = null;
        }
        return null;
    }

    public Station station(int id) {
        for (Station s : stations) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    private static boolean halfHour(String time) {
        return time.endsWith(":00") || time.endsWith(":30");
    }

    /** The day in the zone the app gives its days in (TimeZoneUtils.formatInShanghai), whatever this machine's zone. */
    static String day(long millis) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date(millis));
    }

    /** "yyyy-MM-dd HH:mm" in this machine's zone, or -1. */
    static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    static long stationMillis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime();
        } catch (ParseException e) {
            return -1;
        }
    }
}
