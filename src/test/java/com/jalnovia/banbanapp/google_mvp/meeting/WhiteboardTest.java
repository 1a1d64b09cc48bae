package com.jalnovia.banbanapp.google_mvp.meeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.office.BaiBanShowActivity;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

import okhttp3.HttpUrl;
import standin.server.ApiServer;
import standin.server.MeetingState;
import standin.server.Store;

/** A whiteboard's QR code scanned: the board is bound, its snapshot shown and saved, then released. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class WhiteboardTest {
    private final ApiServer server = AppRun.server();
    private Store.User ann;
    private MeetingState.Board board;

    @Before
    public void seed() throws IOException {
        Store store = server.getStore();
        ann = store.seedUser("65", "91234567", "secret1", "Ann", "Acme");
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", png);
        board = MeetingState.of(store).addBoard("WB00000001", "Room 1 board", null, png.toByteArray());
        Meet.startLoggedIn(server, ann);
        boardServiceOnThisMachine();
    }

    /** The board service's host (named in the app) leads to the stand-in, as a name lookup would. */
    private void boardServiceOnThisMachine() {
        HttpUrl standIn = HttpUrl.get(server.getBaseUrl());
        OkHttpUtils.initClient(OkHttpUtils.getInstance().getOkHttpClient().newBuilder().addInterceptor(chain -> {
            HttpUrl url = chain.request().url();
            if (url.host().equals("api.boardat.com")) {
                url = url.newBuilder().scheme("http").host(standIn.host()).port(standIn.port()).build();
            }
            return chain.proceed(chain.request().newBuilder().url(url).build());
        }).build());
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void bindsTheScannedBoardShowsAndSavesItsSnapshotThenReleasesIt() {
        Meet.scan(board.code);
        Activity shown = AppRun.open(AppRun.awaitStarted(BaiBanShowActivity.class));
        AppRun.idleUntil(() -> board.userId == ann.id, 10000);
        ImageView picture = AppRun.view(shown, R.id.baiban_show_iv_pic);
        AppRun.idleUntil(() -> picture.getDrawable() instanceof BitmapDrawable, 10000);

        AppRun.click(shown, R.id.baiban_show_iv_save);
        assertEquals("保存图片成功!", AppRun.toast());

        AppRun.click(shown, R.id.baiban_show_iv_duankai);
        AppRun.idleUntil(() -> board.userId == 0, 10000);
        assertEquals(shown.getString(R.string.unbundling_success), AppRun.awaitToast());
    }

    @Test
    public void aBoardHeldByAnotherIsNotBound() {
        Store.User bob = Meet.colleague(server, ann, "Bob", "92345678");
        MeetingState.of(server.getStore()).board(board.code).userId = bob.id;
        Meet.scan(board.code);
        Activity shown = AppRun.open(AppRun.awaitStarted(BaiBanShowActivity.class));
        assertNotNull(shown);
        assertEquals("This whiteboard is in use by someone else", AppRun.awaitToast());
        assertEquals(bob.id, board.userId);
    }
}
