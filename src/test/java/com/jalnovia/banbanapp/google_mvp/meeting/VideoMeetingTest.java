/*
 * Sets up a video meeting in Ann's own meeting room and invites the people picked beforehand. The
 * test seeds Ann with colleague Bob and opens the entrance screen through RouteNavigator as a
 * video meeting with Bob already picked. It waits for Ann's vmr number in the header, starts
 * VideoMeetActivity and checks its code text. It then waits for the six controls and taps the
 * third. Finally it checks the server's first push: emsType 12, the vmr number with "@onecc.me" as
 * its code, sent to Bob alone.
 */
package com.jalnovia.banbanapp.google_mvp.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.phonemeet.VideoMeetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.ArrayList;
import java.util.Arrays;

import standin.server.ApiServer;
import standin.server.MeetingState;
import standin.server.Store;

/** A video meeting set up in the user's own meeting room: its number, then inviting the people picked. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class VideoMeetingTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void startsAVideoMeetingInTheUsersRoomAndInvitesThePicked() {
        Store.User ann = server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Store.User bob = Meet.colleague(server, ann, "Bob", "92345678");
        Meet.startLoggedIn(server, ann);
        Meet.permitCameraAndOverlay();
        ArrayList<UserBean> picked = new ArrayList<>();
        // Bob is passed as a UserBean built from his phone, name and id, with an empty last field.
        // This is the list the meeting later invites.
        picked.add(new UserBean(bob.phone, bob.name, bob.id, ""));
        // Earlier recorded starts are cleared so that awaitStarted picks up the entrance launched
        // here.
        AppRun.forgetStarted();
        RouteNavigator.AppRouter.openEntranceMeeting(RuntimeEnvironment.getApplication(), EntracemeetingFragment.TYPE_VIDEO,
                "Video meeting", "", picked);
        Activity entrance = AppRun.open(AppRun.awaitStarted(EntracemeetingActivity.class));
        String vmr = MeetingState.of(server.getStore()).vmrNumber(ann.id);
        TextView number = AppRun.view(entrance, R.id.head_tv);
        // The header is filled after the server answers, so the test polls until it ends with
        // Ann's vmr number.
        AppRun.idleUntil(() -> number.getText().toString().endsWith(vmr), 10000);

        AppRun.click(entrance, R.id.tv_start);
        Activity video = AppRun.open(AppRun.awaitStarted(VideoMeetActivity.class));
        assertTrue(AppRun.texts(video.getWindow().getDecorView()).contains(video.getString(R.string.my_video_code) + vmr));
        RecyclerView controls = AppRun.view(video, R.id.video_meet_controls);
        // The controls list fills later; the test waits until it holds six entries.
        AppRun.idleUntil(() -> controls.getAdapter().getItemCount() == 6, 10000);
        // The control at index 2 carries entry 2 of R.array.video_array, and tapping it sends the
        // invitation.
        assertEquals(Arrays.asList(video.getResources().getStringArray(R.array.video_array)).get(2),
                ((TextView) AppRun.row(controls, 2).findViewById(R.id.video_con_tv)).getText().toString());

        AppRun.tapRow(controls, 2);
        assertEquals(video.getString(R.string.People_invite_success), AppRun.awaitToast());
        // No push precedes the invitation, so it is the first one recorded.
        MeetingState.Push invitation = MeetingState.of(server.getStore()).pushes().get(0);
        assertEquals(12, invitation.emsType);
        assertEquals(vmr + "@onecc.me", invitation.code);
        // Only the picked people are invited, so the push goes to Bob's id alone.
        assertEquals(Arrays.asList(bob.id), invitation.toUserIds);
    }
}
