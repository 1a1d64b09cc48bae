/*
 * Robolectric tests that drive the app's whiteboard screens against the test's ApiServer, checking
 * each outcome both in the UI (views, toasts) and in the server's board records, whose userId
 * holds the binding. seed() runs before every test: it creates Ann, adds one board with a small
 * PNG snapshot and starts the app logged in as her. stop() shuts the server after every test. Each
 * move to a new screen follows the same order: AppRun.forgetStarted, the click, then
 * AppRun.awaitStarted for the expected activity and AppRun.open on its intent. Asynchronous
 * results are polled with AppRun.idleUntil, with a limit of 10000.
 */
package com.jalnovia.banbanapp.google_mvp.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;

import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.activity.imchat.ImChatActivity;
import com.jalnovia.banbanapp.activity.office.BaiBanActivity;
import com.jalnovia.banbanapp.activity.office.BaiBanShowActivity;
import com.jalnovia.banbanapp.activity.organization.FriendsPageActivity;
import com.jalnovia.banbanapp.activity.organization.OrganizationActivity;
import com.jalnovia.banbanapp.google_mvp.ServicesRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import standin.server.ApiServer;
import standin.server.MeetingState;
import standin.server.Store;

/**
 * A whiteboard's QR code scanned: the board is bound, its snapshot (from the board service at the
 * app's URL setting) shown and saved, then released. A chat's list of my boards: one added by its
 * code, another user's refused, then unbound.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class WhiteboardTest {
    /**
     * Each test instance gets its own server from AppRun.server(). The tests read and change its
     * Store directly to set up and check board ownership.
     */
    private final ApiServer server = AppRun.server();
    /**
     * Set in seed(). Its id is compared with board.userId to tell whether Ann holds a board.
     */
    private Store.User ann;
    /**
     * The board seeded for every test. Its code is what gets scanned or typed, and its userId is
     * watched for binding (Ann's id) and release (0).
     */
    private MeetingState.Board board;

    @Before
    public void seed() throws IOException {
        Store store = server.getStore();
        ann = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 40x30 RGB image encoded as PNG gives the board a snapshot that decodes. The
        // first test waits for the picture view to hold a BitmapDrawable made from it.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        board = MeetingState.of(store).addBoard("WB00000001", "Room 1 board", null, png.toByteArray());
        // The login comes after the board is added, so the board already exists in the Store when
        // the app starts.
        Meet.startLoggedIn(server, ann);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void bindsTheScannedBoardShowsAndSavesItsSnapshotThenReleasesIt() {
        // Scanning the board's code is what starts BaiBanShowActivity, so the test awaits that
        // screen rather than opening it.
        Meet.scan(board.code);
        Activity shown = AppRun.open(AppRun.awaitStarted(BaiBanShowActivity.class));
        // Binding is proven on the server side: the board's holder becomes Ann.
        AppRun.idleUntil(() -> board.userId == ann.id, 10000);
        ImageView picture = AppRun.view(shown, R.id.baiban_show_iv_pic);
        // The snapshot arrives asynchronously, so the test waits for the image view to receive a
        // bitmap before saving.
        AppRun.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable, 10000);

        AppRun.click(shown, R.id.baiban_show_iv_save);
        // The save toast is read with toast() straight after the click, unlike the release toast
        // below, which has to be awaited.
        assertEquals("保存图片成功!", AppRun.toast());

        AppRun.click(shown, R.id.baiban_show_iv_duankai);
        // Releasing clears the holder back to 0 on the server before the success toast is checked.
        AppRun.idleUntil(() -> board.userId == 0, 10000);
        assertEquals(shown.getString(R.string.unbundling_success), AppRun.awaitToast());
    }

    @Test
    public void aSecondScannedBoardReleasesTheFirst() {
        // The second board reuses the first board's PNG bytes, so both have a snapshot.
        MeetingState.Board second = MeetingState.of(server.getStore()).addBoard("WB00000003", "Room 3 board", null, board.picture);
        Meet.scan(board.code);
        Activity shown = AppRun.open(AppRun.awaitStarted(BaiBanShowActivity.class));
        AppRun.idleUntil(() -> board.userId == ann.id, 10000);

        // The sent-intent record is cleared first, so that awaitStarted(ScanQrActivity) matches
        // the scanner started by the scan icon.
        AppRun.forgetStarted();
        AppRun.click(shown, R.id.baiban_show_iv_saoma);
        // Meet.answer returns the second code in the "result" extra to the show screen, as if the
        // scanner had read it.
        Meet.answer(shown, AppRun.awaitStarted(ScanQrActivity.class), new Intent().putExtra("result", second.code));
        // Both conditions are polled together: one scan has to bind the second board and also
        // release the first.
        AppRun.idleUntil(() -> second.userId == ann.id && board.userId == 0, 10000);
    }

    @Test
    public void aBoardHeldByAnotherIsNotBound() {
        Store.User bob = Meet.colleague(server, ann, "Bob", "92345678");
        // Bob is made the holder by writing the server record directly, before Ann scans.
        MeetingState.of(server.getStore()).board(board.code).userId = bob.id;
        Meet.scan(board.code);
        Activity shown = AppRun.open(AppRun.awaitStarted(BaiBanShowActivity.class));
        // The show screen still opens for a board held by someone else. The refusal comes only as
        // a toast, and the holder stays Bob.
        assertNotNull(shown);
        assertEquals("This whiteboard is in use by someone else", AppRun.awaitToast());
        assertEquals(bob.id, board.userId);
    }

    @Test
    public void aChatListsMyBoardsAddsOneByItsCodeRefusesAnothersAndUnbindsIt() {
        Store.User bob = Meet.colleague(server, ann, "Bob", "13912345678");
        // Bob's board has no picture and is bound to him. Ann's later attempt to add it has to
        // fail and leave him as holder.
        MeetingState.Board bobs = MeetingState.of(server.getStore()).addBoard("WB00000002", "Room 2 board", null, null);
        bobs.userId = bob.id;
        MainEntryActivity main = (MainEntryActivity) AppRun.openRoute("/entry/MainEntryActivity");

        // The chat with Bob, as from his card in the Me tab's organisation, then its whiteboard button.
        ServicesRun.tab(main, 3);
        AppRun.forgetStarted();
        main.findViewById(R.id.fragment_my_org).performClick();
        Activity org = AppRun.open(AppRun.awaitStarted(OrganizationActivity.class));
        // The organisation list loads asynchronously. Each poll lays out the window so that newly
        // loaded rows exist as views before "Bob" is searched for.
        AppRun.idleUntil(() -> {
            AppRun.layout(org.getWindow().getDecorView());
            return ServicesRun.withText(org.getWindow().getDecorView(), "Bob") != null;
        }, 10000);
        AppRun.forgetStarted();
        ServicesRun.clickable(ServicesRun.withText(org.getWindow().getDecorView(), "Bob")).performClick();
        Activity page = AppRun.open(AppRun.awaitStarted(FriendsPageActivity.class));
        // Bob's page counts as loaded once his phone number appears among its texts.
        AppRun.idleUntil(() -> AppRun.texts(page.getWindow().getDecorView()).contains(bob.phone), 10000);
        AppRun.forgetStarted();
        AppRun.click(page, R.id.friends_btn_start);
        Activity chat = AppRun.open(AppRun.awaitStarted(ImChatActivity.class));
        AppRun.forgetStarted();
        AppRun.click(chat, R.id.tv_im_office_baiban);
        Activity boards = AppRun.open(AppRun.awaitStarted(BaiBanActivity.class));
        RecyclerView list = AppRun.view(boards, R.id.baiban_recyclerview);
        AppRun.idleUntil(() -> list.getAdapter() != null, 10000);
        // Ann holds no board yet (the seeded one is unbound), so her list starts empty.
        assertEquals(0, list.getAdapter().getItemCount());

        // Adding by code binds the board to Ann. The list then grows to one row, labelled "NO:"
        // followed by the code.
        addByCode(boards, board.code);
        assertEquals("绑定成功", AppRun.awaitToast());
        AppRun.idleUntil(() -> list.getAdapter().getItemCount() == 1, 10000);
        assertEquals(ann.id, board.userId);
        assertTrue(AppRun.texts(AppRun.row(list, 0)).contains("NO:" + board.code));

        // Adding a board Bob holds fails. The failure toast shows, Bob keeps it, and the list
        // stays at one row.
        addByCode(boards, bobs.code);
        assertEquals("绑定失败", AppRun.awaitToast());
        assertEquals(bob.id, bobs.userId);
        assertEquals(1, list.getAdapter().getItemCount());

        AppRun.forgetStarted();
        // Tapping the row opens the show screen for that board, and releasing it there clears the
        // holder again.
        AppRun.tapRow(list, 0);
        Activity shown = AppRun.open(AppRun.awaitStarted(BaiBanShowActivity.class));
        AppRun.click(shown, R.id.baiban_show_iv_duankai);
        AppRun.idleUntil(() -> board.userId == 0, 10000);
        assertEquals(shown.getString(R.string.unbundling_success), AppRun.awaitToast());
    }

    /** Types a board's code into the list's add dialog and confirms it. */
    private static void addByCode(Activity boards, String code) {
        AppRun.click(boards, R.id.baiban_tv_add);
        // The latest dialog is the one the add click just opened, so this lookup has to come right
        // after the click.
        Dialog add = ShadowDialog.getLatestDialog();
        ((EditText) add.findViewById(R.id.add_baiban_dialog_et_input)).setText(code);
        AppRun.click(add.findViewById(R.id.add_baiban_dialog_ok));
    }
}
