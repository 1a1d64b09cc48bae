/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: accounts and companies: SMS codes, countries, login, token check, register, password
 * reset and change, create/find/join/switch/edit company, invitations, staff added by an admin,
 * the splash advertisement. Field names follow the beans the app parses the answers into
 * (UserLoginBean, RegisterJson, CreateCompanyJson, QueryCompanyBean, JoinCompanyBean, ScanQrBean,
 * SearchUserInfoBean, AddStaffResultBean, AllCountryInfo, entry CompanyBean, AdBean).
 *
 * Codes the app acts on: 0000 success; 30003 logged in but no company yet (choose company);
 * 1444 logged in but no password yet (set password); 5060 already a member; 5062 request already
 * waiting; 1005 wrong input (no such company/code/user); 8001 token missing or expired; 9996
 * illegal request. Other failures (1001 phone taken, 1002 wrong SMS code, 1003 phone not
 * registered, 1004 wrong password, 1006 field missing, 1008 not allowed) show their message.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public final class AccountEndpoints implements EndpointModule {

    private Store store;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.store = store;
        routes.api("registorlogin/sendSmsCode", this::sendSmsCode);
        routes.api("registorlogin/findAllCountryInfo", this::findAllCountryInfo);
        routes.api("ofclogin/userGlobalLogin", this::userGlobalLogin);
        routes.api("ofclogin/checkToken", this::checkToken);
        routes.api("ofclogin/saveGlobalOfcUserInfo", this::register);
        routes.api("ofclogin/forgetGlobalPwd", this::forgetPassword);
        routes.api("ofclogin/updatePass", this::updatePass);
        routes.api("ofclogin/saveGlobalOfcCompanyInfo", this::createCompany);
        routes.api("ofclogin/changeCompanySec", this::changeCompany);
        routes.api("company/findCompanyInfoByCode", this::findCompanyByCode);
        routes.api("company/findCompanyInfoByCompanyId", this::findCompanyById);
        routes.api("company/updateCompanyInfo", this::updateCompanyInfo);
        routes.api("audit/addGobalOfcAudit", this::addAudit);
        routes.api("secUser/face2faceScanJoinCompany", this::scanJoinCompany);
        routes.api("secUser/findComInfoAndUserInfoByUidCid", this::findInviter);
        routes.api("secUser/batchSaveUserByAdmin", this::batchSaveUsers);
        routes.api("secUser/listCompanyInfosByUserId", this::listCompanies);
        routes.api("secUser/qryCompanyUnreadMsg", this::listCompanies);
        routes.api("user/updateUserPass", this::updateUserPass);
        routes.api("advertisement/getAdvertisement", this::getAdvertisement);
    }

    // ---- SMS codes and countries ----

    /** {countryNumber, phone}: issues a code; the server's log shows it in place of an SMS. */
    private Reply sendSmsCode(ApiCall call) {
        String phone = call.str("phone");
        if (isBlank(phone)) {
            return Reply.fail("1005", "Please enter your phone number");
        }
        String code = store.issueSmsCode(call.str("countryNumber"), phone);
        System.out.println("SMS code for " + phone.trim() + ": " + code);
        return Reply.ok(null, "Verification code sent");
    }

    /** -> AllCountryInfo {countryList:[{countryName, countryNumber}]}. */
    private Reply findAllCountryInfo(ApiCall call) {
        List<Object> list = new ArrayList<>();
        for (Store.Country c : store.countries()) {
            list.add(Json.obj("countryName", c.name, "countryNumber", c.number));
        }
        return Reply.ok(Json.obj("countryList", list));
    }

    // ---- login and token ----

    /** {countryNumber, phone, code, state "1" password / "2" SMS code} -> UserLoginBean. */
    private Reply userGlobalLogin(ApiCall call) {
        String cc = call.str("countryNumber");
        String phone = call.str("phone");
        String code = call.str("code");
        if (isBlank(phone)) {
            return Reply.fail("1005", "Please enter your phone number");
        }
        Store.User u = store.userByPhone(cc, phone);
        if (u == null) {
            return Reply.fail("1003", "This phone number is not registered");
        }
        if ("2".equals(call.str("state"))) {
            if (!store.checkSmsCode(cc, phone, code)) {
                return Reply.fail("1002", "Wrong or expired verification code");
            }
        } else if (u.password == null) {
            return Reply.fail("1004", "This account has no password yet; log in with a verification code");
        } else if (!u.password.equals(code)) {
            return Reply.fail("1004", "Wrong phone number or password");
        }
        return loginReply(u, "Login successful");
    }

    /** A new token for the user in the company he lands in; 1444 / 30003 carry the same data. */
    private Reply loginReply(Store.User u, String message) {
        Store.Company c = store.landingCompany(u);
        if (c != null) {
            u.currentCompanyId = c.id;
        }
        Store.Session s = store.newSession(u.id, c == null ? null : c.id);
        Map<String, Object> data = loginData(u, s, c);
        if (u.password == null) {
            return new Reply("1444", "Please set a password", data);
        }
        if (c == null) {
            return new Reply("30003", "Please join or create a company", data);
        }
        return Reply.ok(data, message);
    }

    /** The object is the token (a bare string); commonParam.token is used when it is empty. */
    private Reply checkToken(ApiCall call) {
        String token = call.objectText();
        if (isBlank(token)) {
            token = call.token();
        }
        Store.Session s = store.session(token);
        if (s == null || store.user((int) s.userId) == null) {
            return Reply.fail("8001", "Your login has expired, please log in again");
        }
        return Reply.ok(null, "Token valid");
    }

    // ---- register and passwords ----

    /** {userName, countryNumber, userPhone, userPw, code, companyCode} -> RegisterJson. */
    private Reply register(ApiCall call) {
        String cc = call.str("countryNumber");
        String phone = call.str("userPhone");
        String name = call.str("userName");
        String password = call.str("userPw");
        String companyCode = call.str("companyCode");
        if (isBlank(phone) || isBlank(name) || isBlank(password)) {
            return Reply.fail("1006", "Phone number, name and password are required");
        }
        if (store.userByPhone(cc, phone) != null) {
            return Reply.fail("1001", "This phone number is already registered");
        }
        Store.Company company = null;
        if (!isBlank(companyCode)) {
            company = companyByAnyCode(companyCode);
            if (company == null) {
                return Reply.fail("1005", "No company has the code " + companyCode.trim());
            }
        }
        if (!store.checkSmsCode(cc, phone, call.str("code"))) {
            return Reply.fail("1002", "Wrong or expired verification code");
        }
        Store.User u = store.createUser(cc, phone, name.trim(), password);
        if (company != null) {
            join(u, company, company.inCode.equalsIgnoreCase(companyCode.trim()));
        }
        return Reply.ok(Json.obj("userInfoOut", userInfoOut(u)), "Registered");
    }

    /** {code, userPhone, countryNumber, userPw}: a new password after an SMS check. */
    private Reply forgetPassword(ApiCall call) {
        String cc = call.str("countryNumber");
        String phone = call.str("userPhone");
        String password = call.str("userPw");
        Store.User u = store.userByPhone(cc, phone);
        if (u == null) {
            return Reply.fail("1003", "This phone number is not registered");
        }
        if (isBlank(password)) {
            return Reply.fail("1006", "Please enter a new password");
        }
        if (!store.checkSmsCode(cc, phone, call.str("code"))) {
            return Reply.fail("1002", "Wrong or expired verification code");
        }
        u.password = password;
        return Reply.ok(null, "Password reset");
    }

    /**
     * {passwd, phone, countryCode}: the first password of a user who has none (after 1444), or a
     * new one for the token's own user.
     */
    private Reply updatePass(ApiCall call) {
        Store.User u = store.userByPhone(call.str("countryCode"), call.str("phone"));
        String password = call.str("passwd");
        if (u == null) {
            return Reply.fail("1003", "This phone number is not registered");
        }
        if (isBlank(password)) {
            return Reply.fail("1006", "Please enter a password");
        }
        Store.Session s = call.session();
        if (u.password != null && (s == null || s.userId != u.id)) {
            return Reply.fail("9996", "Illegal request: this account already has a password");
        }
        u.password = password;
        return Reply.ok(null, "Password set");
    }

    /** {userId, userPw}: the token's user changes his password. -> PublicBean (no data). */
    private Reply updateUserPass(ApiCall call) {
        Store.User u = call.requireUser();
        long userId = call.num("userId");
        if (userId != 0 && userId != u.id) {
            return Reply.fail("9996", "Illegal request: you can only change your own password");
        }
        String password = call.str("userPw");
        if (isBlank(password)) {
            return Reply.fail("1006", "Please enter a new password");
        }
        u.password = password;
        return Reply.ok(null, "Password changed");
    }

    // ---- companies ----

    /**
     * {companyName, scale, companyBussiness, userId} -> CreateCompanyJson {token, companyInfoOut}.
     * The creator is the token's user, else the userId sent (the app has no token right after
     * registering).
     */
    private Reply createCompany(ApiCall call) {
        Store.User u = call.session() != null ? call.requireUser() : store.user((int) call.num("userId"));
        if (u == null) {
            u = call.caller();
        }
        if (u == null) {
            return Reply.fail("1005", "Unknown user");
        }
        String name = call.str("companyName");
        if (isBlank(name)) {
            return Reply.fail("1006", "Please enter the company name");
        }
        Store.Company c = store.createCompany(name.trim(), call.str("scale"), call.str("companyBussiness"), u);
        Store.Session s = store.newSession(u.id, c.id);
        return Reply.ok(Json.obj("token", s.token, "companyInfoOut", companyInfoOut(c)), "Company created");
    }

    /** {addCompanyType "1" + companyInCode | "2" + companyCode} -> QueryCompanyBean. */
    private Reply findCompanyByCode(ApiCall call) {
        Store.Company c = companyFromJoinParams(call);
        if (c == null) {
            return Reply.fail("1005", "No company has this code");
        }
        return Reply.ok(Json.obj("OfcCompanyInfo", ofcCompanyInfo(c)));
    }

    /** {companyId} -> QueryCompanyBean. */
    private Reply findCompanyById(ApiCall call) {
        Store.Company c = store.company(call.str("companyId"));
        if (c == null) {
            return Reply.fail("1005", "No such company");
        }
        return Reply.ok(Json.obj("OfcCompanyInfo", ofcCompanyInfo(c)));
    }

    /** commonParam.orgId = the company to switch to -> login data with a token for it. */
    private Reply changeCompany(ApiCall call) {
        Store.User u = call.requireUser();
        Store.Company c = store.company(call.orgId());
        if (c == null || store.membership(u.id, c.id) == null) {
            return Reply.fail("1005", "You are not a member of this company");
        }
        u.currentCompanyId = c.id;
        Store.Session s = store.newSession(u.id, c.id);
        return Reply.ok(loginData(u, s, c), "Company switched");
    }

    /**
     * The token's user's companies (listCompanyInfosByUserId and qryCompanyUnreadMsg) -> entry
     * CompanyBean {currCompanyInfo, allCompanyInfo:[{nickName, companyId, companyCode,
     * companyName, companyUrl, companyPhotoUrl, unReadNum, isSelect, isAdmin}]}.
     */
    private Reply listCompanies(ApiCall call) {
        Store.User u = call.requireUser();
        String selected = call.session().companyId;
        List<Object> all = new ArrayList<>();
        Object current = null;
        for (Store.Membership m : store.memberships(u.id)) {
            Store.Company c = store.company(m.companyId);
            boolean isSelect = c.id.equals(selected);
            Map<String, Object> entry = Json.obj(
                    "nickName", c.nickName,
                    "companyId", c.id,
                    "companyCode", c.code,
                    "companyName", c.name,
                    "companyUrl", c.url,
                    "companyPhotoUrl", c.photoUrl,
                    "unReadNum", store.unread(u.id, c.id),
                    "isSelect", isSelect,
                    "isAdmin", m.admin);
            all.add(entry);
            if (isSelect) {
                current = entry;
            }
        }
        return Reply.ok(Json.obj("currCompanyInfo", current, "allCompanyInfo", all));
    }

    /** {companyId, nickName | companyUrl | photoUrl}: only the company's admin may change it. */
    private Reply updateCompanyInfo(ApiCall call) {
        Store.User u = call.requireUser();
        Store.Company c = store.company(call.str("companyId"));
        if (c == null) {
            return Reply.fail("1005", "No such company");
        }
        Store.Membership m = store.membership(u.id, c.id);
        if (m == null || !m.admin) {
            return Reply.fail("1008", "Only the company's administrator can change its details");
        }
        if (call.str("nickName") != null) {
            c.nickName = call.str("nickName");
        }
        if (call.str("companyUrl") != null) {
            c.url = call.str("companyUrl");
        }
        if (call.str("photoUrl") != null) {
            c.photoUrl = call.str("photoUrl");
        }
        return Reply.ok(null, "Saved");
    }

    // ---- joining ----

    /**
     * {addCompanyType, companyInCode | companyCode, auditUserId} -> JoinCompanyBean {result,
     * resultMessage}. The 4-character in-company code lets the user in at once (result 1); the
     * 6-character company code files a request the company approves (result 2).
     */
    private Reply addAudit(ApiCall call) {
        Store.Company c = companyFromJoinParams(call);
        if (c == null) {
            return Reply.fail("1005", "No company has this code");
        }
        Store.User u = store.user((int) call.num("auditUserId"));
        if (u == null) {
            u = call.caller();
        }
        if (u == null) {
            return Reply.fail("1005", "Unknown user");
        }
        Map<String, Object> result = join(u, c, "1".equals(joinType(call)));
        return Reply.ok(result, (String) result.get("resultMessage"));
    }

    /**
     * {userId (the member who shows the QR code), companyId}: the caller (token, else
     * originatorId) joins at once -> ScanQrBean {result, companyIds}; result 0 when the caller is
     * unknown (the app then offers to log in).
     */
    private Reply scanJoinCompany(ApiCall call) {
        Store.Company c = store.company(call.str("companyId"));
        Store.User inviter = store.user((int) call.num("userId"));
        if (c == null || inviter == null || store.membership(inviter.id, c.id) == null) {
            return Reply.fail("1005", "This invitation is not valid");
        }
        Store.User u = call.caller();
        if (u == null) {
            return Reply.ok(Json.obj("result", 0, "companyIds", Collections.emptyList()), "Please log in first, then scan again");
        }
        Map<String, Object> result = join(u, c, true);
        return Reply.ok(Json.obj("result", result.get("result"), "companyIds", Collections.singletonList(c.id)),
                (String) result.get("resultMessage"));
    }

    /** {userId, companyId}: who invites, for the invitation screen -> SearchUserInfoBean {result}. */
    private Reply findInviter(ApiCall call) {
        Store.Company c = store.company(call.str("companyId"));
        Store.User inviter = store.user((int) call.num("userId"));
        if (c == null || inviter == null || store.membership(inviter.id, c.id) == null) {
            return Reply.fail("1005", "This invitation is not valid");
        }
        return Reply.ok(Json.obj("result", Json.obj(
                "userId", inviter.id,
                "userName", inviter.name,
                "userPhoto", inviter.photoUrl,
                "companyId", c.id,
                "companyName", c.name)));
    }

    /**
     * {userList:[{userName, userPhone, countryNumber}]}: adds colleagues to the token's company;
     * an unknown phone becomes a user without a password -> AddStaffResultBean {result}.
     */
    private Reply batchSaveUsers(ApiCall call) {
        Store.User admin = call.requireUser();
        String companyId = call.session().companyId;
        if (companyId == null || store.membership(admin.id, companyId) == null) {
            return Reply.fail("1008", "Join or create a company first");
        }
        JsonElement list = call.obj().get("userList");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return Reply.fail("1005", "No colleagues given");
        }
        int added = 0;
        int already = 0;
        for (JsonElement e : list.getAsJsonArray()) {
            JsonObject row = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
            String name = ApiCall.text(row.get("userName"));
            String phone = ApiCall.text(row.get("userPhone"));
            if (isBlank(name) || isBlank(phone)) {
                return Reply.fail("1005", "Each colleague needs a name and a phone number");
            }
            String cc = ApiCall.text(row.get("countryNumber"));
            Store.User u = store.userByPhone(cc, phone);
            if (u == null) {
                u = store.createUser(cc, phone, name.trim(), null);
            }
            if (store.membership(u.id, companyId) != null) {
                already++;
            } else {
                store.addMember(u.id, companyId, false);
                added++;
            }
        }
        String result = "Added " + added + " colleague" + (added == 1 ? "" : "s") + " to " + store.company(companyId).name
                + (already > 0 ? "; " + already + " already in the company" : "");
        return Reply.ok(Json.obj("result", result), result);
    }

    /** -> AdBean {result}: no result unless an advertisement is stored. */
    private Reply getAdvertisement(ApiCall call) {
        Map<String, Object> ad = store.advertisement();
        if (ad == null) {
            return Reply.ok(Json.obj(), "No advertisement");
        }
        return Reply.ok(Json.obj("result", ad));
    }

    // ---- shared ----

    /** Joins at once (result 1) or files a request (result 2); 5060 member, 5062 waiting. */
    private Map<String, Object> join(Store.User u, Store.Company c, boolean direct) {
        if (store.membership(u.id, c.id) != null) {
            throw Reply.failure("5060", "You are already a member of " + c.name);
        }
        if (direct) {
            Store.Audit waiting = store.pendingAudit(u.id, c.id);
            if (waiting != null) {
                store.decideAudit(waiting.id, true);
            }
            store.addMember(u.id, c.id, false);
            u.currentCompanyId = c.id;
            return Json.obj("result", 1, "resultMessage", "You have joined " + c.name);
        }
        if (store.pendingAudit(u.id, c.id) != null) {
            throw Reply.failure("5062", "Your request to join " + c.name + " is waiting for approval");
        }
        store.addAudit(u.id, c.id);
        return Json.obj("result", 2, "resultMessage", "Your request to join " + c.name + " was sent and waits for approval");
    }

    private static String joinType(ApiCall call) {
        String type = call.str("addCompanyType");
        if (isBlank(type)) {
            type = !isBlank(call.str("companyInCode")) ? "1" : "2";
        }
        return type.trim();
    }

    private Store.Company companyFromJoinParams(ApiCall call) {
        if ("1".equals(joinType(call))) {
            String inCode = call.str("companyInCode");
            return inCode != null && inCode.trim().length() == 4 ? store.companyByInCode(inCode) : null;
        }
        String code = call.str("companyCode");
        return code != null && code.trim().length() == 6 ? store.companyByCode(code) : null;
    }

    private Store.Company companyByAnyCode(String code) {
        return code.trim().length() == 4 ? store.companyByInCode(code) : store.companyByCode(code);
    }

    /**
     * UserLoginBean (login) and entry LoginBean (switch company): {token, middleUserId,
     * companyUserInfo:{status, userInfoOut, companyInfoOut}}. status: 1 no company, 2 a join
     * request waits, 3 member, 5 administrator; below 3 the app opens "choose company".
     */
    private Map<String, Object> loginData(Store.User u, Store.Session s, Store.Company c) {
        String status;
        if (c == null) {
            status = store.pendingAudit(u.id, null) != null ? "2" : "1";
        } else {
            Store.Membership m = store.membership(u.id, c.id);
            status = m != null && m.admin ? "5" : "3";
        }
        Map<String, Object> user = userInfoOut(u);
        user.put("userLevel", String.valueOf(ServicesState.of(store).level(u.id)));
        return Json.obj(
                "token", s.token,
                "middleUserId", u.id,
                "companyUserInfo", Json.obj(
                        "status", status,
                        "userInfoOut", user,
                        "companyInfoOut", c == null ? null : companyInfoOut(c)));
    }

    private static Map<String, Object> userInfoOut(Store.User u) {
        return Json.obj(
                "userId", u.id,
                "userName", u.name,
                "userPhone", u.phone,
                "photoUrl", u.photoUrl,
                "userMail", u.mail);
    }

    private static Map<String, Object> companyInfoOut(Store.Company c) {
        return Json.obj(
                "companyId", c.id,
                "companyName", c.name,
                "companyCodeId", c.code,
                "companyBusiness", c.business,
                "photoUrl", c.photoUrl,
                "photoDesc", c.description,
                "companyDesc", c.description,
                "companyEmail", c.email,
                "companyPhone", c.phone,
                "companyAddress", c.address);
    }

    private static Map<String, Object> ofcCompanyInfo(Store.Company c) {
        return Json.obj(
                "companyId", c.id,
                "companyCodeStr", c.code,
                "companyName", c.name,
                "scale", c.scale,
                "companyPhotoUrl", c.photoUrl);
    }

    private static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }
}
