/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: attendance (signRule/*, secSign/*, sign/*, secSignRecord/*, secSignRulesList/*,
 * secUserLeaveRestful/*, signattendance/*, addressTrimRestful/*, secBssProjectInfoRestful/*, and the
 * member pickers' secOrgMember/listOrgMemberInfo and secCompanyMember/listCompanyMemberNoOrgs): a
 * member's rules and clock-ins, field work, leave, outings and trips, appeals, the day's records,
 * the month's calendar, the company's statistics, ranking, report table and e-mailed export, and
 * the rules' administration. Every answer is computed from AttendanceState and the Store, about the
 * company of the token's session. Field names follow the beans the app parses the answers into
 * (RuleListJson, OneSignStatusBean, OneSignBean, SignJson, LegWorkDetail, KaoqinSignRecordJson,
 * KaoqinCalenderJson, KaoqinSJJson, KaoqinSJSortJson, KaoqinTableJson, TableXQJson,
 * TableRulesJson, GuizeListJson, KaoqinProject, WeiTiaoAddress).
 *
 * Field work is reported to its approver as an attendance notice (Store notice type 4, skipType
 * 4002, the record's id); leave, outings, trips and appeals reach their approver as approval
 * notices (type 3).
 *
 * Codes: 0000 success; 1005 no rule or record; 1006 something missing or wrong in the input; 1007
 * outside the rule's range; 1008 not allowed for this user or in this state; 8001 login expired.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class AttendanceEndpoints implements EndpointModule {

    private static final int NOTICE_APPROVAL = 3;
    private static final int NOTICE_ATTENDANCE = 4;
    private static final int SKIP_FIELD_WORK = 4002;
    /** How far from the phone the address fine-tuning looks for places. */
    private static final double NEARBY = 1000;

    private Store store;
    private AttendanceState state;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        this.state = AttendanceState.of(store);
        routes.api("signRule/findRuleByMe", this::myRules);
        routes.api("signRule/findOneSignState", this::dayState);
        routes.api("secSign/getMicroprobeTime", this::probeTime);
        routes.api("secSign/sign", this::sign);
        routes.api("sign/saveSignLoginfo", this::signLog);
        routes.api("secSign/queryOutSignRecordByReid", this::fieldWorkDetail);
        routes.api("signattendance/addComplain", this::appeal);
        routes.api("secUserLeaveRestful/saveLeaveRecord", this::leave);
        routes.api("secUserLeaveRestful/saveOutWorkRecordExp", this::outWork);
        routes.api("secSignRecord/findSignRecordInfos", this::dayRecords);
        routes.api("secSignRecord/androidFindSignRecordInfos", this::dayRecords);
        routes.api("secSignRecord/listSignRecordStatusInMonth", this::month);
        routes.api("secSignRecord/listSignDataExp", this::statistics);
        routes.api("secSignRecord/sortSignRecord", this::ranking);
        routes.api("secSign/findSignBookCount", this::bookCount);
        routes.api("secSign/findSignBookDetail", this::bookDetail);
        routes.api("secSignRulesList/findRulesByComId", this::ruleNames);
        routes.api("secSign/exportSignExcelNewSec", this::export);
        routes.api("secSign/exportSignExcel", this::export);
        routes.api("secSign/findRulesAndSignMemsByComId", this::ruleList);
        routes.api("secSign/delSignRule", this::deleteRule);
        routes.api("secSign/updateSignRuleStatus", this::ruleStatus);
        routes.api("secSign/saveSignRuleExp", this::saveRule);
        routes.api("secBssProjectInfoRestful/findSecBssProjectInfo", this::projects);
        routes.api("addressTrimRestful/getAddTrimList", this::nearbyAddresses);
        routes.api("secOrgMember/listOrgMemberInfo", this::placedMembers);
        routes.api("secCompanyMember/listCompanyMemberNoOrgs", this::unplacedMembers);
    }

    // ---- the member's side ----

    /** KaoqinBean -> RuleListJson: the caller's enabled rules with their places. */
    private Reply myRules(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call);
        List<AttendanceState.Rule> rules = state.rulesOf(u.id, companyId, today());
        if (rules.isEmpty()) {
            return Reply.fail("1005", "No attendance rule applies to you");
        }
        List<Object> list = new ArrayList<>();
        boolean looker = admin(u, companyId);
        for (AttendanceState.Rule r : rules) {
            List<Object> places = new ArrayList<>();
            for (AttendanceState.Place p : r.places) {
                places.add(Json.obj("lat", p.lat, "lng", p.lng, "signAddress", p.address));
            }
            list.add(Json.obj("ruleId", r.id, "ruleName", r.name, "signStartTime", r.start, "signEndTime", r.end,
                    "elasticTime", r.elastic, "signRange", r.range, "signRuleOutList", places));
            looker |= r.lookers.contains(u.id);
        }
        return Reply.ok(Json.obj("lookSignPermit", looker ? 1 : 0, "listSecOfcSignRuleOutParam", list));
    }

    /**
     * {companyId, userId, ruleId} -> today's state. Under a rule (OneSignStatusBean): signIn and
     * signOff with signStatus 1 none, 2 normal, 3 late or early, 4 appealed, 5 appeal approved, 6
     * appeal rejected; signOut the day's field work. Without one (ruleId 0, OneSignBean): the day's
     * records without a rule as lists.
     */
    private Reply dayState(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call);
        long ruleId = call.num("ruleId");
        String day = today();
        List<Object> fieldWork = new ArrayList<>();
        for (AttendanceState.Record r : state.records(u.id, companyId, day)) {
            if (r.type == AttendanceState.FIELD) {
                fieldWork.add(Json.obj("signTime", AttendanceState.dateTime(r.time), "signAddress", r.address,
                        "signDesc", r.desc, "distance", r.distance));
            }
        }
        if (ruleId == 0) {
            List<Object> in = new ArrayList<>();
            List<Object> off = new ArrayList<>();
            for (AttendanceState.Record r : state.records(u.id, companyId, day)) {
                if (r.ruleId == 0 && r.type != AttendanceState.FIELD) {
                    (r.type == AttendanceState.SIGN_IN ? in : off).add(Json.obj("signStatus", dayStatus(r),
                            "signTime", AttendanceState.dateTime(r.time), "signAddress", r.address, "distance", r.distance));
                }
            }
            return Reply.ok(Json.obj("signIn", in, "signOff", off, "signOut", fieldWork));
        }
        return Reply.ok(Json.obj(
                "signIn", dayEntry(state.dayRecord(u.id, companyId, ruleId, AttendanceState.SIGN_IN, day)),
                "signOff", dayEntry(state.dayRecord(u.id, companyId, ruleId, AttendanceState.SIGN_OFF, day)),
                "signOut", fieldWork));
    }

    private static Map<String, Object> dayEntry(AttendanceState.Record r) {
        if (r == null) {
            return Json.obj("recordId", 0, "signStatus", 1);
        }
        return Json.obj("recordId", r.id, "signStatus", dayStatus(r), "signTime", AttendanceState.dateTime(r.time),
                "signAddress", r.address, "distance", r.distance);
    }

    /** A record's status in the day's view: 2 normal, 3 late or early, 4 to 6 its appeal. */
    private static int dayStatus(AttendanceState.Record r) {
        if (r.complaint != null) {
            return 3 + r.complaint.process;
        }
        return r.status == AttendanceState.NORMAL ? 2 : 3;
    }

    /** TanzhenBean -> TanzhenInfo: no Wi-Fi probe has seen the phone, so there is no arrival time. */
    private Reply probeTime(ApiCall call) {
        call.requireUser();
        return Reply.ok(Json.obj());
    }

    /**
     * SendsecSignBean (signType 1 in, 2 out) -> SignJson {result:{recordId, status (1 late, 2 early,
     * 3 normal), signTime, signAddress, distance}}; WaiQinShangBao (signType 3) reports field work
     * to its approver.
     */
    private Reply sign(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call);
        int type = (int) call.num("signType");
        double lat = number(call.obj(), "lat");
        double lng = number(call.obj(), "lng");
        AttendanceState.Record r;
        if (type == AttendanceState.FIELD) {
            String desc = call.str("signOutDesc");
            int approver = (int) call.num("declareUserId");
            if (isBlank(desc)) {
                return Reply.fail("1006", "Give the reason for the field work");
            }
            if (approver == 0 || store.membership(approver, companyId) == null) {
                return Reply.fail("1006", "Choose an approver");
            }
            if (approver == u.id) {
                return Reply.fail("1006", "You cannot approve your own field work");
            }
            r = state.fieldWork(u.id, companyId, lat, lng, call.str("signOutAddress"), desc, strings(call.obj(), "picList"),
                    approver, state.now());
            Store.Notice n = store.addNotice(approver, companyId, NOTICE_ATTENDANCE, "Field work",
                    u.name + " reported field work at " + r.address + ": " + desc);
            n.skipType = SKIP_FIELD_WORK;
            n.relId = r.id;
        } else {
            long time = state.now();
            String probed = call.str("macRecordTime");
            if (probed != null && AttendanceState.parse(probed) > 0) {
                time = AttendanceState.parse(probed);
            }
            r = state.sign(u.id, companyId, call.num("ruleId"), type, lat, lng, time);
        }
        return Reply.ok(Json.obj("result", Json.obj("recordId", r.id, "status", r.status,
                "signTime", AttendanceState.dateTime(r.time), "signAddress", r.address, "distance", r.distance)));
    }

    /** The app's own log of a clock-in answer (a text). */
    private Reply signLog(ApiCall call) {
        call.requireUser();
        state.logSign(call.objectText());
        return Reply.ok(null);
    }

    /** A field-work record's id -> LegWorkDetail: for its reporter, its approver or an admin. */
    private Reply fieldWorkDetail(ApiCall call) {
        Store.User u = call.requireUser();
        AttendanceState.Record r = state.record(ApiCall.number(call.objectText()));
        if (r == null || r.type != AttendanceState.FIELD) {
            return Reply.fail("1005", "No such field work");
        }
        if (r.userId != u.id && r.declareUserId != u.id && !admin(u, r.companyId)) {
            return Reply.fail("1008", "This field work is not yours to see");
        }
        Store.User reporter = store.user(r.userId);
        return Reply.ok(Json.obj("resultInfo", Json.obj("declareUserId", r.userId,
                "declareUserName", reporter == null ? null : reporter.name, "signAddress", r.address,
                "signDesc", r.desc, "signTime", AttendanceState.dateTime(r.time), "picList", r.photos)));
    }

    /**
     * ApplyBean -> an appeal of the caller's clock record (recordId), or of a missing one (ruleId and
     * signTime), to the approver, with an optional copy user.
     */
    private Reply appeal(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call);
        String content = call.str("complainContent");
        int approver = (int) call.num("approverUserId");
        if (isBlank(content)) {
            return Reply.fail("1006", "Give the reason for the appeal");
        }
        checkApprover(u, companyId, approver);
        AttendanceState.Record record = null;
        if (call.num("recordId") != 0) {
            record = state.record(call.num("recordId"));
            if (record == null || record.userId != u.id) {
                return Reply.fail("1005", "No such clock record of yours");
            }
            if (record.complaint != null && record.complaint.process != AttendanceState.REJECTED) {
                return Reply.fail("1008", "This clock record is already appealed");
            }
        }
        AttendanceState.Complaint c = state.addComplaint(u.id, companyId);
        c.approverId = approver;
        c.copyUserId = (int) call.num("copyUserId");
        c.content = content;
        c.address = call.str("address");
        c.photos.addAll(strings(call.obj(), "setUrl"));
        c.signType = (int) call.num("signStatus");
        c.signTime = call.str("signTime");
        c.ruleId = record != null ? record.ruleId : call.num("ruleId");
        if (record != null) {
            record.complaint = c;
        }
        String text = u.name + " appeals a clock record: " + content;
        store.addNotice(approver, companyId, NOTICE_APPROVAL, "Attendance appeal", text).relId = c.id;
        if (c.copyUserId != 0 && c.copyUserId != approver) {
            store.addNotice(c.copyUserId, companyId, NOTICE_APPROVAL, "Attendance appeal", text).relId = c.id;
        }
        return Reply.ok(Json.obj("complainId", c.id));
    }

    /** OffWorkBean -> a leave request to its approver. */
    private Reply leave(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call);
        String content = call.str("leaveContent");
        int approver = (int) call.num("approverUserId");
        if (isBlank(content)) {
            return Reply.fail("1006", "Give the reason for the leave");
        }
        checkApprover(u, companyId, approver);
        AttendanceState.Absence a = absence(call, u, companyId, AttendanceState.LEAVE);
        a.leaveType = (int) call.num("leaveType");
        a.content = content;
        a.approvers.add(approver);
        notifyApprovers(u, a, "Leave request");
        return Reply.ok(Json.obj("applyId", a.id));
    }

    /**
     * ChuChaiBean -> an outing (within one day) or a trip (over several) to its approvers, with its
     * address and photos.
     */
    private Reply outWork(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call);
        String content = call.str("leaveContent");
        String address = call.str("leaveAddress");
        if (isBlank(content) || isBlank(address)) {
            return Reply.fail("1006", "Give the reason and the address");
        }
        List<String> approvers = strings(call.obj(), "approverUserIds");
        if (approvers.isEmpty()) {
            return Reply.fail("1006", "Choose an approver");
        }
        for (String id : approvers) {
            checkApprover(u, companyId, (int) ApiCall.number(id));
        }
        String start = call.str("startTime");
        String end = call.str("endTime");
        boolean oneDay = start != null && end != null && start.length() >= 10 && end.length() >= 10
                && start.substring(0, 10).equals(end.substring(0, 10));
        AttendanceState.Absence a = absence(call, u, companyId, oneDay ? AttendanceState.OUTING : AttendanceState.TRIP);
        a.content = content;
        a.address = address;
        for (String id : approvers) {
            a.approvers.add((int) ApiCall.number(id));
        }
        a.photos.addAll(strings(call.obj(), "picUrlList"));
        notifyApprovers(u, a, oneDay ? "Outing request" : "Trip request");
        return Reply.ok(Json.obj("applyId", a.id));
    }

    private AttendanceState.Absence absence(ApiCall call, Store.User u, String companyId, int kind) {
        String start = call.str("startTime");
        String end = call.str("endTime");
        long from = AttendanceState.parse(start);
        long to = AttendanceState.parse(end);
        if (from < 0 || to < 0) {
            throw Reply.failure("1006", "Give the start and the end");
        }
        if (to <= from) {
            throw Reply.failure("1006", "The end must come after the start");
        }
        AttendanceState.Absence a = state.addAbsence(u.id, companyId, kind);
        a.start = start.trim();
        a.end = end.trim();
        return a;
    }

    private void notifyApprovers(Store.User u, AttendanceState.Absence a, String title) {
        for (int approver : a.approvers) {
            store.addNotice(approver, a.companyId, NOTICE_APPROVAL, title,
                    u.name + ": " + a.content + " (" + a.start + " - " + a.end + ")").relId = a.id;
        }
    }

    private void checkApprover(Store.User u, String companyId, int approver) {
        if (approver == 0 || store.membership(approver, companyId) == null) {
            throw Reply.failure("1006", "Choose an approver");
        }
        if (approver == u.id) {
            throw Reply.failure("1006", "You cannot be your own approver");
        }
    }

    /**
     * {companyId, userId, date} -> KaoqinSignRecordJson: per rule of the day, its clock-in and
     * clock-out (or the missing one, noSignType 1 or 2) and the absences covering the day; the day's
     * field work under workOutside. Only the caller's own records, unless an admin asks for another
     * member.
     */
    private Reply dayRecords(ApiCall call) {
        Store.User caller = call.requireUser();
        String companyId = company(call);
        int userId = call.num("userId") != 0 ? (int) call.num("userId") : caller.id;
        if (userId != caller.id && !admin(caller, companyId)) {
            return Reply.fail("1008", "Only admins see others' records");
        }
        String day = call.str("date");
        if (AttendanceState.parse(day) < 0) {
            return Reply.fail("1006", "Give the day");
        }
        day = day.trim().substring(0, 10);
        List<Object> result = new ArrayList<>();
        List<Object> fieldWork = new ArrayList<>();
        List<AttendanceState.Record> records = state.records(userId, companyId, day);
        for (AttendanceState.Rule r : rulesOfDay(userId, companyId, day, records)) {
            List<Object> infos = new ArrayList<>();
            for (int type : new int[]{AttendanceState.SIGN_IN, AttendanceState.SIGN_OFF}) {
                AttendanceState.Record rec = state.dayRecord(userId, companyId, r.id, type, day);
                String ruleTime = type == AttendanceState.SIGN_IN ? r.start : r.end;
                if (rec != null) {
                    infos.add(recordInfo(rec, r, ruleTime));
                } else if (day.compareTo(today()) < 0 || type == AttendanceState.SIGN_IN && day.equals(today())
                        && AttendanceState.minuteOfDay(state.now()) > AttendanceState.minutes(r.start) + r.elastic) {
                    infos.add(Json.obj("ruleId", r.id, "ruleName", r.name, "userId", userId, "companyId", companyId,
                            "signType", 0, "noSignType", type, "noSignTypeMessage", "Missing",
                            "signTypeMessage", type == AttendanceState.SIGN_IN ? "Clock in" : "Clock out",
                            "status", 1, "statusMessage", "Missing", "ruleSignTime", ruleTime));
                }
            }
            for (AttendanceState.Absence a : state.absences(userId, companyId, day)) {
                infos.add(Json.obj("ruleId", r.id, "userId", userId, "companyId", companyId, "signType", 0,
                        "applyId", a.id, "applyNo", "A" + a.id, "leaveType", a.kind, "leaveMsg", a.content,
                        "startTimeLeave", a.start, "endTimeLeave", a.end, "timeSpaceLeave", a.start + " - " + a.end,
                        "statusMessage", process(a.process)));
            }
            result.add(Json.obj("ruleId", r.id, "ruleName", r.name, "recordInfos", infos));
        }
        List<Object> noRule = new ArrayList<>();
        for (AttendanceState.Record rec : records) {
            if (rec.type == AttendanceState.FIELD) {
                fieldWork.add(recordInfo(rec, null, null));
            } else if (rec.ruleId == 0) {
                noRule.add(recordInfo(rec, null, null));
            }
        }
        if (!noRule.isEmpty()) {
            result.add(Json.obj("ruleId", 0, "ruleName", "No rule", "recordInfos", noRule));
        }
        List<Object> workOutside = new ArrayList<>();
        if (!fieldWork.isEmpty()) {
            workOutside.add(Json.obj("ruleId", 0, "ruleName", "Field work", "recordInfos", fieldWork));
        }
        return Reply.ok(Json.obj("result", result, "workOutside", workOutside));
    }

    private Map<String, Object> recordInfo(AttendanceState.Record rec, AttendanceState.Rule rule, String ruleTime) {
        AttendanceState.Complaint c = rec.complaint;
        return Json.obj("recordId", rec.id, "ruleId", rec.ruleId, "ruleName", rule == null ? null : rule.name,
                "userId", rec.userId, "companyId", rec.companyId, "signType", rec.type,
                "signTypeMessage", typeText(rec.type), "signTime", AttendanceState.dateTime(rec.time),
                "ruleSignTime", ruleTime, "lat", rec.lat, "lng", rec.lng, "signAddress", rec.address,
                "distance", rec.distance, "status", rec.status, "statusMessage", statusText(rec),
                "signDesc", rec.desc, "hasComplain", c == null ? 0 : 1, "complainId", c == null ? null : c.id,
                "complainStatus", c == null ? 0 : c.process, "complainStatusMessage", c == null ? null : process(c.process),
                "workOutsidePics", pictures(rec));
    }

    private static List<Object> pictures(AttendanceState.Record rec) {
        if (rec.type != AttendanceState.FIELD) {
            return null;
        }
        List<Object> pics = new ArrayList<>();
        for (String url : rec.photos) {
            pics.add(Json.obj("relId", rec.id, "photoUrl", url, "photoName", url.substring(url.lastIndexOf('/') + 1)));
        }
        return pics;
    }

    /**
     * {companyId, userId, date: yyyy-MM} -> KaoqinCalenderJson: each past or present day of the month
     * with something to show, typed 1 normal, 2 late, early or missing, 3 field work only, 4 away.
     */
    private Reply month(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call);
        String month = call.str("date");
        if (month == null || !month.trim().matches("\\d{4}-\\d{2}")) {
            return Reply.fail("1006", "Give the month as yyyy-MM");
        }
        String today = today();
        List<String> datas = new ArrayList<>();
        List<String> types = new ArrayList<>();
        for (String day : AttendanceState.days(month.trim() + "-01", month.trim() + "-31")) {
            if (!day.startsWith(month.trim()) || day.compareTo(today) > 0) {
                continue;
            }
            int type = dayType(u.id, companyId, day, day.equals(today));
            if (type != 0) {
                datas.add(day);
                types.add(String.valueOf(type));
            }
        }
        return Reply.ok(Json.obj("datas", datas, "types", types));
    }

    private int dayType(int userId, String companyId, String day, boolean today) {
        List<AttendanceState.Record> records = state.records(userId, companyId, day);
        boolean abnormal = false;
        boolean clocked = false;
        for (AttendanceState.Rule r : rulesOfDay(userId, companyId, day, records)) {
            for (int type : new int[]{AttendanceState.SIGN_IN, AttendanceState.SIGN_OFF}) {
                AttendanceState.Record rec = state.dayRecord(userId, companyId, r.id, type, day);
                if (rec != null) {
                    clocked = true;
                    abnormal |= rec.status != AttendanceState.NORMAL && (rec.complaint == null || rec.complaint.process != AttendanceState.APPROVED);
                } else if (!today) {
                    abnormal = true;
                }
            }
        }
        for (AttendanceState.Record rec : records) {
            clocked |= rec.type != AttendanceState.FIELD;
        }
        if (!state.absences(userId, companyId, day).isEmpty() && !clocked) {
            return 4;
        }
        if (abnormal) {
            return 2;
        }
        if (clocked) {
            return 1;
        }
        return records.isEmpty() ? 0 : 3;
    }

    /** The user's rules that ask for a clock-in on the day, and those the day's records name. */
    private List<AttendanceState.Rule> rulesOfDay(int userId, String companyId, String day, List<AttendanceState.Record> records) {
        List<AttendanceState.Rule> rules = new ArrayList<>();
        for (AttendanceState.Rule r : state.rulesOf(userId, companyId, day)) {
            if (r.workDay(day)) {
                rules.add(r);
            }
        }
        for (AttendanceState.Record rec : records) {
            AttendanceState.Rule r = rec.ruleId == 0 ? null : state.rule(rec.ruleId);
            if (r != null && !rules.contains(r)) {
                rules.add(r);
            }
        }
        return rules;
    }

    // ---- the company's figures ----

    /**
     * KaoqinSJBean {companyId, date} -> KaoqinSJJson: the members the day's rules ask for, each
     * once per list: clocked in on time, late or not at all, clocked out on time, early or not at
     * all; field work; away on leave, an outing or a trip. For admins and the rules' lookers.
     */
    private Reply statistics(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call);
        checkLooker(u, companyId);
        String day = call.str("date");
        if (AttendanceState.parse(day) < 0) {
            return Reply.fail("1006", "Give the day");
        }
        day = day.trim().substring(0, 10);
        boolean past = day.compareTo(today()) < 0;
        Map<String, Map<Integer, Object>> lists = new LinkedHashMap<>();
        for (String name : new String[]{"signInNormal", "signInLater", "signInNo", "signOutNormal", "signOutEarly",
                "signOutNo", "workOutside", "leaveVacation", "leaveLea", "leaveEve", "overTime"}) {
            lists.put(name, new LinkedHashMap<>());
        }
        for (AttendanceState.Rule r : state.rules(companyId)) {
            if (!r.enabled(day) || !r.workDay(day)) {
                continue;
            }
            for (int member : r.members) {
                AttendanceState.Record in = state.dayRecord(member, companyId, r.id, AttendanceState.SIGN_IN, day);
                AttendanceState.Record off = state.dayRecord(member, companyId, r.id, AttendanceState.SIGN_OFF, day);
                if (in != null) {
                    put(lists, in.status == AttendanceState.NORMAL ? "signInNormal" : "signInLater", member, in);
                } else {
                    put(lists, "signInNo", member, null);
                }
                if (off != null) {
                    put(lists, off.status == AttendanceState.NORMAL ? "signOutNormal" : "signOutEarly", member, off);
                } else if (past || in != null) {
                    put(lists, "signOutNo", member, null);
                }
            }
        }
        for (AttendanceState.Record rec : state.companyRecords(companyId, AttendanceState.FIELD, day)) {
            put(lists, "workOutside", rec.userId, rec);
        }
        for (AttendanceState.Absence a : state.absences(companyId)) {
            if (a.covers(day)) {
                put(lists, a.kind == AttendanceState.LEAVE ? "leaveVacation" : a.kind == AttendanceState.OUTING ? "leaveLea" : "leaveEve",
                        a.userId, null);
            }
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("totalNumber", store.members(companyId).size());
        for (Map.Entry<String, Map<Integer, Object>> e : lists.entrySet()) {
            data.put(e.getKey(), new ArrayList<>(e.getValue().values()));
        }
        return Reply.ok(data);
    }

    private void put(Map<String, Map<Integer, Object>> lists, String list, int userId, AttendanceState.Record rec) {
        Store.User user = store.user(userId);
        lists.get(list).putIfAbsent(userId, Json.obj("userId", userId, "recordInfos", List.of(Json.obj("userId", userId,
                "userName", user == null ? null : user.name, "userPhoto", user == null ? null : user.photoUrl,
                "signTime", rec == null ? null : AttendanceState.dateTime(rec.time),
                "signAddress", rec == null ? null : rec.address, "lat", rec == null ? 0 : rec.lat, "lng", rec == null ? 0 : rec.lng))));
    }

    /** KaoqinSortBean {companyId, date} -> KaoqinSJSortJson: the day's clock-ins, earliest first. */
    private Reply ranking(ApiCall call) {
        call.requireUser();
        String companyId = company(call);
        String day = call.str("date");
        if (AttendanceState.parse(day) < 0) {
            return Reply.fail("1006", "Give the day");
        }
        List<Object> result = new ArrayList<>();
        List<Integer> seen = new ArrayList<>();
        for (AttendanceState.Record rec : state.companyRecords(companyId, AttendanceState.SIGN_IN, day.trim().substring(0, 10))) {
            Store.User user = store.user(rec.userId);
            if (user != null && !seen.contains(user.id)) {
                seen.add(user.id);
                result.add(Json.obj("userName", user.name, "photoUrl", user.photoUrl, "signTime", AttendanceState.dateTime(rec.time)));
            }
        }
        return Reply.ok(Json.obj("result", result));
    }

    /** One member under one rule on one work day: the row of the report table. */
    private static final class BookRow {
        Store.User user;
        AttendanceState.Rule rule;
        String day;
        AttendanceState.Record in;
        AttendanceState.Record off;
    }

    /**
     * FindKaoqinTableBean {rlist, ulist, isLater, isEarly, isNoSign, startTime, endTime} -> the rows
     * of the period (up to today) for the chosen rules and members (all when none are chosen), kept
     * when they match the chosen kinds (late, early, missing; all when none is chosen).
     */
    private List<BookRow> book(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call);
        checkLooker(u, companyId);
        long start = AttendanceState.parse(call.str("startTime"));
        long end = AttendanceState.parse(call.str("endTime"));
        if (start < 0 || end < 0) {
            throw Reply.failure("1006", "Give the start and the end");
        }
        if (end < start) {
            throw Reply.failure("1006", "The end comes before the start");
        }
        List<String> ruleIds = strings(call.obj(), "rlist");
        List<String> userIds = strings(call.obj(), "ulist");
        boolean late = call.num("isLater") == 1;
        boolean early = call.num("isEarly") == 1;
        boolean missing = call.num("isNoSign") == 1;
        String last = AttendanceState.day(Math.min(end, state.now()));
        List<BookRow> rows = new ArrayList<>();
        for (String day : AttendanceState.days(AttendanceState.day(start), last)) {
            for (AttendanceState.Rule r : state.rules(companyId)) {
                if (!ruleIds.isEmpty() && !ruleIds.contains(String.valueOf(r.id)) || !r.enabled(day) || !r.workDay(day)) {
                    continue;
                }
                for (int member : r.members) {
                    if (!userIds.isEmpty() && !userIds.contains(String.valueOf(member))) {
                        continue;
                    }
                    BookRow row = new BookRow();
                    row.user = store.user(member);
                    row.rule = r;
                    row.day = day;
                    row.in = state.dayRecord(member, companyId, r.id, AttendanceState.SIGN_IN, day);
                    row.off = state.dayRecord(member, companyId, r.id, AttendanceState.SIGN_OFF, day);
                    boolean isLate = row.in != null && row.in.status != AttendanceState.NORMAL;
                    boolean isEarly = row.off != null && row.off.status != AttendanceState.NORMAL;
                    boolean isMissing = row.in == null || row.off == null && day.compareTo(today()) < 0;
                    if (row.user != null && (!late && !early && !missing || late && isLate || early && isEarly || missing && isMissing)) {
                        rows.add(row);
                    }
                }
            }
        }
        return rows;
    }

    /** -> KaoqinTableJson: per member, the period's counts. */
    private Reply bookCount(ApiCall call) {
        Map<Integer, int[]> counts = new LinkedHashMap<>();
        Map<Integer, Store.User> users = new LinkedHashMap<>();
        Map<Integer, String> companyOf = new LinkedHashMap<>();
        String today = today();
        for (BookRow row : book(call)) {
            int[] c = counts.computeIfAbsent(row.user.id, k -> new int[8]);
            users.put(row.user.id, row.user);
            companyOf.put(row.user.id, row.rule.companyId);
            boolean closed = row.day.compareTo(today) < 0;
            c[0] += row.in != null && row.in.status != AttendanceState.NORMAL ? 1 : 0;
            c[1] += row.off != null && row.off.status != AttendanceState.NORMAL ? 1 : 0;
            c[2] += row.in == null ? 1 : 0;
            c[3] += row.off == null && closed ? 1 : 0;
            c[4] += row.in != null && row.in.status == AttendanceState.NORMAL ? 1 : 0;
            c[5] += row.off != null && row.off.status == AttendanceState.NORMAL ? 1 : 0;
            c[6] += 2;
            c[7] += (row.in != null ? 1 : 0) + (row.off != null ? 1 : 0);
        }
        List<Object> infoList = new ArrayList<>();
        for (Map.Entry<Integer, int[]> e : counts.entrySet()) {
            Store.User user = users.get(e.getKey());
            int[] c = e.getValue();
            infoList.add(Json.obj("userName", user.name, "photoUrl", user.photoUrl, "departMentName", department(user, companyOf.get(e.getKey())),
                    "signInLateTimes", c[0], "signOutEarlyTimes", c[1], "noSignInTimes", c[2], "noSignOutTimes", c[3],
                    "signInNomalTimes", c[4], "signOutNomalTimes", c[5], "needSignTimes", c[6], "actualSignTimes", c[7]));
        }
        if (infoList.isEmpty()) {
            return Reply.ok(Json.obj("infoList", infoList), "No attendance in this period");
        }
        return Reply.ok(Json.obj("infoList", infoList));
    }

    /** -> TableXQJson: one row per member, rule and day. */
    private Reply bookDetail(ApiCall call) {
        List<Object> infoList = new ArrayList<>();
        for (BookRow row : book(call)) {
            infoList.add(detailRow(row));
        }
        return Reply.ok(Json.obj("infoList", infoList));
    }

    private Map<String, Object> detailRow(BookRow row) {
        return Json.obj("userName", row.user.name, "photoUrl", row.user.photoUrl, "departMentName", department(row.user, row.rule.companyId),
                "ruleName", row.rule.name, "time", row.day,
                "signTime", row.rule.start, "signInTime", row.in == null ? null : AttendanceState.hourMinute(row.in.time),
                "signInStatus", row.in == null ? "Missing" : statusText(row.in),
                "signInAddress", row.in == null ? null : row.in.address,
                "signInLateApplyStatus", row.in == null || row.in.complaint == null ? null : process(row.in.complaint.process),
                "noSignIn", row.in == null ? "1" : "0",
                "outTime", row.rule.end, "signOutTime", row.off == null ? null : AttendanceState.hourMinute(row.off.time),
                "signOutStatus", row.off == null ? "Missing" : statusText(row.off),
                "signOutAddress", row.off == null ? null : row.off.address,
                "signOutEarlyApplyStatus", row.off == null || row.off.complaint == null ? null : process(row.off.complaint.process),
                "noSignOut", row.off == null ? "1" : "0");
    }

    /** companyId -> TableRulesJson {rules:[{ruleId, ruleName}]}. */
    private Reply ruleNames(ApiCall call) {
        call.requireUser();
        List<Object> rules = new ArrayList<>();
        for (AttendanceState.Rule r : state.rules(company(call))) {
            rules.add(Json.obj("ruleId", r.id, "ruleName", r.name));
        }
        return Reply.ok(Json.obj("rules", rules));
    }

    /**
     * SendEmail {startTime, endTime, email:[...]} -> the period's report rows e-mailed to each
     * address (the server's outbox keeps them).
     */
    private Reply export(ApiCall call) {
        List<String> addresses = strings(call.obj(), "email");
        if (addresses.isEmpty()) {
            return Reply.fail("1006", "Give an e-mail address");
        }
        for (String a : addresses) {
            if (!a.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                return Reply.fail("1006", "Not an e-mail address: " + a);
            }
        }
        List<String> rows = new ArrayList<>();
        for (BookRow row : book(call)) {
            Map<String, Object> d = detailRow(row);
            rows.add(d.get("time") + "," + d.get("userName") + "," + d.get("ruleName") + ","
                    + nz(d.get("signInTime")) + "," + d.get("signInStatus") + "," + nz(d.get("signOutTime")) + "," + d.get("signOutStatus"));
        }
        for (String a : addresses) {
            state.sendMail(a, "Attendance " + call.str("startTime") + " - " + call.str("endTime"), rows);
        }
        return Reply.ok(null, "The report was sent to " + String.join(", ", addresses));
    }

    // ---- the rules' administration ----

    /** companyId -> GuizeListJson: every rule of the company with its members; today's and tomorrow's status. */
    private Reply ruleList(ApiCall call) {
        call.requireUser();
        List<Object> result = new ArrayList<>();
        String today = today();
        String tomorrow = AttendanceState.day(state.now() + 24 * 60 * 60 * 1000L);
        for (AttendanceState.Rule r : state.rules(company(call))) {
            List<Object> members = new ArrayList<>();
            for (int id : r.members) {
                Store.User m = store.user(id);
                if (m != null) {
                    members.add(Json.obj("userId", m.id, "userName", m.name, "picUrl", m.photoUrl));
                }
            }
            List<Object> customs = new ArrayList<>();
            for (AttendanceState.Custom c : r.customs) {
                customs.add(Json.obj("customType", c.type, "startDate", c.start, "endDate", c.end));
            }
            List<Object> address = new ArrayList<>();
            for (AttendanceState.Place p : r.places) {
                address.add(Json.obj("signAddress", p.address, "lat", p.lat, "lng", p.lng));
            }
            Map<String, Object> rule = Json.obj("ruleId", r.id, "ruleName", r.name, "createUserId", r.creatorId,
                    "signStartTime", r.start, "signEndTime", r.end, "elasticTime", r.elastic, "signRange", r.range,
                    "isWeek", r.weeks.isEmpty() ? 0 : 1, "weeks", new ArrayList<>(r.weeks), "isHoliday", r.holidays ? 1 : 0,
                    "isCustom", customs.isEmpty() ? 0 : 1, "customs", customs, "address", address);
            rule.putAll(r.warnings);
            result.add(Json.obj("secOfcSignRule", rule, "members", members,
                    "signRuleStatus", r.enabled(today) ? 1 : 0, "mornRuleStatus", r.enabled(tomorrow) ? 1 : 0));
        }
        return Reply.ok(Json.obj("result", result));
    }

    /** A rule's id -> the rule removed. Admins only. */
    private Reply deleteRule(ApiCall call) {
        AttendanceState.Rule r = adminRule(call, ApiCall.number(call.objectText()));
        state.removeRule(r.id);
        return Reply.ok(null);
    }

    /** KaoqinUpStatus {ruleId, signRuleStatus} -> the rule enabled (1) or disabled (0) from tomorrow. Admins only. */
    private Reply ruleStatus(ApiCall call) {
        AttendanceState.Rule r = adminRule(call, call.num("ruleId"));
        r.setEnabledFrom(AttendanceState.day(state.now() + 24 * 60 * 60 * 1000L), call.num("signRuleStatus") == 1);
        return Reply.ok(null);
    }

    private AttendanceState.Rule adminRule(ApiCall call, long ruleId) {
        Store.User u = call.requireUser();
        String companyId = company(call);
        if (!admin(u, companyId)) {
            throw Reply.failure("1008", "Only admins change attendance rules");
        }
        AttendanceState.Rule r = state.rule(ruleId);
        if (r == null || !r.companyId.equals(companyId)) {
            throw Reply.failure("1005", "No such attendance rule");
        }
        return r;
    }

    /**
     * NewGuizeBean -> a new rule (ruleId 0) or the rule changed: name, times (in before out),
     * elastic minutes, weekdays (signTime "2,3,..." when isWeek is 1), dated exceptions, places,
     * range, members and lookers. Admins only.
     */
    private Reply saveRule(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call);
        if (!admin(u, companyId)) {
            return Reply.fail("1008", "Only admins change attendance rules");
        }
        JsonObject o = call.obj();
        String name = call.str("ruleName");
        String start = call.str("signStartTime");
        String end = call.str("signEndTime");
        if (isBlank(name)) {
            return Reply.fail("1006", "Give the rule a name");
        }
        if (AttendanceState.minutes(start) < 0 || AttendanceState.minutes(end) < 0) {
            return Reply.fail("1006", "Give the clock-in and clock-out times");
        }
        if (AttendanceState.minutes(start) >= AttendanceState.minutes(end)) {
            return Reply.fail("1006", "Clock-in must come before clock-out");
        }
        List<AttendanceState.Place> places = new ArrayList<>();
        JsonElement signPlaces = o.get("signPlaces");
        if (signPlaces != null && signPlaces.isJsonArray()) {
            for (JsonElement e : signPlaces.getAsJsonArray()) {
                JsonObject p = e.getAsJsonObject();
                String address = ApiCall.text(p.get("signAddress"));
                places.add(new AttendanceState.Place(address, address, number(p, "lat"), number(p, "lng")));
            }
        }
        if (places.isEmpty()) {
            return Reply.fail("1006", "Give at least one place");
        }
        AttendanceState.Rule r;
        if (call.num("ruleId") != 0) {
            r = adminRule(call, call.num("ruleId"));
            r.name = name;
        } else {
            r = state.addRule(companyId, name);
            r.creatorId = u.id;
        }
        r.start = start.trim();
        r.end = end.trim();
        r.elastic = (int) call.num("elasticTime");
        r.range = call.num("signRange") > 0 ? (int) call.num("signRange") : AttendanceState.DEFAULT_RANGE;
        r.weeks.clear();
        if (call.num("isWeek") == 1 && call.str("signTime") != null) {
            for (String w : call.str("signTime").split(",")) {
                if (w.trim().matches("[1-7]")) {
                    r.weeks.add(Integer.parseInt(w.trim()));
                }
            }
        }
        r.holidays = call.num("isHoliday") == 1;
        r.customs.clear();
        JsonElement customs = o.get("customs");
        if (customs != null && customs.isJsonArray()) {
            for (JsonElement e : customs.getAsJsonArray()) {
                JsonObject c = e.getAsJsonObject();
                r.customs.add(new AttendanceState.Custom((int) ApiCall.number(ApiCall.text(c.get("customType"))),
                        ApiCall.text(c.get("startDate")), ApiCall.text(c.get("endDate"))));
            }
        }
        r.places.clear();
        r.places.addAll(places);
        r.members.clear();
        for (String id : strings(o, "signMembers")) {
            if (store.membership((int) ApiCall.number(id), companyId) != null) {
                r.members.add((int) ApiCall.number(id));
            }
        }
        r.lookers.clear();
        for (String id : strings(o, "signLooks")) {
            r.lookers.add((int) ApiCall.number(id));
        }
        r.warnings.clear();
        for (String flag : new String[]{"isAppWarn", "isEmsWarn", "isStartWarn", "isEndWarn", "isOpendoorWarn", "isWarnRings", "isWarnShake"}) {
            r.warnings.put(flag, (int) call.num(flag));
        }
        return Reply.ok(Json.obj("ruleId", r.id));
    }

    /** -> KaoqinProject {bssProjetInfoOutList:[{projectId, projectName, addressDetail, lat, lng}]}. */
    private Reply projects(ApiCall call) {
        call.requireUser();
        List<Object> list = new ArrayList<>();
        for (AttendanceState.Project p : state.projects(company(call))) {
            list.add(Json.obj("projectId", p.id, "projectName", p.place.name, "addressDetail", p.place.address,
                    "lat", p.place.lat, "lng", p.place.lng));
        }
        return Reply.ok(Json.obj("bssProjetInfoOutList", list));
    }

    /**
     * SearchBean {lat, lng} with commonParam page (from 0) and pagesize -> WeiTiaoAddress {total,
     * result:[{name, address, lat, lng}]}: the known addresses, the company's projects and its rules'
     * places within 1 km, nearest first, one page of them (total counts them all).
     */
    private Reply nearbyAddresses(ApiCall call) {
        call.requireUser();
        String companyId = company(call);
        double lat = number(call.obj(), "lat");
        double lng = number(call.obj(), "lng");
        List<AttendanceState.Place> candidates = new ArrayList<>(state.placesNear(lat, lng, NEARBY));
        for (AttendanceState.Project p : state.projects(companyId)) {
            candidates.add(p.place);
        }
        for (AttendanceState.Rule r : state.rules(companyId)) {
            candidates.addAll(r.places);
        }
        candidates.sort((a, b) -> Double.compare(AttendanceState.distance(lat, lng, a.lat, a.lng),
                AttendanceState.distance(lat, lng, b.lat, b.lng)));
        List<Object> result = new ArrayList<>();
        List<String> seen = new ArrayList<>();
        for (AttendanceState.Place p : candidates) {
            if (AttendanceState.distance(lat, lng, p.lat, p.lng) <= NEARBY && !seen.contains(p.address)) {
                seen.add(p.address);
                result.add(Json.obj("name", p.name, "address", p.address, "lat", p.lat, "lng", p.lng));
            }
        }
        int size = call.pageSize() > 0 ? call.pageSize() : 20;
        return Reply.ok(Json.obj("total", result.size(), "result", BriefingEndpoints.page(result, call.page(), size)));
    }

    // ---- the member pickers' lists ----

    /**
     * QueryMember {companyId} -> OrganizationBean {orgInfos, userInfos}: the company's departments,
     * and its members placed in one, with it (jobName "": the server keeps no job titles).
     */
    private Reply placedMembers(ApiCall call) {
        call.requireUser();
        String companyId = company(call);
        List<Object> orgs = new ArrayList<>();
        for (OrgState.Department d : OrgState.of(store).departments(companyId)) {
            orgs.add(Json.obj("orgId", d.id, "orgName", d.name, "parentId", d.parentId, "companyId", companyId));
        }
        List<Object> infos = new ArrayList<>();
        for (Store.Membership m : store.members(companyId)) {
            Store.User user = store.user(m.userId);
            for (OrgState.Department d : OrgState.of(store).departmentsOf(companyId, m.userId)) {
                infos.add(Json.obj("userId", user.id, "userName", user.name, "userPhone", user.phone,
                        "photoUrl", user.photoUrl, "orgId", d.id, "orgName", d.name, "parentOrgId", d.parentId,
                        "companyId", companyId, "jobName", ""));
            }
        }
        return Reply.ok(Json.obj("orgInfos", orgs, "userInfos", infos));
    }

    /** companyId -> NoOrgMember {result:[...]}: the company's members placed in no department. */
    private Reply unplacedMembers(ApiCall call) {
        call.requireUser();
        String companyId = company(call);
        List<Object> result = new ArrayList<>();
        for (Store.Membership m : store.members(companyId)) {
            Store.User user = store.user(m.userId);
            if (OrgState.of(store).departmentsOf(companyId, m.userId).isEmpty()) {
                result.add(Json.obj("userId", user.id, "userName", user.name, "userPhone", user.phone,
                        "photoUrl", user.photoUrl, "companyId", companyId));
            }
        }
        return Reply.ok(Json.obj("result", result));
    }

    // ---- helpers ----

    private String company(ApiCall call) {
        Store.Session s = call.session();
        if (s == null || s.companyId == null) {
            throw Reply.failure("1008", "Choose a company first");
        }
        return s.companyId;
    }

    private boolean admin(Store.User u, String companyId) {
        Store.Membership m = store.membership(u.id, companyId);
        return m != null && m.admin;
    }

    private void checkLooker(Store.User u, String companyId) {
        if (admin(u, companyId)) {
            return;
        }
        for (AttendanceState.Rule r : state.rules(companyId)) {
            if (r.lookers.contains(u.id)) {
                return;
            }
        }
        throw Reply.failure("1008", "Only admins and the rules' lookers see the company's attendance");
    }

    private String department(Store.User user, String companyId) {
        List<OrgState.Department> in = OrgState.of(store).departmentsOf(companyId, user.id);
        return in.isEmpty() ? null : in.get(0).name;
    }

    private String today() {
        return AttendanceState.day(state.now());
    }

    private static String typeText(int type) {
        return type == AttendanceState.SIGN_IN ? "Clock in" : type == AttendanceState.SIGN_OFF ? "Clock out" : "Field work";
    }

    private static String statusText(AttendanceState.Record r) {
        if (r.type == AttendanceState.FIELD) {
            return "Field work";
        }
        return r.status == AttendanceState.LATE ? "Late" : r.status == AttendanceState.EARLY ? "Early" : "Normal";
    }

    private static String process(int process) {
        return process == AttendanceState.APPROVED ? "Approved" : process == AttendanceState.REJECTED ? "Rejected" : "Pending";
    }

    private static String nz(Object o) {
        return o == null ? "" : o.toString();
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double number(JsonObject o, String name) {
        String s = ApiCall.text(o.get(name));
        try {
            return s == null ? 0 : Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** An array member as texts (empty when absent). */
    private static List<String> strings(JsonObject o, String name) {
        List<String> list = new ArrayList<>();
        JsonElement e = o.get(name);
        if (e != null && e.isJsonArray()) {
            for (JsonElement item : (JsonArray) e) {
                String s = ApiCall.text(item);
                if (s != null) {
                    list.add(s);
                }
            }
        }
        return list;
    }
}
