package com.jalnovia.banbanapp.shell;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.support.v7.widget.RecyclerView;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.rxtools.scaner.camera.CameraManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;

import cn.pedant.SweetAlert.SweetAlertDialog;

import standin.server.ApiServer;
import standin.server.Store;

/**
 * The shell tests' start: the app against the stand-in server, a login through the app's own
 * login service, the main screen opened by its route as the splash does; and the scan screen fed
 * a QR code through the device's camera.
 */
final class Shell {
    static final String PHONE = "91234567";
    static final String PASSWORD = "secret1";

    private Shell() {
    }

    static Store.User seedUser(ApiServer server) {
        return server.getStore().seedUser("65", PHONE, PASSWORD, "Ann", "Acme");
    }

    /** Starts the app, logs in as the seeded user and opens the main screen. */
    static MainEntryActivity openMain(ApiServer server) {
        AppRun.start(server.getBaseUrl());
        String status = AppRun.login(PHONE, PASSWORD, "+65");
        if (!"0000".equals(status)) {
            throw new AssertionError("login answered " + status);
        }
        return (MainEntryActivity) AppRun.openRoute("/entry/MainEntryActivity");
    }

    /** Opens the scan screen from the full function grid, the camera allowed. */
    static ScanQrActivity openScanFromGrid(MainEntryActivity main) {
        allowCamera();
        return (ScanQrActivity) openFromGrid(main, R.string.e_func_scan, ScanQrActivity.class);
    }

    /** Opens the full function grid from the home grid's "more" cell, taps a function's cell and opens its screen. */
    static Activity openFromGrid(MainEntryActivity main, int function, Class<? extends Activity> screen) {
        RecyclerView home = main.findViewById(R.id.rv_home);
        String more = main.getString(R.string.gengduo);
        AppRun.idleUntil(() -> withText(home, more) != null, 10000);
        View cell = withText(home, more);
        while (cell.getId() != R.id.cv_item) {
            cell = (View) cell.getParent();
        }
        AppRun.forgetStarted();
        AppRun.tap(home, cell);
        Activity funcs = AppRun.open(AppRun.awaitStarted());
        RecyclerView grid = funcs.findViewById(R.id.recycler_view);
        AppRun.tap(grid, withText(grid, funcs.getString(function)));
        return AppRun.open(AppRun.awaitStarted(screen));
    }

    /** The user allows the app to use the camera. */
    static void allowCamera() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
    }

    /** Waits for the app's next message dialog and returns its text (the dialog is then closed). */
    static String awaitDialogText() {
        android.app.Dialog before = ShadowDialog.getLatestDialog();
        AppRun.idleUntil(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof SweetAlertDialog, 10000);
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        String text = dialog.getContentText();
        dialog.dismiss();
        return text;
    }

    /** Shows text to the scan screen's camera as a QR code: the preview's surface comes up, then one frame. */
    static void showToCamera(ScanQrActivity scan, String text) {
        SurfaceView preview = scan.findViewById(R.id.capture_preview_qr);
        SurfaceHolder holder = preview.getHolder();
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        AppRun.idle();
        android.graphics.Point size = CameraManager.getInstance().getConfigManager().getCameraResolution();
        ShadowCamera camera = Shadows.shadowOf(cameraOf());
        camera.invokePreviewCallback(frame(text, size.x, size.y));
    }

    private static Camera cameraOf() {
        try {
            java.lang.reflect.Field field = CameraManager.class.getDeclaredField("camera");
            field.setAccessible(true);
            return (Camera) field.get(CameraManager.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A preview frame (NV21: the luminance plane, then the colour plane) showing text as a QR code. */
    private static byte[] frame(String text, int width, int height) {
        try {
            int side = Math.min(width, height) * 3 / 4;
            BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
            byte[] data = new byte[width * height * 3 / 2];
            java.util.Arrays.fill(data, (byte) 0xFF);
            int left = (width - side) / 2;
            int top = (height - side) / 2;
            for (int y = 0; y < side; y++) {
                for (int x = 0; x < side; x++) {
                    if (code.get(x, y)) {
                        data[(top + y) * width + left + x] = 0;
                    }
                }
            }
            java.util.Arrays.fill(data, width * height, data.length, (byte) 0x80);
            return data;
        } catch (WriterException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A company invitation's QR text (base64 JSON of type 101), as the company's card shows it. */
    static String inviteQr(String companyId, long userId, String companyName) {
        String json = "{\"type\":101,\"params\":{\"userId\":" + userId + ",\"companyId\":\"" + companyId
                + "\",\"companyName\":\"" + companyName + "\"}}";
        return java.util.Base64.getEncoder().encodeToString(json.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    /** The body of a GET of url (a page of the stand-in server). */
    static String fetch(String url) throws java.io.IOException {
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        try (java.io.InputStream in = connection.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    /**
     * The broadcast the push SDK hands the app when the server pushes one of its notices: its text
     * and title, and the app's extras, {"info": the notice as JSON}.
     */
    static Intent pushOf(Store.Notice notice) {
        com.google.gson.JsonObject info = new com.google.gson.JsonObject();
        info.addProperty("emsId", notice.id);
        info.addProperty("emsType", notice.typeId);
        info.addProperty("skipType", notice.skipType);
        info.addProperty("relId", notice.relId);
        info.addProperty("remarks", notice.remarks);
        info.addProperty("url", notice.url);
        info.addProperty("title", notice.title);
        info.addProperty("msgContent", notice.content);
        info.addProperty("companyId", notice.companyId);
        com.google.gson.JsonObject extras = new com.google.gson.JsonObject();
        extras.addProperty("info", info.toString());
        return new Intent(cn.jpush.android.api.JPushInterface.ACTION_NOTIFICATION_RECEIVED)
                .addCategory(AppRun.PACKAGE)
                .setPackage(AppRun.PACKAGE)
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_ALERT, notice.content)
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_TITLE, notice.title)
                .putExtra(cn.jpush.android.api.JPushInterface.EXTRA_EXTRA, extras.toString());
    }

    /** The first shown view under root whose text is text (null if none). */
    static View withText(View root, String text) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withText(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
