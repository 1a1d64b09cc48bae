package com.jalnovia.banbanapp.google_mvp.meeting;

import static org.junit.Assert.assertEquals;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.media.AudioManager;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevex.app.common.bean.UserBean;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.activity.ScanQrActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.List;

import standin.server.ApiServer;
import standin.server.Store;

/** Steps of the meeting tests: the app started and logged in, a code scanned, grids read. */
public final class Meet {
    private Meet() {
    }

    /** Starts the app on the server, logs the user in through the app's login service. */
    public static void startLoggedIn(ApiServer server, Store.User user) {
        AppRun.start(server.getBaseUrl());
        assertEquals("0000", AppRun.login(user.phone, user.password, "+" + user.countryNumber));
        AppRun.LostRoutes.install();
    }

    /** A colleague of boss's company. */
    public static Store.User colleague(ApiServer server, Store.User boss, String name, String phone) {
        Store.User u = server.getStore().seedUser("65", phone, "secret2", name, null);
        server.getStore().addMember(u.id, boss.currentCompanyId, false);
        return u;
    }

    /**
     * Opens the scanner as the function grid does (type 201) and has it read text from a code, as
     * its camera decoder would (the phone is on silent, so no beep is loaded).
     */
    public static void scan(String text) {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE))
                .setRingerMode(AudioManager.RINGER_MODE_SILENT);
        AppRun.forgetStarted();
        ARouter.getInstance().build("/main/ScanQrActivity").withInt("select_Member_type", 201).navigation();
        ScanQrActivity scanner = (ScanQrActivity) AppRun.open(AppRun.awaitStarted(ScanQrActivity.class));
        scanner.handleResult(new Result(text, null, null, BarcodeFormat.QR_CODE));
        AppRun.idle();
    }

    /** The device lets the app use the camera and microphone and draw over other apps. */
    public static void permitCameraAndOverlay() {
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ShadowSettings.setCanDrawOverlays(true);
    }

    /** Binding a service of the app gets what the service's onBind gives, as on a device. */
    public static void bindable(Class<? extends Service> service) {
        Service running = Robolectric.buildService(service).create().get();
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), service), running.onBind(new Intent()));
    }

    @SuppressWarnings("unchecked")
    public static List<UserBean> people(RecyclerView grid) {
        return ((BaseQuickAdapter<UserBean, ?>) grid.getAdapter()).getData();
    }

    /** The names shown in a grid of people (the "+" cell has none). */
    public static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (UserBean u : people(grid)) {
            names.add(u.userId == -1 ? "+" : u.userName);
        }
        return names;
    }

    /** The dialog a fragment shows under tag (the child fragment manager's). */
    public static DialogFragment dialog(Fragment host, String tag) {
        AppRun.idle();
        return (DialogFragment) host.getChildFragmentManager().findFragmentByTag(tag);
    }

    /** Hands a picker's answer to the screen that asked with startActivityForResult. */
    public static void answer(Activity caller, Intent request, Intent result) {
        Shadows.shadowOf(caller).receiveResult(request, Activity.RESULT_OK, result);
        AppRun.idle();
    }
}
