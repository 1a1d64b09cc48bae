/*
 * Drives the approval detail screen against the ApiServer that JbRun.team seeds for each test.
 * Applications are created through the API. The approver or applicant then reaches them through
 * the screens, and each outcome is checked on screen and by querying the server. Screens are
 * chained the same way throughout: forgetStarted before a click, awaitStarted for the Intent it
 * starts, AppRun.open to run it, then receiveResult to hand the child's answer back to the parent.
 * The two photo tests share the detail and toComment fields, so commentWithPhotos must run before
 * send reads them.
 */
package com.jalnovia.banbanapp.google_mvp.examine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.cyrinex.app.organization.home.OrgHomeActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.utils.OssUploader;
import com.dalvevex.briefing.BriefRun;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.JbRun;
import com.jalnovia.banbanapp.bean.examine.ExamineListBean;
import com.jalnovia.banbanapp.google_mvp.ServicesRun;
import com.jalnovia.banbanapp.google_mvp.examine.detail.ExamineDetailActivity;
import com.jalnovia.banbanapp.google_mvp.examine.list.ExamineListActivity;
import com.jalnovia.banbanapp.google_mvp.examine.opinion.ExamineOpinionActivity;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import standin.server.ApiServer;
import standin.server.Store;

/**
 * One application opened: its approver comments (with something to say), approves, rejects or
 * hands it to a colleague; its applicant sees the decision and recalls one still in approval.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN-w360dp-h1600dp")
public class ApplicationDetailTest {
    /**
     * The server that every JbRun call and every screen of a test talks to; stop closes it after
     * each test.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void theApproverCommentsApprovesRejectsAndTransfers() {
        JbRun run = JbRun.team(server);
        Store.User cat = colleague(run);
        // The single approver passed to every apply below, so all three applications wait in Ann's
        // pending list.
        Store.User[] ann = {run.ann};
        long trip = JbRun.apply(server, run.bob, "General request", subject("Trip to Lyon"), ann);
        long chair = JbRun.apply(server, run.bob, "General request", subject("New chair"), ann);
        long laptop = JbRun.apply(server, run.bob, "General request", subject("New laptop"), ann);

        MainEntryActivity main = JbRun.main(server, JbRun.ANN);
        // Ann's to-do list is opened once and reused to reach each of the three details.
        Activity pending = pending(main);

        // A comment needs something said; it then shows in the detail.
        ExamineDetailActivity detail = open(pending, trip);
        Intent toComment = opinion(detail, R.id.fragment_examine_detail_tv_comment);
        Activity comment = AppRun.open(toComment);
        // Cleared so the toast read next is the one the empty submit raises, not one left over
        // from earlier.
        ShadowToast.reset();
        AppRun.click(comment, R.id.fragment_examine_opinion_btn);
        assertEquals(comment.getString(R.string.least_say_something), AppRun.toast());
        // The comment screen is already open, so the four-argument send reuses it instead of
        // opening the Intent again.
        send(detail, toComment, comment, "Which dates?");
        // The comment shows only after the detail has received the opinion result and reloaded, so
        // the test polls the detail's texts.
        AppRun.idleUntil(() -> AppRun.texts(detail.getWindow().getDecorView()).contains("Which dates?"), 10000);
        // Approved: the applicant's list says so, the approver's buttons are gone.
        send(detail, opinion(detail, R.id.fragment_examine_detail_tv_agree), "Have a good trip");
        AppRun.idleUntil(() -> detail.findViewById(R.id.fragment_examine_detail_tv_agree).getVisibility() == View.GONE, 10000);
        // List 1 is Bob's own applications, so this reads the status the applicant sees for the
        // trip.
        assertEquals("审批通过", status(run.bob, 1, trip));

        ExamineDetailActivity second = open(pending, chair);
        send(second, opinion(second, R.id.fragment_examine_detail_tv_reject), "No budget");
        // The rejection is checked by polling Bob's list on the server until the chair's status
        // changes.
        AppRun.idleUntil(() -> "审批拒绝".equals(status(run.bob, 1, chair)), 10000);

        // Handed to Cat, picked in the organisation screen: it now waits for her.
        ExamineDetailActivity third = open(pending, laptop);
        // Started intents are forgotten first, so awaitStarted returns the organisation screen
        // this click starts and not an earlier one.
        AppRun.forgetStarted();
        AppRun.click(third, R.id.fragment_examine_detail_tv_transfer);
        Intent org = AppRun.awaitStarted(OrgHomeActivity.class);
        ArrayList<UserBean> picked = new ArrayList<>();
        // One colleague picked: Cat, built from her name and id as the organisation screen would
        // return her.
        picked.add(new UserBean("", cat.name, (long) cat.id, null));
        AppRun.forgetStarted();
        // The pick comes back under "data"; the detail then starts the opinion screen that
        // awaitStarted catches next.
        shadowOf(third).receiveResult(org, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        Intent toOpinion = AppRun.awaitStarted(ExamineOpinionActivity.class);
        send(third, toOpinion, "Cat buys the laptops");
        // List 2 is the one waiting for the user, so the laptop now waits for Cat.
        AppRun.idleUntil(() -> "审批中".equals(status(cat, 2, laptop)), 10000);
        // Ann's waiting list is empty: the trip and chair are decided, and the laptop moved to
        // Cat.
        assertEquals(0, JbRun.call(server, run.ann, "secAuditTypeInfoRestful/queryAuditListByStatus", "{\"typeId\":2}")
                .getAsJsonObject().getAsJsonArray("info").size());
    }

    @Test
    public void theApplicantSeesTheDecisionAndRecallsOneInApproval() {
        JbRun run = JbRun.team(server);
        Store.User[] ann = {run.ann};
        long chair = JbRun.apply(server, run.bob, "General request", subject("New chair"), ann);
        long laptop = JbRun.apply(server, run.bob, "General request", subject("New laptop"), ann);
        // Ann rejects the chair directly through the API with operationTypeId 2 and a content; the
        // list and detail below show that decision.
        JbRun.call(server, run.ann, "secAuditTypeInfoRestful/saveAuditOperationDetial",
                "{\"applyId\":" + chair + ",\"operationTypeId\":2,\"content\":\"No budget\"}");

        MainEntryActivity main = JbRun.main(server, JbRun.BOB);
        // Bob, the applicant, reaches his own applications through the approvals home's "mine"
        // tab.
        Activity examine = ServicesRun.openFunction(main, com.dalvevex.entry.R.string.e_func_examine);
        AppRun.forgetStarted();
        AppRun.click(examine, R.id.activity_examine_home_tv_mine);
        Activity mine = AppRun.open(AppRun.awaitStarted(ExamineListActivity.class));
        RecyclerView list = mine.findViewById(R.id.fragment_examine_list_mrv);
        AppRun.idleUntil(() -> items(list).size() == 2, 10000);
        // Laid out so the rows exist as views before AppRun.row reads them.
        AppRun.layout(list);
        // Row 1 holds the chair and row 0 the laptop, so the list is expected to show the later
        // application first.
        assertTrue(AppRun.texts(AppRun.row(list, 1)).contains("审批拒绝"));
        assertTrue(AppRun.texts(AppRun.row(list, 0)).contains("审批中"));

        // The rejected one can be sent again, the one in approval recalled.
        ExamineDetailActivity rejected = open(mine, chair);
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.fragment_examine_detail_tv_resubmit).getVisibility());
        assertTrue(AppRun.texts(rejected.getWindow().getDecorView()).contains("No budget"));
        ExamineDetailActivity inApproval = open(mine, laptop);
        AppRun.click(inApproval, R.id.fragment_examine_detail_tv_recall);
        // The recall has gone through once the resubmit button appears on the laptop's detail.
        AppRun.idleUntil(() -> inApproval.findViewById(R.id.fragment_examine_detail_tv_resubmit).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, inApproval.findViewById(R.id.fragment_examine_detail_tv_recall).getVisibility());
        assertEquals("已撤销", status(run.bob, 1, laptop));
        // Nothing waits for Ann any more: the chair was rejected and the laptop recalled.
        assertEquals(0, JbRun.call(server, run.ann, "secAuditTypeInfoRestful/queryAuditListByStatus", "{\"typeId\":2}")
                .getAsJsonObject().getAsJsonArray("info").size());
    }

    @Test
    public void aPhotoDeletedAfterItsUploadIsNotSentWithTheComment() throws Exception {
        JbRun run = JbRun.team(server);
        long trip = JbRun.apply(server, run.bob, "General request", subject("Trip to Lyon"), new Store.User[]{run.ann});
        // Two photos are picked, and uploadsAnswered waits until both uploads have reported back
        // to the screen.
        Activity comment = commentWithPhotos(trip, 2);
        uploadsAnswered();

        RecyclerView photos = comment.findViewById(R.id.fragment_examine_opinion_rv);
        AppRun.layout(photos);
        // Deletes the first photo by its own delete icon, after its upload finished.
        AppRun.tap(photos, AppRun.row(photos, 0).findViewById(R.id.iv_delete));
        send(detail, toComment, comment, "Which dates?");
        // Only the photo that was not deleted reaches the server with the comment.
        assertEquals(1, commentPhotos(run.ann, trip).size());
    }

    @Test
    public void aCommentWaitsUntilItsPhotoIsUploaded() throws Exception {
        JbRun run = JbRun.team(server);
        long trip = JbRun.apply(server, run.bob, "General request", subject("Trip to Lyon"), new Store.User[]{run.ann});
        Activity comment = commentWithPhotos(trip, 1);

        ((EditText) comment.findViewById(R.id.fragment_examine_opinion_et_input)).setText("Which dates?");
        AppRun.click(comment, R.id.fragment_examine_opinion_btn);
        // Sending while an upload is still pending is refused with the bf_dont_del toast.
        assertEquals(comment.getString(R.string.bf_dont_del), AppRun.toast());
        uploadsAnswered();
        // Once the upload has answered, the same text goes through and carries the photo.
        send(detail, toComment, comment, "Which dates?");
        assertEquals(1, commentPhotos(run.ann, trip).size());
    }

    /** The detail and the comment screen that commentWithPhotos opened. */
    private ExamineDetailActivity detail;
    private Intent toComment;

    /** Ann opens the comment screen of the application from her to-do list and picks count photos there. */
    private Activity commentWithPhotos(long applyId, int count) throws Exception {
        // Ann's home screen is opened again here, so each photo test starts from her to-do list.
        detail = open(pending(JbRun.main(server, JbRun.ANN)), applyId);
        toComment = opinion(detail, R.id.fragment_examine_detail_tv_comment);
        Activity comment = AppRun.open(toComment);
        pickPhotos(comment, count);
        return comment;
    }

    private Store.User colleague(JbRun run) {
        // Adds Cat to the team's company and makes it her current one, so she can be picked as a
        // colleague and queried as the transfer target.
        Store.User cat = run.store.seedUser("65", "93456789", JbRun.PASSWORD, "Cat", null);
        run.store.addMember(cat.id, run.company(), false);
        cat.currentCompanyId = run.company();
        return cat;
    }

    private static String subject(String value) {
        // For example, subject("New chair") gives one TextField whose values array is ["New
        // chair"]; the detail and the status checks then find it by applyId.
        return "{\"componentName\":\"TextField\",\"props\":{\"id\":\"subject\",\"label\":[\"Subject\"],\"values\":[\"" + value + "\"]}}";
    }

    /** The list waiting for the user, from the home screen's to-do card. */
    private static Activity pending(MainEntryActivity main) {
        RecyclerView home = main.findViewById(com.dalvevex.entry.R.id.rv_home);
        // The home list binds its to-do card asynchronously, so the test waits for the card's view
        // before tapping it.
        AppRun.idleUntil(() -> home.findViewById(com.dalvevex.entry.R.id.ll_ex) != null, 10000);
        AppRun.forgetStarted();
        AppRun.tap(home, home.findViewById(com.dalvevex.entry.R.id.ll_ex));
        return AppRun.open(AppRun.awaitStarted(ExamineListActivity.class));
    }

    /** Taps the row of the application in the list screen and opens its detail. */
    private static ExamineDetailActivity open(Activity listScreen, long applyId) {
        RecyclerView list = listScreen.findViewById(R.id.fragment_examine_list_mrv);
        // A one-slot array, so the lambda can write the index; it stays -1, and the wait goes on,
        // until the application's row is loaded.
        int[] at = {-1};
        AppRun.idleUntil(() -> {
            List<ExamineListBean.InfoBean> items = items(list);
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i).getApplyId() == applyId) {
                    at[0] = i;
                }
            }
            return at[0] >= 0;
        }, 10000);
        AppRun.forgetStarted();
        AppRun.tapRow(list, at[0]);
        ExamineDetailActivity detail = (ExamineDetailActivity) AppRun.open(AppRun.awaitStarted(ExamineDetailActivity.class));
        // The bottom bar shows once the detail has loaded, and it holds every button the tests
        // click.
        AppRun.idleUntil(() -> detail.findViewById(R.id.fragment_examine_detail_ll_bottom).getVisibility() == View.VISIBLE, 10000);
        return detail;
    }

    /** Taps a button of the detail's bottom bar; returns the opinion screen it starts. */
    private static Intent opinion(Activity detail, int button) {
        // Forgotten first, so the returned Intent is the opinion screen this button starts.
        AppRun.forgetStarted();
        AppRun.click(detail, button);
        return AppRun.awaitStarted(ExamineOpinionActivity.class);
    }

    /** Opens the opinion screen, writes the opinion, sends it and hands the answer back to the detail. */
    private static void send(Activity detail, Intent started, String text) {
        send(detail, started, AppRun.open(started), text);
    }

    private static void send(Activity detail, Intent started, Activity opinion, String text) {
        ((EditText) opinion.findViewById(R.id.fragment_examine_opinion_et_input)).setText(text);
        AppRun.click(opinion, R.id.fragment_examine_opinion_btn);
        // The opinion screen finishes only after it has sent the opinion, so waiting on
        // isFinishing waits for the server's answer.
        AppRun.idleUntil(opinion::isFinishing, 10000);
        // The detail is given the opinion screen's own result code and data, as if it had returned
        // there.
        shadowOf(detail).receiveResult(started, shadowOf(opinion).getResultCode(), shadowOf(opinion).getResultIntent());
        // Lets the detail act on that result, such as reloading or hiding its buttons, before the
        // caller checks.
        AppRun.idle();
    }

    /** Picks count photos in the opinion screen, to be uploaded as they are (not compressed). */
    private static void pickPhotos(Activity opinion, int count) throws Exception {
        AppRun.forgetStarted();
        // The photo button starts the image grid, which is answered below instead of being run.
        AppRun.click(opinion, R.id.fragment_examine_opinion_zp);
        Intent picker = AppRun.awaitStarted(ImageGridActivity.class);
        ArrayList<ImageItem> items = new ArrayList<>();
        // For example, count 2 gives two BriefRun pictures in one pick.
        for (int i = 0; i < count; i++) {
            items.add(BriefRun.picture());
        }
        shadowOf(opinion).receiveResult(picker, 1004, new Intent()
                .putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items).putExtra("yuantu", true));
    }

    /** Waits until the uploads started so far have answered the screen (the uploader runs them one at a time). */
    private static void uploadsAnswered() throws Exception {
        // The uploader's private executor is read by reflection from its singleton instance.
        Field executor = OssUploader.class.getDeclaredField("executor");
        executor.setAccessible(true);
        ((ExecutorService) executor.get(OssUploader.getInstance())).submit(() -> { }).get();
        // Runs the upload callbacks that were posted to the main looper, so the screen has seen
        // each answer.
        AppRun.idle();
    }

    /** The photos of the application's first comment, as the server keeps them. */
    private List<JsonElement> commentPhotos(Store.User user, long applyId) {
        // Reads the first entry of commentInfo; a comment without photos has no photoUrlList and
        // yields an empty list.
        JsonObject comment = JbRun.call(server, user, "secAuditTypeInfoRestful/queryAuditDetail", "{\"applyId\":" + applyId + "}")
                .getAsJsonObject().getAsJsonArray("commentInfo").get(0).getAsJsonObject();
        List<JsonElement> photos = new ArrayList<>();
        if (comment.has("photoUrlList")) {
            comment.getAsJsonArray("photoUrlList").forEach(photos::add);
        }
        return photos;
    }

    /** The status the user's list (1 mine, 2 waiting for me) gives the application. */
    private String status(Store.User user, int list, long applyId) {
        // Queries the list the user would see and returns the matching row's auditStatus, or null
        // when the application is not in that list.
        JsonArray info = JbRun.call(server, user, "secAuditTypeInfoRestful/queryAuditListByStatus", "{\"typeId\":" + list + "}")
                .getAsJsonObject().getAsJsonArray("info");
        for (int i = 0; i < info.size(); i++) {
            if (info.get(i).getAsJsonObject().get("applyId").getAsLong() == applyId) {
                return info.get(i).getAsJsonObject().get("auditStatus").getAsString();
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<ExamineListBean.InfoBean> items(RecyclerView list) {
        // The adapter's data is read directly, so the tests compare loaded items rather than
        // laid-out views.
        return ((BaseQuickAdapter<ExamineListBean.InfoBean, ?>) list.getAdapter()).getData();
    }
}
