package com.dalvevex.videoconferencing;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.aldenex.meetrecord.Mt;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.videoconferencing.call.CallActivity;
import com.dalvevex.videoconferencing.join.JoinMeetingActivity;
import com.jalnovia.banbanapp.AppRun;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import standin.server.ApiServer;
import standin.server.Store;
import standin.server.VideoState;

/**
 * The video tests' start: the app against the stand-in server, a login, the main screen (which
 * sets up the video SDK), then the join screen as the app opens it, and the call screen it starts.
 */
final class VideoRun {
    private VideoRun() {
    }

    /** A user of Ann's company. */
    static Store.User member(ApiServer server, Store.User ann, String name, String phone) {
        Store.User u = server.getStore().seedUser("65", phone, "secret2", name, null);
        server.getStore().addMember(u.id, ann.currentCompanyId, false);
        return u;
    }

    /** A meeting the host made with these members, signed with the app's enterprise key. */
    static VideoState.Meeting meeting(ApiServer server, Store.User host, Store.User... members) {
        VideoState video = VideoState.of(server.getStore());
        VideoState.Meeting m = video.create(host.name + "'s meeting", AppConfig.enterpriseId, AppConfig.token, host.id, false);
        video.addMember(m, host.id, host.name, true);
        for (Store.User u : members) {
            video.addMember(m, u.id, u.name, false);
        }
        return m;
    }

    /** Logs in, opens the main screen, then the join screen with this number (null: none). */
    static JoinMeetingActivity openJoin(ApiServer server, Store.User user, String number) {
        Mt.startLoggedIn(server, user);
        // The user allowed the camera, the microphone and the storage before.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SYSTEM_ALERT_WINDOW);
        AppRun.openRoute("/entry/MainEntryActivity");
        AppRun.forgetStarted();
        RouteNavigator.openJoinMeeting(RuntimeEnvironment.getApplication(), number, null);
        return (JoinMeetingActivity) AppRun.open(AppRun.awaitStarted(JoinMeetingActivity.class));
    }

    /** Joins the meeting by its number on the join screen and opens the call, connected. */
    static CallActivity join(ApiServer server, Store.User user, String number) {
        JoinMeetingActivity join = openJoin(server, user, number);
        AppRun.click(join, R.id.tv_enter);
        CallActivity call = (CallActivity) AppRun.open(AppRun.awaitStarted(CallActivity.class));
        AppRun.idleUntil(() -> call.findViewById(R.id.outgoing_container).getVisibility() == View.GONE, 10000);
        return call;
    }

    /** The texts of the dialog shown last. */
    static List<String> dialogTexts() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return AppRun.texts(dialog.getWindow().getDecorView());
    }

    static boolean shown(Activity screen, int id) {
        return screen.findViewById(id).getVisibility() == View.VISIBLE;
    }

    static void assertShown(Activity screen, int id, boolean shown) {
        assertEquals(screen.getResources().getResourceEntryName(id), shown, shown(screen, id));
    }
}
