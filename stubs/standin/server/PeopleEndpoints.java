/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: people and accounts as the settings, admin and member screens use them: a company's
 * admin roles (listed, given, revoked), stopping and restarting a member's account, removing a
 * member, quitting a company, checking an SMS code and moving to a new phone number, sending a code
 * the older way (registorlogin/sendCode), and the member picker of the approvals (the company's
 * departments level by level with their people, and people by name). State is in the Store (members,
 * admins, codes), OrgState (departments) and PeopleState (stopped accounts, checked phones). Field
 * names follow the beans the app parses the answers into (QueryManagerBean, PublicBean,
 * common CompanyBean, FuzzyBean).
 *
 * Codes: 0000 success; 1005 no such person or company; 1006 something missing or wrong in the
 * input; 1008 not allowed for this user (not an admin, the company's creator, himself); 1010 wrong
 * or expired code; 1012 the phone number belongs to another account; 5021 nothing to show; 8001
 * login expired.
 */
package standin.server;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class PeopleEndpoints implements EndpointModule {

    /** How many admins a company may have. */
    static final int MAX_ADMINS = 5;

    private Store store;
    private PeopleState people;
    private OrgState org;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        this.people = PeopleState.of(store);
        this.org = OrgState.of(store);
        routes.api("userAccountByAdmin/findAllOneCompanyRole", this::admins);
        routes.api("userAccountByAdmin/assignAdminRole", this::assignAdmins);
        routes.api("userAccountByAdmin/deleteRevokeAdminRole", this::revokeAdmins);
        routes.api("userAccountByAdmin/enableUserAccount", call -> stop(call, false));
        routes.api("userAccountByAdmin/disableUserAccount", call -> stop(call, true));
        routes.api("secPersonalUserInfo/delCompanyUserId", this::removeMember);
        routes.api("secPersonalUserInfo/quitCompanyUserId", this::quit);
        routes.api("ofclogin/queryGlobalJudgeCode", this::checkCode);
        routes.api("ofclogin/updateUserPhone", this::changePhone);
        routes.api("registorlogin/sendCode", this::sendCode);
        routes.api("secAuditInfoRestful/queryCompanyAllOrg", this::topLevel);
        routes.api("secAuditInfoRestful/queryOrgUserName", this::departmentLevel);
        routes.api("secAuditInfoRestful/queryFuzzyUserName", this::byName);
    }

    // ---- admin roles ----

    /** {companyId, type} -> QueryManagerBean {count, MaxOfcAdmin, SetedAdminMax, result}: the company's admins. */
    private Reply admins(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = requireAdmin(call, u);
        List<Object> list = new ArrayList<>();
        for (Store.Membership m : store.members(companyId)) {
            Store.User a = store.user(m.userId);
            if (m.admin && a != null) {
                list.add(Json.obj("userId", a.id, "companyId", companyId, "userPhone", a.phone,
                        "userName", a.name, "photoUrl", a.photoUrl, "roleId", "2"));
            }
        }
        if (list.isEmpty()) {
            return Reply.fail("5021", "No admins");
        }
        return Reply.ok(Json.obj("count", list.size(), "MaxOfcAdmin", MAX_ADMINS, "SetedAdminMax", list.size(), "result", list));
    }

    /** ManagerFenPei {companyId, adminUserId, userIds}: the members become admins. */
    private Reply assignAdmins(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = requireAdmin(call, u);
        List<Store.Membership> chosen = members(call, companyId);
        int admins = 0;
        for (Store.Membership m : store.members(companyId)) {
            admins += m.admin ? 1 : 0;
        }
        for (Store.Membership m : chosen) {
            admins += m.admin ? 0 : 1;
        }
        if (admins > MAX_ADMINS) {
            return Reply.fail("1008", String.format(Locale.ROOT, "A company has at most %d admins", MAX_ADMINS));
        }
        for (Store.Membership m : chosen) {
            m.admin = true;
        }
        return Reply.ok(null, "Admins added");
    }

    /** DeleteManager {adminUserId, companyId, userIds}: the admins become members again. */
    private Reply revokeAdmins(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = requireAdmin(call, u);
        Store.Company c = store.company(companyId);
        List<Store.Membership> chosen = members(call, companyId);
        for (Store.Membership m : chosen) {
            if (m.userId == c.creatorId) {
                return Reply.fail("1008", "The company's creator stays its admin");
            }
        }
        for (Store.Membership m : chosen) {
            m.admin = false;
        }
        return Reply.ok(null, "Admin role revoked");
    }

    // ---- members ----

    /** object: the member's user id; an admin of the session's company stops or restarts his account. */
    private Reply stop(ApiCall call, boolean stop) {
        Store.User u = call.requireUser();
        String companyId = requireAdmin(call, u);
        int userId = (int) ApiCall.number(call.objectText());
        if (store.membership(userId, companyId) == null) {
            return Reply.fail("1005", "No such member");
        }
        if (userId == u.id) {
            return Reply.fail("1008", "You can't stop your own account");
        }
        people.setStopped(userId, companyId, stop);
        return Reply.ok(null, stop ? "Account stopped" : "Account started");
    }

    /** PublicObject {companyId, userId}: an admin removes the member from the company. */
    private Reply removeMember(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = requireAdmin(call, u);
        int userId = (int) call.num("userId");
        if (store.membership(userId, companyId) == null) {
            return Reply.fail("1005", "No such member");
        }
        if (userId == u.id || userId == store.company(companyId).creatorId) {
            return Reply.fail("1008", "This member can't be removed");
        }
        leave(userId, companyId);
        return Reply.ok(null, "Removed");
    }

    /** AccLogoutBean {companyId, userId}: the caller leaves the company. */
    private Reply quit(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = call.str("companyId");
        Store.Company c = store.company(companyId);
        if (c == null || store.membership(u.id, companyId) == null || call.num("userId") != u.id) {
            return Reply.fail("1005", "You are no member of this company");
        }
        if (c.creatorId == u.id) {
            return Reply.fail("1008", "The company's creator can't quit it");
        }
        leave(u.id, companyId);
        return Reply.ok(null, "You left " + c.name);
    }

    private void leave(int userId, String companyId) {
        store.removeMember(userId, companyId);
        people.setStopped(userId, companyId, false);
        for (OrgState.Department d : org.departmentsOf(companyId, userId)) {
            d.memberIds.remove(userId);
        }
        Store.User left = store.user(userId);
        if (left != null && companyId.equals(left.currentCompanyId)) {
            List<Store.Membership> others = store.memberships(userId);
            left.currentCompanyId = others.isEmpty() ? null : others.get(0).companyId;
        }
    }

    // ---- codes and phone numbers ----

    /** CheckVerification {code, userPhone, countryNumber}: the code sent to that phone. */
    private Reply checkCode(ApiCall call) {
        Store.User u = call.requireUser();
        String phone = call.str("userPhone");
        if (!store.checkSmsCode(call.str("countryNumber"), phone, call.str("code"))) {
            return Reply.fail("1010", "Wrong or expired verification code");
        }
        people.phoneChecked(u.id, call.str("countryNumber"), phone);
        return Reply.ok(null, "Verified");
    }

    /** ReviseCode {phone, countryNumber}: the caller moves to the phone whose code he just checked. */
    private Reply changePhone(ApiCall call) {
        Store.User u = call.requireUser();
        String phone = call.str("phone");
        String cc = Store.cc(call.str("countryNumber"));
        if (phone == null || phone.trim().isEmpty()) {
            return Reply.fail("1006", "Enter the new phone number");
        }
        Store.User owner = store.userByPhone(cc, phone.trim());
        if (owner != null && owner.id != u.id) {
            return Reply.fail("1012", "This phone number belongs to another account");
        }
        if (!people.usePhoneCheck(u.id, cc, phone.trim())) {
            return Reply.fail("1008", "Verify the new phone number first");
        }
        u.phone = phone.trim();
        u.countryNumber = cc;
        return Reply.ok(null, "Phone number changed");
    }

    /** ReviseCode {phone[, countryNumber]}: a code to the phone (the caller's country by default). */
    private Reply sendCode(ApiCall call) {
        String phone = call.str("phone");
        if (phone == null || phone.trim().isEmpty()) {
            return Reply.fail("1006", "Enter the phone number");
        }
        Store.User caller = call.caller();
        String cc = call.str("countryNumber") != null ? call.str("countryNumber") : caller != null ? caller.countryNumber : null;
        String code = store.issueSmsCode(cc, phone.trim());
        System.out.println("SMS code for " + phone.trim() + ": " + code);
        return Reply.ok(null, "Code sent");
    }

    // ---- the member picker ----

    /** CompanyParams {companyId} -> CompanyBean {list}: the company, its top departments and the people in none. */
    private Reply topLevel(ApiCall call) {
        Store.User u = call.requireUser();
        Store.Company c = company(call, u);
        List<Object> list = new ArrayList<>();
        list.add(Json.obj("orgId", 0, "orgName", c.name, "parentId", 0));
        for (OrgState.Department d : org.children(c.id, 0)) {
            list.add(Json.obj("orgId", d.id, "orgName", d.name, "parentId", 0));
        }
        for (Store.Membership m : store.members(c.id)) {
            if (org.departmentsOf(c.id, m.userId).isEmpty()) {
                list.add(person(m.userId));
            }
        }
        return Reply.ok(Json.obj("list", list));
    }

    /** CompanyOrgParams {companyId, orgId} -> CompanyBean {list}: the departments under it and its people. */
    private Reply departmentLevel(ApiCall call) {
        Store.User u = call.requireUser();
        Store.Company c = company(call, u);
        OrgState.Department d = org.department(call.num("orgId"));
        if (d == null || !d.companyId.equals(c.id)) {
            return Reply.fail("1005", "No such department");
        }
        List<Object> list = new ArrayList<>();
        for (OrgState.Department child : org.children(c.id, d.id)) {
            list.add(Json.obj("orgId", child.id, "orgName", child.name, "parentId", d.id));
        }
        for (int userId : d.memberIds) {
            if (store.membership(userId, c.id) != null) {
                list.add(person(userId));
            }
        }
        return Reply.ok(Json.obj("list", list));
    }

    /** FuzzyParams {companyId, fuzzyParams} -> FuzzyBean {infos}: the members whose name holds the text. */
    private Reply byName(ApiCall call) {
        Store.User u = call.requireUser();
        Store.Company c = company(call, u);
        String text = call.str("fuzzyParams");
        List<Object> infos = new ArrayList<>();
        for (Store.Membership m : store.members(c.id)) {
            Store.User p = store.user(m.userId);
            if (p != null && text != null && !text.trim().isEmpty()
                    && p.name.toLowerCase(Locale.ROOT).contains(text.trim().toLowerCase(Locale.ROOT))) {
                infos.add(Json.obj("userId", p.id, "userName", p.name, "userIcon", p.photoUrl));
            }
        }
        return Reply.ok(Json.obj("infos", infos));
    }

    private Object person(int userId) {
        Store.User p = store.user(userId);
        return Json.obj("userId", userId, "userName", p == null ? null : p.name, "userIcon", p == null ? null : p.photoUrl, "orgId", 0);
    }

    // ---- helpers ----

    /** The company the request names (else the session's), of which the caller must be an admin. */
    private String requireAdmin(ApiCall call, Store.User u) {
        Store.Company c = company(call, u);
        Store.Membership m = store.membership(u.id, c.id);
        if (!m.admin) {
            throw Reply.failure("1008", "Only an admin may do this");
        }
        return c.id;
    }

    private Store.Company company(ApiCall call, Store.User u) {
        String id = call.object != null && call.object.isJsonObject() ? call.str("companyId") : null;
        if (id == null || id.trim().isEmpty()) {
            Store.Session s = call.session();
            id = s == null ? null : s.companyId;
        }
        Store.Company c = store.company(id);
        if (c == null || store.membership(u.id, c.id) == null) {
            throw Reply.failure("1005", "No such company");
        }
        return c;
    }

    /** The members named by userIds, which must all belong to the company. */
    private List<Store.Membership> members(ApiCall call, String companyId) {
        List<Store.Membership> list = new ArrayList<>();
        JsonElement ids = call.obj().get("userIds");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) {
            throw Reply.failure("1006", "Choose at least one member");
        }
        for (JsonElement e : ids.getAsJsonArray()) {
            Store.Membership m = store.membership((int) ApiCall.number(ApiCall.text(e)), companyId);
            if (m == null) {
                throw Reply.failure("1005", "No such member");
            }
            if (!list.contains(m)) {
                list.add(m);
            }
        }
        return list;
    }
}
