package com.aldenex.meetrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jalnovia.banbanapp.AppRun;

import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import standin.server.ApiServer;
import standin.server.Store;

/**
 * Steps the meeting-record and organisation tests take: start the app logged in, open a route as
 * the app does, tap and type on its screens, follow the screens it starts, and seed the stand-in
 * server through its own API (the meeting service's sys/login and gra/... calls).
 */
public final class Mt {
    private Mt() {
    }

    /** Starts the app against the server and logs the user in through the app's login service. */
    public static void startLoggedIn(ApiServer server, Store.User user) {
        AppRun.start(server.getBaseUrl());
        assertEquals("0000", AppRun.login(user.phone, user.password, "+" + user.countryNumber));
        AppRun.LostRoutes.install();
    }

    /**
     * Logs in, opens the meeting calendar (today) and taps its only meeting row; returns the
     * screen the app asked to start for it.
     */
    public static Intent tapTodaysMeeting(ApiServer server, Store.User user, Class<? extends Activity> expected) {
        startLoggedIn(server, user);
        Activity dates = AppRun.openRoute("/meetrecord/MeetingDateActivity");
        RecyclerView list = AppRun.view(dates, R.id.recyclerView);
        await(() -> list.getAdapter().getItemCount() == 1);
        AppRun.click(AppRun.row(list, 0));
        return AppRun.awaitStarted(expected);
    }

    /** Opens the recording screen the app asked for, with the microphone and storage permitted. */
    public static Activity openRecording(Intent request) {
        Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return AppRun.open(request);
    }

    /**
     * The extras of the route the app asked for: the activity it started for the path, or, where
     * the build lacks the path's group, the postcard ARouter reported lost.
     */
    @SuppressWarnings("unchecked")
    public static android.os.Bundle routed(String path) {
        android.os.Bundle[] found = new android.os.Bundle[1];
        AppRun.idleUntil(() -> {
            Postcard lost = AppRun.LostRoutes.last(path);
            if (lost != null) {
                found[0] = lost.getExtras();
                return true;
            }
            Intent next = AppRun.nextStarted();
            if (next == null) {
                return false;
            }
            try {
                java.lang.reflect.Field routes = Class.forName("com.alibaba.android.arouter.core.Warehouse").getDeclaredField("routes");
                routes.setAccessible(true);
                RouteMeta meta = ((Map<String, RouteMeta>) routes.get(null)).get(path);
                assertEquals(meta.getDestination().getName(), next.getComponent().getClassName());
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            found[0] = next.getExtras();
            return true;
        }, 10000);
        return found[0];
    }

    /** Opens the next activity the app starts, which must be of the class given. */
    public static Activity openNext(Class<? extends Activity> expected) {
        return AppRun.open(AppRun.awaitStarted(expected));
    }

    /** Hands the result to the activity that asked for it with startActivityForResult. */
    public static void answer(Activity caller, Intent request, int resultCode, Intent result) {
        Shadows.shadowOf(caller).receiveResult(request, resultCode, result);
        AppRun.idle();
    }

    /** Runs the main looper's clock forward (the app's timers and delayed messages). */
    public static void advance(long millis) {
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Runs the main looper for a second, so that the screen's loads still under way arrive first. */
    public static void settle() {
        long end = System.currentTimeMillis() + 1000;
        AppRun.idleUntil(() -> System.currentTimeMillis() > end, 2000);
    }

    public static void await(java.util.function.BooleanSupplier cond) {
        AppRun.idleUntil(cond, 15000);
    }

    public static String text(Activity screen, int id) {
        return ((TextView) AppRun.view(screen, id)).getText().toString();
    }

    /** Types as a keyboard does: each string is one inserted chunk, through the field's filters. */
    public static void type(EditText field, String... chunks) {
        for (String chunk : chunks) {
            field.getText().insert(field.getSelectionEnd() < 0 ? field.length() : field.getSelectionEnd(), chunk);
        }
        AppRun.idle();
    }

    /** Pulls the content of a refresh layout up past its end, as a finger asking for more. */
    public static void pullUp(View refreshLayout) {
        AppRun.layout(refreshLayout);
        long now = SystemClock.uptimeMillis();
        float x = 240;
        int[] ys = {1000, 900, 600};
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, ys[0], 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_MOVE, x, ys[1], 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 40, MotionEvent.ACTION_MOVE, x, ys[2], 0));
        refreshLayout.dispatchTouchEvent(MotionEvent.obtain(now, now + 60, MotionEvent.ACTION_UP, x, ys[2], 0));
        AppRun.idle();
    }

