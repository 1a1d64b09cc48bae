/*
 * Runs in the zh-CN locale and walks from the Me tab through settings and the user agreement into
 * the photo screen, with shadow cameras registered and the CAMERA permission granted beforehand.
 * Robolectric creates no real surface, so the tests call each SurfaceHolder callback's
 * surfaceCreated themselves, which is when the screen opens a camera, and then check which camera
 * id ShadowCamera opened last. The second test opens the photo screen by its route on a device
 * whose only camera faces front.
 */
package com.dalvevex.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.annotation.experimental.LazyApplication.LazyLoad.ON;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.AppRun;
import com.jalnovia.banbanapp.activity.JbRun;
import com.jalnovia.banbanapp.activity.menu.MenuSetActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.shadows.ShadowCamera;

import java.io.File;

import standin.server.ApiServer;

/** The user agreement (from settings, whose row shows in Chinese) and the face photo it leads to. */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(ON)
@Config(qualifiers = "zh-rCN")
public class FacePhotoTest {
    /**
     * One server per test instance, stopped after each test.
     */
    private final ApiServer server = AppRun.server();

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void agreeingToTheAgreementLeadsToTheCameraWhosePhotoIsKept() {
        JbRun.team(server);
        MainEntryActivity main = JbRun.main(server, JbRun.ANN);
        // A phone with a back camera (0) and a front camera (1), which the app may use.
        for (int facing : new int[]{Camera.CameraInfo.CAMERA_FACING_BACK, Camera.CameraInfo.CAMERA_FACING_FRONT}) {
            Camera.CameraInfo info = new Camera.CameraInfo();
            info.facing = facing;
            info.orientation = facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90;
            // Each camera is registered under its facing constant as id, so here the front camera
            // is id 1.
            ShadowCamera.addCameraInfo(facing, info);
        }
        // Granted up front, so no permission request is exercised.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        JbRun.tabs(main).getChildAt(3).performClick();
        AppRun.idle();
        // Ids are qualified by the package whose R declares them: the Me tab's from the entry
        // package, the settings row's from the app package, the face screens' from this package's
        // R.
        AppRun.click(main, com.dalvevex.entry.R.id.fragment_my_set);
        Activity set = AppRun.open(AppRun.awaitStarted(MenuSetActivity.class));
        AppRun.click(set, com.jalnovia.banbanapp.R.id.menu_set_collect);
        Activity agreement = AppRun.open(AppRun.awaitStarted(UserAgreementActivity.class));
        AppRun.click(agreement, R.id.face_btn_agree);
        // Agreeing finishes the agreement screen as it starts the camera screen.
        assertTrue(agreement.isFinishing());
        Activity camera = AppRun.open(AppRun.awaitStarted(TakePhotoActivity.class));
        SurfaceView preview = AppRun.view(camera, R.id.face_surface);
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        // With both a back and a front camera present, the front one is opened.
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());

        AppRun.click(camera, R.id.face_btn_take);
        // Taking the photo toasts face_photo_saved, finishes the screen and leaves a file named
        // TakePhotoActivity.PHOTO_FILE in the app's files directory.
        assertEquals(camera.getString(R.string.face_photo_saved), AppRun.toast());
        assertTrue(camera.isFinishing());
        assertTrue(new File(camera.getFilesDir(), TakePhotoActivity.PHOTO_FILE).exists());
    }

    @Test
    public void aPhoneWhoseOnlyCameraIsAtTheFrontOpensIt() {
        JbRun.team(server);
        JbRun.main(server, JbRun.ANN);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        // Registered as id 0, so the check below shows the screen picks the camera by facing, not
        // by a fixed id.
        ShadowCamera.addCameraInfo(0, front);
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        // Opened through its route path here, not from settings.
        Activity camera = AppRun.openRoute("/baiduface/TakephotoActivity");
        SurfaceView preview = AppRun.view(camera, R.id.face_surface);
        for (SurfaceHolder.Callback callback : Shadows.shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            callback.surfaceCreated(preview.getHolder());
        }
        assertEquals(0, ShadowCamera.getLastOpenedCameraId());
    }
}
