/*
 * Drives the call-by-number function from the main screen. Keys are clicked on the pad and the
 * dialled number is shown; calling then opens the video screen, joined to that number's room in
 * the SIP SDK double. Hanging up must finish the screen, empty the room and leave the server
 * recording the user as the room's last leaver. Calling with nothing dialled instead shows a
 * dialog whose text is checked.
 */
package com.jalnovia.banbanapp.activity.imchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.widget.TextView;

import com.cci.sipsdk.CCISipSdk;
import com.dalvevex.entry.mvp.func.FunctionListHelper;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.meeting.Meet;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import standin.server.ApiServer;
import standin.server.ImEndpoints;
import standin.server.Store;

/** VMR video by number: dialled on the function's key pad, the user is in the room's video call until he hangs up. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class VideoByNumberTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void dialledNumberJoinsThatRoomsVideoUntilHangUp() {
        Store.User ann = server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Meet.startLoggedIn(server, ann);
        // Only this test grants camera and overlay permission; the empty-number test never reaches
        // the video screen.
        Meet.permitCameraAndOverlay();
        Activity main = AppRun.openRoute("/entry/MainEntryActivity");
        AppRun.forgetStarted();
        FunctionListHelper.openFunction(FunctionListHelper.CALL_NUM, main);
        Activity pad = AppRun.open(AppRun.awaitStarted(CallNumberActivity.class));

        // The four clicks must build the display text 8801, which is checked next.
        for (int key : new int[]{R.id.call_key8, R.id.call_key8, R.id.call_key11, R.id.call_key1}) {
            AppRun.click(pad, key);
        }
        assertEquals("8801", ((TextView) AppRun.view(pad, R.id.call_number_tv)).getText().toString());
        AppRun.click(pad, R.id.btn_call);
        Activity video = AppRun.open(AppRun.awaitStarted(ChooseVideoActivity.class));
        assertTrue(AppRun.texts(video.getWindow().getDecorView()).contains(video.getString(R.string.video_title) + "8801"));
        // The room's first participant is an account built from the user's id, showing the app
        // joined the dialled room.
        assertEquals("v" + ann.id + "@onecc.me", CCISipSdk.room("8801").get(0).account);

        AppRun.click(video, R.id.handup);
        // Waits up to 10000 ms for the video screen to finish.
        AppRun.idleUntil(video::isFinishing, 10000);
        assertTrue(CCISipSdk.room("8801").isEmpty());
        // The server must record the user's id as the room's last leaver, so hanging up also
        // reported leaving the room.
        assertEquals(Integer.valueOf(ann.id), ImEndpoints.of(server.getStore()).lastLeaver.get("8801"));
    }

    @Test
    public void callingWithNoNumberDialledSaysSo() {
        Store.User ann = server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Meet.startLoggedIn(server, ann);
        Activity main = AppRun.openRoute("/entry/MainEntryActivity");
        AppRun.forgetStarted();
        FunctionListHelper.openFunction(FunctionListHelper.CALL_NUM, main);
        Activity pad = AppRun.open(AppRun.awaitStarted(CallNumberActivity.class));

        // With no digits entered, calling opens a dialog instead of a screen, and its text is
        // matched verbatim.
        AppRun.click(pad, R.id.btn_call);
        assertTrue(AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请输入正确的会议号"));
    }
}
