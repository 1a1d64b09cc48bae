/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the older approval inbox (the approval notice screen and its detail) and the system
 * notices: the requests a user sent and those waiting for him, by kind (leave, outings and trips
 * from AttendanceState; attendance appeals from AttendanceState; requests to become a company
 * contact from InboxState), filtered by status; deciding one (the applicant is told by an approval
 * notice, Store type 3); and the user's system notices (Store notices of type 1). Field names
 * follow the beans the app parses the answers into (ApprovalNoticeSetBean, ApprovalNoticeGetBean,
 * UserLeaveList, UserLeaveModel, SystemMessageModel).
 *
 * Lists come five to a page (commonParam page from 0); an empty first page answers 5021. A status
 * filter of 1 keeps the waiting requests, 2 the decided ones. Codes: 0000 success; 1005 no such
 * request; 1006 something missing or wrong in the input; 1008 not this user's to decide, or decided
 * already; 5021 nothing to show; 8001 login expired.
 */
package standin.server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class InboxEndpoints implements EndpointModule {

    private static final int PAGE_SIZE = 5;
    private static final int NOTICE_APPROVAL = 3;
    /** Store notice type of the system notices. */
    public static final int NOTICE_SYSTEM = 1;
    private static final int SYSTEM_PAGE_SIZE = 10;

    /** ApproveUserParam.type: what kind of request is decided. */
    static final int KIND_COMPLAINT = 1;
    static final int KIND_CONTACT = 2;
    static final int KIND_JOIN = 3;
    static final int KIND_ABSENCE = 4;

    private static final String[] LEAVE_TYPES = {"Personal leave", "Sick leave", "Annual leave",
            "Compensatory leave", "Marriage leave", "Maternity leave", "Bereavement leave"};

    private Store store;
    private InboxState inbox;
    private AttendanceState attendance;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        this.inbox = InboxState.of(store);
        this.attendance = AttendanceState.of(store);
        routes.api("findUserLeaveRestful/findListByUserId", this::myAbsences);
        routes.api("findUserLeaveRestful/listUserLeave", this::absencesToDecide);
        routes.api("signattendance/showSignComplain", this::complaints);
        routes.api("ofccontact/showContactApprovel", this::contactRequests);
        routes.api("approveUserRestful/approveLeaveUser", this::decide);
        routes.api("emsNotice/searchSysEms", this::systemNotices);
    }

    // ---- leave, outings and trips ----

    /** SecOfcUserLeave {companyId, userId, status} -> {result}: the caller's own requests. */
    private Reply myAbsences(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call);
        List<Object> list = new ArrayList<>();
        for (AttendanceState.Absence a : newestFirst(attendance.absences(companyId))) {
            if (a.userId == u.id && matches(call, a.process == AttendanceState.PENDING)) {
                InboxState.Decision d = inbox.decision("absence", a.id);
                Store.User approver = store.user(d != null ? d.approverId : a.approvers.isEmpty() ? 0 : a.approvers.get(0));
                Map<String, Object> row = absence(a);
                row.put("userName", approver == null ? null : approver.name);
                list.add(row);
            }
        }
        return page(call, list, "result");
    }

    /** SecOfcUserLeave {companyId, approverUserId, status} -> {userLeaveList}: those the caller decides. */
    private Reply absencesToDecide(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call);
        List<Object> list = new ArrayList<>();
        for (AttendanceState.Absence a : newestFirst(attendance.absences(companyId))) {
            if (a.approvers.contains(u.id) && matches(call, a.process == AttendanceState.PENDING)) {
                Store.User applicant = store.user(a.userId);
                Map<String, Object> row = absence(a);
                row.put("userName", applicant == null ? null : applicant.name);
                row.put("photoUrl", applicant == null ? null : applicant.photoUrl);
                list.add(row);
            }
        }
        return page(call, list, "userLeaveList");
    }

    private Map<String, Object> absence(AttendanceState.Absence a) {
        InboxState.Decision d = inbox.decision("absence", a.id);
        String type = a.kind == AttendanceState.OUTING ? "Outing"
                : a.kind == AttendanceState.TRIP ? "Business trip"
                : a.leaveType >= 1 && a.leaveType <= LEAVE_TYPES.length ? LEAVE_TYPES[a.leaveType - 1] : "Leave";
        return Json.obj("leaveId", a.id, "status", a.process, "statusRemark", remark(a.process),
                "typeRemark", type, "upTime", a.start, "leaveContent", a.content,
                "approveTime", d == null ? "" : time(d.time));
    }

    // ---- attendance appeals ----

    /** BeLateApproval {companyId, auditUserID, auditType 1 mine | 2 to me, status} -> {listSignComplainOut}. */
    private Reply complaints(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call);
        boolean mine = call.num("auditType") != 2;
        List<Object> list = new ArrayList<>();
        List<AttendanceState.Complaint> all = new ArrayList<>(attendance.complaints(companyId));
        Collections.reverse(all);
        for (AttendanceState.Complaint c : all) {
            boolean involved = mine ? c.userId == u.id : c.approverId == u.id || c.copyUserId == u.id;
            if (involved && matches(call, c.process == AttendanceState.PENDING)) {
                Store.User applicant = store.user(c.userId);
                Store.User approver = store.user(c.approverId);
                InboxState.Decision d = inbox.decision("complaint", c.id);
                list.add(Json.obj("leaveId", c.id, "status", c.process, "statusRemark", remark(c.process),
                        "typeRemark", c.signType == AttendanceState.LATE ? "Late" : c.signType == AttendanceState.EARLY
                                ? "Left early" : "Missing clock-in",
                        "remark", c.content, "userName", applicant == null ? null : applicant.name,
                        "photoUrl", applicant == null ? null : applicant.photoUrl, "startTime", c.signTime,
                        "upTime", time(c.time), "approverUserId", c.approverId,
                        "approverName", approver == null ? null : approver.name,
                        "approveTime", d == null ? "" : time(d.time)));
            }
        }
        return page(call, list, "listSignComplainOut");
    }

    // ---- company contacts ----

    /** ContactParam {companyId, auditUserID, auditType, status} -> {result}. */
    private Reply contactRequests(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = company(call);
        boolean mine = call.num("auditType") != 2;
        List<Object> list = new ArrayList<>();
        List<InboxState.ContactRequest> all = inbox.contactRequests();
        Collections.reverse(all);
        for (InboxState.ContactRequest r : all) {
            boolean involved = mine ? r.userId == u.id && r.companyId.equals(companyId)
                    : r.targetCompanyId.equals(companyId) && admin(u, companyId);
            if (involved && matches(call, r.status == 1)) {
                Store.User applicant = store.user(r.userId);
                Store.Company from = store.company(r.companyId);
                InboxState.Decision d = inbox.decision("contact", r.id);
                Store.User approver = d == null ? null : store.user(d.approverId);
                list.add(Json.obj("leaveId", r.id, "status", r.status, "statusRemark", remark(r.status),
                        "userName", mine ? (approver == null ? "" : approver.name) : applicant == null ? null : applicant.name,
                        "photoUrl", applicant == null ? null : applicant.photoUrl,
                        "companyName", from == null ? null : from.name, "startTime", time(r.time),
                        "approveTime", d == null ? "" : time(d.time)));
            }
        }
        return page(call, list, "result");
    }

    // ---- deciding ----

    /** ApproveUserParam {leaveId, type, userId, status 1 agree | 2 reject}. */
    private Reply decide(ApiCall call) {
        Store.User u = call.requireUser();
        long id = call.num("leaveId");
        int kind = (int) call.num("type");
        int status = (int) call.num("status");
        if (status != 1 && status != 2) {
            return Reply.fail("1006", "Agree or reject");
        }
        boolean agree = status == 1;
        String what;
        int applicantId;
        String companyId;
        synchronized (attendance) {
            if (kind == KIND_ABSENCE) {
                AttendanceState.Absence a = absence(id);
                if (a == null) {
                    return Reply.fail("1005", "No such request");
                }
                if (!a.approvers.contains(u.id) || a.process != AttendanceState.PENDING) {
                    return Reply.fail("1008", "This request is not yours to decide");
                }
                a.process = agree ? AttendanceState.APPROVED : AttendanceState.REJECTED;
                inbox.decide("absence", id, u.id);
                what = "request for time off";
                applicantId = a.userId;
                companyId = a.companyId;
            } else if (kind == KIND_COMPLAINT) {
                AttendanceState.Complaint c = complaint(id);
                if (c == null) {
                    return Reply.fail("1005", "No such appeal");
                }
                if (c.approverId != u.id || c.process != AttendanceState.PENDING) {
                    return Reply.fail("1008", "This appeal is not yours to decide");
                }
                c.process = agree ? AttendanceState.APPROVED : AttendanceState.REJECTED;
                inbox.decide("complaint", id, u.id);
                what = "attendance appeal";
                applicantId = c.userId;
                companyId = c.companyId;
            } else if (kind == KIND_CONTACT) {
                InboxState.ContactRequest r = contactRequest(id);
                if (r == null) {
                    return Reply.fail("1005", "No such request");
                }
                if (!admin(u, r.targetCompanyId) || r.status != 1) {
                    return Reply.fail("1008", "This request is not yours to decide");
                }
                r.status = agree ? 2 : 3;
                inbox.decide("contact", id, u.id);
                what = "contact request";
                applicantId = r.userId;
                companyId = r.companyId;
            } else if (kind == KIND_JOIN) {
                Store.Audit a = audit(id);
                if (a == null) {
                    return Reply.fail("1005", "No such request");
                }
                if (!admin(u, a.companyId) || !store.decideAudit(a.id, agree)) {
                    return Reply.fail("1008", "This request is not yours to decide");
                }
                inbox.decide("join", id, u.id);
                what = "request to join";
                applicantId = a.userId;
                companyId = a.companyId;
            } else {
                return Reply.fail("1006", "Unknown kind of request");
            }
        }
        store.addNotice(applicantId, companyId, NOTICE_APPROVAL, "Approval",
                u.name + (agree ? " approved" : " rejected") + " your " + what).relId = id;
        return Reply.ok(null, agree ? "Approved" : "Rejected");
    }

    // ---- system notices ----

    /** MeetParms {} with commonParam page, pagesize -> {result}: the caller's system notices, newest first. */
    private Reply systemNotices(ApiCall call) {
        Store.User u = call.requireUser();
        List<Store.Notice> all = store.notices(u.id, company(call));
        List<Object> list = new ArrayList<>();
        for (Store.Notice n : all) {
            if (n.typeId == NOTICE_SYSTEM) {
                list.add(Json.obj("emsTypeRemarks", n.title, "msgContent", n.content, "createTime", time(n.createdAt)));
            }
        }
        int size = call.pageSize() > 0 ? call.pageSize() : SYSTEM_PAGE_SIZE;
        return Reply.ok(Json.obj("result", slice(list, Math.max(call.page(), 0) * size, size)));
    }

    // ---- helpers ----

    private AttendanceState.Absence absence(long id) {
        for (Store.Company c : store.companies()) {
            for (AttendanceState.Absence a : attendance.absences(c.id)) {
                if (a.id == id) {
                    return a;
                }
            }
        }
        return null;
    }

    private AttendanceState.Complaint complaint(long id) {
        for (Store.Company c : store.companies()) {
            for (AttendanceState.Complaint x : attendance.complaints(c.id)) {
                if (x.id == id) {
                    return x;
                }
            }
        }
        return null;
    }

    private InboxState.ContactRequest contactRequest(long id) {
        for (InboxState.ContactRequest r : inbox.contactRequests()) {
            if (r.id == id) {
                return r;
            }
        }
        return null;
    }

    private Store.Audit audit(long id) {
        for (Store.Company c : store.companies()) {
            for (Store.Audit a : store.audits(c.id)) {
                if (a.id == id) {
                    return a;
                }
            }
        }
        return null;
    }

    private static List<AttendanceState.Absence> newestFirst(List<AttendanceState.Absence> list) {
        List<AttendanceState.Absence> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    /** The status filter: 1 the waiting ones, 2 the decided ones, none all. */
    private static boolean matches(ApiCall call, boolean waiting) {
        long status = call.num("status");
        return status == 1 ? waiting : status != 2 || !waiting;
    }

    private static String remark(int status) {
        return status == 1 ? "Waiting" : status == 2 ? "Agreed" : "Rejected";
    }

    /** One page under key; nothing on the first page is 5021. */
    private static Reply page(ApiCall call, List<Object> list, String key) {
        int size = call.pageSize() > 0 ? call.pageSize() : PAGE_SIZE;
        int from = Math.max(call.page(), 0) * size;
        if (from == 0 && list.isEmpty()) {
            return Reply.fail("5021", "Nothing to show");
        }
        return Reply.ok(Json.obj(key, slice(list, from, size)));
    }

    private static List<Object> slice(List<Object> list, int from, int size) {
        return from >= list.size() ? new ArrayList<>() : new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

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

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(millis));
    }
}
