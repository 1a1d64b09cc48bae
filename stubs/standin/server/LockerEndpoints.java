/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the locker calls of the bluetooth module (BluetoothApi, cabinetInfo/...): taking,
 * opening and returning a temporary locker, opening a personal locker, storing and taking out items
 * in an old network cabinet (desposit, withdraw), and the user's usage record. The list of
 * personal lockers (findMyCabinetPersonal) is answered by EntryEndpoints. State is in LockerState; the cabinet must
 * belong to the company of the caller's session. Field names follow the app's beans (GetLockerBean
 * with LockerBean, OldOpenLockerBean, Results of RecordBean).
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class LockerEndpoints implements EndpointModule {

    private static final String P = "cabinetInfo/";
    private static final int DEFAULT_PAGE_SIZE = 10;

    private LockerState lockers;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.lockers = LockerState.of(store);
        routes.api(P + "applyForCabinetTemp", this::applyForTemp);
        routes.api(P + "openCabinetTemp", this::openTemp);
        routes.api(P + "leaveCabinet", this::leave);
        routes.api(P + "openCabinetPersonal", this::openPersonal);
        routes.api(P + "findMyCabinetHireHis", this::history);
        routes.api(P + "desposit", call -> openOld(call, LockerState.OP_STORE));
        routes.api(P + "withdraw", call -> openOld(call, LockerState.OP_TAKE_OUT));
    }

    /**
     * {code} -> GetLockerBean {locker}: the temporary locker the user holds in the cabinet (type 0),
     * else a free box given to him now (type 1); {} when none is free. status 1 usable, 2 expired.
     */
    private Reply applyForTemp(ApiCall call) {
        Store.User u = call.requireUser();
        LockerState.Cabinet c = cabinet(call, false);
        LockerState.Box b = lockers.held(u.id, c);
        int type = 0;
        if (b == null) {
            b = lockers.free(c);
            if (b == null) {
                return Reply.ok(Json.obj(), "No free locker in this cabinet");
            }
            b.userId = u.id;
            b.expiresAt = System.currentTimeMillis() + LockerState.TEMP_LIFETIME_MS;
            lockers.record(u.id, b, LockerState.OP_TEMP_APPLIED);
            type = 1;
        }
        long now = System.currentTimeMillis();
        return Reply.ok(Json.obj("locker", Json.obj(
                "lockerId", b.no,
                "name", b.name(),
                "status", b.expired(now) ? 2 : 1,
                "type", type,
                "expiryDate", LockerState.time(b.expiresAt),
                "appKey", c.appKey)));
    }

    /** {code, cabinetDetailNo}: the user opened his temporary locker (recorded). */
    private Reply openTemp(ApiCall call) {
        Store.User u = call.requireUser();
        LockerState.Box b = ownBox(call, u);
        if (!b.isTemp()) {
            return Reply.fail("9996", "This is not your temporary locker");
        }
        if (b.expired(System.currentTimeMillis())) {
            return Reply.fail("9996", "Your temporary locker has expired, please contact the front desk");
        }
        lockers.record(u.id, b, LockerState.OP_TEMP_OPENED);
        return Reply.ok(null, "Locker opened");
    }

    /** {code, cabinetDetailNo}: the user gives his temporary locker back; the box is free again. */
    private Reply leave(ApiCall call) {
        Store.User u = call.requireUser();
        LockerState.Box b = ownBox(call, u);
        if (!b.isTemp()) {
            return Reply.fail("9996", "This is not your temporary locker");
        }
        b.userId = 0;
        b.expiresAt = 0;
        lockers.record(u.id, b, LockerState.OP_TEMP_ENDED);
        return Reply.ok(null, "Locker returned");
    }

    /** {code, cabinetDetailNo}: the user opened his personal locker (recorded). */
    private Reply openPersonal(ApiCall call) {
        Store.User u = call.requireUser();
        LockerState.Box b = ownBox(call, u);
        if (b.personal == null) {
            return Reply.fail("9996", "This is not your personal locker");
        }
        lockers.record(u.id, b, LockerState.OP_PERSONAL_OPENED);
        return Reply.ok(null, "Locker opened");
    }

    /** page, pagesize in commonParam -> Results {results:[RecordBean {id, date, operate, lockerName}]}, newest first. */
    private Reply history(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyId(call);
        List<LockerState.Record> all = companyId == null ? new ArrayList<LockerState.Record>() : lockers.records(u.id, companyId);
        int size = call.pageSize() > 0 ? call.pageSize() : DEFAULT_PAGE_SIZE;
        int from = Math.max(call.page(), 0) * size;
        List<Map<String, Object>> results = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + size; i++) {
            LockerState.Record r = all.get(i);
            results.add(Json.obj("id", r.id, "date", LockerState.time(r.time), "operate", r.operate, "lockerName", r.lockerName));
        }
        return Reply.ok(Json.obj("results", results));
    }

    /**
     * CodeScanObject {code} of an old network cabinet -> OldOpenLockerBean {cabinetName,
     * cabinetDetailNo}: the server opens the user's box there. Storing takes a free box when he has
     * none; taking out frees it.
     */
    private Reply openOld(ApiCall call, int operate) {
        Store.User u = call.requireUser();
        LockerState.Cabinet c = cabinet(call, true);
        LockerState.Box b = lockers.held(u.id, c);
        if (b == null) {
            if (operate == LockerState.OP_TAKE_OUT) {
                return Reply.fail("9996", "You have nothing stored in this cabinet");
            }
            b = lockers.free(c);
            if (b == null) {
                return Reply.fail("9996", "No free locker in this cabinet");
            }
            b.userId = u.id;
        }
        lockers.record(u.id, b, operate);
        if (operate == LockerState.OP_TAKE_OUT) {
            b.userId = 0;
        }
        return Reply.ok(Json.obj("cabinetName", c.name, "cabinetDetailNo", b.no), "Locker No." + b.no + " is open");
    }

    // ---- shared ----

    private static String companyId(ApiCall call) {
        Store.Session s = call.session();
        return s == null ? null : s.companyId;
    }

    /** The cabinet named by the call's code, of the session's company and of the wanted kind. */
    private LockerState.Cabinet cabinet(ApiCall call, boolean network) {
        LockerState.Cabinet c = lockers.cabinet(call.str("code"));
        if (c == null || c.network != network) {
            throw Reply.failure("9996", "No such locker");
        }
        if (!c.companyId.equals(companyId(call))) {
            throw Reply.failure("9996", "This locker belongs to another company");
        }
        return c;
    }

    /** The box {code, cabinetDetailNo} names, which the caller must hold. */
    private LockerState.Box ownBox(ApiCall call, Store.User u) {
        cabinet(call, false);
        LockerState.Box b = lockers.box(call.str("code"), (int) call.num("cabinetDetailNo"));
        if (b == null || b.userId != u.id) {
            throw Reply.failure("9996", "This is not your locker");
        }
        return b;
    }
}
