/*
 * Exercises the host's panels in the call screen: the participant list with mute all and a single
 * unmute, ending the meeting behind a confirmation, inviting a colleague from the organisation
 * tree, and copying the share link. Before each test, hostJoins seeds the host and two colleagues,
 * but only bob is a meeting member, and he is joined on the server side alone. Assertions read
 * both the screen and the server's meeting state, and waits use idleUntil because server answers
 * arrive on other threads.
 */
package com.dalvevex.videoconferencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.content.ClipboardManager;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.cyrinex.app.organization.Org;
import com.dalvevex.videoconferencing.bean.MeetingStatusList;
import com.dalvevex.videoconferencing.call.CallActivity;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;
import standin.server.Store;
import standin.server.VideoState;

/** What the host of a call does: the participants, muting, ending, inviting, sharing the link. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class HostControlsTest {
    private final ApiServer server = AppRun.server();
    private Store.User ann;
    private Store.User bob;
    private Store.User cid;
    private VideoState.Meeting m;
    private CallActivity call;

    @Before
    public void hostJoins() {
        ann = server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        bob = VideoRun.member(server, ann, "Bob", "92345678");
        cid = VideoRun.member(server, ann, "Cid", "93456789");
        m = VideoRun.meeting(server, ann, bob);
        // bob joins through the server state only, with no call screen, so the host's list shows
        // two participants.
        VideoState.of(server.getStore()).join(m, m.members.get(bob.id));
        call = VideoRun.join(server, ann, m.number);
    }

    @After
    public void stop() {
        server.stop();
    }

    @SuppressWarnings("unchecked")
    private List<String> participants(RecyclerView list) {
        List<String> rows = new ArrayList<>();
        for (MeetingStatusList s : ((com.chad.library.adapter.base.BaseQuickAdapter<MeetingStatusList, ?>) list.getAdapter()).getData()) {
            rows.add(s.getName() + (s.getMuteStatus() == 1 ? " muted" : ""));
        }
        return rows;
    }

    @Test
    public void hostMutesAllThenUnmutesOne() {
        AppRun.click(call, R.id.rl_chair_meetings);
        RecyclerView list = call.findViewById(R.id.rv_participants);
        // The participants load asynchronously, so the test waits until the list has an adapter.
        AppRun.idleUntil(() -> list.getAdapter() != null, 10000);
        // The host's row comes before the member's.
        assertEquals(List.of("Ann", "Bob"), participants(list));
        TextView allMute = call.findViewById(R.id.tv_all_mute);
        assertEquals(call.getString(R.string.vc_mute_all), allMute.getText().toString());

        AppRun.click(allMute);
        // Waits on the server state; once bob is muted there, the label offers unmute all.
        AppRun.idleUntil(() -> m.members.get(bob.id).muted, 10000);
        assertEquals(call.getString(R.string.vc_unmute_all), allMute.getText().toString());
        AppRun.click(call, R.id.rl_chair_meetings);
        // After the panel is clicked again, both rows read muted, the host's included.
        AppRun.idleUntil(() -> participants(list).equals(List.of("Ann muted", "Bob muted")), 10000);

        // Row 1 is bob, by the order checked above; tapping it unmutes him while the host stays
        // muted.
        AppRun.tapRow(list, 1);
        AppRun.idleUntil(() -> participants(list).equals(List.of("Ann muted", "Bob")), 10000);
        assertFalse(m.members.get(bob.id).muted);
        assertTrue(m.members.get(ann.id).muted);
    }

    @Test
    public void hostEndsTheMeetingAfterConfirming() {
        AppRun.click(call, R.id.rl_chair_meetings);
        AppRun.click(call, R.id.tv_end_meeting);
        // Clicking end alone does not end the meeting; the dialog's confirm button does.
        assertFalse(m.ended);
        // The latest dialog is the confirmation; its confirm button id comes from the SweetAlert
        // library's resources.
        ShadowDialog.getLatestDialog().findViewById(cn.pedant.SweetAlert.R.id.confirm_button).performClick();
        AppRun.idleUntil(() -> m.ended, 10000);
        // Ending also takes bob out of the call on the server.
        assertFalse(m.members.get(bob.id).inCall);
    }

    @Test
    public void hostInvitesFromTheTreeAndSharesTheLink() {
        AppRun.click(call, R.id.rl_inviting_staff);
        AppRun.click(call, R.id.btn_invitation);
        // Inviting with nobody picked only shows a toast asking to select participants.
        assertEquals(call.getString(R.string.vc_select_participants), AppRun.toast());

        // The generic recycler_view id is looked up inside the invitation container so it finds
        // the tree's list.
        RecyclerView tree = call.findViewById(R.id.fl_container_invitation).findViewById(R.id.recycler_view);
        // Waits for the tree to have an adapter and at least one loaded user.
        AppRun.idleUntil(() -> tree.getAdapter() != null && !Org.data(tree).isEmpty(), 10000);
        List<String> names = new ArrayList<>();
        for (com.dalvevex.app.common.bean.UserBean u : Org.data(tree)) {
            names.add(u.userName);
        }
        // The row is found by name, so the tree's order does not matter. If Cid is absent, indexOf
        // gives -1 and row() fails with "no row -1".
        AppRun.tapRow(tree, names.indexOf("Cid"));
        AppRun.click(call, R.id.btn_invitation);
        // The success toast follows the server's answer, hence awaitToast. After it, cid is a
        // meeting member, and the first notice stored for cid in the host's company has type id
        // 33.
        assertEquals(call.getString(R.string.vc_invite_success), AppRun.awaitToast());
        assertTrue(m.members.containsKey(cid.id));
        assertEquals(33, server.getStore().notices(cid.id, ann.currentCompanyId).get(0).typeId);

        // The link tab's copy puts the invitation on the clipboard: it starts with the host's
        // invite line and ends with the conference id label plus the meeting number.
        call.findViewById(R.id.rb_link).performClick();
        AppRun.click(call, R.id.btn_copy_text);
        ClipboardManager clipboard = (ClipboardManager) call.getSystemService(Context.CLIPBOARD_SERVICE);
        String shared = clipboard.getText().toString();
        assertTrue(shared, shared.startsWith("Ann invites you to a video meeting\n"));
        assertTrue(shared, shared.endsWith(call.getString(R.string.vc_conference_id) + m.number));
    }
}
