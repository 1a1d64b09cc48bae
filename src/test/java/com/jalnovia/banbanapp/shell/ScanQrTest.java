/*
 * Tests what ScanQrActivity does with a decoded code, which Shell.showToCamera hands it in place
 * of a camera frame. Opened from the main grid, it acts on the text: a company invitation opens
 * QRJoinActivity, a person card adds a contact, a booking JSON signs in, a name and phone pair
 * starts a phone meeting, and other text opens QrEmptyActivity. Opened for a result from the
 * company chooser, it returns the text instead. Each case relies on the ApiServer store being
 * seeded before the screen opens.
 */
package com.jalnovia.banbanapp.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.widget.TextView;

import com.dalvevex.login.create.ChooseActivity;
import com.dalvevex.login.qr.QRJoinActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.google_mvp.qr.QrEmptyActivity;
import com.jalnovia.banbanapp.google_mvp.web.MyWebActivity;
import com.dalvevex.app.common.base.delegate.AppUrls;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowMediaPlayer;

import cn.pedant.SweetAlert.SweetAlertDialog;
import standin.server.ApiServer;
import standin.server.MeetingRoomEndpoints;
import standin.server.MeetingRoomState;
import standin.server.ShellState;
import standin.server.Store;

/** Scanning a QR code: the camera reads it, the app beeps and vibrates, then acts on it. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class ScanQrTest {
    private final ApiServer server = AppRun.server();
    private final Store store = server.getStore();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void fromTheGridAnUnknownCodeBeepsAndOpensTheEmptyResultWithItsText() throws Exception {
        Shell.seedUser(server);
        ScanQrActivity scan = Shell.openScanFromGrid(Shell.openMain(server));
        // The text reaches the scanner as if decoded from a frame.
        Shell.showToCamera(scan, "hello there");

        Activity empty = AppRun.open(AppRun.awaitStarted(QrEmptyActivity.class));
        assertEquals("hello there", ((TextView) empty.findViewById(R.id.tv)).getText().toString());
        // The beep player is a private field of ScanQrActivity, read by reflection to check that
        // it started.
        java.lang.reflect.Field beep = ScanQrActivity.class.getDeclaredField("mediaPlayer");
        beep.setAccessible(true);
        assertEquals(ShadowMediaPlayer.State.STARTED, Shadows.shadowOf((MediaPlayer) beep.get(scan)).getState());
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        // The scan vibrates for 200 ms.
        assertEquals(200, Shadows.shadowOf(vibrator).getMilliseconds());
    }

    @Test
    public void aCallerAskingForTheResultGetsTheTextBack() {
        Store.User ann = Shell.seedUser(server);
        // Bob is seeded with no company name; logging in as him lands on ChooseActivity.
        store.seedUser("65", "92345678", Shell.PASSWORD, "Bob", null);
        AppRun.start(server.getBaseUrl());
        Activity login = AppRun.launchAndFollow();
        AppRun.click(login, R.id.btn_server_ok);
        ((TextView) login.findViewById(R.id.fragment_login_et_phone)).setText("92345678");
        ((TextView) login.findViewById(R.id.fragment_login_et_password)).setText(Shell.PASSWORD);
        AppRun.click(login, R.id.fragment_login_tv_login);
        Activity choose = AppRun.open(AppRun.awaitStarted(ChooseActivity.class));
        // Camera permission is granted before rl_add opens the scanner.
        Shell.allowCamera();
        AppRun.click(choose, R.id.rl_add);
        Intent toScan = AppRun.awaitStarted(ScanQrActivity.class);
        // The start intent is kept so the result can be handed back to ChooseActivity below.
        ScanQrActivity scan = (ScanQrActivity) AppRun.open(toScan);

        String invite = Shell.inviteQr(ann.currentCompanyId, ann.id, "Acme");
        Shell.showToCamera(scan, invite);
        // Called for a result, the scanner finishes with RESULT_OK and the raw text under the
        // result extra instead of acting on it.
        AppRun.idleUntil(scan::isFinishing, 10000);
        assertEquals(Activity.RESULT_OK, Shadows.shadowOf(scan).getResultCode());
        Intent result = Shadows.shadowOf(scan).getResultIntent();
        assertEquals(invite, result.getStringExtra("result"));

        // Robolectric does not pass results between activities by itself, so the test delivers it;
        // ChooseActivity then opens QrEntryActivity.
        Shadows.shadowOf(choose).receiveResult(toScan, Activity.RESULT_OK, result);
        assertNotNull(AppRun.awaitStarted(com.dalvevex.login.enter.QrEntryActivity.class));
    }

    @Test
    public void fromTheGridACompanyInvitationOpensItsJoinScreen() {
        Store.User ann = Shell.seedUser(server);
        ScanQrActivity scan = Shell.openScanFromGrid(Shell.openMain(server));
        Shell.showToCamera(scan, Shell.inviteQr(ann.currentCompanyId, ann.id, "Acme"));

        Intent join = AppRun.awaitStarted(QRJoinActivity.class);
        // The join screen gets the company id as a string extra and the inviter's id as a long.
        assertEquals(ann.currentCompanyId, join.getStringExtra("company_id"));
        assertEquals(ann.id, join.getLongExtra("user_id", 0));
    }

    @Test
    public void fromTheGridAPersonsCardAddsHimToTheContactsOnce() {
        Store.User ann = Shell.seedUser(server);
        Store.User bob = store.seedUser("65", "92345678", Shell.PASSWORD, "Bob", "Bobco");
        // A person card is the prefix GUO##, then the user id, an ampersand and the company id.
        String card = "GUO##" + bob.id + "&" + bob.currentCompanyId;
        com.dalvevex.entry.mvp.main.MainEntryActivity main = Shell.openMain(server);
        Shell.showToCamera(Shell.openScanFromGrid(main), card);
        assertEquals("Bob was added to your contacts", Shell.awaitDialogText());
        assertTrue(ShellState.of(store).contacts(ann.id).contains(bob.id));

        // Scanning the same card again must not add Bob twice; the dialog says he is already a
        // contact.
        Shell.showToCamera(Shell.openScanFromGrid(main), card);
        assertEquals("Bob is already your contact", Shell.awaitDialogText());
    }

    @Test
    public void fromTheGridABookedRoomsCodeSignsItsAttendeeInOnceAndOpensTheBooking() {
        Store.User ann = Shell.seedUser(server);
        Store.User bob = store.seedUser("65", "92345678", Shell.PASSWORD, "Bob", "Bobco");
        MeetingRoomEndpoints.Project centre = MeetingRoomEndpoints.addProject(store, ann.currentCompanyId,
                "Central", "Singapore", "Downtown", "Harbour Centre", "1 Harbour Road");
        MeetingRoomState rooms = MeetingRoomState.of(store);
        MeetingRoomState.Room sky = rooms.addRoom(centre, "Sky", 100);
        // The booking runs 10:00 to 11:00 tomorrow by the device clock, so it always lies in the
        // future.
        String tomorrow = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US)
                .format(new java.util.Date(System.currentTimeMillis() + 24 * 3600 * 1000L));
        MeetingRoomState.Order booking = rooms.book(sky, ann.id, ann.currentCompanyId, tomorrow + " 10:00", tomorrow + " 11:00");
        // The booking code is JSON with type 0101 and data holding the order number and the room
        // id.
        String code = "{\"type\":\"0101\",\"data\":{\"id\":\"" + booking.orderNo + "\",\"mroomId\":" + sky.id + "}}";

        com.dalvevex.entry.mvp.main.MainEntryActivity main = Shell.openMain(server);
        Shell.showToCamera(Shell.openScanFromGrid(main), code);
        // The first scan signs in and asks whether to view the booking record.
        assertEquals("签到成功,是否查看预定记录?", Shell.awaitDialogText());
        ScanQrActivity again = Shell.openScanFromGrid(main);
        Shell.showToCamera(again, code);
        // The second scan of the same code shows a different SweetAlertDialog text; the test waits
        // for it because the answer comes from the server.
        AppRun.idleUntil(() -> org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && "您之前已签到过了，是否查看签到记录？".equals(((SweetAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getContentText()), 10000);
        AppRun.forgetStarted();
        ((SweetAlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getButton(SweetAlertDialog.BUTTON_CONFIRM).performClick();
        assertTrue(again.isFinishing());
        Intent record = AppRun.awaitStarted(MyWebActivity.class);
        assertEquals(AppUrls.getSmrbH5Url() + "/scanCode?bookId=" + booking.orderNo, record.getStringExtra("web_url"));
    }

    @Test
    public void fromTheGridAPhoneCodeStartsAPhoneMeetingWithItsParty() {
        Shell.seedUser(server);
        com.dalvevex.entry.mvp.main.MainEntryActivity main = Shell.openMain(server);
        // A name and a phone joined by one comma start EntracemeetingActivity with type 1 and a
        // list whose first UserBean holds the phone.
        Shell.showToCamera(Shell.openScanFromGrid(main), "Front desk,65551234");
        Intent meeting = AppRun.awaitStarted();
        assertEquals(com.jalnovia.banbanapp.google_mvp.meeting.EntracemeetingActivity.class.getName(), meeting.getComponent().getClassName());
        assertEquals(1, meeting.getIntExtra("type", 0));
        com.dalvevex.app.common.bean.UserBean party = (com.dalvevex.app.common.bean.UserBean)
                ((java.util.ArrayList<?>) meeting.getSerializableExtra("data")).get(0);
        assertEquals("65551234", party.getUserPhone());

        // A code with more parts is nobody's.
        Shell.showToCamera(Shell.openScanFromGrid(main), "a,b,c");
        // Three comma-separated parts fall through to QrEmptyActivity.
        AppRun.awaitStarted(QrEmptyActivity.class);
    }
}
