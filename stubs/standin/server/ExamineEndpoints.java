/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: approvals (secAuditTypeInfoRestful/*): the company's approval forms, starting an
 * application with its approvers and copy users, the four lists (1 submitted by me, 2 waiting for
 * my approval, 3 handled by me, 4 copied to me) with search, filter and read marks, one
 * application in detail, approve / reject / comment / recall / transfer, the PDF of an
 * application for printing, and the print job the print settings screen sends (printer/
 * queryPrinter). Field names follow the beans the app parses the answers into (ExamineHomeBean,
 * SubmitFormBean, ExamineListBean, DetailBean, PrintResultBean).
 *
 * A company gets three forms on first use (leave, expense with its admins as preset approvers and
 * its receipts required, general request); tests may add more with addForm. An application goes
 * through its approvers in order: each approval hands it to the next, the last one approves it, a
 * rejection ends it, a transfer puts another member in the approver's place. Each step leaves an
 * approval notice (Store notice type 3) for the person who has to act or who is told: skipType
 * 210102 to the next approver, 210104 to the copy users, 210101 to the applicant when it is
 * decided.
 *
 * Every answer is about the company of the token's session. Codes: 0000 success; 1005 no such
 * form or application; 1006 something missing or wrong in the input; 1008 not allowed for this
 * user or in this state; 8001 login expired.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class ExamineEndpoints implements EndpointModule {

    private static final String P = "secAuditTypeInfoRestful/";
    private static final int DEFAULT_PAGE_SIZE = 10;
    private static final int NOTICE_TYPE_APPROVAL = 3;
    private static final int SKIP_MINE = 210101;
    private static final int SKIP_PENDING = 210102;
    private static final int SKIP_COPIED = 210104;

    /** Application states (DetailBean.AuditInfosBean.auditStatus). */
    public static final int IN_APPROVAL = 1;
    public static final int APPROVED = 2;
    public static final int REJECTED = 3;
    public static final int RECALLED = 4;

    /** Step states (DetailBean.ProcessInfoBean.auditProcessStatus). */
    static final int STEP_COMMENT = 0;
    static final int STEP_WAITING = 1;
    static final int STEP_APPROVED = 2;
    static final int STEP_REJECTED = 3;
    static final int STEP_TRANSFERRED = 5;
    static final int STEP_STARTED = 8;
    static final int STEP_NOT_REACHED = 9;

    /** Operations of saveAuditOperationDetial (ExamineOpinionParams.operationTypeId). */
    static final int OP_APPROVE = 1;
    static final int OP_REJECT = 2;
    static final int OP_COMMENT = 3;
    static final int OP_RECALL = 4;
    static final int OP_TRANSFER = 5;

    /** An approval form of a company: its fields as the app's ComponentBean JSON. */
    public static final class Form {
        public final long id;
        public final String companyId;
        public String name;
        public String comment;
        /** {"items":[...]} with empty values. */
        public String formData;
        /** 2: the company's admins are the preset approvers; otherwise the applicant picks them. */
        public int auditLineType = 1;

        Form(long id, String companyId) {
            this.id = id;
            this.companyId = companyId;
        }
    }

    /** One thing done on an application: a step of an approver, or a comment. */
    public static final class Step {
        public final int userId;
        public final int status;
        public final String content;
        public final List<String> photos;
        public final long time;

        Step(int userId, int status, String content, List<String> photos) {
            this.userId = userId;
            this.status = status;
            this.content = content;
            this.photos = photos;
            this.time = System.currentTimeMillis();
        }
    }

    public static final class Apply {
        public final long id;
        public final String applyNo;
        public final String companyId;
        public final Form form;
        public final int applicantId;
        /** The filled form, as the app sent it. */
        public final String formData;
        /** The approvers in order; current is the one whose turn it is. */
        public final List<Integer> approvers = new ArrayList<>();
        public int current;
        public final List<Integer> copyUsers = new ArrayList<>();
        /** Copy users who have opened it. */
        public final Set<Integer> copyRead = new LinkedHashSet<>();
        public final List<Step> steps = new ArrayList<>();
        public final List<Step> comments = new ArrayList<>();
        public int status = IN_APPROVAL;
        public final long createdAt = System.currentTimeMillis();

        Apply(long id, String applyNo, String companyId, Form form, int applicantId, String formData) {
            this.id = id;
            this.applyNo = applyNo;
            this.companyId = companyId;
            this.form = form;
            this.applicantId = applicantId;
            this.formData = formData;
        }

        /** The approver whose turn it is, or 0 when it is not in approval. */
        public int currentApprover() {
            return status == IN_APPROVAL && current < approvers.size() ? approvers.get(current) : 0;
        }

        /** Whether the user approved, rejected or transferred it. */
        public boolean handledBy(int userId) {
            for (Step s : steps) {
                if (s.userId == userId && s.status != STEP_STARTED) {
                    return true;
                }
            }
            return false;
        }

        public boolean involves(int userId) {
            return applicantId == userId || approvers.contains(userId) || copyUsers.contains(userId) || handledBy(userId);
        }
    }

    /** A print job sent from the print settings screen. */
    public static final class PrintJob {
        public final int userId;
        public final Map<String, String> settings;
        public final long time = System.currentTimeMillis();

        PrintJob(int userId, Map<String, String> settings) {
            this.userId = userId;
            this.settings = settings;
        }
    }

    private Store store;
    private final Map<String, List<Form>> forms = new HashMap<>();
    private final List<Apply> applies = new ArrayList<>();
    private final List<PrintJob> printJobs = new ArrayList<>();
    private long nextFormId = 3001;
    private long nextApplyId = 1;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        routes.api(P + "listAuditTypeInfo", this::formList);
        routes.api(P + "queryAuditForm", this::form);
        routes.api(P + "saveAuditApply", this::submit);
        routes.api(P + "queryAuditListByStatus", this::list);
        routes.api(P + "queryAuditListSearch", this::search);
        routes.api(P + "queryAuditListScreen", this::screen);
        routes.api(P + "updateUnReadMessageByApplyId", this::markRead);
        routes.api(P + "queryAuditDetail", this::detail);
        routes.api(P + "saveAuditOperationDetial", this::operate);
        routes.api(P + "printAuditApply", this::print);
        routes.api("printer/queryPrinter", this::printJob);
    }

    // ---- state (also for tests) ----

    /** The company's forms; the three default ones are made on first use. */
    public synchronized List<Form> forms(String companyId) {
        List<Form> list = forms.get(companyId);
        if (list == null) {
            list = new ArrayList<>();
            forms.put(companyId, list);
            addForm(companyId, "Leave", "Time off: annual, personal, sick leave or time in lieu", 1, "{\"items\":["
                    + "{\"componentName\":\"HolidayTableField\",\"props\":{\"id\":\"leave\",\"label\":[\"Start\",\"End\"],"
                    + "\"showType\":true,\"attendTypeLabel\":\"Leave type\",\"required\":true,\"duration\":true,\"unit\":1,"
                    + "\"options\":[{\"name\":\"Annual leave\",\"unit\":1},{\"name\":\"Personal leave\",\"unit\":1},"
                    + "{\"name\":\"Sick leave\",\"unit\":1},{\"name\":\"Time in lieu\",\"unit\":2}]}},"
                    + "{\"componentName\":\"TextareaField\",\"props\":{\"id\":\"reason\",\"label\":[\"Reason\"],\"placeholder\":\"Why you need the time off\",\"required\":true}},"
                    + "{\"componentName\":\"PhotoField\",\"props\":{\"id\":\"photos\",\"label\":[\"Pictures\"]}}]}");
            addForm(companyId, "Expense", "Money spent for the company, paid back", 2, "{\"items\":["
                    + "{\"componentName\":\"MoneyField\",\"props\":{\"id\":\"amount\",\"label\":[\"Amount\"],\"placeholder\":\"Amount in yuan\",\"required\":true}},"
                    + "{\"componentName\":\"SelectField\",\"props\":{\"id\":\"kind\",\"label\":[\"Kind\"],\"required\":true,"
                    + "\"options\":[{\"name\":\"Travel\"},{\"name\":\"Meals\"},{\"name\":\"Office supplies\"},{\"name\":\"Other\"}]}},"
                    + "{\"componentName\":\"TextareaField\",\"props\":{\"id\":\"detail\",\"label\":[\"Details\"]}},"
                    + "{\"componentName\":\"PhotoField\",\"props\":{\"id\":\"receipts\",\"label\":[\"Receipts\"],\"required\":true}}]}");
            addForm(companyId, "General request", "Anything else that needs an approval", 1, "{\"items\":["
                    + "{\"componentName\":\"TextField\",\"props\":{\"id\":\"subject\",\"label\":[\"Subject\"],\"placeholder\":\"What it is about\",\"required\":true}},"
                    + "{\"componentName\":\"TextareaField\",\"props\":{\"id\":\"content\",\"label\":[\"Content\"]}},"
                    + "{\"componentName\":\"DateField\",\"props\":{\"id\":\"date\",\"label\":[\"Date\"],\"unit\":0}}]}");
        }
        return list;
    }

    public synchronized Form addForm(String companyId, String name, String comment, int auditLineType, String formData) {
        Form f = new Form(nextFormId++, companyId);
        f.name = name;
        f.comment = comment;
        f.auditLineType = auditLineType;
        f.formData = formData;
        List<Form> list = forms.get(companyId);
        if (list == null) {
            list = forms(companyId);
        }
        list.add(f);
        return f;
    }

    public synchronized Apply apply(long id) {
        for (Apply a : applies) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }

    public synchronized List<PrintJob> printJobs(int userId) {
        List<PrintJob> list = new ArrayList<>();
        for (PrintJob j : printJobs) {
            if (j.userId == userId) {
                list.add(j);
            }
        }
        return list;
    }

    // ---- forms ----

    /** {companyId, userId} -> ExamineHomeBean {result: the forms the user may use, resultNoPower}. */
    private Reply formList(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        List<Object> result = new ArrayList<>();
        for (Form f : forms(companyId)) {
            result.add(Json.obj("auditFormId", f.id, "auditFormName", f.name, "auditComment", f.comment, "iconUrl", ""));
        }
        return Reply.ok(Json.obj("result", result, "resultNoPower", new ArrayList<>()));
    }

    /**
     * {companyId, auditFormId} -> SubmitFormBean {formData, auditLineType, processUserInfo (the
     * preset approvers: the company's admins other than the caller), copyUserInfo}.
     */
    private Reply form(ApiCall call) {
        Store.User u = call.requireUser();
        Form f = form(companyOf(call, u), call.num("auditFormId"));
        List<Object> approvers = new ArrayList<>();
        if (f.auditLineType == 2) {
            for (Store.Membership m : store.members(f.companyId)) {
                if (m.admin && m.userId != u.id) {
                    Store.User a = store.user(m.userId);
                    approvers.add(Json.obj("userId", a.id, "userName", a.name, "userIcon", a.photoUrl, "type", 2));
                }
            }
        }
        return Reply.ok(Json.obj(
                "formData", f.formData,
                "auditLineType", f.auditLineType,
                "processUserInfo", approvers,
                "copyUserInfo", new ArrayList<>()));
    }

    /**
     * SubmitExamineParam {companyId, auditFormId, formData, applyUserId, auditUserId [ids in
     * order], copyUserId [ids]} -> starts the application; the first approver gets a notice, so do
     * the copy users.
     */
    private Reply submit(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        Form f = form(companyId, call.num("auditFormId"));
        String formData = call.str("formData");
        if (formData == null || !parsesAsForm(formData)) {
            return Reply.fail("1006", "The form is missing or not readable");
        }
        List<Integer> approvers = memberIds(call.obj().get("auditUserId"), companyId);
        List<Integer> copyUsers = memberIds(call.obj().get("copyUserId"), companyId);
        if (approvers.isEmpty()) {
            return Reply.fail("1006", "Choose at least one approver");
        }
        Apply a;
        synchronized (this) {
            long id = nextApplyId++;
            String no = new SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(new Date()) + String.format(Locale.ROOT, "%05d", id);
            a = new Apply(id, no, companyId, f, u.id, formData);
            a.approvers.addAll(approvers);
            for (Integer c : copyUsers) {
                if (!a.copyUsers.contains(c)) {
                    a.copyUsers.add(c);
                }
            }
            a.steps.add(new Step(u.id, STEP_STARTED, null, null));
            applies.add(a);
        }
        notifyUser(a, a.currentApprover(), SKIP_PENDING, u.name + " asks for your approval: " + f.name);
        for (Integer c : a.copyUsers) {
            notifyUser(a, c, SKIP_COPIED, u.name + " copied you on: " + f.name);
        }
        return Reply.ok(Json.obj("applyId", a.id, "applyNo", a.applyNo), "Submitted");
    }

    // ---- lists ----

    /** ExamineListParams {typeId, userId, companyId}, commonParam page (from 0) -> {info}. */
    private Reply list(ApiCall call) {
        Store.User u = call.requireUser();
        return Reply.ok(info(page(listOf(u, companyOf(call, u), (int) call.num("typeId")), call), u));
    }

    /** ExamineListSearchParams {typeId, fuzzyParams}: the list narrowed to a keyword. */
    private Reply search(ApiCall call) {
        Store.User u = call.requireUser();
        String keyword = call.str("fuzzyParams");
        String k = keyword == null ? "" : keyword.trim().toLowerCase(Locale.ROOT);
        List<Apply> list = new ArrayList<>();
        for (Apply a : listOf(u, companyOf(call, u), (int) call.num("typeId"))) {
            if (k.isEmpty() || matches(a, k)) {
                list.add(a);
            }
        }
        return Reply.ok(info(page(list, call), u));
    }

    /**
     * ExamineListScreenParams {typeId, screenId 0 all | 1 decided | 2 in approval | 3 recalled,
     * auditFormId (null: all forms)}.
     */
    private Reply screen(ApiCall call) {
        Store.User u = call.requireUser();
        long formId = call.num("auditFormId");
        int screenId = (int) call.num("screenId");
        List<Apply> list = new ArrayList<>();
        for (Apply a : listOf(u, companyOf(call, u), (int) call.num("typeId"))) {
            boolean statusOk = screenId == 0
                    || (screenId == 1 && (a.status == APPROVED || a.status == REJECTED))
                    || (screenId == 2 && a.status == IN_APPROVAL)
                    || (screenId == 3 && a.status == RECALLED);
            if (statusOk && (formId == 0 || a.form.id == formId)) {
                list.add(a);
            }
        }
        return Reply.ok(info(page(list, call), u));
    }

    /** UpdateMessageNum {applyId, userId}: the caller has opened an application copied to him. */
    private Reply markRead(ApiCall call) {
        Store.User u = call.requireUser();
        Apply a = visibleApply(call, u, call.num("applyId"));
        if (a.copyUsers.contains(u.id)) {
            a.copyRead.add(u.id);
        }
        readNotices(u, a);
        return Reply.ok(null);
    }

    /** Newest first: 1 started by the user, 2 waiting for him, 3 handled by him, 4 copied to him. */
    private synchronized List<Apply> listOf(Store.User u, String companyId, int type) {
        List<Apply> list = new ArrayList<>();
        for (int i = applies.size() - 1; i >= 0; i--) {
            Apply a = applies.get(i);
            if (!a.companyId.equals(companyId)) {
                continue;
            }
            boolean in;
            switch (type) {
                case 1:
                    in = a.applicantId == u.id;
                    break;
                case 2:
                    in = a.currentApprover() == u.id;
                    break;
                case 3:
                    in = a.handledBy(u.id);
                    break;
                case 4:
                    in = a.copyUsers.contains(u.id);
                    break;
                default:
                    throw Reply.failure("1006", "Unknown list " + type);
            }
            if (in) {
                list.add(a);
            }
        }
        return list;
    }

    /** ExamineListBean {info: [InfoBean]}: the first two filled fields show on the row. */
    private Map<String, Object> info(List<Apply> page, Store.User u) {
        List<Object> info = new ArrayList<>();
        for (Apply a : page) {
            Store.User applicant = store.user(a.applicantId);
            List<String[]> fields = fields(a.formData);
            String[] first = fields.size() > 0 ? fields.get(0) : new String[]{"", ""};
            String[] second = fields.size() > 1 ? fields.get(1) : new String[]{"", ""};
            info.add(Json.obj(
                    "applyId", a.id,
                    "auditFormId", a.form.id,
                    "auditName", a.form.name,
                    "nikeName", applicant == null ? "" : applicant.name,
                    "userIcon", applicant == null ? null : applicant.photoUrl,
                    "auditStatus", statusText(a.status),
                    "auditTime", time(a.createdAt),
                    "notifyType", a.copyUsers.contains(u.id) && !a.copyRead.contains(u.id) ? 1 : 2,
                    "controlName", first[0],
                    "controlContent", first[1],
                    "notControlName", second[0],
                    "notControlContent", second[1]));
        }
        return Json.obj("info", info);
    }

    // ---- one application ----

    /**
     * ExamineDetailParam {companyId, applyId, userId, typeId} -> DetailBean: auditInfos,
     * initiatorInfo, commentInfo, processInfo (the steps taken, then the waiting one),
     * notAuditNode (approvers not reached), copyUserInfo, callMeeting. Opening it reads the
     * caller's notices about it.
     */
    private Reply detail(ApiCall call) {
        Store.User u = call.requireUser();
        Apply a = visibleApply(call, u, call.num("applyId"));
        readNotices(u, a);
        Store.Company c = store.company(a.companyId);
        Map<String, Object> info = Json.obj(
                "applyNo", a.applyNo,
                "auditName", a.form.name,
                "orgName", c == null ? "" : c.name,
                "auditStatus", a.status,
                "auditFormId", a.form.id,
                "formData", a.formData);
        List<Object> process = new ArrayList<>();
        long previous = a.createdAt;
        Step started = a.steps.get(0);
        for (Step s : a.steps) {
            if (s.status == STEP_STARTED) {
                continue;
            }
            process.add(step(s, previous));
            previous = s.time;
        }
        List<Object> notReached = new ArrayList<>();
        if (a.status == IN_APPROVAL) {
            process.add(person(a.approvers.get(a.current), STEP_WAITING));
            for (int i = a.current + 1; i < a.approvers.size(); i++) {
                notReached.add(person(a.approvers.get(i), STEP_NOT_REACHED));
            }
        }
        List<Object> comments = new ArrayList<>();
        for (Step s : a.comments) {
            comments.add(step(s, 0));
        }
        List<Object> copies = new ArrayList<>();
        for (Integer id : a.copyUsers) {
            Store.User p = store.user(id);
            copies.add(Json.obj("userId", id, "userName", p == null ? "" : p.name, "userIcon", p == null ? null : p.photoUrl));
        }
        List<Object> callMeeting = new ArrayList<>();
        Set<Integer> people = new LinkedHashSet<>();
        people.add(a.applicantId);
        people.addAll(a.approvers);
        people.addAll(a.copyUsers);
        for (Integer id : people) {
            Store.User p = store.user(id);
            if (p != null) {
                callMeeting.add(Json.obj("userId", p.id, "userName", p.name, "userPhone", p.phone, "userPhotoUrl", p.photoUrl));
            }
        }
        return Reply.ok(Json.obj(
                "auditInfos", Collections.singletonList(info),
                "initiatorInfo", Collections.singletonList(step(started, 0)),
                "commentInfo", comments,
                "processInfo", process,
                "notAuditNode", notReached,
                "copyUserInfo", copies,
                "callMeeting", callMeeting));
    }

    /**
     * ExamineOpinionParams {companyId, applyId, userId, operationTypeId 1 approve | 2 reject |
     * 3 comment | 4 recall | 5 transfer, transferId, content, photoUrlList}. Approve, reject and
     * transfer are for the approver whose turn it is, recall for the applicant while it is in
     * approval, comment for anyone taking part.
     */
    private Reply operate(ApiCall call) {
        Store.User u = call.requireUser();
        Apply a = visibleApply(call, u, call.num("applyId"));
        int op = (int) call.num("operationTypeId");
        String content = call.str("content");
        List<String> photos = strings(call.obj().get("photoUrlList"));
        String message;
        synchronized (this) {
            switch (op) {
                case OP_APPROVE:
                case OP_REJECT:
                case OP_TRANSFER:
                    if (a.currentApprover() != u.id) {
                        throw Reply.failure("1008", a.status == IN_APPROVAL
                                ? "It is not your turn to approve this" : "This application is no longer in approval");
                    }
                    break;
                case OP_RECALL:
                    if (a.applicantId != u.id) {
                        throw Reply.failure("1008", "Only the applicant can recall it");
                    }
                    if (a.status != IN_APPROVAL) {
                        throw Reply.failure("1008", "Only an application in approval can be recalled");
                    }
                    break;
                case OP_COMMENT:
                    if (content == null || content.trim().isEmpty()) {
                        throw Reply.failure("1006", "Write a comment");
                    }
                    break;
                default:
                    throw Reply.failure("1006", "Unknown operation " + op);
            }
            switch (op) {
                case OP_APPROVE:
                    a.steps.add(new Step(u.id, STEP_APPROVED, content, photos));
                    a.current++;
                    if (a.current >= a.approvers.size()) {
                        a.status = APPROVED;
                    }
                    message = "Approved";
                    break;
                case OP_REJECT:
                    a.steps.add(new Step(u.id, STEP_REJECTED, content, photos));
                    a.status = REJECTED;
                    message = "Rejected";
                    break;
                case OP_TRANSFER:
                    int to = (int) call.num("transferId");
                    if (to == u.id || store.membership(to, a.companyId) == null) {
                        throw Reply.failure("1006", "Transfer to another member of the company");
                    }
                    a.steps.add(new Step(u.id, STEP_TRANSFERRED, content, photos));
                    a.approvers.set(a.current, to);
                    message = "Transferred";
                    break;
                case OP_RECALL:
                    a.status = RECALLED;
                    message = "Recalled";
                    break;
                default:
                    a.comments.add(new Step(u.id, STEP_COMMENT, content, photos));
                    message = "Commented";
                    break;
            }
        }
        readNotices(u, a);
        if (op == OP_APPROVE || op == OP_TRANSFER) {
            if (a.status == IN_APPROVAL) {
                Store.User applicant = store.user(a.applicantId);
                notifyUser(a, a.currentApprover(), SKIP_PENDING,
                        (applicant == null ? "" : applicant.name) + " asks for your approval: " + a.form.name);
            } else {
                notifyUser(a, a.applicantId, SKIP_MINE, "Your " + a.form.name + " was approved");
            }
        } else if (op == OP_REJECT) {
            notifyUser(a, a.applicantId, SKIP_MINE, "Your " + a.form.name + " was rejected by " + u.name);
        }
        return Reply.ok(null, message);
    }

    /**
     * PrintParams {companyId, userId, applyNo} -> PrintResultBean {result: address of a PDF of the
     * application, pdfPages}.
     */
    private Reply print(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyOf(call, u);
        Apply a = null;
        synchronized (this) {
            for (Apply x : applies) {
                if (x.applyNo.equals(call.str("applyNo")) && x.companyId.equals(companyId)) {
                    a = x;
                }
            }
        }
        if (a == null || !a.involves(u.id)) {
            return Reply.fail("1005", "No such application");
        }
        List<String> lines = new ArrayList<>();
        Store.User applicant = store.user(a.applicantId);
        lines.add(a.form.name + "  No. " + a.applyNo);
        lines.add("Applicant: " + (applicant == null ? "" : applicant.name) + "   Submitted: " + time(a.createdAt));
        lines.add("Status: " + statusName(a.status));
        lines.add("");
        for (String[] field : fields(a.formData)) {
            lines.add(field[0] + ": " + field[1]);
        }
        lines.add("");
        for (Step s : a.steps) {
            Store.User p = store.user(s.userId);
            lines.add(time(s.time) + "  " + (p == null ? "" : p.name) + "  " + stepName(s.status)
                    + (s.content == null || s.content.isEmpty() ? "" : ": " + s.content));
        }
        int[] pages = new int[1];
        byte[] pdf = Pdf.write(lines, pages);
        String name = store.putUpload(pdf, "application/pdf", ".pdf");
        return Reply.ok(Json.obj("result", call.baseUrl + "files/" + name, "pdfPages", String.valueOf(pages[0])));
    }

    /** QueryPrinter {doc_name, file_url, duplex, paper_size, copy_count, copy_color, ...}: queued. */
    private Reply printJob(ApiCall call) {
        Store.User u = call.requireUser();
        if (call.str("file_url") == null || call.str("file_url").isEmpty()) {
            return Reply.fail("1006", "Nothing to print");
        }
        Map<String, String> settings = new HashMap<>();
        for (Map.Entry<String, JsonElement> e : call.obj().entrySet()) {
            settings.put(e.getKey(), ApiCall.text(e.getValue()));
        }
        synchronized (this) {
            printJobs.add(new PrintJob(u.id, settings));
        }
        return Reply.ok(null, "Sent to the printer queue");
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

    private Form form(String companyId, long id) {
        for (Form f : forms(companyId)) {
            if (f.id == id) {
                return f;
            }
        }
        throw Reply.failure("1005", "No such form");
    }

    /** An application of the caller's company that the caller takes part in. */
    private Apply visibleApply(ApiCall call, Store.User u, long id) {
        String companyId = companyOf(call, u);
        Apply a = apply(id);
        if (a == null || !a.companyId.equals(companyId)) {
            throw Reply.failure("1005", "This application no longer exists");
        }
        if (!a.involves(u.id)) {
            throw Reply.failure("1008", "You take no part in this application");
        }
        return a;
    }

    /** Ids of the array that are members of the company, in order, without repeats. */
    private List<Integer> memberIds(JsonElement array, String companyId) {
        List<Integer> ids = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                int id = (int) ApiCall.number(ApiCall.text(e));
                if (store.membership(id, companyId) == null) {
                    throw Reply.failure("1006", "User " + id + " is not a member of this company");
                }
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            }
        }
        return ids;
    }

    private static List<String> strings(JsonElement array) {
        List<String> list = new ArrayList<>();
        if (array != null && array.isJsonArray()) {
            for (JsonElement e : array.getAsJsonArray()) {
                String s = ApiCall.text(e);
                if (s != null) {
                    list.add(s);
                }
            }
        }
        return list;
    }

    private static boolean parsesAsForm(String formData) {
        try {
            JsonElement e = JsonParser.parseString(formData);
            return e.isJsonObject() && e.getAsJsonObject().has("items");
        } catch (RuntimeException ex) {
            return false;
        }
    }

    /**
     * The filled fields as {label, value}: a field's first label with its values joined by ", "
     * (a table's rows field by field); fields with no value are left out.
     */
    static List<String[]> fields(String formData) {
        List<String[]> out = new ArrayList<>();
        try {
            collect(JsonParser.parseString(formData).getAsJsonObject().getAsJsonArray("items"), out);
        } catch (RuntimeException e) {
            // an unreadable form shows no fields
        }
        return out;
    }

    private static void collect(JsonArray items, List<String[]> out) {
        if (items == null) {
            return;
        }
        for (JsonElement item : items) {
            JsonObject c = item.getAsJsonObject();
            JsonElement rows = c.get("valueList");
            if (rows != null && rows.isJsonArray()) {
                for (JsonElement row : rows.getAsJsonArray()) {
                    if (row.isJsonArray()) {
                        collect(row.getAsJsonArray(), out);
                    }
                }
                continue;
            }
            JsonObject props = c.has("props") && c.get("props").isJsonObject() ? c.getAsJsonObject("props") : null;
            if (props == null) {
                continue;
            }
            List<String> labels = strings(props.get("label"));
            List<String> values = strings(props.get("values"));
            StringBuilder value = new StringBuilder();
            for (String v : values) {
                if (!v.isEmpty()) {
                    value.append(value.length() > 0 ? ", " : "").append(v);
                }
            }
            if (value.length() > 0) {
                out.add(new String[]{labels.isEmpty() ? "" : labels.get(0), value.toString()});
            }
        }
    }

    private boolean matches(Apply a, String keyword) {
        Store.User applicant = store.user(a.applicantId);
        if (a.form.name.toLowerCase(Locale.ROOT).contains(keyword) || a.applyNo.contains(keyword)
                || (applicant != null && applicant.name != null && applicant.name.toLowerCase(Locale.ROOT).contains(keyword))) {
            return true;
        }
        for (String[] f : fields(a.formData)) {
            if (f[1].toLowerCase(Locale.ROOT).contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    private Map<String, Object> person(int userId, int status) {
        Store.User p = store.user(userId);
        return Json.obj("userId", userId, "userName", p == null ? "" : p.name, "userIcon", p == null ? null : p.photoUrl,
                "auditProcessStatus", status);
    }

    /** A step as DetailBean.ProcessInfoBean; since > 0 adds how long it took (auditSpace). */
    private Map<String, Object> step(Step s, long since) {
        Map<String, Object> m = person(s.userId, s.status);
        m.put("auditTime", time(s.time));
        if (since > 0) {
            m.put("auditSpace", "Took " + span(s.time - since));
        }
        m.put("content", s.content);
        if (s.photos != null && !s.photos.isEmpty()) {
            m.put("photoUrlList", s.photos);
        }
        return m;
    }

    /** A notice about the application to the user (nothing for 0). */
    private void notifyUser(Apply a, int userId, int skipType, String text) {
        if (userId == 0) {
            return;
        }
        Store.Notice n = store.addNotice(userId, a.companyId, NOTICE_TYPE_APPROVAL, a.form.name, text);
        n.skipType = skipType;
        n.relId = a.id;
    }

    private void readNotices(Store.User u, Apply a) {
        for (Store.Notice n : store.notices(u.id, a.companyId)) {
            if (n.typeId == NOTICE_TYPE_APPROVAL && n.relId == a.id) {
                n.read = true;
            }
        }
    }

    private static <T> List<T> page(List<T> list, ApiCall call) {
        int size = call.pageSize() > 0 ? call.pageSize() : DEFAULT_PAGE_SIZE;
        int from = Math.max(0, call.page()) * size;
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + size)));
    }

    /** As the app's own detail screen names the states. */
    private static String statusText(int status) {
        switch (status) {
            case APPROVED:
                return "审批通过";
            case REJECTED:
                return "审批拒绝";
            case RECALLED:
                return "已撤销";
            default:
                return "审批中";
        }
    }

    private static String statusName(int status) {
        switch (status) {
            case APPROVED:
                return "approved";
            case REJECTED:
                return "rejected";
            case RECALLED:
                return "recalled";
            default:
                return "in approval";
        }
    }

    private static String stepName(int status) {
        switch (status) {
            case STEP_STARTED:
                return "submitted";
            case STEP_APPROVED:
                return "approved";
            case STEP_REJECTED:
                return "rejected";
            case STEP_TRANSFERRED:
                return "transferred";
            default:
                return "commented";
        }
    }

    private static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ROOT).format(new Date(millis));
    }

    /** 59 s gives "under a minute", 3 700 000 ms "1 h 1 min", two days and an hour "2 d 1 h". */
    static String span(long millis) {
        long minutes = millis / 60000;
        if (minutes < 1) {
            return "under a minute";
        }
        long days = minutes / (24 * 60);
        long hours = minutes / 60 % 24;
        long mins = minutes % 60;
        if (days > 0) {
            return days + " d" + (hours > 0 ? " " + hours + " h" : "");
        }
        if (hours > 0) {
            return hours + " h" + (mins > 0 ? " " + mins + " min" : "");
        }
        return mins + " min";
    }

    /**
     * A plain PDF of text lines (Helvetica, A4, 50 lines a page). Characters outside printable
     * ASCII show as '?', since the built-in font has no others.
     */
    static final class Pdf {
        private static final int LINES_PER_PAGE = 50;

        static byte[] write(List<String> lines, int[] pageCount) {
            List<List<String>> pages = new ArrayList<>();
            for (int i = 0; i < lines.size(); i += LINES_PER_PAGE) {
                pages.add(lines.subList(i, Math.min(lines.size(), i + LINES_PER_PAGE)));
            }
            if (pages.isEmpty()) {
                pages.add(Collections.<String>emptyList());
            }
            pageCount[0] = pages.size();
            // Objects: 1 catalog, 2 page tree, 3 font, then a page and its content per page.
            List<String> objects = new ArrayList<>();
            StringBuilder kids = new StringBuilder();
            for (int i = 0; i < pages.size(); i++) {
                kids.append(4 + 2 * i).append(" 0 R ");
            }
            objects.add("<< /Type /Catalog /Pages 2 0 R >>");
            objects.add("<< /Type /Pages /Kids [" + kids.toString().trim() + "] /Count " + pages.size() + " >>");
            objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
            for (int i = 0; i < pages.size(); i++) {
                StringBuilder text = new StringBuilder("BT /F1 11 Tf 14 TL 50 792 Td\n");
                for (String line : pages.get(i)) {
                    text.append('(').append(escape(line)).append(") '\n");
                }
                text.append("ET");
                objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 3 0 R >> >> /Contents "
                        + (5 + 2 * i) + " 0 R >>");
                objects.add("<< /Length " + text.length() + " >>\nstream\n" + text + "\nendstream");
            }
            StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
            List<Integer> offsets = new ArrayList<>();
            for (int i = 0; i < objects.size(); i++) {
                offsets.add(pdf.length());
                pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
            }
            int xref = pdf.length();
            pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
            for (Integer offset : offsets) {
                pdf.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
            }
            pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                    .append(xref).append("\n%%EOF\n");
            return pdf.toString().getBytes(StandardCharsets.US_ASCII);
        }

        private static String escape(String line) {
            StringBuilder sb = new StringBuilder();
            for (char ch : line.toCharArray()) {
                if (ch == '(' || ch == ')' || ch == '\\') {
                    sb.append('\\').append(ch);
                } else if (ch < 32 || ch > 126) {
                    sb.append('?');
                } else {
                    sb.append(ch);
                }
            }
            return sb.toString();
        }
    }
}
