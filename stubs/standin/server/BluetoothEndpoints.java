/*
 * Stand-in backend server (package standin.server). The app's real backend can't be had, so this
 * small in-memory server answers the app's calls instead; it is written from the app's own calls.
 * This file: the door calls of the bluetooth module (BluetoothApi): the caller's door keys in the
 * company of his session, with the app key the locks check (secDoor/findGrantByUserIdAndKey), and
 * the report of a door opened over Bluetooth (doorInfo/openDoorRecordByBlue), kept in the open log.
 * State is in DoorState. Field names follow the app's beans (BluePassJson with ResultMapBean,
 * BlueUpLog).
 */
package standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class BluetoothEndpoints implements EndpointModule {

    private DoorState doors;

    @Override
    public void register(ApiServer.Routes routes, Store store) {
        this.doors = DoorState.of(store);
        routes.api("secDoor/findGrantByUserIdAndKey", this::grants);
        routes.api("doorInfo/openDoorRecordByBlue", this::openRecord);
    }

    /**
     * object: the user id -> BluePassJson {appKey, resultMap:[{itemType, projectId, projectName,
     * doorId, doorName, doorNumber, bluetoothCode, startTime, endTime, admin, close}]}: the doors
     * the caller holds a valid key to in his session's company.
     */
    private Reply grants(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyId(call);
        List<Map<String, Object>> resultMap = new ArrayList<>();
        if (companyId == null) {
            return Reply.ok(Json.obj("resultMap", resultMap));
        }
        for (DoorState.Grant g : doors.validGrants(u.id, companyId, System.currentTimeMillis())) {
            DoorState.Door d = g.door;
            resultMap.add(Json.obj("itemType", 1, "projectId", d.projectId, "projectName", d.projectName,
                    "doorId", d.id, "doorName", d.name, "doorNumber", d.number, "bluetoothCode", d.bluetoothCode,
                    "startTime", DoorState.time(g.start), "endTime", DoorState.time(g.end),
                    "admin", g.admin, "close", false));
        }
        return Reply.ok(Json.obj("appKey", doors.appKey(companyId), "resultMap", resultMap));
    }

    /**
     * BlueUpLog {blueToothCode, companyId, doorId, userId, time}: the caller opened this door of
     * his session's company; the opening is logged.
     */
    private Reply openRecord(ApiCall call) {
        Store.User u = call.requireUser();
        String companyId = companyId(call);
        DoorState.Door d = companyId == null ? null : doors.door(companyId, (int) call.num("doorId"));
        if (d == null || !d.bluetoothCode.equalsIgnoreCase(String.valueOf(call.str("blueToothCode")))) {
            return Reply.fail("9996", "No such door");
        }
        doors.addLog(u.id, d, call.str("time"));
        return Reply.ok(null, "success");
    }

    private static String companyId(ApiCall call) {
        Store.Session s = call.session();
        return s == null ? null : s.companyId;
    }
}
