/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the community services kept beside a Store (ServicesEndpoints answers from it): the
 * charges put on a user's account and the bills of a company, with the bank accounts of the
 * projects they are paid to; invoices that can be claimed from their QR; parcels registered from
 * their QR; goods lent at a front desk; where projects lie (parcels are registered at the nearest);
 * the BSS web login's QR codes; hot desks and their bookings; membership levels and prices, and the
 * users' memberships and orders. A test or the start adds what the app then finds with the
 * add... methods.
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public final class ServicesState {

    private static final Map<Store, ServicesState> STATES = new WeakHashMap<>();

    public static ServicesState of(Store store) {
        synchronized (STATES) {
            ServicesState s = STATES.get(store);
            if (s == null) {
                s = new ServicesState();
                STATES.put(store, s);
            }
            return s;
        }
    }

    /** A charge put on a user's account by a staff member (the operator); signed or disputed by him. */
    public static final class Account {
        public final long id;
        public final int userId;
        public final String companyId;
        public final int operatorId;
        public final String title;
        public final String money;
        public final String location;
        public final long createdAt = System.currentTimeMillis();
        public String signature;
        public final List<Doubt> doubts = new ArrayList<>();

        Account(long id, int userId, String companyId, int operatorId, String title, String money, String location) {
            this.id = id;
            this.userId = userId;
            this.companyId = companyId;
            this.operatorId = operatorId;
            this.title = title;
            this.money = money;
            this.location = location;
        }
    }

    public static final class Doubt {
        public final String content;
        public final long time = System.currentTimeMillis();

        Doubt(String content) {
            this.content = content;
        }
    }

    /** A company's bill for a period: line items, tax, what is paid and the deposit held. */
    public static final class Bill {
        public final long id;
        public final String companyId;
        public final long projectId;
        public final String title;
        public final String deadline;
        public final long createdAt = System.currentTimeMillis();
        public final List<Item> items = new ArrayList<>();
        public double taxRate;
        public double paid;
        public double deposit;

        Bill(long id, String companyId, long projectId, String title, String deadline) {
            this.id = id;
            this.companyId = companyId;
            this.projectId = projectId;
            this.title = title;
            this.deadline = deadline;
        }

        public double total() {
            double sum = 0;
            for (Item i : items) {
                sum += i.unitPrice * i.count;
            }
            return sum;
        }

        public double tax() {
            return Math.round(total() * taxRate * 100) / 100.0;
        }

        /** What is still to pay: the total with tax, less what is paid and the deposit. */
        public double due() {
            return Math.max(0, total() + tax() - paid - deposit);
        }
    }

    public static final class Item {
        public final String title;
        public final String detail;
        public final String cycle;
        public final double unitPrice;
        public final int count;

        public Item(String title, String detail, String cycle, double unitPrice, int count) {
            this.title = title;
            this.detail = detail;
            this.cycle = cycle;
            this.unitPrice = unitPrice;
            this.count = count;
        }
    }

    /** One bank account of a project: a heading and rows of {title, value, English title, English value}. */
    public static final class BankBlock {
        public final long projectId;
        public final String head;
        public final List<String[]> rows = new ArrayList<>();

        BankBlock(long projectId, String head) {
            this.projectId = projectId;
            this.head = head;
        }
    }

    /** An invoice issued to be claimed: its code and number, its type (1 ordinary, 2 special VAT). */
    public static final class Invoice {
        public final String code;
        public final String number;
        public final int type;
        public int claimedBy;
        public String companyId;
        public long claimedAt;

        Invoice(String code, String number, int type) {
            this.code = code;
            this.number = number;
            this.type = type;
        }
    }

    /** A parcel registered by its courier number: who took it (type 1 for himself, 2 for another), where and when. */
    public static final class Parcel {
        public final String number;
        public final int userId;
        public final int type;
        public final long projectId;
        public final long takenAt = System.currentTimeMillis();

        Parcel(String number, int userId, int type, long projectId) {
            this.number = number;
            this.userId = userId;
            this.type = type;
            this.projectId = projectId;
        }
    }

    /** Goods lent to a user at a project's front desk; status 0 still lent, 1 returned. */
    public static final class Lease {
        public final int userId;
        public final String goodsName;
        public final String projectName;
        public final long lentAt = System.currentTimeMillis();
        public int status;

        Lease(int userId, String goodsName, String projectName) {
            this.userId = userId;
            this.goodsName = goodsName;
            this.projectName = projectName;
        }
    }

    /** Where a project lies. */
    public static final class Place {
        public final long projectId;
        public final String name;
        public final double lat;
        public final double lng;

        Place(long projectId, String name, double lat, double lng) {
            this.projectId = projectId;
            this.name = name;
            this.lat = lat;
            this.lng = lng;
        }
    }

    /** A BSS web login waiting on its QR code: scanned by the app, then logged in as a user. */
    public static final class BssCode {
        public final String code;
        public boolean scanned;
        public int userId;

        BssCode(String code) {
            this.code = code;
        }
    }

    /** A project with hot desks: desks free a day, and who booked one for which day. */
    public static final class DeskProject {
        public final long projectId;
        public final String name;
        public final String address;
        public final String tel;
        public final int desks;
        public String picUrl;
        /** {userId, day yyyy-MM-dd} of each booking. */
        public final List<Object[]> bookings = new ArrayList<>();

        DeskProject(long projectId, String name, String address, String tel, int desks) {
            this.projectId = projectId;
            this.name = name;
            this.address = address;
            this.tel = tel;
            this.desks = desks;
        }
    }

    /** A membership price: months of the level at fee a month. */
    public static final class Price {
        public final long productId;
        public final int level;
        public final int months;
        public final double fee;

        Price(long productId, int level, int months, double fee) {
            this.productId = productId;
            this.level = level;
            this.months = months;
            this.fee = fee;
        }
    }

    /** A user's membership of a level (2 DEA, 3 settled) until a day; level 1 (ordinary) needs none. */
    public static final class Membership {
        public final int userId;
        public final int level;
        public String until;

        Membership(int userId, int level, String until) {
            this.userId = userId;
            this.level = level;
            this.until = until;
        }
    }

    /** A membership order, waiting to be paid. */
    public static final class MemberOrder {
        public final String orderNo;
        public final int userId;
        public final Price price;
        public final double total;
        public boolean paid;

        MemberOrder(String orderNo, int userId, Price price, double total) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.price = price;
            this.total = total;
        }
    }

    /** Membership level names, 1 to 4. */
    public static final String[] LEVEL_NAMES = {"普通会员", "DEA会员", "入驻会员", "高级会员"};
    /** What a member's recommendation takes off a new membership, in yuan. */
    public static final String RECOMMEND_DISCOUNT = "50";

    public final List<DeskProject> deskProjects = new ArrayList<>();
    public final List<Price> prices = new ArrayList<>();
    public final List<Membership> memberships = new ArrayList<>();
    public final List<MemberOrder> memberOrders = new ArrayList<>();
    /** Membership card numbers issued and not yet bound (bound as level 2 for a month). */
    public final List<String> cards = new ArrayList<>();
    public final List<Account> accounts = new ArrayList<>();
    public final List<Bill> bills = new ArrayList<>();
    public final List<BankBlock> banks = new ArrayList<>();
    public final List<Invoice> invoices = new ArrayList<>();
    public final List<Parcel> parcels = new ArrayList<>();
    public final List<Lease> leases = new ArrayList<>();
    public final List<Place> places = new ArrayList<>();
    public final List<BssCode> bssCodes = new ArrayList<>();
    private long nextId = 70001;

    ServicesState() {
        double[][] first = {{2, 1, 300}, {2, 3, 280}, {2, 12, 250}, {3, 1, 800}, {3, 12, 700}};
        for (double[] p : first) {
            prices.add(new Price(nextId++, (int) p[0], (int) p[1], p[2]));
        }
    }

    public synchronized DeskProject addDeskProject(long projectId, String name, String address, String tel, int desks) {
        DeskProject d = new DeskProject(projectId, name, address, tel, desks);
        deskProjects.add(d);
        return d;
    }

    /** The user's membership level: the highest he holds today, else 1. */
    public synchronized int level(int userId) {
        int level = 1;
        String today = day(System.currentTimeMillis());
        for (Membership m : memberships) {
            if (m.userId == userId && m.until.compareTo(today) >= 0) {
                level = Math.max(level, m.level);
            }
        }
        return level;
    }

    /** Adds months of the level to the user's membership (from today, or from when it ends). */
    public synchronized Membership extend(int userId, int level, int months) {
        Membership held = null;
        for (Membership m : memberships) {
            if (m.userId == userId && m.level == level) {
                held = m;
            }
        }
        java.util.Calendar c = java.util.Calendar.getInstance();
        if (held != null && held.until.compareTo(day(c.getTimeInMillis())) >= 0) {
            try {
                c.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).parse(held.until));
            } catch (java.text.ParseException e) {
                throw new IllegalStateException(e);
            }
        }
        c.add(java.util.Calendar.MONTH, months);
        if (held == null) {
            held = new Membership(userId, level, day(c.getTimeInMillis()));
            memberships.add(held);
        } else {
            held.until = day(c.getTimeInMillis());
        }
        return held;
    }

    public synchronized MemberOrder addMemberOrder(int userId, Price price, double total) {
        MemberOrder o = new MemberOrder("M" + nextId++, userId, price, total);
        memberOrders.add(o);
        return o;
    }

    public synchronized MemberOrder memberOrder(String orderNo) {
        for (MemberOrder o : memberOrders) {
            if (o.orderNo.equals(orderNo)) {
                return o;
            }
        }
        return null;
    }

    /** Marks a membership order paid (the pay service's answer) and gives the user its months. */
    public synchronized void memberOrderPaid(String orderNo) {
        for (MemberOrder o : memberOrders) {
            if (o.orderNo.equals(orderNo) && !o.paid) {
                o.paid = true;
                extend(o.userId, o.price.level, o.price.months);
            }
        }
    }

    public synchronized Account addAccount(int userId, String companyId, int operatorId, String title, String money, String location) {
        Account a = new Account(nextId++, userId, companyId, operatorId, title, money, location);
        accounts.add(a);
        return a;
    }

    public synchronized Bill addBill(String companyId, long projectId, String title, String deadline) {
        Bill b = new Bill(nextId++, companyId, projectId, title, deadline);
        bills.add(b);
        return b;
    }

    public synchronized BankBlock addBankBlock(long projectId, String head) {
        BankBlock b = new BankBlock(projectId, head);
        banks.add(b);
        return b;
    }

    public synchronized Invoice addInvoice(String code, String number, int type) {
        Invoice i = new Invoice(code, number, type);
        invoices.add(i);
        return i;
    }

    public synchronized Lease addLease(int userId, String goodsName, String projectName) {
        Lease l = new Lease(userId, goodsName, projectName);
        leases.add(l);
        return l;
    }

    public synchronized Place placeProject(long projectId, String name, double lat, double lng) {
        Place p = new Place(projectId, name, lat, lng);
        places.add(p);
        return p;
    }

    public synchronized BssCode newBssCode() {
        BssCode c = new BssCode("bss" + nextId++);
        bssCodes.add(c);
        return c;
    }

    public synchronized Account account(long id) {
        for (Account a : accounts) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    public synchronized Bill bill(long id) {
        for (Bill b : bills) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }

    public synchronized Invoice invoice(String code, String number) {
        for (Invoice i : invoices) {
            if (i.code.equals(code) && i.number.equals(number)) {
                return i;
            }
        }
        return null;
    }

    public synchronized Parcel parcel(String number) {
        for (Parcel p : parcels) {
            if (p.number.equals(number)) {
                return p;
            }
        }
        return null;
    }

    public synchronized BssCode bssCode(String code) {
        for (BssCode c : bssCodes) {
            if (c.code.equals(code)) {
                return c;
            }
        }
        return null;
    }

    static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ROOT).format(new Date(millis));
    }

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(millis));
    }

    static String money(double amount) {
        return String.format(Locale.ROOT, "%.2f", amount);
    }
}
