/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the monthly scores kept beside a Store: each company's weights of the three scores
 * (attendance, approvals, work reports; percents adding up to 100), and the attendance and
 * approval scores of each day. Work report scores are the scores reports got (BriefingState).
 * ScoreEndpoints answers from it.
 */
package standin.server;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public final class ScoreState {

    /** Kinds, as the app's score screens number them. */
    public static final int SIGN = 1;
    public static final int BRIEF = 2;
    public static final int AUDIT = 3;

    private static final Map<Store, ScoreState> STATES = new WeakHashMap<>();

    public static ScoreState of(Store store) {
        synchronized (STATES) {
            ScoreState s = STATES.get(store);
            if (s == null) {
                s = new ScoreState(store);
                STATES.put(store, s);
            }
            return s;
        }
    }

    /** One working day's attendance: sign-in and sign-out with their status and text, and its score (0 to 5). */
    public static final class SignScore {
        public final int userId;
        public final String companyId;
        /** yyyy-MM-dd */
        public final String date;
        public int signInStatus;
        public String signInStatusMsg;
        public int signOutStatus;
        public String signOutStatusMsg;
        public int score;

        SignScore(int userId, String companyId, String date) {
            this.userId = userId;
            this.companyId = companyId;
            this.date = date;
        }
    }

    /** The score (0 to 5) one handled approval earned. */
    public static final class AuditScore {
        public final int userId;
        public final String companyId;
        /** yyyy-MM-dd */
        public final String date;
        public final long applyId;
        public final String auditName;
        public final double score;

        AuditScore(int userId, String companyId, String date, long applyId, String auditName, double score) {
            this.userId = userId;
            this.companyId = companyId;
            this.date = date;
            this.applyId = applyId;
            this.auditName = auditName;
            this.score = score;
        }
    }

    private final Store store;
    /** companyId -> {sign, audit, brief} percents. */
    private final Map<String, int[]> weights = new HashMap<>();
    private final List<SignScore> signScores = new ArrayList<>();
    private final List<AuditScore> auditScores = new ArrayList<>();

    private ScoreState(Store store) {
        this.store = store;
    }

    /** The company's weights in percent: {attendance, approvals, work reports}; 40/20/40 until set. */
    public synchronized int[] weights(String companyId) {
        int[] w = weights.get(companyId);
        return w == null ? new int[]{40, 20, 40} : w.clone();
    }

    public synchronized void setWeights(String companyId, int sign, int audit, int brief) {
        if (sign < 0 || audit < 0 || brief < 0 || sign + audit + brief != 100) {
            throw new IllegalArgumentException("weights must be percents adding up to 100");
        }
        weights.put(companyId, new int[]{sign, audit, brief});
    }

    /** Records a day's attendance score (for tests and an attendance module). */
    public synchronized SignScore addSignScore(int userId, String companyId, String date, int score,
                                               String signInStatusMsg, String signOutStatusMsg) {
        SignScore s = new SignScore(userId, companyId, date);
        s.score = score;
        s.signInStatus = 1;
        s.signInStatusMsg = signInStatusMsg;
        s.signOutStatus = 1;
        s.signOutStatusMsg = signOutStatusMsg;
        signScores.add(s);
        return s;
    }

    /** Records an approval's score (for tests and an approval module). */
    public synchronized AuditScore addAuditScore(int userId, String companyId, String date, long applyId,
                                                 String auditName, double score) {
        AuditScore a = new AuditScore(userId, companyId, date, applyId, auditName, score);
        auditScores.add(a);
        return a;
    }

    /** The user's attendance days of a month (yyyy-MM), in date order. */
    public synchronized List<SignScore> signScores(int userId, String companyId, String month) {
        List<SignScore> list = new ArrayList<>();
        for (SignScore s : signScores) {
            if (s.userId == userId && s.companyId.equals(companyId) && s.date.startsWith(month)) {
                list.add(s);
            }
        }
        list.sort((a, b) -> a.date.compareTo(b.date));
        return list;
    }

    public synchronized List<AuditScore> auditScores(int userId, String companyId, String month) {
        List<AuditScore> list = new ArrayList<>();
        for (AuditScore a : auditScores) {
            if (a.userId == userId && a.companyId.equals(companyId) && a.date.startsWith(month)) {
                list.add(a);
            }
        }
        return list;
    }

    /** The user's live reports of a month (by the day each is about) that were scored. */
    public List<BriefingState.Briefing> briefScores(int userId, String companyId, String month) {
        List<BriefingState.Briefing> list = new ArrayList<>();
        for (BriefingState.Briefing b : BriefingState.of(store).briefings(companyId)) {
            String day = BriefingState.aboutDay(b);
            if (b.authorId == userId && b.isLive() && b.score != null && day != null && day.startsWith(month)) {
                list.add(b);
            }
        }
        return list;
    }

    /** The user's average of one kind in a month, or -1 when he has no score of that kind. */
    public synchronized double average(int userId, String companyId, String month, int kind) {
        double sum = 0;
        int n = 0;
        if (kind == SIGN) {
            for (SignScore s : signScores(userId, companyId, month)) {
                sum += s.score;
                n++;
            }
        } else if (kind == AUDIT) {
            for (AuditScore a : auditScores(userId, companyId, month)) {
                sum += a.score;
                n++;
            }
        } else {
            for (BriefingState.Briefing b : briefScores(userId, companyId, month)) {
                sum += Double.parseDouble(b.score);
                n++;
            }
        }
        return n == 0 ? -1 : sum / n;
    }

    /**
     * The weighted score of the three averages {sign, brief, audit} (-1 for none); the weights of
     * the kinds without a score are left out. -1 when there is no score at all.
     */
    public synchronized double weighted(String companyId, double sign, double brief, double audit) {
        int[] w = weights(companyId);
        double sum = 0;
        double weight = 0;
        if (sign >= 0) {
            sum += sign * w[0];
            weight += w[0];
        }
        if (audit >= 0) {
            sum += audit * w[1];
            weight += w[1];
        }
        if (brief >= 0) {
            sum += brief * w[2];
            weight += w[2];
        }
        if (sign < 0 && audit < 0 && brief < 0) {
            return -1;
        }
        return weight == 0 ? 0 : sum / weight;
    }
}
