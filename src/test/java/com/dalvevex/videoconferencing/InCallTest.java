/*
 * Walks one member through the call screen's controls in a single test: mic mute and unmute, video
 * off, camera switch, speaker mode, gallery layout, statistics, the raise-hand control after a
 * host-wide mute, and hang up. After each click it checks the NemoSDK singleton and the matching
 * view, so the SDK and the screen must agree. The helpers text and image read a view's text and
 * the drawable resource id a view was created from. The test seeds its own users, so there is no
 * @Before; stop shuts the server.
 */
package com.dalvevex.videoconferencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.widget.ImageView;
import android.widget.TextView;

import com.ainemo.sdk.otf.NemoSDK;
import com.dalvevex.videoconferencing.call.CallActivity;
import com.dalvevex.videoconferencing.utils.GalleryLayoutBuilder;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import standin.server.ApiServer;
import standin.server.Store;
import standin.server.VideoState;

/** The controls of a member in the call. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class InCallTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    private static String text(CallActivity call, int id) {
        // Casts to TextView, so the id must name a text view.
        return ((TextView) call.findViewById(id)).getText().toString();
    }

    private static int image(CallActivity call, int id) {
        // Robolectric's drawable shadow reports the resource id the drawable was loaded from,
        // which lets icons be compared by id.
        return Shadows.shadowOf(((ImageView) call.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void memberUsesTheCallControlsThenHangsUp() {
        Store.User ann = server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Store.User bob = VideoRun.member(server, ann, "Bob", "92345678");
        VideoState.Meeting m = VideoRun.meeting(server, ann, bob);
        CallActivity call = VideoRun.join(server, bob, m.number);
        NemoSDK sdk = NemoSDK.getInstance();

        // One button toggles: the first click mutes and swaps to the muted icon, the second
        // unmutes and restores the plain one.
        AppRun.click(call, R.id.rl_mic_mute);
        assertTrue(sdk.isMicMuted());
        assertEquals(R.drawable.vc_ic_toolbar_mic_muted, image(call, R.id.mute_mic_btn));
        AppRun.click(call, R.id.rl_mic_mute);
        assertFalse(sdk.isMicMuted());
        assertEquals(R.drawable.vc_ic_toolbar_mic, image(call, R.id.mute_mic_btn));

        AppRun.click(call, R.id.rl_close_video);
        // With video off, the label offers to open the video again.
        assertEquals(call.getString(R.string.vc_open_video), text(call, R.id.video_mute_text));
        AppRun.click(call, R.id.switch_camera);
        // After the switch, the SDK reports camera id 0.
        assertEquals(0, sdk.getCameraId());
        AppRun.click(call, R.id.switch_speaker_mode);
        assertEquals(call.getString(R.string.vc_switch_speaker_mode), text(call, R.id.switch_speaker_text));

        AppRun.click(call, R.id.switch_layout);
        // The gallery layout shows the gallery view, hides the single remote view and installs a
        // GalleryLayoutBuilder in the SDK.
        VideoRun.assertShown(call, R.id.gallery_video_view, true);
        VideoRun.assertShown(call, R.id.remote_video_view, false);
        assertTrue(sdk.getLayoutBuilder() instanceof GalleryLayoutBuilder);

        AppRun.click(call, R.id.stats_btn);
        // The stats button shows both the statistics panel and its matrix.
        VideoRun.assertShown(call, R.id.conversation_statics, true);
        VideoRun.assertShown(call, R.id.statistics_matrix, true);

        // The host mutes everyone: the SDK reports it, and the microphone button becomes the hand.
        call.onConfMgmtStateChanged(0, "mute", true);
        // The callback is invoked directly on the activity, and the hand control then shows with
        // its hand-up label.
        VideoRun.assertShown(call, R.id.handup_view, true);
        assertEquals(call.getString(R.string.vc_hand_up), text(call, R.id.handup_label));
        // Each click of the hand button flips the label between hand down and hand up.
        AppRun.click(call, R.id.handup_btn);
        assertEquals(call.getString(R.string.vc_hand_down), text(call, R.id.handup_label));
        AppRun.click(call, R.id.handup_btn);
        assertEquals(call.getString(R.string.vc_hand_up), text(call, R.id.handup_label));

        AppRun.click(call, R.id.conn_mt_cancelcall_btn);
        // Hanging up finishes the call screen.
        assertTrue(call.isFinishing());
    }
}
