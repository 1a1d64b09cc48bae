/*
 * Drives the publish form from the Community tab's publish popup through to the stored post. Each
 * field is filled the way a user would fill it: text rows open an input screen, pictures come back
 * from a faked picker, times come from the picker dialog's wheels, and the label and centre come
 * from list screens. Screens started for a result are opened by hand and their result fed back to
 * the form with receiveResult, so the order is click, open, act, then receiveResult. Uploads are
 * counted through AppRun.ServerCalls, and the last test stops and restarts the server so that a
 * cover upload fails.
 */
package com.jalnovia.banbanapp.google_mvp.home.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dalvevex.app.common.mvp.BaseRvFragment;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.ServicesRun;
import com.jalnovia.banbanapp.google_mvp.home.CommunityDetailActivity;
import com.jalnovia.banbanapp.google_mvp.home.community.CActivityFragment;
import com.jalnovia.banbanapp.google_mvp.home.community.CommunityHomeFragment;
import com.jalnovia.banbanapp.google_mvp.home.label.LabelActivity;
import com.lzy.imagepicker.bean.ImageItem;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import standin.server.ApiServer;
import standin.server.CommunityEndpoints;
import standin.server.MeetingRoomEndpoints;
import standin.server.Store;

/** Publishing a demand or an activity from the Community tab: the fields are checked, then it is published and shown. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "w360dp-h1600dp")
public class PublishTest {
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void aDemandNeedsItsFieldsAndIsPublished() {
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        // A demand label with a Chinese and an English name; without the zh-rCN qualifier the
        // label screen shows Furniture.
        CommunityEndpoints.Label office = CommunityEndpoints.addLabel(server.getStore(), "demandTag", "家具", "Furniture");
        MainEntryActivity main = ServicesRun.openMain(server);
        Activity form = openForm(main, R.id.ll_demand);

        // Without a title nothing is sent.
        AppRun.click(form, R.id.btn);
        assertEquals(form.getString(R.string.input_title), AppRun.awaitToast());

        ((EditText) form.findViewById(R.id.et_title)).setText("Need ten desks");
        AppRun.click(form, R.id.tv_label);
        // The label screen is started for a result; the test opens it here and passes its result
        // back later.
        Intent asked = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        Activity labels = AppRun.open(asked);
        assertEquals(LabelActivity.class, labels.getClass());
        RecyclerView list = labels.findViewById(R.id.recycler_view);
        AppRun.idleUntil(() -> ServicesRun.withText(list, "Furniture") != null, 10000);
        AppRun.layout(list);
        AppRun.tap(list, ServicesRun.withText(list, "Furniture"));
        AppRun.click(labels, R.id.btn_ok);
        ShadowActivity shadow = Shadows.shadowOf(labels);
        // Until this result reaches the form, the chosen label is not on it.
        Shadows.shadowOf(form).receiveResult(asked, shadow.getResultCode(), shadow.getResultIntent());
        ((EditText) form.findViewById(R.id.et_price)).setText("500");
        ((EditText) form.findViewById(R.id.et_desc)).setText("Second-hand is fine");
        // Earlier starts are dropped, so the awaited start is the detail opened after publishing.
        AppRun.forgetStarted();
        AppRun.click(form, R.id.btn);

        // Publishing opens the new post's detail, and by then the store holds the post.
        AppRun.awaitStarted(CommunityDetailActivity.class);
        // posts(1) are demands; the first one is the one just published.
        Store.Post posted = server.getStore().posts(1).get(0);
        assertEquals("Need ten desks", posted.title);
        assertEquals(ann.id, posted.userId);
        assertTrue(posted.labels.contains(office.id));
        // The price is stored as the text that was typed, "500".
        assertEquals("500", posted.price);
    }

    @Test
    public void anActivityEndingBeforeItStartsIsRefusedThenItIsPublishedAndListed() throws IOException {
        // The seeded company has one centre, which chooseHarbour picks.
        MainEntryActivity main = harbourMain();
        Activity form = openForm(main, R.id.ll_activity);

        // Counts only the calls made inside the block; the cover and one picture make two bytes
        // uploads.
        try (AppRun.ServerCalls calls = new AppRun.ServerCalls()) {
            pick(form, R.id.ll_logo, "cover.png");
            pick(form, R.id.activityPic, "hall.png");
            AppRun.idleUntil(() -> calls.count("bytes") == 2, 10000);
        }
        input(form, R.id.activityTitle, "Spring fair");
        // A start some hours after midnight, an end at midnight.
        time(form, R.id.activityStartTime, R.id.wheel_hour);
        time(form, R.id.activityEndTime);
        chooseHarbour(form);
        input(form, R.id.activityIntroduce, "Stalls and talks");
        AppRun.click(form, R.id.btn);
        // An end before the start is refused with select_time_again.
        assertEquals(form.getString(R.string.select_time_again), AppRun.awaitToast());

        // The end the same hours and some minutes after midnight.
        time(form, R.id.activityEndTime, R.id.wheel_hour, R.id.wheel_minute);
        AppRun.forgetStarted();
        AppRun.click(form, R.id.btn);
        AppRun.awaitStarted(CommunityDetailActivity.class);
        // posts(3) are activities; the address comes from the chosen centre, 2 Bay Road.
        Store.Post fair = server.getStore().posts(3).get(0);
        assertEquals("Spring fair", fair.title);
        assertEquals("2 Bay Road", fair.address);
        assertEquals("Stalls and talks", fair.desc);
        // In the form seen on stored posts, such as 2030/05/01 09:00, string order is time order.
        assertTrue(fair.startTime.compareTo(fair.endTime) < 0);
        // Both the cover and the picture were uploaded, so each URL points under the server's
        // files/ path.
        assertTrue(fair.picUrl.startsWith(server.getBaseUrl() + "files/"));
        assertTrue(fair.pictures.get(0).startsWith(server.getBaseUrl() + "files/"));

        // The Community tab's activities list shows it.
        CommunityHomeFragment home = home(main);
        ((TabLayout) home.getView().findViewById(R.id.tab_layout)).getTabAt(1).select();
        AppRun.idle();
        RecyclerView activities = null;
        // The last CActivityFragment wins; if there is none, activities stays null.
        for (Fragment f : home.getChildFragmentManager().findFragmentByTag(CommunityHomeFragment.COMMUNITY_TAG)
                .getChildFragmentManager().getFragments()) {
            if (f instanceof CActivityFragment) {
                activities = ((BaseRvFragment<?, ?>) f).getRecyclerView();
            }
        }
        RecyclerView shown = activities;
        // One activity in the list: the one just published.
        AppRun.idleUntil(() -> shown.getAdapter().getItemCount() == 1, 10000);
        assertTrue(ServicesRun.withText(AppRun.row(shown, 0), "Spring fair") != null);
    }

    @Test
    public void anActivityWithTwoPicturesPickedOneAfterTheOtherPublishesBoth() throws IOException {
        MainEntryActivity main = harbourMain();
        Activity form = openForm(main, R.id.ll_activity);

        // The two activityPic picks come one after the other, each with its own upload; with the
        // cover, that makes three.
        try (AppRun.ServerCalls calls = new AppRun.ServerCalls()) {
            pick(form, R.id.ll_logo, "cover.png");
            pick(form, R.id.activityPic, "hall.png");
            pick(form, R.id.activityPic, "stage.png");
            AppRun.idleUntil(() -> calls.count("bytes") == 3, 10000);
        }
        fillActivity(form);
        AppRun.forgetStarted();
        AppRun.click(form, R.id.btn);

        AppRun.awaitStarted(CommunityDetailActivity.class);
        Store.Post fair = server.getStore().posts(3).get(0);
        // The cover is kept apart in picUrl, so pictures holds two entries, one for each
        // activityPic pick.
        assertEquals(2, fair.pictures.size());
        for (String picture : fair.pictures) {
            // The picture string is the failure message, so a null or wrong URL shows in the
            // report.
            assertTrue(picture, picture != null && picture.startsWith(server.getBaseUrl() + "files/"));
        }
    }

    @Test
    public void aCoverWhoseUploadFailsIsNotPublished() throws IOException {
        Activity form = openForm(harbourMain(), R.id.ll_activity);
        // The port is kept so the server can start again at the same address the app uses.
        int port = server.getPort();
        server.stop();
        // Reset so that awaitToast sees the toast of the failed upload, not an older one.
        ShadowToast.reset();
        pick(form, R.id.ll_logo, "cover.png");
        // With the server down, the cover upload fails and the form toasts info75.
        assertEquals(form.getString(R.string.info75), AppRun.awaitToast());
        server.start(port);
        try (AppRun.ServerCalls calls = new AppRun.ServerCalls()) {
            // After the restart only this picture is uploaded, which makes one bytes call.
            pick(form, R.id.activityPic, "hall.png");
            AppRun.idleUntil(() -> calls.count("bytes") == 1, 10000);
        }
        fillActivity(form);
        ShadowToast.reset();
        AppRun.click(form, R.id.btn);
        // Publishing without a cover stops with setCoverUrl, and no activity reaches the store.
        assertEquals(form.getString(R.string.setCoverUrl), AppRun.awaitToast());
        assertEquals(0, server.getStore().posts(3).size());
    }

    /**
     * Returns the first CommunityHomeFragment on the main screen, failing the test if none is
     * attached.
     */
    private static CommunityHomeFragment home(MainEntryActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommunityHomeFragment) {
                return (CommunityHomeFragment) f;
            }
        }
        throw new AssertionError("no community tab");
    }

    /** Opens the Community tab, taps publish and the choice of the popup; the form it opens. */
    /** Ann's company with its centre Harbour at 2 Bay Road, and her main screen. */
    private MainEntryActivity harbourMain() {
        Store.User ann = ServicesRun.seed(server, "Ann", "Acme");
        // Adds to the user's company a centre named Harbour at 2 Bay Road, under the names passed
        // before it.
        MeetingRoomEndpoints.addProject(server.getStore(), ann.currentCompanyId, "Central", "Singapore", "Marina",
                "Harbour", "2 Bay Road");
        return ServicesRun.openMain(server);
    }

    /** Picks the centre Harbour for the activity on the form. */
    /** The activity form's title, a start before its end, the harbour and the introduction. */
    private static void fillActivity(Activity form) {
        input(form, R.id.activityTitle, "Spring fair");
        time(form, R.id.activityStartTime, R.id.wheel_hour);
        // Uses the same wheel taps as the refused test's second end, so the start comes before the
        // end.
        time(form, R.id.activityEndTime, R.id.wheel_hour, R.id.wheel_minute);
        chooseHarbour(form);
        input(form, R.id.activityIntroduce, "Stalls and talks");
    }

    private static void chooseHarbour(Activity form) {
        AppRun.click(form, R.id.activityCenter);
        // The centre list is started for a result; the test opens it, taps the row and passes the
        // result back to the form.
        Intent asked = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        Activity centres = AppRun.open(asked);
        RecyclerView centreList = centres.findViewById(R.id.recycler_view);
        AppRun.idleUntil(() -> ServicesRun.withText(centreList, "Harbour") != null, 10000);
        // The parent of the text view is tapped, because it is the row that takes the click.
        AppRun.tap(centreList, (View) ServicesRun.withText(centreList, "Harbour").getParent());
        Shadows.shadowOf(form).receiveResult(asked, Shadows.shadowOf(centres).getResultCode(), Shadows.shadowOf(centres).getResultIntent());
    }

    private static Activity openForm(MainEntryActivity main, int choice) {
        // Tab index 1 is Community, whose publish button shows a popup; choice is the id of
        // ll_demand or ll_activity within it.
        ServicesRun.tab(main, 1);
        AppRun.click(home(main).getView().findViewById(R.id.iv_publish));
        // The popup is the latest one recorded by the application's shadow.
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        AppRun.click(popup.getContentView().findViewById(choice));
        // The chosen option starts PublishActivity, which is opened and returned.
        return AppRun.open(AppRun.awaitStarted(PublishActivity.class));
    }

    /** Taps a row of the form and saves text on the input screen it opens. */
    private static void input(Activity form, int row, String text) {
        AppRun.click(form, row);
        Intent asked = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        Activity input = AppRun.open(asked);
        ((EditText) input.findViewById(R.id.et_input)).setText(text);
        // fl_right saves the input, and the result is then handed to the form by hand.
        AppRun.click(input, R.id.fl_right);
        Shadows.shadowOf(form).receiveResult(asked, Shadows.shadowOf(input).getResultCode(), Shadows.shadowOf(input).getResultIntent());
    }

    /** Taps a time row; on the picker's time tab, taps each wheel once below its middle, then OK. */
    private static void time(Activity form, int row, int... wheels) {
        AppRun.click(form, row);
        // The picker is the dialog shown last.
        Dialog picker = ShadowDialog.getLatestDialog();
        ((TabLayout) picker.findViewById(R.id.tab_layout)).getTabAt(1).select();
        // Laid out so that each wheel has a height; before layout getHeight is 0, and the touch
        // would land at y -1.
        AppRun.layout(picker.getWindow().getDecorView());
        for (int id : wheels) {
            View wheel = picker.findViewById(id);
            long t = SystemClock.uptimeMillis();
            // A down and an up at x 1 and y height minus 1, 50 ms apart, so the wheel sees one
            // short tap at its bottom edge.
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, wheel.getHeight() - 1, 0));
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, wheel.getHeight() - 1, 0));
        }
        AppRun.click(picker.findViewById(R.id.btn_ok));
    }

    /** Taps a picture row and hands back one picked picture as the picker does. */
    private static void pick(Activity form, int row, String name) throws IOException {
        AppRun.click(form, row);
        Intent asked = Shadows.shadowOf(form).getNextStartedActivityForResult().intent;
        // Written to the form's cache directory under name, replacing any earlier file there with
        // that name.
        File file = new File(form.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        // The ImageItem carries only the file's path.
        ImageItem item = new ImageItem();
        item.path = file.getPath();
        ArrayList<ImageItem> picked = new ArrayList<>();
        picked.add(item);
        // The list holds the single picked item as an ArrayList, the type the extra is put as.
        Shadows.shadowOf(form).receiveResult(asked, 1004, new Intent().putExtra("extra_result_items", picked));
        // Idle lets the form handle the result and start the upload of the picked file.
        AppRun.idle();
    }
}
