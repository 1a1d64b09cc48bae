/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the organisation: a company's department tree with its members (the company's members
 * from the Store, placed in departments kept in OrgState), people search, adding, renaming and
 * deleting departments and setting their members, and a person's card. The organisation module's
 * OrgAPI posts these under /example-api/, other screens under /banbanbao-api/; both reach them.
 * Field names follow the beans the app parses the answers into (DepartmentBean, UserBean,
 * AddOrgBean, jalnovia UserDetailBean).
 *
 * Codes: 0000 success; 1005 no such company, department or person; 1006 name missing; 1008 only
 * an administrator may change departments; 8001 token missing or expired.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class OrgEndpoints implements EndpointModule {

    private Store store;
    private OrgState org;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        this.org = OrgState.of(store);
        routes.api("ofcOrgRestful/queryOrgInfoByCompanyId", this::queryOrgInfoByCompanyId);
        routes.api("ofcOrgRestful/querySubOrgAndUserInfo", this::querySubOrgAndUserInfo);
        routes.api("ofcOrgRestful/queryFuzzyUserInfoByNameAndOrgAndPhone", this::queryFuzzy);
        routes.api("secOrg/addOrg", this::addOrg);
        routes.api("secOrg/updateOrg", this::updateOrg);
        routes.api("secOrg/deleteOrg", this::deleteOrg);
        routes.api("secOrgMember/addOrgMember", this::addOrgMember);
        routes.api("secPersonalUserInfo/getPersonalUserInfo", this::getPersonalUserInfo);
    }

    // ---- the tree ----

    /** object: companyId -> DepartmentBean of the company root. */
    private Reply queryOrgInfoByCompanyId(ApiCall call) {
        Store.User u = call.requireUser();
        return Reply.ok(level(company(call, u, call.objectText()), null));
    }

    /** {companyId, orgId} -> DepartmentBean of the department (orgId 0: the company root). */
    private Reply querySubOrgAndUserInfo(ApiCall call) {
        Store.User u = call.requireUser();
        Store.Company c = company(call, u, call.str("companyId"));
        long orgId = call.num("orgId");
        return Reply.ok(level(c, orgId == 0 ? null : department(c, orgId)));
    }

    /**
     * DepartmentBean {orgList: the departments directly under d, noOrgPersonList: d's members}; at
     * the root (d null) the people are the company's members placed in no department.
     */
    private Map<String, Object> level(Store.Company c, OrgState.Department d) {
        List<Object> orgs = new ArrayList<>();
        for (OrgState.Department child : org.children(c.id, d == null ? 0 : d.id)) {
            orgs.add(department(child));
        }
        List<Object> people = new ArrayList<>();
        if (d == null) {
            for (Store.Membership m : store.members(c.id)) {
                if (org.departmentsOf(c.id, m.userId).isEmpty()) {
                    people.add(person(store.user(m.userId), c, null));
                }
            }
        } else {
            for (int userId : d.memberIds) {
                if (store.membership(userId, c.id) != null) {
                    people.add(person(store.user(userId), c, d));
                }
            }
        }
        return Json.obj("orgList", orgs, "noOrgPersonList", people);
    }

    /**
     * {companyId, fuzzyParams} -> DepartmentBean {noOrgPersonList: the company's members whose
     * name or phone contains the text}.
     */
    private Reply queryFuzzy(ApiCall call) {
        Store.User u = call.requireUser();
        Store.Company c = company(call, u, call.str("companyId"));
        String text = call.str("fuzzyParams");
        text = text == null ? "" : text.trim().toLowerCase(Locale.ROOT);
        List<Object> people = new ArrayList<>();
        if (!text.isEmpty()) {
            for (Store.Membership m : store.members(c.id)) {
                Store.User p = store.user(m.userId);
                if ((p.name != null && p.name.toLowerCase(Locale.ROOT).contains(text)) || p.phone.contains(text)) {
                    people.add(person(p, c, null));
                }
            }
        }
        return Reply.ok(Json.obj("orgList", new ArrayList<>(), "noOrgPersonList", people));
    }

    // ---- changing departments (administrators) ----

    /** {companyId, createrId, orgName, parentId} -> AddOrgBean {result: the new department}. */
    private Reply addOrg(ApiCall call) {
        Store.User u = call.requireUser();
        Store.Company c = company(call, u, call.str("companyId"));
        requireAdmin(u, c.id);
        String name = requireName(call.str("orgName"));
        long parentId = call.num("parentId");
        if (parentId != 0) {
            department(c, parentId);
        }
        OrgState.Department d = org.addDepartment(c.id, name, parentId, u.id);
        return Reply.ok(Json.obj("result", department(d)), "Department added");
    }

    /** {orgId, orgName} -> UpdateOrgInfo {result: the renamed department}. */
    private Reply updateOrg(ApiCall call) {
        Store.User u = call.requireUser();
        OrgState.Department d = ownDepartment(u, call.num("orgId"));
        requireAdmin(u, d.companyId);
        d.name = requireName(call.str("orgName"));
        return Reply.ok(Json.obj("result", department(d)), "Department renamed");
    }

    /** object: orgId. Removes the department and those under it; their members become unplaced. */
    private Reply deleteOrg(ApiCall call) {
        Store.User u = call.requireUser();
        OrgState.Department d = ownDepartment(u, ApiCall.number(call.objectText()));
        requireAdmin(u, d.companyId);
        org.removeDepartment(d);
        return Reply.ok(null, "Department deleted");
    }

    /**
     * {companyId, orgId, paramList: [{userId, ...}]}: the listed company members become the
     * department's members (the app always sends the whole list).
     */
    private Reply addOrgMember(ApiCall call) {
        Store.User u = call.requireUser();
        Store.Company c = company(call, u, call.str("companyId"));
        requireAdmin(u, c.id);
        OrgState.Department d = department(c, call.num("orgId"));
        Set<Integer> members = new LinkedHashSet<>();
        JsonElement list = call.obj().get("paramList");
        if (list != null && list.isJsonArray()) {
            for (JsonElement e : list.getAsJsonArray()) {
                if (e.isJsonObject()) {
                    int userId = (int) ApiCall.number(ApiCall.text(((JsonObject) e).get("userId")));
                    if (store.membership(userId, c.id) != null) {
                        members.add(userId);
                    }
                }
            }
        }
        d.memberIds.clear();
        d.memberIds.addAll(members);
        return Reply.ok(null, "Members saved");
    }

    // ---- a person ----

    /**
     * {companyId, userId} of any company (a community poster's card too) -> UserDetailBean
     * {result: {id, userName, photoUrl, phoneNo, email, companyName, orgName, workStatus "1"
     * (employed), stopStatus "1" (account in use) or "0" (stopped by an admin, PeopleState), workNo
     * and sex "" (the server keeps neither)}}.
     */
    private Reply getPersonalUserInfo(ApiCall call) {
        call.requireUser();
        Store.Company c = named(call, call.str("companyId"));
        Store.User p = store.user((int) call.num("userId"));
        if (p == null || store.membership(p.id, c.id) == null) {
            return Reply.fail("1005", "No such person in " + c.name);
        }
        return Reply.ok(Json.obj("result", Json.obj(
                "id", p.id,
                "userName", p.name,
                "photoUrl", p.photoUrl,
                "phoneNo", p.phone,
                "email", p.mail,
                "companyName", c.name,
                "orgName", orgNames(c, p),
                "workStatus", "1",
                "workNo", "",
                "sex", "",
                "stopStatus", PeopleState.of(store).isStopped(p.id, c.id) ? "0" : "1")));
    }

    // ---- helpers ----

    /** The named company (else the token's), which the user must belong to. */
    private Store.Company company(ApiCall call, Store.User u, String companyId) {
        Store.Company c = named(call, companyId);
        if (store.membership(u.id, c.id) == null) {
            throw Reply.failure("1005", "No such company");
        }
        return c;
    }

    /** The named company, else the token's. */
    private Store.Company named(ApiCall call, String companyId) {
        String id = companyId;
        if (id == null || id.trim().isEmpty()) {
            Store.Session s = call.session();
            id = s == null ? null : s.companyId;
        }
        Store.Company c = store.company(id);
        if (c == null) {
            throw Reply.failure("1005", "No such company");
        }
        return c;
    }

    private OrgState.Department department(Store.Company c, long orgId) {
        OrgState.Department d = org.department(orgId);
        if (d == null || !d.companyId.equals(c.id)) {
            throw Reply.failure("1005", "No such department");
        }
        return d;
    }

    /** A department of a company the user belongs to. */
    private OrgState.Department ownDepartment(Store.User u, long orgId) {
        OrgState.Department d = org.department(orgId);
        if (d == null || store.membership(u.id, d.companyId) == null) {
            throw Reply.failure("1005", "No such department");
        }
        return d;
    }

    private void requireAdmin(Store.User u, String companyId) {
        Store.Membership m = store.membership(u.id, companyId);
        if (m == null || !m.admin) {
            throw Reply.failure("1008", "Only an administrator can change departments");
        }
    }

    private static String requireName(String name) {
        if (name == null || name.trim().isEmpty()) {
            throw Reply.failure("1006", "Please enter the department name");
        }
        return name.trim();
    }

    /** UserBean of a department row. */
    private static Map<String, Object> department(OrgState.Department d) {
        return Json.obj("orgId", d.id, "orgName", d.name, "parentId", d.parentId);
    }

    /** UserBean of a person row; orgName is d's name, else the person's departments. */
    private Map<String, Object> person(Store.User p, Store.Company c, OrgState.Department d) {
        Store.Membership m = store.membership(p.id, c.id);
        return Json.obj(
                "userId", p.id,
                "userName", p.name,
                "userPhone", p.phone,
                "userIcon", p.photoUrl,
                "nikeName", p.name,
                "isRole", m != null && m.admin ? 1 : 0,
                "orgId", d == null ? null : d.id,
                "orgName", d == null ? orgNames(c, p) : d.name);
    }

    /** The names of the person's departments, joined by ", "; null when he is in none. */
    private String orgNames(Store.Company c, Store.User p) {
        List<String> names = new ArrayList<>();
        for (OrgState.Department d : org.departmentsOf(c.id, p.id)) {
            names.add(d.name);
        }
        return names.isEmpty() ? null : String.join(", ", names);
    }
}
