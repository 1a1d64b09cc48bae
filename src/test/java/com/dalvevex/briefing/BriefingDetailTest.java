/*
 * Exercises the report detail flows as the logged-in user, under the zh-rCN qualifiers so the app
 * runs in simplified Chinese. A BriefRun supplies the company of Ann and Bob, seeds reports
 * straight into the server state, logs in and opens screens. The tests then drive taps, dialogs
 * and activity results and poll the shared BriefingState objects until the server has applied each
 * action. One test covers reading, scoring, mentioning, replying and liking a report Bob sent Ann.
 * The other covers Ann recalling her own sent report and deleting her draft.
 */
package com.dalvevex.briefing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.android.arouter.launcher.ARouter;
import com.cyrinex.app.organization.home.OrgHomeActivity;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.briefing.list.BriefingListPresenterImpl;
import com.dalvevex.briefing.list.ListAndDetailFragment;
import com.dalvevex.briefing.widget.CommentListView;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

import standin.server.BriefingState;

/** Acting on a report: read, score, comment with a mention, reply, like; recall and delete one's own. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN")
public class BriefingDetailTest {
    /**
     * Exactly fifty characters (0-9 five times), the length the score remark is cut to.
     */
    private static final String FIFTY = "01234567890123456789012345678901234567890123456789";

    /**
     * Each test gets its own BriefRun, and so its own server and seeded users; stop() shuts that
     * server down.
     */
    private final BriefRun run = new BriefRun();

    @After
    public void stop() {
        run.server.stop();
    }

    @Test
    public void readsScoresCommentsRepliesAndLikesAReportSentToMe() {
        BriefingState state = BriefingState.of(run.store);
        // Bob submits today's daily report addressed to Ann; Bob's own comment becomes
        // comments[0].
        BriefingState.Briefing b = run.report(run.bob, run.ann);
        state.addComment(b, run.bob.id, 0, "Any questions?");
        run.startAs(BriefRun.ANN_PHONE);

        // Unfolding it in "to me" marks it read.
        Activity toMe = BriefRun.openTile(run.openHome(), 1);
        // Tile 1 is "to me"; the test waits for two rows and acts on position 1.
        RecyclerView list = BriefRun.rows(toMe, R.id.recycler_view, 2);
        // Expanding the report is what the server records as Ann's read receipt.
        BriefRun.tapChild(list, 1, R.id.tv_expend);
        AppRun.idleUntil(() -> b.receipt(run.ann.id).read, 10000);

        // The detail screen opens by its route with the report's id and mark 0, and awaitStarted
        // picks up that start.
        ARouter.getInstance().build("/briefing/BriefingDetailActivity").withLong("id", b.id).withInt("mark", 0).navigation();
        Activity detail = AppRun.open(AppRun.awaitStarted());
        RecyclerView rows = BriefRun.rows(detail, R.id.recycler_view, 1);

        // Four stars with a remark cut to 50 characters.
        BriefRun.tapChild(rows, 0, R.id.tv_give_score);
        Dialog score = ShadowDialog.getLatestDialog();
        ((RatingBar) score.findViewById(R.id.rating_bar)).setRating(4);
        EditText remark = score.findViewById(R.id.et_comment);
        // The field accepts only 50 characters, so the extra "XYZ" is dropped.
        remark.setText(FIFTY + "XYZ");
        assertEquals(FIFTY, remark.getText().toString());
        score.findViewById(R.id.btn_ok).performClick();
        AppRun.idleUntil(() -> b.score != null, 10000);
        // The rating of 4 reaches the server as the string "4.0", and the remark is stored as
        // comments[1], after Bob's.
        assertEquals("4.0", b.score);
        assertEquals(FIFTY, b.comments.get(1).content);

        // A comment mentioning Bob: typing "@" asks the organisation picker for him.
        BriefRun.tapChild(rows, 0, R.id.tv_comment);
        EditText input = detail.findViewById(R.id.input_et);
        // Typing "@" starts the organisation picker, whose result is fed back below as a list
        // holding Bob.
        input.append("@");
        Intent org = AppRun.awaitStarted();
        assertEquals(OrgHomeActivity.class.getName(), org.getComponent().getClassName());
        ArrayList<UserBean> picked = new ArrayList<>();
        picked.add(new UserBean("", "Bob", (long) run.bob.id, null));
        shadowOf(detail).receiveResult(org, Activity.RESULT_OK, new Intent().putExtra("data", picked));
        AppRun.idle();
        input.append("see the plan");
        // The picker result inserts "@Bob " before the caret, so the later text follows it.
        assertEquals("@Bob see the plan", input.getText().toString());
        detail.findViewById(R.id.input_send).performClick();
        AppRun.idleUntil(() -> b.comments.size() == 3, 10000);
        // Comments now number three, and the mention produced one message for Bob in the company.
        assertEquals(1, state.messages(run.bob.id, run.companyId, 1).size());

        // A reply to Bob's comment.
        AppRun.idleUntil(() -> AppRun.find(rows, CommentListView.class) != null, 10000);
        // Tapping the first comment, Bob's, turns the input into a reply to him; comments[3] must
        // be addressed to Bob's id.
        AppRun.find(rows, CommentListView.class).getChildAt(0).findViewById(R.id.commentTv).performClick();
        input.append("None");
        detail.findViewById(R.id.input_send).performClick();
        AppRun.idleUntil(() -> b.comments.size() == 4, 10000);
        assertEquals(run.bob.id, b.comments.get(3).toUserId);

        // Like: no screen offers it; the presenter call a like button would make.
        ListAndDetailFragment fragment = (ListAndDetailFragment) ((android.support.v4.app.FragmentActivity) detail)
                .getSupportFragmentManager().findFragmentByTag("daily_detail");
        // Calls the presenter the detail fragment would use, with like set to true, for the report
        // at position 0.
        new BriefingListPresenterImpl(fragment).toggleLike(0, b.id, true);
        AppRun.idleUntil(() -> b.likes.contains(run.ann.id), 10000);
    }

    @Test
    public void recallsASentReportAndDeletesADraftAfterConfirming() {
        BriefingState state = BriefingState.of(run.store);
        // Ann's report to Bob is sent, and her draft is created directly in the state without
        // being delivered.
        BriefingState.Briefing sent = run.report(run.ann, run.bob);
        BriefingState.Briefing draft = state.newBriefing(run.companyId, run.ann.id);
        draft.name = "Half-written";
        draft.status = BriefingState.STATUS_DRAFT;
        run.startAs(BriefRun.ANN_PHONE);
        Activity home = run.openHome();

        // Tile 4 lists sent reports and tile 5 lists drafts; in each, position 1 is the row acted
        // on.
        Activity sentList = BriefRun.openTile(home, 4);
        RecyclerView rows = BriefRun.rows(sentList, R.id.recycler_view, 2);
        BriefRun.tapChild(rows, 1, R.id.fl_recall);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.btn_ok).performClick();
        AppRun.idleUntil(() -> sent.recalled, 10000);
        // After the recall, the row shows the ll_backed view once the list refreshes.
        AppRun.idleUntil(() -> rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_backed).isShown(), 10000);

        Activity drafts = BriefRun.openTile(home, 5);
        RecyclerView draftRows = BriefRun.rows(drafts, R.id.recycler_view, 2);
        BriefRun.tapChild(draftRows, 1, R.id.iv_delete);
        AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
        // Deletion goes through a system AlertDialog whose positive button confirms it.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idleUntil(() -> state.briefing(draft.id) == null, 10000);
        // The server removes the draft first, then the list shrinks to one row.
        AppRun.idleUntil(() -> draftRows.getAdapter().getItemCount() == 1, 10000);
        assertNull(state.briefing(draft.id));
        assertTrue(sent.recalled);
    }
}
