/*
 * Drives the meeting-creation screens under Robolectric against the ApiServer from AppRun, then
 * checks the meeting stored on the server rather than only the UI. Each test logs Ann in, opens
 * the meeting date route and waits for the meeting token in DalvevexPrefs before going further.
 * The first test types a name, picks attendees through Org.pick and presses next. The second
 * creates a meeting on the server, opens ReadyMeetActivity with that result, then checks the QR
 * image and the start.
 */
package com.aldenex.meetrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;

import com.aldenex.meetrecord.createmeet.CreateMeetActivity;
import com.aldenex.meetrecord.meetrecording.MeetRecordActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.cyrinex.app.organization.Org;
import com.dalvevex.app.common.bean.meeting.MeetCreateResultBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import standin.server.ApiServer;
import standin.server.MeetRecordEndpoints;
import standin.server.OrgState;
import standin.server.Store;

/** Creating a meeting with attendees from the organisation picker, and preparing one with its QR. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class CreateMeetTest {
    /**
     * One server per test instance, stopped again in stop.
     */
    private final ApiServer server = AppRun.server();
    private Store.User ann;
    private Store.User bob;
    private Store.User cid;

    @Before
    public void seed() {
        Store store = server.getStore();
        // Ann is seeded with company "Acme". Bob and Cid are seeded without one and then added to
        // Ann's current company.
        ann = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        bob = store.seedUser("65", "92345678", "secret2", "Bob", null);
        cid = store.seedUser("65", "93456789", "secret3", "Cid", null);
        store.addMember(bob.id, ann.currentCompanyId, false);
        store.addMember(cid.id, ann.currentCompanyId, false);
        // Cid is put into a "Sales" department, so the picker reaches him as "Sales/Cid", while
        // Bob stays at the top level.
        OrgState.of(store).addDepartment(ann.currentCompanyId, "Sales", 0, ann.id).memberIds.add(cid.id);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theNameIsFilteredAttendeesComeFromThePickerAndNextStartsTheMeeting() {
        Mt.startLoggedIn(server, ann);
        Activity dates = AppRun.openRoute("/meetrecord/MeetingDateActivity");
        // The following screens are only used once the meeting token is stored.
        Mt.await(() -> !DalvevexPrefs.getMtToken().isEmpty());
        AppRun.click(dates, R.id.lin_action_bar);
        Activity create = Mt.openNext(CreateMeetActivity.class);

        EditText name = AppRun.view(create, R.id.edit_meet_name);
        // Typed in pieces. The assertion expects " ", "plan, draft" and "！" to be rejected whole,
        // and the rest cut to 16 characters: "Q3" (2) plus "Kickoff meetin" (14).
        Mt.type(name, "Q3", " ", "plan, draft", "！", "Kickoff meeting for 2027");
        assertEquals("Q3Kickoff meetin", name.getText().toString());

        AppRun.click(create, R.id.txt_manager);
        Org.pick(create, "Ann", "Sales/Cid", "Bob");
        // Three people are picked, Ann among them, yet the count reads 2, matching the two
        // attendees with userType 0 below.
        assertEquals("已邀请2人", Mt.text(create, R.id.txt_size));

        AppRun.click(create, R.id.txt_next);
        Intent record = AppRun.awaitStarted(MeetRecordActivity.class);
        assertTrue(create.isFinishing());
        // The creating user is recorded as host.
        assertTrue(DalvevexPrefs.getMtHost());
        MeetRecordEndpoints.Meeting meeting = MeetRecordEndpoints.state(server.getStore()).meeting(record.getStringExtra("meetId"));
        assertEquals("Q3Kickoff meetin", meeting.name);
        assertEquals(meeting.showId, DalvevexPrefs.getMtShowId());
        List<String> attendees = new ArrayList<>();
        for (MeetRecordEndpoints.Conferee c : meeting.conferees) {
            attendees.add(c.username + ":" + c.userType);
        }
        // Stored order follows pick order, and only Ann has userType 1.
        assertEquals(List.of("Ann:1", "Cid:0", "Bob:0"), attendees);
    }

    @Test
    public void aPreparedMeetingShowsItsJoinQrAndStartsWithThePickedPeople() {
        JsonObject created = Mt.newMeeting(server, ann, "Board");
        String id = created.get("meetingId").getAsString();
        // Reset to 0 so the meeting counts as not started, which lets the last assertion show that
        // pressing add started it.
        MeetRecordEndpoints.state(server.getStore()).meeting(id).startTimestamp = 0;
        Mt.startLoggedIn(server, ann);
        AppRun.openRoute("/meetrecord/MeetingDateActivity");
        Mt.await(() -> !DalvevexPrefs.getMtToken().isEmpty());

        // The server's create response is passed, as a MeetCreateResultBean, under the
        // "MeetCreateResult" extra.
        Activity ready = AppRun.open(ARouter.getInstance().build("/meetrecord/ReadyMeetActivity")
                .withSerializable("MeetCreateResult", new Gson().fromJson(created, MeetCreateResultBean.class)));
        ImageView qr = AppRun.view(ready, R.id.img_scale);
        java.io.File shown = Mt.shownFile(qr);
        // The file name is the failure message, so a wrong prefix shows the actual name.
        assertTrue(shown.getName(), shown.getName().startsWith("meet_qr_"));
        // The QR text is Base64 of UTF-8 JSON, which must carry type 2001 and params.meetingId
        // equal to the created id.
        String json = new String(Base64.getDecoder().decode(Mt.qrText(shown)), StandardCharsets.UTF_8);
        JsonObject payload = new Gson().fromJson(json, JsonObject.class);
        assertEquals(2001, payload.get("type").getAsInt());
        assertEquals(id, payload.getAsJsonObject("params").get("meetingId").getAsString());

        AppRun.click(ready, R.id.txt_selete);
        Org.pick(ready, "Ann", "Bob");
        // The two picked people give two rows.
        assertEquals(2, AppRun.<android.support.v7.widget.RecyclerView>view(ready, R.id.recycler_view).getAdapter().getItemCount());

        AppRun.click(ready, R.id.btn_add);
        Intent record = AppRun.awaitStarted(MeetRecordActivity.class);
        assertEquals(id, record.getStringExtra("meetId"));
        MeetRecordEndpoints.Meeting meeting = MeetRecordEndpoints.state(server.getStore()).meeting(id);
        assertNotNull(meeting.conferee(bob.id));
        // A positive start time after the reset to 0 shows the start reached the server.
        assertTrue(meeting.startTimestamp > 0);
        assertTrue(DalvevexPrefs.getMtHost());
    }
}
