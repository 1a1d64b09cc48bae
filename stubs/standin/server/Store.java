/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: all state of the server, kept in memory (users, passwords, tokens, companies,
 * memberships, join requests, SMS codes, countries, uploaded files, notices, community posts
 * and banners, cabinets, ...). Every answer is computed from it; nothing is answered from a
 * fixed text.
 */
package standin.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Store {

    public static final String DEFAULT_COUNTRY = "86";
    private static final long SMS_CODE_LIFETIME_MS = 10 * 60 * 1000L;
    private static final String IN_CODE_CHARS = "ABCDEFGHJKLMNPQRSTUVWXYZ23456789";

    public static final class User {
        public final int id;
        public String countryNumber;
        public String phone;
        public String name;
        /** Null for a user an admin added: he must set one (login answers 1444). */
        public String password;
        public String photoUrl;
        public String mail;
        /** The company the user last worked in; login lands there. */
        public String currentCompanyId;

        User(int id) {
            this.id = id;
        }
    }

    public static final class Company {
        public final String id;
        public String name;
        /** 6-character company code (join type 2, shown as the company's code). */
        public String code;
        /** 4-character in-company code (join type 1). */
        public String inCode;
        public String scale;
        public String business;
        public String nickName;
        public String url;
        public String photoUrl;
        public String description;
        public String email;
        public String phone;
        public String address;
        public int creatorId;

        Company(String id) {
            this.id = id;
        }
    }

    public static final class Membership {
        public final int userId;
        public final String companyId;
        public boolean admin;
        public final long joinedAt;

        Membership(int userId, String companyId, boolean admin) {
            this.userId = userId;
            this.companyId = companyId;
            this.admin = admin;
            this.joinedAt = System.currentTimeMillis();
        }
    }

    /** A request to join a company. state: 0 waiting, 1 approved, 2 refused. */
    public static final class Audit {
        public final int id;
        public final int userId;
        public final String companyId;
        public int state;
        public final long createdAt;

        Audit(int id, int userId, String companyId) {
            this.id = id;
            this.userId = userId;
            this.companyId = companyId;
            this.createdAt = System.currentTimeMillis();
        }
    }

    /** What a token stands for: a user, and the company he is working in (null: none yet). */
    public static final class Session {
        public final String token;
        public final long userId;
        public final String companyId;

        Session(String token, long userId, String companyId) {
            this.token = token;
            this.userId = userId;
            this.companyId = companyId;
        }
    }

    public static final class Country {
        public final String name;
        /** With the plus sign, as the app stores it, e.g. "+86". */
        public final String number;

        Country(String name, String number) {
            this.name = name;
            this.number = number;
        }
    }

    public static final class Upload {
        public final byte[] bytes;
        public final String contentType;

        Upload(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    /**
     * A notice (message) to a user in a company. typeId is the notice type (3 approval, 4
     * attendance, 10 system, 24 briefing, 33 video meeting, ...), skipType what tapping it opens.
     */
    public static final class Notice {
        public final long id;
        public final int userId;
        public final String companyId;
        public final int typeId;
        public int sendType;
        public String title;
        public String content;
        public int skipType;
        public long relId;
        public String remarks;
        public String url;
        public boolean read;
        public final long createdAt;

        Notice(long id, int userId, String companyId, int typeId) {
            this.id = id;
            this.userId = userId;
            this.companyId = companyId;
            this.typeId = typeId;
            this.createdAt = System.currentTimeMillis();
        }
    }

    /**
     * A community post: kind 1 demand, 2 service (supply), 3 activity. Times as "yyyy/MM/dd HH:mm".
     */
    public static final class Post {
        public final long id;
        public final int kind;
        public final int userId;
        public final String companyId;
        public String title;
        public String address;
        public String picUrl;
        public String startTime;
        public String endTime;
        public String coin;
        public String price;
        public String unit;
        public String desc;
        public final List<String> labels = new ArrayList<>();
        public final List<String> pictures = new ArrayList<>();
        /** Users who like it (appCommunityLike) and users who said they are interested in it. */
        public final Set<Integer> likes = new HashSet<>();
        public final Set<Integer> interested = new HashSet<>();
        public final long createdAt;

        Post(long id, int kind, int userId, String companyId) {
            this.id = id;
            this.kind = kind;
            this.userId = userId;
            this.companyId = companyId;
            this.createdAt = System.currentTimeMillis();
        }
    }

    /** A community banner picture: typeId 1 above the ecology list, 2 above the activities. */
    public static final class Banner {
        public final int typeId;
        public final String url;
        public final String link;

        Banner(int typeId, String url, String link) {
            this.typeId = typeId;
            this.url = url;
            this.link = link;
        }
    }

    /** A personal cabinet (locker) a user holds in a company. */
    public static final class Cabinet {
        public final int id;
        public final int userId;
        public final String companyId;
        public final String name;

        Cabinet(int id, int userId, String companyId, String name) {
            this.id = id;
            this.userId = userId;
            this.companyId = companyId;
            this.name = name;
        }
    }

    /** Another module's count of unread messages of a user in a company (see unread). */
    public interface UnreadSource {
        int unread(int userId, String companyId);
    }

    private static final class SmsCode {
        final String code;
        final long expiresAt;

        SmsCode(String code, long expiresAt) {
            this.code = code;
            this.expiresAt = expiresAt;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, Company> companies = new LinkedHashMap<>();
    private final List<Membership> memberships = new ArrayList<>();
    private final List<Audit> audits = new ArrayList<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, SmsCode> smsCodes = new HashMap<>();
    private final List<Country> countries = new ArrayList<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final List<UnreadSource> unreadSources = new ArrayList<>();
    private Map<String, Object> advertisement;
    private int nextUserId = 10001;
    private int nextCompanyId = 20001;
    private int nextAuditId = 1;
    private int nextUploadId = 1;
    private final List<Notice> notices = new ArrayList<>();
    private final Map<String, Boolean> pinnedTypes = new HashMap<>();
    private final Map<Integer, Map<String, String>> pushTokens = new HashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final List<Banner> banners = new ArrayList<>();
    private final List<Cabinet> cabinets = new ArrayList<>();
    private long nextNoticeId = 1;
    private long nextPostId = 1;
    private int nextCabinetId = 1;

    public Store() {
        // Reference data: the countries the country-code screen lists.
        addCountry("China", "+86");
        addCountry("Hong Kong", "+852");
        addCountry("Macau", "+853");
        addCountry("Taiwan", "+886");
        addCountry("Singapore", "+65");
        addCountry("Malaysia", "+60");
        addCountry("Japan", "+81");
        addCountry("South Korea", "+82");
        addCountry("United States", "+1");
        addCountry("United Kingdom", "+44");
        addCountry("Germany", "+49");
        addCountry("France", "+33");
        addCountry("Australia", "+61");
    }

    /** "+86", "86", "" and null give "86"; "+65" gives "65". */
    public static String cc(String countryNumber) {
        String c = countryNumber == null ? "" : countryNumber.replace("+", "").trim();
        return c.isEmpty() ? DEFAULT_COUNTRY : c;
    }

    // ---- users ----

    public synchronized User user(int id) {
        return users.get(id);
    }

    public synchronized User userByPhone(String countryNumber, String phone) {
        if (phone == null) {
            return null;
        }
        String c = cc(countryNumber);
        for (User u : users.values()) {
            if (u.phone.equals(phone.trim()) && u.countryNumber.equals(c)) {
                return u;
            }
        }
        return null;
    }

    public synchronized User createUser(String countryNumber, String phone, String name, String password) {
        User u = new User(nextUserId++);
        u.countryNumber = cc(countryNumber);
        u.phone = phone.trim();
        u.name = name;
        u.password = password;
        users.put(u.id, u);
        return u;
    }

    // ---- companies and memberships ----

    public synchronized Company company(String id) {
        return id == null ? null : companies.get(id.trim());
    }

    /** Every company, oldest first. */
    public synchronized List<Company> companies() {
        return new ArrayList<>(companies.values());
    }

    public synchronized Company companyByCode(String code) {
        for (Company c : companies.values()) {
            if (code != null && c.code.equalsIgnoreCase(code.trim())) {
                return c;
            }
        }
        return null;
    }

    public synchronized Company companyByInCode(String inCode) {
        for (Company c : companies.values()) {
            if (inCode != null && c.inCode.equalsIgnoreCase(inCode.trim())) {
                return c;
            }
        }
        return null;
    }

    /** Creates a company with fresh codes; the creator becomes its admin and works in it. */
    public synchronized Company createCompany(String name, String scale, String business, User creator) {
        Company c = new Company(String.valueOf(nextCompanyId++));
        c.name = name;
        c.scale = scale;
        c.business = business;
        c.creatorId = creator.id;
        do {
            c.code = String.valueOf(100000 + random.nextInt(900000));
        } while (companyByCode(c.code) != null);
        do {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 4; i++) {
                sb.append(IN_CODE_CHARS.charAt(random.nextInt(IN_CODE_CHARS.length())));
            }
            c.inCode = sb.toString();
        } while (companyByInCode(c.inCode) != null);
        companies.put(c.id, c);
        addMember(creator.id, c.id, true);
        creator.currentCompanyId = c.id;
        return c;
    }

    public synchronized Membership membership(int userId, String companyId) {
        for (Membership m : memberships) {
            if (m.userId == userId && m.companyId.equals(companyId)) {
                return m;
            }
        }
        return null;
    }

    /** The user's memberships in the order he joined. */
    public synchronized List<Membership> memberships(int userId) {
        List<Membership> list = new ArrayList<>();
        for (Membership m : memberships) {
            if (m.userId == userId) {
                list.add(m);
            }
        }
        return list;
    }

    public synchronized List<Membership> members(String companyId) {
        List<Membership> list = new ArrayList<>();
        for (Membership m : memberships) {
            if (m.companyId.equals(companyId)) {
                list.add(m);
            }
        }
        return list;
    }

    public synchronized Membership addMember(int userId, String companyId, boolean admin) {
        Membership m = membership(userId, companyId);
        if (m == null) {
            m = new Membership(userId, companyId, admin);
            memberships.add(m);
        }
        return m;
    }

    /** Ends a membership (the user quits or is removed); false if he was no member. */
    public synchronized boolean removeMember(int userId, String companyId) {
        return memberships.remove(membership(userId, companyId));
    }

    /** The company a login of this user lands in: his current one, else the first he joined. */
    public synchronized Company landingCompany(User u) {
        if (u.currentCompanyId != null && membership(u.id, u.currentCompanyId) != null) {
            return company(u.currentCompanyId);
        }
        List<Membership> list = memberships(u.id);
        return list.isEmpty() ? null : company(list.get(0).companyId);
    }

    // ---- join requests ----

    public synchronized Audit pendingAudit(int userId, String companyId) {
        for (Audit a : audits) {
            if (a.userId == userId && a.state == 0 && (companyId == null || a.companyId.equals(companyId))) {
                return a;
            }
        }
        return null;
    }

    public synchronized Audit addAudit(int userId, String companyId) {
        Audit a = new Audit(nextAuditId++, userId, companyId);
        audits.add(a);
        return a;
    }

    public synchronized List<Audit> audits(String companyId) {
        List<Audit> list = new ArrayList<>();
        for (Audit a : audits) {
            if (a.companyId.equals(companyId)) {
                list.add(a);
            }
        }
        return list;
    }

    /** Approves (the user becomes a member) or refuses a waiting request; false if none waits. */
    public synchronized boolean decideAudit(int auditId, boolean approve) {
        for (Audit a : audits) {
            if (a.id == auditId && a.state == 0) {
                a.state = approve ? 1 : 2;
                if (approve) {
                    addMember(a.userId, a.companyId, false);
                }
                return true;
            }
        }
        return false;
    }

    // ---- tokens ----

    public synchronized Session newSession(int userId, String companyId) {
        Session s = new Session(UUID.randomUUID().toString().replace("-", ""), userId, companyId);
        sessions.put(s.token, s);
        return s;
    }

    public synchronized Session session(String token) {
        return token == null ? null : sessions.get(token);
    }

    // ---- SMS codes ----

    /** Issues a fresh 6-digit code for the phone; it replaces any earlier one. */
    public synchronized String issueSmsCode(String countryNumber, String phone) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        smsCodes.put(cc(countryNumber) + "-" + phone.trim(), new SmsCode(code, System.currentTimeMillis() + SMS_CODE_LIFETIME_MS));
        return code;
    }

    /** The code last issued for the phone and not yet used, or null (for tests). */
    public synchronized String lastSmsCode(String countryNumber, String phone) {
        SmsCode s = smsCodes.get(cc(countryNumber) + "-" + phone.trim());
        return s == null ? null : s.code;
    }

    /** True if the code is the one issued for the phone and still valid; it is used up then. */
    public synchronized boolean checkSmsCode(String countryNumber, String phone, String code) {
        if (phone == null || code == null) {
            return false;
        }
        String key = cc(countryNumber) + "-" + phone.trim();
        SmsCode s = smsCodes.get(key);
        if (s == null || s.expiresAt < System.currentTimeMillis() || !s.code.equals(code.trim())) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    // ---- countries, uploads, advertisement, unread counts ----

    public synchronized void addCountry(String name, String number) {
        countries.add(new Country(name, number));
    }

    public synchronized List<Country> countries() {
        return new ArrayList<>(countries);
    }

    /** Keeps the bytes and returns the file name they are served under (/files/&lt;name&gt;). */
    public synchronized String putUpload(byte[] bytes, String contentType, String extension) {
        String name = (nextUploadId++) + "-" + UUID.randomUUID().toString().substring(0, 8) + extension;
        uploads.put(name, new Upload(bytes, contentType));
        return name;
    }

    public synchronized Upload upload(String name) {
        return uploads.get(name);
    }

    /** The splash advertisement (AdBean.Result fields), or null when none is stored. */
    public synchronized Map<String, Object> advertisement() {
        return advertisement;
    }

    public synchronized void setAdvertisement(Map<String, Object> ad) {
        advertisement = ad;
    }

    public synchronized void addUnreadSource(UnreadSource source) {
        unreadSources.add(source);
    }

    public synchronized int unread(int userId, String companyId) {
        int sum = 0;
        for (UnreadSource s : unreadSources) {
            sum += s.unread(userId, companyId);
        }
        return sum;
    }

    // ---- notices, push tokens, community posts and banners, cabinets (EntryEndpoints, CommunityEndpoints) ----

    /** Adds an unread notice; set the other fields on the result (for tests and other modules). */
    public synchronized Notice addNotice(int userId, String companyId, int typeId, String title, String content) {
        Notice n = new Notice(nextNoticeId++, userId, companyId, typeId);
        n.title = title;
        n.content = content;
        notices.add(n);
        return n;
    }

    /** The user's notices in the company, newest first. */
    public synchronized List<Notice> notices(int userId, String companyId) {
        List<Notice> list = new ArrayList<>();
        for (int i = notices.size() - 1; i >= 0; i--) {
            Notice n = notices.get(i);
            if (n.userId == userId && n.companyId.equals(companyId)) {
                list.add(n);
            }
        }
        return list;
    }

    public synchronized Notice notice(long id) {
        for (Notice n : notices) {
            if (n.id == id) {
                return n;
            }
        }
        return null;
    }

    public synchronized boolean removeNotice(long id) {
        return notices.remove(notice(id));
    }

    public synchronized int unreadNotices(int userId, String companyId) {
        int count = 0;
        for (Notice n : notices(userId, companyId)) {
            if (!n.read) {
                count++;
            }
        }
        return count;
    }

    /** A pinned notice type comes first in the user's message list of that company. */
    public synchronized void setTypePinned(int userId, String companyId, int typeId, boolean pinned) {
        pinnedTypes.put(userId + "/" + companyId + "/" + typeId, pinned);
    }

    public synchronized boolean isTypePinned(int userId, String companyId, int typeId) {
        return Boolean.TRUE.equals(pinnedTypes.get(userId + "/" + companyId + "/" + typeId));
    }

    /** The device data the app last registered for pushes (saveNoticeToken), or null. */
    public synchronized Map<String, String> pushToken(int userId) {
        return pushTokens.get(userId);
    }

    public synchronized void setPushToken(int userId, Map<String, String> device) {
        pushTokens.put(userId, device);
    }

    /** Adds a community post of the kind (1 demand, 2 service, 3 activity); set its other fields. */
    public synchronized Post addPost(int kind, int userId, String companyId, String title) {
        Post p = new Post(nextPostId++, kind, userId, companyId);
        p.title = title;
        posts.add(p);
        return p;
    }

    /** Posts of the kind, newest first. */
    public synchronized List<Post> posts(int kind) {
        List<Post> list = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            if (posts.get(i).kind == kind) {
                list.add(posts.get(i));
            }
        }
        return list;
    }

    public synchronized Post post(long id) {
        for (Post p : posts) {
            if (p.id == id) {
                return p;
            }
        }
        return null;
    }

    public synchronized boolean removePost(long id) {
        return posts.remove(post(id));
    }

    public synchronized Banner addBanner(int typeId, String url, String link) {
        Banner b = new Banner(typeId, url, link);
        banners.add(b);
        return b;
    }

    /** Banners of the type, in the order added. */
    public synchronized List<Banner> banners(int typeId) {
        List<Banner> list = new ArrayList<>();
        for (Banner b : banners) {
            if (b.typeId == typeId) {
                list.add(b);
            }
        }
        return list;
    }

    public synchronized Cabinet addCabinet(int userId, String companyId, String name) {
        Cabinet c = new Cabinet(nextCabinetId++, userId, companyId, name);
        cabinets.add(c);
        return c;
    }

    public synchronized List<Cabinet> cabinets(int userId, String companyId) {
        List<Cabinet> list = new ArrayList<>();
        for (Cabinet c : cabinets) {
            if (c.userId == userId && c.companyId.equals(companyId)) {
                list.add(c);
            }
        }
        return list;
    }

    // ---- seed ----

    /**
     * Creates a user with a password and, if companyName is given, a company he administers. For
     * tests and the start command; nothing is seeded otherwise.
     */
    public synchronized User seedUser(String countryNumber, String phone, String password, String name, String companyName) {
        if (userByPhone(countryNumber, phone) != null) {
            throw new IllegalArgumentException("phone already registered: " + phone);
        }
        User u = createUser(countryNumber, phone, name, password);
        if (companyName != null && !companyName.trim().isEmpty()) {
            createCompany(companyName.trim(), null, null, u);
        }
        return u;
    }

    /**
     * Seeds from "phone:password:name[:companyName]"; the phone may carry a country number as
     * "65-91234567" or "+65-91234567" (default 86).
     */
    public synchronized User seedUser(String spec) {
        String[] parts = spec.split(":", 4);
        if (parts.length < 3) {
            throw new IllegalArgumentException("seed user must be phone:password:name[:companyName], got " + spec);
        }
        String country = DEFAULT_COUNTRY;
        String phone = parts[0].trim();
        int dash = phone.indexOf('-');
        if (dash > 0) {
            country = phone.substring(0, dash);
            phone = phone.substring(dash + 1);
        }
        return seedUser(country, phone, parts[1], parts[2], parts.length > 3 ? parts[3] : null);
    }
}
