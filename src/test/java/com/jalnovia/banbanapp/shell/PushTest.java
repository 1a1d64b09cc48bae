/*
 * Exercises push handling: each test stores a notice on the ApiServer, broadcasts the intent
 * Shell.pushOf builds from it, and idles so the receiver's work is done before the checks. Notices
 * of the current company post a notification keyed by the notice id and raise BadgeManager's
 * unread count; a notice of another company posts one without raising it. Opening a notification
 * goes through ProcessPushActivity, which marks the notice read and starts the screen the notice
 * picks, switching company first when needed. With the types these tests use, 12 and 13 show
 * dialogs instead, and 12 rings through SoundPlayer.
 */
package com.jalnovia.banbanapp.shell;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;

import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.entry.util.BadgeManager;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.phonemeet.CallMeetActivity;
import com.jalnovia.banbanapp.activity.information.NotificationDetailActivity;
import com.jalnovia.banbanapp.activity.menu.ComplainActivity;
import com.jalnovia.banbanapp.baidupush.ProcessPushActivity;
import com.jalnovia.banbanapp.custom.treeview.Node;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;
import com.jalnovia.banbanapp.tools.SoundPlayer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import standin.server.ApiServer;
import standin.server.Store;

/** Push messages: a notice pushed by the server shows a notification, or for calls a dialog; opening it goes to its screen. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class PushTest {
    private final ApiServer server = AppRun.server();
    /**
     * The server's store, used to add users and notices and to read back the read flag the app
     * sets.
     */
    private final Store store = server.getStore();

    @After
    public void stop() {
        server.stop();
    }

    private static NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static void push(Store.Notice notice) {
        // Idling right after the broadcast lets every test inspect notifications and dialogs as
        // soon as push returns.
        RuntimeEnvironment.getApplication().sendBroadcast(Shell.pushOf(notice));
        AppRun.idle();
    }

    @Test
    public void aNoticeOfTheCompanyNotifiesWithItsSoundCountsAndOpensMarkedRead() {
        Store.User ann = Shell.seedUser(server);
        // Type 10 in the current company, expected to notify and count.
        Store.Notice notice = store.addNotice(ann.id, ann.currentCompanyId, 10, "System", "Maintenance tonight");
        Shell.openMain(server);
        // The count is compared with its value before the push, since the home screen may already
        // hold unread items.
        int before = BadgeManager.getInstance().getUnreadCount();
        push(notice);

        // Notifications are looked up by the notice id narrowed to int.
        Notification shown = Shadows.shadowOf(notifications()).getNotification((int) notice.id);
        assertNotNull(shown);
        assertEquals("System", Shadows.shadowOf(shown).getContentTitle().toString());
        assertEquals("Maintenance tonight", Shadows.shadowOf(shown).getContentText().toString());
        assertEquals(before + 1, BadgeManager.getInstance().getUnreadCount());
        // The channel's sound is checked as an android.resource URI with a raw id, and the next
        // line confirms that id names the push_sound resource.
        Uri sound = notifications().getNotificationChannel(shown.getChannelId()).getSound();
        assertEquals("android.resource://" + AppRun.PACKAGE + "/2131623939", sound.toString());
        assertEquals("push_sound", RuntimeEnvironment.getApplication().getResources().getResourceEntryName(2131623939));

        AppRun.forgetStarted();
        // The PendingIntent's saved intent is opened directly rather than sent.
        Intent open = Shadows.shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(ProcessPushActivity.class.getName(), open.getComponent().getClassName());
        AppRun.open(open);
        // The store's read flag turns true once the app marks the notice read.
        AppRun.idleUntil(() -> notice.read, 10000);
        Intent detail = AppRun.awaitStarted(NotificationDetailActivity.class);
        assertEquals("Maintenance tonight", detail.getStringExtra("text"));
    }

    @Test
    public void aNoticeOfAnotherCompanyDoesNotCountAndOpeningItSwitchesCompanyFirst() {
        Store.User ann = Shell.seedUser(server);
        Store.User bob = store.seedUser("65", "92345678", Shell.PASSWORD, "Bob", "Bobco");
        // Links Ann to Bob's company, so the notice belongs to a company she is in but not her
        // current one.
        store.addMember(ann.id, bob.currentCompanyId, false);
        Store.Notice notice = store.addNotice(ann.id, bob.currentCompanyId, 25, "News", "Our new site");
        // Skip type 2501 with a url sends the opened notice to BrowserActivity, with that url as
        // web_url.
        notice.skipType = 2501;
        notice.url = server.getBaseUrl() + "mobile-wap/news";
        Shell.openMain(server);
        int before = BadgeManager.getInstance().getUnreadCount();
        push(notice);

        Notification shown = Shadows.shadowOf(notifications()).getNotification((int) notice.id);
        assertNotNull(shown);
        // Unchanged count: the notice is not of the current company.
        assertEquals(before, BadgeManager.getInstance().getUnreadCount());
        AppRun.forgetStarted();
        AppRun.open(Shadows.shadowOf(shown.contentIntent).getSavedIntent());
        Intent page = AppRun.awaitStarted(BrowserActivity.class);
        assertEquals(notice.url, page.getStringExtra("web_url"));
        // By the time the page starts, the stored company id is already Bob's company.
        assertEquals(bob.currentCompanyId, DalvevexPrefs.getCompanyId());
        AppRun.idleUntil(() -> notice.read, 10000);
    }

    @Test
    public void aFeedbackNoticeOpensTheFeedbackScreenWithNothingStartedOverIt() {
        Store.User ann = Shell.seedUser(server);
        // Type 32 opens ComplainActivity.
        Store.Notice notice = store.addNotice(ann.id, ann.currentCompanyId, 32, "Feedback", "Your feedback was answered");
        Shell.openMain(server);
        push(notice);

        AppRun.forgetStarted();
        AppRun.open(Shadows.shadowOf(Shadows.shadowOf(notifications()).getNotification((int) notice.id).contentIntent).getSavedIntent());
        AppRun.awaitStarted(ComplainActivity.class);
        AppRun.idle();
        // nextStarted gives null when no further start was recorded, so nothing opened over the
        // feedback screen.
        assertNull(AppRun.nextStarted());
    }

    @Test
    public void aCallRingsInItsDialogUntilDeclinedOrAnsweredInThePhoneMeetingAndAMeetingSoonOnlyTells() throws Exception {
        Store.User ann = Shell.seedUser(server);
        Shell.openMain(server);
        // Type 12 shows a call dialog with the notice text and starts ringing.
        push(store.addNotice(ann.id, ann.currentCompanyId, 12, "Call", "Bob calls you to a meeting"));

        Dialog call = ShadowDialog.getLatestDialog();
        assertTrue(call.isShowing());
        assertNotNull(Shell.withText(call.getWindow().getDecorView(), "Bob calls you to a meeting"));
        // SoundPlayer's private mediaPlayer field is read by reflection; the assertions below
        // treat null as not ringing.
        java.lang.reflect.Field ring = SoundPlayer.class.getDeclaredField("mediaPlayer");
        ring.setAccessible(true);
        MediaPlayer player = (MediaPlayer) ring.get(SoundPlayer.getInstance());
        assertEquals(ShadowMediaPlayer.State.STARTED, Shadows.shadowOf(player).getState());
        // Declining closes the dialog and stops the ring, leaving the field null.
        call.findViewById(R.id.info_dialog_tv_cancel).performClick();
        assertTrue(!call.isShowing());
        assertNull(ring.get(SoundPlayer.getInstance()));

        // Type 13 shows the dialog with only the know button and the answer row hidden, and it
        // does not ring.
        push(store.addNotice(ann.id, ann.currentCompanyId, 13, "Meeting", "Standup starts in 5 minutes"));
        Dialog soon = ShadowDialog.getLatestDialog();
        assertNotNull(Shell.withText(soon.getWindow().getDecorView(), "Standup starts in 5 minutes"));
        assertEquals(View.VISIBLE, soon.findViewById(R.id.info_dialog_tv_know).getVisibility());
        assertEquals(View.GONE, soon.findViewById(R.id.info_dialog_ll).getVisibility());
        assertNull(ring.get(SoundPlayer.getInstance()));

        push(store.addNotice(ann.id, ann.currentCompanyId, 12, "Call", "Bob calls you again"));
        AppRun.forgetStarted();
        // Answering starts CallMeetActivity with a Node under the address extra whose user id is
        // Ann's.
        ShadowDialog.getLatestDialog().findViewById(R.id.info_dialog_tv_ok).performClick();
        Intent answer = AppRun.awaitStarted(CallMeetActivity.class);
        assertEquals(ann.id, ((Node) answer.getSerializableExtra("address")).getUserId());
        // The meeting screen must stay open when created from that intent.
        assertFalse(AppRun.open(answer).isFinishing());
    }
}
