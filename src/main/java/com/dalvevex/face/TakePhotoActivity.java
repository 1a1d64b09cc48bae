/*
 * Runs a face camera preview, shows whether a face is in view, and stores the picture taken in the
 * app's files. A FaceCameraController on the surface reports back through this activity as its
 * FrameCallback. onFacesDetected updates the hint, and onRawFrame writes the JPEG and closes the
 * screen. Without camera permission the screen finishes. The camera is released in onDestroy.
 */
package com.dalvevex.face;

import android.Manifest;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.face.callback.FrameCallback;
import com.dalvevex.face.camera.FaceCameraController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 拍张脸: the camera preview with the faces it finds; the photo taken is kept as the user's face
 * photo in the app's files (PHOTO_FILE).
 */
@Route(path = "/baiduface/TakephotoActivity", extras = 1234)
public class TakePhotoActivity extends BaseToolbarActivity implements FrameCallback, View.OnClickListener {

    /**
     * The file name under getFilesDir(). A new picture replaces the old one, because the stream
     * does not append.
     */
    public static final String PHOTO_FILE = "face_photo.jpg";

    private FaceCameraController cameraController;
    private TextView tvHint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.face_activity_take_photo);
        setTitle(getString(R.string.face_take_photo));
        tvHint = findViewById(R.id.face_tv_hint);
        cameraController = new FaceCameraController(this, (SurfaceView) findViewById(R.id.face_surface));
        // The callback is set as soon as the controller exists, so detections and pictures reach
        // this activity.
        cameraController.setCallback(this);
        findViewById(R.id.face_btn_take).setOnClickListener(this);
        findViewById(R.id.face_btn_switch).setOnClickListener(this);
        getPermission(new PermissionCallback() {
            @Override
            public void onPermissionSuccess() {
            }

            @Override
            public void onPermissionFaild() {
                // The screen cannot work without the camera, so it closes.
                finish();
            }
        }, Manifest.permission.CAMERA);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.face_btn_take) {
            cameraController.takePicture();
        } else if (v.getId() == R.id.face_btn_switch) {
            cameraController.switchCamera();
        }
    }

    @Override
    public void onFrame(byte[] data, boolean faceDetected, int width, int height) {
    }

    @Override
    public void onFacesDetected(ArrayList<RectF> faces) {
        // An empty list shows the look-at-the-camera hint; one or more faces show the found hint.
        tvHint.setText(faces.isEmpty() ? R.string.face_hint_look : R.string.face_hint_found);
    }

    @Override
    public void onRawFrame(byte[] data, int width, int height, int cameraFacing) {
        // Try-with-resources closes the stream whether or not the write succeeds.
        try (FileOutputStream out = new FileOutputStream(new File(getFilesDir(), PHOTO_FILE))) {
            out.write(data);
        } catch (IOException e) {
            ToastUtils.showErrorToast(getString(R.string.face_photo_failed));
            // On a failed write the screen stays open, so another picture can be taken.
            return;
        }
        ToastUtils.showSuccessToast(getString(R.string.face_photo_saved));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The camera is released before the base class is destroyed.
        cameraController.releaseCamera();
        super.onDestroy();
    }
}
