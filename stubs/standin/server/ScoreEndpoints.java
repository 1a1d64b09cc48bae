/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: monthly scores (secOfcSaasScoreRestful/* and secBriefRestful/queryBriefAPPScoreInfo):
 * the user's attendance, work report and approval scores of a month with their averages, the
 * company's averages, every member's weighted score, and the weights. Scores run 0 to 5; the
 * weighted score leaves out the kinds a member has no score of. State is in ScoreState (weights,
 * attendance and approval scores) and BriefingState (report scores). Field names follow the beans
 * the app parses the answers into (AvgScoreBean, AttendanceScoreDetailBean, ExamineScoreBean,
 * BriefingScoreBean, MonthScoreBean, AllStaffScoreBean, ScoreWeightBean).
 *
 * The object of most calls is the month as "yyyy-MM". Codes: 0000 success; 1006 bad month or
 * weights; 1008 not allowed (weights are set by a company administrator); 8001 login expired.
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class ScoreEndpoints implements EndpointModule {

    private static final String P = "secOfcSaasScoreRestful/";

    private Store store;
    private ScoreState scores;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        this.scores = ScoreState.of(store);
        routes.api("secBriefRestful/queryBriefAPPScoreInfo", this::briefScores);
        routes.api(P + "querySaasBriefScoreForMonthAvg", call -> average(call, ScoreState.BRIEF, "briefScore"));
        routes.api(P + "querySaasSignScoreForMonthAvg", call -> average(call, ScoreState.SIGN, "signScore"));
        routes.api(P + "querySaasAuditScoreForMonthAvg", call -> average(call, ScoreState.AUDIT, "auditScore"));
        routes.api(P + "querySaasSignScore", this::signScores);
        routes.api(P + "querySaasAuditScoreInfo", this::auditScores);
        routes.api(P + "querySaasScoreForMonthAvg", this::companyAverage);
        routes.api(P + "querySaasFullScore", this::allStaff);
        routes.api(P + "querySaasScoreInfo", this::weights);
        routes.api(P + "saveOrUpdate2Score", this::saveWeights);
    }

    // ---- the user's scores ----

    /** "yyyy-MM" -> AvgScoreBean {briefScore | signScore | auditScore, msg}: the user's average. */
    private Reply average(ApiCall call, int kind, String field) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        double avg = scores.average(u.id, companyId, month(call.objectText()), kind);
        return Reply.ok(Json.obj(field, round(Math.max(avg, 0)), "msg", level(avg)));
    }

    /**
     * BriefingScoreParam {scoreDate "yyyy-MM"} -> {result: BriefingScoreBean {scoreNum, scoreDesc,
     * saasBriefScores: [{briefId, createTime, scoreNumber}]}}: the user's scored reports.
     */
    private Reply briefScores(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        String month = month(call.str("scoreDate"));
        List<Object> list = new ArrayList<>();
        for (BriefingState.Briefing b : scores.briefScores(u.id, companyId, month)) {
            list.add(Json.obj("briefId", b.id, "createTime", BriefingState.time(b.publishedAt), "scoreNumber", b.score));
        }
        double avg = scores.average(u.id, companyId, month, ScoreState.BRIEF);
        return Reply.ok(Json.obj("result", Json.obj(
                "scoreNum", String.format(Locale.US, "%.1f", Math.max(avg, 0)),
                "scoreDesc", level(avg),
                "saasBriefScores", list)));
    }

    /**
     * "yyyy-MM" -> AttendanceScoreDetailBean {result: [{date, signInStatus, signInStatusMsg,
     * signOutStatus, signOutStatusMsg, signScore, status}]}.
     */
    private Reply signScores(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        List<Object> list = new ArrayList<>();
        for (ScoreState.SignScore s : scores.signScores(u.id, companyId, month(call.objectText()))) {
            list.add(Json.obj(
                    "date", s.date,
                    "signInStatus", s.signInStatus,
                    "signInStatusMsg", s.signInStatusMsg,
                    "signOutStatus", s.signOutStatus,
                    "signOutStatusMsg", s.signOutStatusMsg,
                    "signScore", s.score,
                    "status", 1));
        }
        return Reply.ok(Json.obj("result", list));
    }

    /** "yyyy-MM" -> ExamineScoreBean {result: {auditDetailScore: [{auditName, score, applyId}]}}. */
    private Reply auditScores(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        List<Object> list = new ArrayList<>();
        for (ScoreState.AuditScore a : scores.auditScores(u.id, companyId, month(call.objectText()))) {
            list.add(Json.obj("auditName", a.auditName, "score", a.score, "applyId", a.applyId));
        }
        return Reply.ok(Json.obj("result", Json.obj("auditDetailScore", list)));
    }

    // ---- the company ----

    /**
     * "yyyy-MM" -> MonthScoreBean {result: {scoreAvg, signScore, auditScore, briefScore, msg}}:
     * each kind's average over the members who have one, and the weighted score of those.
     */
    private Reply companyAverage(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        String month = month(call.objectText());
        double[] avg = new double[4];
        for (int kind = ScoreState.SIGN; kind <= ScoreState.AUDIT; kind++) {
            double sum = 0;
            int n = 0;
            for (Store.Membership m : store.members(companyId)) {
                double a = scores.average(m.userId, companyId, month, kind);
                if (a >= 0) {
                    sum += a;
                    n++;
                }
            }
            avg[kind] = n == 0 ? -1 : sum / n;
        }
        double total = scores.weighted(companyId, avg[ScoreState.SIGN], avg[ScoreState.BRIEF], avg[ScoreState.AUDIT]);
        return Reply.ok(Json.obj("result", Json.obj(
                "scoreAvg", round(Math.max(total, 0)),
                "signScore", round(Math.max(avg[ScoreState.SIGN], 0)),
                "auditScore", round(Math.max(avg[ScoreState.AUDIT], 0)),
                "briefScore", round(Math.max(avg[ScoreState.BRIEF], 0)),
                "msg", level(total))));
    }

    /**
     * "yyyy-MM" -> AllStaffScoreBean {result: [{userName, userPhoto, signScore, briefScore,
     * auditScore, scoreAvg}]}: every member, best weighted score first.
     */
    private Reply allStaff(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        String month = month(call.objectText());
        List<Map<String, Object>> list = new ArrayList<>();
        for (Store.Membership m : store.members(companyId)) {
            Store.User member = store.user(m.userId);
            if (member == null) {
                continue;
            }
            double sign = scores.average(member.id, companyId, month, ScoreState.SIGN);
            double brief = scores.average(member.id, companyId, month, ScoreState.BRIEF);
            double audit = scores.average(member.id, companyId, month, ScoreState.AUDIT);
            list.add(Json.obj(
                    "userName", member.name,
                    "userPhoto", member.photoUrl,
                    "signScore", round(Math.max(sign, 0)),
                    "briefScore", round(Math.max(brief, 0)),
                    "auditScore", round(Math.max(audit, 0)),
                    "scoreAvg", round(Math.max(scores.weighted(companyId, sign, brief, audit), 0))));
        }
        list.sort((a, b) -> Double.compare((Double) b.get("scoreAvg"), (Double) a.get("scoreAvg")));
        return Reply.ok(Json.obj("result", list));
    }

    // ---- weights ----

    /** "yyyy-MM" -> ScoreWeightBean {result: [{scoreType 1 attendance | 2 approvals | 3 reports, score}]}. */
    private Reply weights(ApiCall call) {
        Store.User u = call.requireUser();
        return Reply.ok(weightBean(companyOf(call, u)));
    }

    /**
     * SetScoreWeightParam {signScoreNum, auditScoreNum, briefScoreNum}: whole percents adding up
     * to 100, set by a company administrator -> ScoreWeightBean.
     */
    private Reply saveWeights(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        Store.Membership m = store.membership(u.id, companyId);
        if (m == null || !m.admin) {
            return Reply.fail("1008", "Only an administrator can set the weights");
        }
        int sign = (int) call.num("signScoreNum");
        int audit = (int) call.num("auditScoreNum");
        int brief = (int) call.num("briefScoreNum");
        if (sign < 0 || audit < 0 || brief < 0 || sign + audit + brief != 100) {
            return Reply.fail("1006", "The three weights must add up to 100");
        }
        scores.setWeights(companyId, sign, audit, brief);
        return Reply.ok(weightBean(companyId), "Weights saved");
    }

    private Map<String, Object> weightBean(String companyId) {
        int[] w = scores.weights(companyId);
        List<Object> list = new ArrayList<>();
        list.add(Json.obj("scoreType", 1, "score", w[0] / 100.0));
        list.add(Json.obj("scoreType", 2, "score", w[1] / 100.0));
        list.add(Json.obj("scoreType", 3, "score", w[2] / 100.0));
        return Json.obj("result", list);
    }

    // ---- helpers ----

    private String companyOf(ApiCall call, Store.User u) {
        Store.Session s = call.session();
        String companyId = s == null ? null : s.companyId;
        if (companyId == null || store.membership(u.id, companyId) == null) {
            throw Reply.failure("1008", "Please join a company first");
        }
        return companyId;
    }

    /** The month "yyyy-MM" of the text (a longer date is cut to its month). */
    private static String month(String text) {
        String m = text == null ? "" : text.trim();
        if (!m.matches("\\d{4}-\\d{2}.*")) {
            throw Reply.failure("1006", "Please give the month as yyyy-MM");
        }
        return m.substring(0, 7);
    }

    private static double round(double value) {
        return Math.round(value * 10) / 10.0;
    }

    /** How a score (0 to 5) reads; -1 means none yet. */
    private static String level(double score) {
        if (score < 0) {
            return "No scores this month yet";
        }
        if (score >= 5) {
            return "Excellent";
        } else if (score >= 4) {
            return "Good";
        } else if (score >= 3) {
            return "Fair";
        } else if (score >= 2) {
            return "Needs more effort";
        }
        return "Poor";
    }
}
