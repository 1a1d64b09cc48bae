package com.jalnovia.banbanapp.activity.imchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.activity.organization.FriendsPageActivity;
import com.jalnovia.banbanapp.activity.organization.OrganizationActivity;
import com.jalnovia.banbanapp.bean.db.ChatMessage;
import com.jalnovia.banbanapp.greendao.ChatMessageDaoUtils;
import com.jalnovia.banbanapp.google_mvp.ServicesRun;
import com.jalnovia.banbanapp.google_mvp.meeting.Meet;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.OnChatReceiveListener;
import com.yuntongxun.ecsdk.im.ECLocationMessageBody;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;
import standin.server.Store;

/**
 * A chat between two users: Ann in the app opens it from Bob's card in her organisation, Bob is the IM service's other
 * party. Text, image, voice and location reach Bob; Bob's text reaches Ann's screen and both are
 * kept in the app's database.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class ChatTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own server, which
     * stop() shuts down.
     */
    private final ApiServer server = AppRun.server();
    /**
     * Filled only by Party.OnReceivedMessage; its size counts the messages delivered so far.
     */
    private final List<ECMessage> bobGot = new ArrayList<>();

    @After
    public void stop() {
        // Resetting the cloud's shared state keeps the account connected here from reaching the
        // next test.
        ECDevice.Cloud.reset();
        server.stop();
    }

    @Test
    public void textImageVoiceAndLocationGoBetweenTwoUsersAndAreKept() throws IOException {
        Store.User ann = server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Store.User bob = Meet.colleague(server, ann, "Bob", "92345678");
        // The IM account the app chats with is the id, the phone and a trailing "1" concatenated;
        // with id 2 and phone 92345678 it is "2923456781". The same string keys the stored history
        // queried below.
        String bobAccount = bob.id + bob.phone + "1";
        // Registers Party as this account's listener, so whatever the app sends to it lands in
        // bobGot.
        ECDevice.Cloud.connect(bobAccount, new Party());
        Meet.startLoggedIn(server, ann);
        MainEntryActivity main = (MainEntryActivity) AppRun.openRoute("/entry/MainEntryActivity");

        // The Me tab's organisation, Bob's row, his card, then its chat button.
        ServicesRun.tab(main, 3);
        // Clearing started intents before each click lets awaitStarted see only the activity that
        // this click starts.
        AppRun.forgetStarted();
        main.findViewById(R.id.fragment_my_org).performClick();
        Activity org = AppRun.open(AppRun.awaitStarted(OrganizationActivity.class));
        View list = org.getWindow().getDecorView();
        // Rows exist only after a layout pass, so each poll lays the window out before searching
        // for the name.
        AppRun.idleUntil(() -> {
            AppRun.layout(list);
            return ServicesRun.withText(list, "Bob") != null;
        }, 10000);
        AppRun.forgetStarted();
        ServicesRun.clickable(ServicesRun.withText(list, "Bob")).performClick();
        Activity page = AppRun.open(AppRun.awaitStarted(FriendsPageActivity.class));
        // Waiting for the phone number ensures the card has loaded the colleague's data before its
        // chat button is pressed.
        AppRun.idleUntil(() -> AppRun.texts(page.getWindow().getDecorView()).contains(bob.phone), 10000);
        AppRun.forgetStarted();
        AppRun.click(page, R.id.friends_btn_start);
        Activity chat = AppRun.open(AppRun.awaitStarted(ImChatActivity.class));

        ((EditText) AppRun.view(chat, R.id.input_chat_content)).setText("Hello Bob");
        AppRun.click(chat, R.id.btn_chat_send);
        // Each step waits for one more delivery and checks the newest index, so a lost or
        // reordered message stops the test here.
        AppRun.idleUntil(() -> bobGot.size() == 1, 10000);
        assertEquals("Hello Bob", ((ECTextMessageBody) bobGot.get(0).getBody()).getMessage());
        // The sender's name travels in the message's user data.
        assertTrue(bobGot.get(0).getUserData().contains("Ann"));

        AppRun.forgetStarted();
        AppRun.click(chat, R.id.tv_im_office_pic);
        // The picker's intent is captured but never run; receiveResult below hands the chat a
        // result as if one image had been chosen.
        Intent pick = AppRun.awaitStarted();
        File photo = new File(chat.getCacheDir(), "desk.jpg");
        // A small file in the cache dir gives the picked item a real path to send.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3});
        }
        ImageItem item = new ImageItem();
        item.path = photo.getAbsolutePath();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        Shadows.shadowOf(chat).receiveResult(pick, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
        AppRun.idleUntil(() -> bobGot.size() == 2, 10000);
        assertEquals(ECMessage.Type.IMAGE, bobGot.get(1).getType());

        View record = AppRun.view(chat, R.id.image_voice);
        // Press, let the main looper advance two seconds, then release; the recording spans the
        // time between the two touch events.
        record.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 0, 0, 0));
        Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        record.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 0, 0, 0));
        AppRun.idleUntil(() -> bobGot.size() == 3, 10000);
        assertEquals(ECMessage.Type.VOICE, bobGot.get(2).getType());

        AppRun.forgetStarted();
        AppRun.click(chat, R.id.tv_im_office_weizhi);
        // Meet.answer feeds the map screen's result back to the chat, carrying coordinates and a
        // place title.
        Meet.answer(chat, AppRun.awaitStarted(ShowMapViewActivity.class), new Intent()
                .putExtra("latitude", 1.2834).putExtra("longitude", 103.8607).putExtra("location_title", "Marina Bay"));
        AppRun.idleUntil(() -> bobGot.size() == 4, 10000);
        ECLocationMessageBody where = (ECLocationMessageBody) bobGot.get(3).getBody();
        assertEquals("Marina Bay", where.getTitle());
        // Doubles are compared within a tolerance of 1e-9.
        assertEquals(103.8607, where.getLongitude(), 1e-9);

        // The reply is built by hand and pushed through the cloud from the other user's account,
        // as if sent from his own phone.
        ECMessage reply = ECMessage.createECMessage(ECMessage.Type.TXT);
        reply.setTo("device");
        reply.setUserData("<>Bob");
        reply.setBody(new ECTextMessageBody("Hi Ann"));
        ECDevice.Cloud.send(bobAccount, reply);
        AppRun.idleUntil(() -> AppRun.texts(chat.getWindow().getDecorView()).contains("Hi Ann"), 10000);

        List<String> kept = new ArrayList<>();
        for (ChatMessage m : ChatMessageDaoUtils.getChatMessageDaoUtils().queryChatMsg(bobAccount, 10)) {
            kept.add(m.getMsgType() + ":" + m.getName());
        }
        // Each entry pairs a message type with a sender name. The contains checks ignore order,
        // and the list itself serves as the failure message.
        assertTrue(kept.toString(), kept.contains("0:Bob") && kept.contains("0:Ann") && kept.contains("1:Ann")
                && kept.contains("2:Ann") && kept.contains("3:Ann"));

        // Clearing the chat deletes all of its stored messages.
        AppRun.click(chat, R.id.title_right_tv);
        // The same query that returned the messages above must now come back empty.
        assertTrue(ChatMessageDaoUtils.getChatMessageDaoUtils().queryChatMsg(bobAccount, 10).isEmpty());
    }

    /** Bob's side of the IM service: what reaches him. */
    private final class Party implements OnChatReceiveListener {
        /**
         * Only this callback records anything; the others are required by the interface and ignore
         * their input.
         */
        @Override
        public void OnReceivedMessage(ECMessage message) {
            bobGot.add(message);
        }

        @Override
        public void onReceiveMessageNotify(ECMessageNotify notify) {
        }

        @Override
        public void OnReceiveGroupNoticeMessage(ECGroupNoticeMessage notice) {
        }

        @Override
        public void onOfflineMessageCount(int count) {
        }

        @Override
        public int onGetOfflineMessage() {
            // Reports zero offline messages.
            return 0;
        }

        @Override
        public void onReceiveOfflineMessage(List<ECMessage> messages) {
        }

        @Override
        public void onReceiveOfflineMessageCompletion() {
        }

        @Override
        public void onServicePersonVersion(int version) {
        }

        @Override
        public void onReceiveDeskMessage(ECMessage message) {
        }

        @Override
        public void onSoftVersion(String version, int mode) {
        }
    }
}
