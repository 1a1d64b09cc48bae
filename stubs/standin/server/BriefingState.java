/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the state of work reports (briefings) kept beside a Store: each company's report
 * templates, its labels with members and admins, the reports with their recipients, read marks,
 * likes, comments and score, the messages those make (likes, comments, mentions, replies) and who
 * follows whom. BriefingEndpoints answers from it; ScoreEndpoints reads the report scores.
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class BriefingState {

    public static final int TYPE_DAILY = 1;
    public static final int TYPE_WEEKLY = 2;
    public static final int TYPE_MONTHLY = 3;
    public static final int STATUS_SUBMITTED = 5;
    public static final int STATUS_DRAFT = 6;
    /** Recipient kinds. */
    public static final int REPORT_TO = 1;
    public static final int COPY_TO = 2;
    /** Message kinds (operateType) and the message list each shows in (1 mentions, 4 the rest). */
    public static final int OP_LIKE = 1;
    public static final int OP_COMMENT = 2;
    public static final int OP_MENTION = 3;
    public static final int OP_REPLY = 4;
    /** Label colours handed out in turn. */
    private static final int[] LABEL_COLORS = {0xFF3294F1, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFFE53935, 0xFF00897B};

    private static final Map<Store, BriefingState> STATES = new WeakHashMap<>();

    /** The report state kept beside this store (made on first use). */
    public static BriefingState of(Store store) {
        synchronized (STATES) {
            BriefingState s = STATES.get(store);
            if (s == null) {
                s = new BriefingState(store);
                STATES.put(store, s);
            }
            return s;
        }
    }

    /** A report type a company has set up: what the editor offers and which tables it has. */
    public static final class Template {
        public final long id;
        public final String companyId;
        public String name;
        /** 1 daily, 2 weekly, 3 monthly. */
        public int type;
        public final List<String> tables = new ArrayList<>();

        Template(long id, String companyId) {
            this.id = id;
            this.companyId = companyId;
        }
    }

    public static final class Label {
        public final long id;
        public final String companyId;
        public String title;
        public int color;
        public final Set<Integer> admins = new LinkedHashSet<>();
        /** Everyone in the label, admins included. */
        public final Set<Integer> members = new LinkedHashSet<>();

        Label(long id, String companyId) {
            this.id = id;
            this.companyId = companyId;
        }
    }

    public static final class Table {
        public final String name;
        public final List<String> rows;

        public Table(String name, List<String> rows) {
            this.name = name;
            this.rows = rows;
        }
    }

    /** One recipient's copy of a report: the receipt id lists of received reports page by. */
    public static final class Receipt {
        public final long id;
        public final int userId;
        public final int kind;
        public boolean read;

        Receipt(long id, int userId, int kind) {
            this.id = id;
            this.userId = userId;
            this.kind = kind;
        }
    }

    public static final class Comment {
        public final long id;
        public final int userId;
        /** The user whose comment this one answers, or 0. */
        public final int toUserId;
        public final String content;
        public final long time;

        Comment(long id, int userId, int toUserId, String content) {
            this.id = id;
            this.userId = userId;
            this.toUserId = toUserId;
            this.content = content;
            this.time = System.currentTimeMillis();
        }
    }

    public static final class Briefing {
        public final long id;
        public final String companyId;
        public final int authorId;
        public long formId;
        public int type;
        public String name;
        public int status;
        public String startDate;
        public String endDate;
        public String address;
        public List<Table> tables = new ArrayList<>();
        public List<String> pictures = new ArrayList<>();
        public List<Long> labelIds = new ArrayList<>();
        public List<Integer> reportTo = new ArrayList<>();
        public List<Integer> copyTo = new ArrayList<>();
        public List<Integer> mentioned = new ArrayList<>();
        public final long createdAt;
        /** When it was last saved: the time of submission once submitted. */
        public long publishedAt;
        public boolean recalled;
        public long recalledAt;
        /** "1.0" to "5.0" once the person it was reported to scored it, else null. */
        public String score;
        public String scoreComment;
        public int scorerId;
        public long scoredAt;
        public final List<Comment> comments = new ArrayList<>();
        public final Set<Integer> likes = new LinkedHashSet<>();
        public final List<Receipt> receipts = new ArrayList<>();

        Briefing(long id, String companyId, int authorId) {
            this.id = id;
            this.companyId = companyId;
            this.authorId = authorId;
            this.createdAt = System.currentTimeMillis();
        }

        public Receipt receipt(int userId) {
            for (Receipt r : receipts) {
                if (r.userId == userId) {
                    return r;
                }
            }
            return null;
        }

        /** Submitted and not recalled: what its recipients, labels and scores see. */
        public boolean isLive() {
            return status == STATUS_SUBMITTED && !recalled;
        }
    }

    /** A like, comment, mention or reply, shown to userId in his message list. */
    public static final class Message {
        public final long id;
        public final int userId;
        public final String companyId;
        public final int actorId;
        public final int operateType;
        public final long briefId;
        public boolean read;
        public final long time;

        Message(long id, int userId, String companyId, int actorId, int operateType, long briefId) {
            this.id = id;
            this.userId = userId;
            this.companyId = companyId;
            this.actorId = actorId;
            this.operateType = operateType;
            this.briefId = briefId;
            this.time = System.currentTimeMillis();
        }

        /** 1 for mentions, 4 for likes, comments and replies (the app's two message lists). */
        public int list() {
            return operateType == OP_MENTION ? 1 : 4;
        }
    }

    private final Store store;
    private final Map<String, List<Template>> templates = new HashMap<>();
    private final List<Label> labels = new ArrayList<>();
    private final List<Briefing> briefings = new ArrayList<>();
    private final List<Message> messages = new ArrayList<>();
    private final Set<String> follows = new HashSet<>();
    private long nextTemplateId = 1;
    private long nextLabelId = 1;
    private long nextBriefingId = 1;
    private long nextReceiptId = 1;
    private long nextCommentId = 1;
    private long nextMessageId = 1;

    private BriefingState(Store store) {
        this.store = store;
    }

    // ---- templates ----

    /**
     * The company's report templates. A company that has none yet gets the three usual ones
     * (daily, weekly, monthly) on first use; removeTemplates leaves it with none.
     */
    public synchronized List<Template> templates(String companyId) {
        List<Template> list = templates.get(companyId);
        if (list == null) {
            list = new ArrayList<>();
            templates.put(companyId, list);
            addTemplate(companyId, "Daily report", TYPE_DAILY, "Work done today", "Plan for tomorrow", "Help needed");
            addTemplate(companyId, "Weekly report", TYPE_WEEKLY, "Work done this week", "Plan for next week", "Help needed");
            addTemplate(companyId, "Monthly report", TYPE_MONTHLY, "Work done this month", "Plan for next month", "Help needed");
        }
        return list;
    }

    public synchronized Template addTemplate(String companyId, String name, int type, String... tables) {
        Template t = new Template(nextTemplateId++, companyId);
        t.name = name;
        t.type = type;
        t.tables.addAll(Arrays.asList(tables));
        List<Template> list = templates.get(companyId);
        if (list == null) {
            list = new ArrayList<>();
            templates.put(companyId, list);
        }
        list.add(t);
        return t;
    }

    /** Leaves the company with no report templates (the app then says none are set up). */
    public synchronized void removeTemplates(String companyId) {
        templates.put(companyId, new ArrayList<Template>());
    }

    public synchronized Template template(String companyId, long id) {
        for (Template t : templates(companyId)) {
            if (t.id == id) {
                return t;
            }
        }
        return null;
    }

    // ---- labels ----

    /** Adds a label to a company; admins are members too. For tests and the start command. */
    public synchronized Label addLabel(String companyId, String title, Collection<Integer> adminIds, Collection<Integer> memberIds) {
        Label l = new Label(nextLabelId++, companyId);
        l.title = title;
        l.color = LABEL_COLORS[(int) ((l.id - 1) % LABEL_COLORS.length)];
        l.admins.addAll(adminIds);
        l.members.addAll(adminIds);
        l.members.addAll(memberIds);
        labels.add(l);
        return l;
    }

    public synchronized Label label(long id) {
        for (Label l : labels) {
            if (l.id == id) {
                return l;
            }
        }
        return null;
    }

    /** The company's labels the user is in, in the order they were made. */
    public synchronized List<Label> labelsOf(int userId, String companyId) {
        List<Label> list = new ArrayList<>();
        for (Label l : labels) {
            if (l.companyId.equals(companyId) && l.members.contains(userId)) {
                list.add(l);
            }
        }
        return list;
    }

    // ---- reports ----

    public synchronized Briefing newBriefing(String companyId, int authorId) {
        Briefing b = new Briefing(nextBriefingId++, companyId, authorId);
        briefings.add(b);
        return b;
    }

    public synchronized Briefing briefing(long id) {
        for (Briefing b : briefings) {
            if (b.id == id) {
                return b;
            }
        }
        return null;
    }

    public synchronized boolean removeBriefing(long id) {
        return briefings.remove(briefing(id));
    }

    /** All reports of the company, newest (last saved) first. */
    public synchronized List<Briefing> briefings(String companyId) {
        List<Briefing> list = new ArrayList<>();
        for (Briefing b : briefings) {
            if (b.companyId.equals(companyId)) {
                list.add(b);
            }
        }
        list.sort((a, b) -> a.publishedAt != b.publishedAt ? Long.compare(b.publishedAt, a.publishedAt) : Long.compare(b.id, a.id));
        return list;
    }

    /**
     * Gives each recipient his copy (a user both reported to and copied counts as reported to) and
     * a report notice (type 24) in the main screen's messages.
     */
    public synchronized void deliver(Briefing b) {
        Store.User author = store.user(b.authorId);
        for (int kind = REPORT_TO; kind <= COPY_TO; kind++) {
            for (int userId : kind == REPORT_TO ? b.reportTo : b.copyTo) {
                if (b.receipt(userId) != null) {
                    continue;
                }
                b.receipts.add(new Receipt(nextReceiptId++, userId, kind));
                Store.Notice n = store.addNotice(userId, b.companyId, 24, b.name,
                        (author == null ? "" : author.name + ": ") + b.name);
                n.relId = b.id;
            }
        }
    }

    /** The report notices (type 24) a report gave its recipients; userId 0 for every recipient's. */
    public synchronized List<Store.Notice> notices(Briefing b, int userId) {
        List<Store.Notice> list = new ArrayList<>();
        for (Receipt r : b.receipts) {
            if (userId == 0 || r.userId == userId) {
                for (Store.Notice n : store.notices(r.userId, b.companyId)) {
                    if (n.typeId == 24 && n.relId == b.id) {
                        list.add(n);
                    }
                }
            }
        }
        return list;
    }

    public synchronized Comment addComment(Briefing b, int userId, int toUserId, String content) {
        Comment c = new Comment(nextCommentId++, userId, toUserId, content);
        b.comments.add(c);
        return c;
    }

    // ---- messages ----

    /** A message to userId about report b, unless the user acted himself. */
    public synchronized void notify(int userId, int actorId, int operateType, Briefing b) {
        if (userId != actorId && userId != 0) {
            messages.add(new Message(nextMessageId++, userId, b.companyId, actorId, operateType, b.id));
        }
    }

    /** The user's messages of one list (1 mentions, 4 likes and comments) in a company, newest first. */
    public synchronized List<Message> messages(int userId, String companyId, int list) {
        List<Message> result = new ArrayList<>();
        for (int i = messages.size() - 1; i >= 0; i--) {
            Message m = messages.get(i);
            if (m.userId == userId && m.companyId.equals(companyId) && m.list() == list && briefing(m.briefId) != null) {
                result.add(m);
            }
        }
        return result;
    }

    public synchronized Message message(long id) {
        for (Message m : messages) {
            if (m.id == id) {
                return m;
            }
        }
        return null;
    }

    // ---- follows ----

    public synchronized boolean follows(int userId, int followedId) {
        return follows.contains(userId + "/" + followedId);
    }

    public synchronized void setFollow(int userId, int followedId, boolean follow) {
        if (follow) {
            follows.add(userId + "/" + followedId);
        } else {
            follows.remove(userId + "/" + followedId);
        }
    }

    // ---- dates ----

    public static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(millis));
    }

    public static String day(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(millis));
    }

    /** The yyyy-MM-dd part of a date text, or null. */
    public static String dayOf(String dateText) {
        return dateText == null || dateText.trim().length() < 10 ? null : dateText.trim().substring(0, 10);
    }

    /**
     * First and last day (yyyy-MM-dd) of the period of a report type around a day: the day itself,
     * its week (Monday to Sunday) or its month. offset moves the period back (-1) or on.
     */
    public static String[] period(int type, long dayMillis, int offset) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(dayMillis);
        if (type == TYPE_WEEKLY) {
            c.setFirstDayOfWeek(Calendar.MONDAY);
            c.add(Calendar.WEEK_OF_YEAR, offset);
            int back = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7;
            c.add(Calendar.DAY_OF_MONTH, -back);
            String first = day(c.getTimeInMillis());
            c.add(Calendar.DAY_OF_MONTH, 6);
            return new String[]{first, day(c.getTimeInMillis())};
        } else if (type == TYPE_MONTHLY) {
            c.add(Calendar.MONTH, offset);
            c.set(Calendar.DAY_OF_MONTH, 1);
            String first = day(c.getTimeInMillis());
            c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
            return new String[]{first, day(c.getTimeInMillis())};
        }
        c.add(Calendar.DAY_OF_MONTH, offset);
        String d = day(c.getTimeInMillis());
        return new String[]{d, d};
    }

    /**
     * The day a report is about: the middle of its start and end days (so a week that starts on
     * Sunday or Monday falls in the same week), or null.
     */
    public static String aboutDay(Briefing b) {
        String start = dayOf(b.startDate);
        String end = dayOf(b.endDate);
        if (start == null || end == null) {
            return start;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
            long a = f.parse(start).getTime();
            long z = f.parse(end).getTime();
            return day(a + (z - a) / 2);
        } catch (java.text.ParseException e) {
            return start;
        }
    }

    /** True if the user submitted a live report of this type about a day within [first, last]. */
    public synchronized boolean hasSent(int userId, String companyId, int type, String[] period) {
        for (Briefing b : briefings) {
            String d = aboutDay(b);
            if (b.authorId == userId && b.companyId.equals(companyId) && b.isLive() && b.type == type
                    && d != null && d.compareTo(period[0]) >= 0 && d.compareTo(period[1]) <= 0) {
                return true;
            }
        }
        return false;
    }
}
