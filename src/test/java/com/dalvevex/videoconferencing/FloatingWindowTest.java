package com.dalvevex.videoconferencing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.provider.Settings;
import android.widget.CheckBox;

import com.ainemo.sdk.otf.NemoSDK;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.videoconferencing.call.CallActivity;
import com.dalvevex.videoconferencing.service.FloatingWindowService;
import com.dalvevex.videoconferencing.view.MeetingFloatingView;
import com.jalnovia.banbanapp.AppRun;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowSettings;

import standin.server.ApiServer;
import standin.server.Store;
import standin.server.VideoState;

/** Shrinking the call to the floating window, and back. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
public class FloatingWindowTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own server on a free
     * loopback port.
     */
    private final ApiServer server = AppRun.server();
    private CallActivity call;

    @Before
    public void join() {
        // The host is seeded first because member() adds each new user to the host's current
        // company.
        Store.User ann = server.getStore().seedUser("65", "91234567", "secret1", "Ann", "Acme");
        Store.User bob = VideoRun.member(server, ann, "Bob", "92345678");
        VideoState.Meeting m = VideoRun.meeting(server, ann, bob);
        // join returns once the outgoing container is gone, so the call is connected before any
        // click.
        call = VideoRun.join(server, bob, m.number);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void withoutOverlayPermissionTheSettingIsAskedFor() {
        // Robolectric's settings shadow decides the permission; it must be set before the click.
        ShadowSettings.setCanDrawOverlays(false);
        AppRun.click(call, R.id.iv_floating);
        Intent asked = AppRun.nextStarted();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, asked.getAction());
        // The data string is "package:" plus the app's package name, which points the settings
        // screen at this app.
        assertEquals("package:" + call.getPackageName(), asked.getDataString());
    }

    @Test
    public void withOverlayPermissionTheCallShrinksAndATapReturnsToIt() throws Exception {
        ShadowSettings.setCanDrawOverlays(true);
        // Android creates the service the call binds to.
        FloatingWindowService service = Robolectric.buildService(FloatingWindowService.class).create().get();
        // Registering this binder under the service's component name makes the call screen's bind
        // receive this service instance.
        IBinder binder = service.onBind(new Intent());
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(call, FloatingWindowService.class), binder);

        AppRun.click(call, R.id.iv_floating);
        // With the permission, the click starts the main entry screen.
        assertEquals(MainEntryActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        // The service keeps its view in a private field, so reflection reads it; renaming or
        // retyping that field breaks the test.
        java.lang.reflect.Field field = FloatingWindowService.class.getDeclaredField("mView");
        field.setAccessible(true);
        MeetingFloatingView floating = (MeetingFloatingView) field.get(service);
        // Being attached to a window shows the service really added the floating view.
        assertTrue(floating.isAttachedToWindow());

        ((CheckBox) floating.findViewById(R.id.cb_floating_mute)).performClick();
        // Mute is checked in the SDK and in the call screen's mic icon, so the floating view and
        // the call screen must agree.
        AppRun.idle();
        assertTrue(NemoSDK.getInstance().isMicMuted());
        assertEquals(R.drawable.vc_ic_toolbar_mic_muted,
                Shadows.shadowOf(((android.widget.ImageView) call.findViewById(R.id.mute_mic_btn)).getDrawable()).getCreatedFromResId());

        // Tapping the floating view itself starts the call screen again.
        floating.performClick();
        assertEquals(CallActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }
}