    /** Presses the confirm button of the latest (SweetAlert) dialog. */
    public static void confirmDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", dialog);
        assertTrue(dialog.isShowing());
        AppRun.click(dialog.findViewById(cn.pedant.SweetAlert.R.id.confirm_button));
    }

    public static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null ? null
                : ((TextView) dialog.findViewById(cn.pedant.SweetAlert.R.id.content_text)).getText().toString();
    }

    // ---- the stand-in server's meeting service, called as the app calls it ----

    private static final Gson GSON = new Gson();

    /** POST/GET/DELETE on the meeting service; returns its envelope. */
    public static JsonObject call(ApiServer server, String method, String path, String token, Object body) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
            c.setRequestMethod(method);
            if (token != null) {
                c.setRequestProperty("token", token);
            }
            if (body != null) {
                c.setDoOutput(true);
                c.setRequestProperty("Content-Type", "application/json");
                try (OutputStream out = c.getOutputStream()) {
                    out.write(GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream in = c.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                in.transferTo(bytes);
                JsonObject answer = GSON.fromJson(bytes.toString(StandardCharsets.UTF_8), JsonObject.class);
                assertEquals(answer.toString(), 200, answer.get("code").getAsInt());
                return answer;
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads the stand-in server's state under its lock (its sockets change it on their threads). */
    public static <T> T locked(ApiServer server, java.util.function.Supplier<T> read) {
        synchronized (server.getStore()) {
            return read.get();
        }
    }

    /** The meeting-service token of a user (sys/login, as the app logs in). */
    public static JsonObject mtLogin(ApiServer server, Store.User u) {
        return call(server, "POST", "sys/login", null, Map.of("companyId", server.getStore().landingCompany(u).id, "userId", u.id,
                "mobile", u.phone, "username", u.name));
    }

    /** Creates a meeting of the user with the invitees; returns its id. */
    public static String createMeeting(ApiServer server, Store.User host, String name, Store.User... invitees) {
        return newMeeting(server, host, name, invitees).get("meetingId").getAsString();
    }

    /** Creates a meeting; returns the service's answer {meetingId, meetingIdShow, createdBy}. */
    public static JsonObject newMeeting(ApiServer server, Store.User host, String name, Store.User... invitees) {
        String token = mtLogin(server, host).get("token").getAsString();
        List<Object> users = new java.util.ArrayList<>();
        for (Store.User u : invitees) {
            users.add(Map.of("userId", u.id, "username", u.name, "userType", "0"));
        }
        JsonObject answer = call(server, "POST", "gra/gpmeeting/save", token,
                Map.of("meetingName", name, "conferee", Map.of("userList", users)));
        return answer.getAsJsonObject("data");
    }

    /** The file the image view shows (decoded from a file), once it shows one. */
    public static java.io.File shownFile(android.widget.ImageView view) {
        String[] path = new String[1];
        AppRun.idleUntil(() -> view.getDrawable() instanceof android.graphics.drawable.BitmapDrawable
                && (path[0] = Shadows.shadowOf(((android.graphics.drawable.BitmapDrawable) view.getDrawable()).getBitmap())
                .getCreatedFromPath()) != null, 10000);
        return new java.io.File(path[0]);
    }

    /** A picked photo: a JPEG of noise (so its compressed size grows with its width) in the screen's cache. */
    public static com.lzy.imagepicker.bean.ImageItem noisePhoto(Activity screen, int width) throws java.io.IOException {
        java.util.Random noise = new java.util.Random(width);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(width, width * 3 / 4, java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                image.setRGB(x, y, noise.nextInt());
            }
        }
        com.lzy.imagepicker.bean.ImageItem item = new com.lzy.imagepicker.bean.ImageItem();
        item.path = new java.io.File(screen.getCacheDir(), "IMG_" + width + ".jpg").getPath();
        javax.imageio.ImageIO.write(image, "jpg", new java.io.File(item.path));
        return item;
    }

    /**
     * Picks the photos one after the other in the picker that open starts, while the server takes
     * no upload (as on a slow network) until all of them are compressed.
     */
    public static void pickWhileUploadsWait(ApiServer server, Activity screen, Runnable open, List<com.lzy.imagepicker.bean.ImageItem> photos) {
        locked(server, () -> {
            for (com.lzy.imagepicker.bean.ImageItem photo : photos) {
                open.run();
                Intent picker = AppRun.awaitStarted(com.lzy.imagepicker.ui.ImageGridActivity.class);
                answer(screen, picker, 1004, new Intent().putExtra("extra_result_items", new java.util.ArrayList<>(List.of(photo))));
            }
            AppRun.idleUntil(() -> screen.getCacheDir().list((dir, name) -> name.startsWith("compress_")).length == photos.size(), 10000);
            settle();
            return null;
        });
    }

    /** Checks that each attachment was sent with the size of its own uploaded file (in MB, as the server keeps it). */
    public static void assertOwnSizes(ApiServer server, List<standin.server.MeetRecordEndpoints.Attachment> attachments) {
        for (standin.server.MeetRecordEndpoints.Attachment attached : attachments) {
            int bytes = server.getStore().upload(attached.fileName).bytes.length;
            assertEquals(attached.fileName, String.format(java.util.Locale.ROOT, "%.2f", bytes / (1024.0 * 1024)), attached.fileSize);
        }
    }

    /** The text of the QR code in an image file. */
    public static String qrText(java.io.File newest) {
        try {
            java.awt.image.BufferedImage image = javax.imageio.ImageIO.read(newest);
            int w = image.getWidth();
            int h = image.getHeight();
            int[] pixels = image.getRGB(0, 0, w, h, null, 0, w);
            com.google.zxing.BinaryBitmap bitmap = new com.google.zxing.BinaryBitmap(new com.google.zxing.common.HybridBinarizer(
                    new com.google.zxing.RGBLuminanceSource(w, h, pixels)));
            return new com.google.zxing.qrcode.QRCodeReader().decode(bitmap).getText();
        } catch (java.io.IOException | com.google.zxing.ReaderException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A host on the voice socket, as the app's recording screen talks to it: sets the meeting and
     * its user, speaks (sends audio), pauses and ends.
     */
    public static final class VoiceHost implements AutoCloseable {
        public final List<String> messages = new CopyOnWriteArrayList<>();
        private final WebSocket socket;

        public VoiceHost(ApiServer server, Store.User host, String meetingId) {
            String uuid = mtLogin(server, host).get("userUuid").getAsString();
            socket = new OkHttpClient().newWebSocket(new Request.Builder().url(server.getBaseUrl() + "voice_socket").build(),
                    new WebSocketListener() {
                        @Override
                        public void onMessage(WebSocket webSocket, String text) {
                            messages.add(text);
                        }
                    });
            command("SET_MEETING_ID", meetingId);
            command("SET_USER_UUID", uuid);
            waitFor("成功处理指令: SET_USER_UUID");
        }

        public void command(String type, String value) {
            socket.send("{\"type\":\"" + type + "\",\"param\":\"" + value + "\",\"value\":\"" + value + "\"}");
        }

        /** Sends seconds of (silent) 48 kHz mono PCM16 audio. */
        public void speak(int seconds) {
            socket.send(ByteString.of(new byte[standin.server.MeetRecordEndpoints.AUDIO_BYTES_PER_SECOND * seconds]));
        }

        public void waitFor(String text) {
            long end = System.currentTimeMillis() + 10000;
            while (messages.stream().noneMatch(t -> t.contains(text))) {
                assertTrue("no " + text + " in " + messages, System.currentTimeMillis() < end);
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
            }
        }

        @Override
        public void close() {
            socket.close(1000, "");
        }
    }

    /** Records seconds of audio as the host of a meeting through the voice socket, then ends it. */
    public static void recordAndEnd(ApiServer server, Store.User host, String meetingId, int seconds) {
        try (VoiceHost voice = new VoiceHost(server, host, meetingId)) {
            voice.speak(seconds);
            voice.command("END_MEETING", "");
            voice.waitFor("STOP_MEETING");
        }
        call(server, "POST", "gra/gpmeeting/update", mtLogin(server, host).get("token").getAsString(),
                Map.of("meetingId", meetingId, "meetingEndDate", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date())));
    }

    /**
     * The microphone: Robolectric's AudioRecord reads this source, which gives 48 kHz mono PCM16
     * at four times the speed of real time, until {@link #stop()} (then the read fails).
     */
    public static final class Microphone implements org.robolectric.shadows.ShadowAudioRecord.AudioRecordSource {
        private static volatile boolean on;
        private static volatile boolean held;

        public static void start() {
            on = true;
            held = false;
            org.robolectric.shadows.ShadowAudioRecord.setSource(new Microphone());
        }

        public static void stop() {
            on = false;
        }

        /** While held, reads wait (no audio reaches the meeting). */
        public static void hold(boolean hold) {
            held = hold;
        }

        @Override
        public int readInDirectBuffer(java.nio.ByteBuffer buffer, int sizeInBytes, boolean isBlocking) {
            while (held && on) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    return android.media.AudioRecord.ERROR_INVALID_OPERATION;
                }
            }
            if (!on) {
                return android.media.AudioRecord.ERROR_INVALID_OPERATION;
            }
            for (int i = 0; i + 1 < sizeInBytes; i += 2) {
                buffer.putShort((short) (i % 400 * 10));
            }
            try {
                Thread.sleep(Math.max(1, sizeInBytes * 1000L / standin.server.MeetRecordEndpoints.AUDIO_BYTES_PER_SECOND / 4));
            } catch (InterruptedException e) {
                return android.media.AudioRecord.ERROR_INVALID_OPERATION;
            }
            return sizeInBytes;
        }
    }
}
