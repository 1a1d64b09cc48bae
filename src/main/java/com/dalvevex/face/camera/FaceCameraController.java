/*
 * Drives an android.hardware.Camera that draws into a SurfaceView and forwards its output to a
 * FrameCallback. When the surface is created, it opens a camera of the chosen facing, or the other
 * facing if that one is absent. It then sets NV21 preview, preview and picture sizes, continuous
 * focus and display orientation, and starts preview plus hardware face detection. Preview frames,
 * face rectangles mapped into view pixels and captured JPEGs all go to the callback. The callbacks
 * share the open camera, its cached parameters, the preview size, the current facing, the
 * orientation and the latest face flag. surfaceDestroyed releases the camera, and switchCamera
 * releases it and reopens the other facing.
 */
package com.dalvevex.face.camera;

import android.app.Activity;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.hardware.Camera;
import android.support.annotation.IntRange;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.orhanobut.logger.Logger;

import com.dalvevex.face.callback.FrameCallback;

import java.util.ArrayList;
import java.util.List;

public class FaceCameraController implements SurfaceHolder.Callback, Camera.FaceDetectionListener, Camera.PictureCallback, Camera.PreviewCallback {


    private Activity activity;
    private SurfaceView surfaceView;
    private Camera mCamera;
    private SurfaceHolder surfaceHolder;

    /**
     * Facing to open. switchCamera and openCamera's fallback rewrite it, and
     * updateDisplayOrientation, convertFacesToRects and onPictureTaken read it, so it must name
     * the camera actually open.
     */
    private int cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
    /**
     * Computed by updateDisplayOrientation, applied to the preview and reused to rotate face
     * rectangles.
     */
    private int displayOrientation;

    /**
     * 用于将人脸坐标从相机坐标系转换为视图坐标系，前置摄像头时做镜像
     */
    private Matrix faceMatrix = new Matrix();
    private FrameCallback callback;

    /**
     * Cached by configureParameters. startPreview, isFocusModeSupported and onPreviewFrame read
     * it, so configureParameters must have run first.
     */
    private Camera.Parameters parameters;
    /**
     * Stays null until findBestSize returns a size; onPreviewFrame then falls back to the size the
     * parameters report.
     */
    private Camera.Size previewSize;
    /**
     * Written by onFaceDetection and sent with each preview frame, so a frame carries the latest
     * detection result, not a result computed on that frame.
     */
    private boolean faceDetected;

    /**
     * findBestSize matches dimensions in either orientation, so this portrait 1080x1920 target
     * also matches a 1920x1080 sensor size.
     */
    private int pictureWidth = 1080;//抓拍图片宽度
    private int pictureHeight = 1920;//抓拍图片高度


    public FaceCameraController(Activity activity, SurfaceView surfaceView) {
        this.activity = activity;
        this.surfaceView = surfaceView;
        surfaceHolder = this.surfaceView.getHolder();
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The camera is opened only in surfaceCreated, so nothing is opened until the view's
        // surface exists.
        surfaceHolder.addCallback(this);
    }

    /**
     * If the requested facing is missing, cameraFacing flips to the other facing and that camera
     * is opened if present. If neither exists, mCamera stays null and later calls skip their work
     * through null checks.
     */
    private void openCamera(@IntRange(from = 0, to = 1) int facing) {
        if (hasCamera(facing)) {
            tryOpenCamera(facing);
        } else {
            Logger.i("不支持--->" + facing);
            if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
                if (hasCamera(cameraFacing)) {
                    tryOpenCamera(cameraFacing);
                }
            } else {
                cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                if (hasCamera(cameraFacing)) {
                    tryOpenCamera(cameraFacing);
                }
            }
        }
    }

    /**
     * Returns true when any step threw, in which case the camera may be open but not fully
     * configured.
     */
    private boolean tryOpenCamera(@IntRange(from = 0, to = 1) int facing) {
        boolean failed = false;
        try {
            mCamera = Camera.open(findCameraId(facing));
            if (mCamera != null) {
                // Parameters are applied before preview starts because the preview size cannot be
                // changed while preview is running.
                configureParameters();
                mCamera.setPreviewDisplay(surfaceHolder);
                updateDisplayOrientation();
            }
        } catch (Exception e) {
            e.printStackTrace();
            failed = true;
        }
        return failed;
    }

    /**
     * 设置相机参数
     */
    private void configureParameters() {
        try {
            parameters = mCamera.getParameters();

            // 预览帧使用NV21格式
            parameters.setPreviewFormat(ImageFormat.NV21);

            //设置预览尺寸
            Camera.Size previewSize = findBestSize(
                    surfaceView.getWidth(), surfaceView.getHeight(),
                    parameters.getSupportedPreviewSizes());
            // A null result keeps the camera's default preview size and leaves the field
            // unchanged.
            if (previewSize != null) {
                this.previewSize = previewSize;
                parameters.setPreviewSize(previewSize.width, previewSize.height);
            }

            //设置抓拍的画面Size
            Camera.Size pictureSize = findBestSize(pictureWidth, pictureHeight,
                    parameters.getSupportedPictureSizes());
            if (pictureSize != null) {
                parameters.setPictureSize(pictureSize.width, pictureSize.height);
            }

            //自动对焦
            if (isFocusModeSupported(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            }

            mCamera.setParameters(parameters);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 在相机的可用尺寸中找到与给定尺寸最接近的尺寸
     * 如果找到了匹配的尺寸,则将返回该尺寸
     * 如果找不到与指定大小相同的尺寸，则返回最接近的尺寸
     */
    private Camera.Size findBestSize(int width, int height, List<Camera.Size> sizes) {
        // Sizes are compared by their long side divided by their short side, so portrait and
        // landscape sizes compare equally. Example: 1080x1920 gives 1.778.
        double targetRatio = (double) Math.max(width, height) / Math.min(width, height);
        Camera.Size optimalSize = null;
        // A candidate is taken only if its ratio differs from the target by less than the target
        // ratio itself, and null is returned for an empty list.
        double minDiff = targetRatio;
        for (Camera.Size s : sizes) {
            double ratio = (double) Math.max(s.width, s.height) / Math.min(s.width, s.height);
            // An exact match in either orientation wins at once. Example: target 1080x1920 matches
            // a listed 1920x1080.
            if ((s.width == height && s.height == width)
                    || (s.width == width && s.height == height)) {
                optimalSize = s;
                break;
            }
            // The strict comparison keeps the first of equally close sizes in list order. Example:
            // against 1.778, 1280x720 (diff 0) beats 640x480 (diff 0.444).
            if (Math.abs(ratio - targetRatio) < minDiff) {
                optimalSize = s;
                minDiff = Math.abs(ratio - targetRatio);
            }
        }
        return optimalSize;
    }

    /**
     * 判断相机是否支持指定的聚焦模式
     */
    private boolean isFocusModeSupported(String requestedMode) {
        // Reads the cached parameters, so configureParameters must already have loaded them.
        List<String> supportedFocusModes = parameters.getSupportedFocusModes();
        for (String mode : supportedFocusModes) {
            if (TextUtils.equals(requestedMode, mode)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasCamera(int facing) {
        boolean has = false;
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        final int cameraNumber = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraNumber; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                has = true;
                break;
            }
        }
        return has;
    }

    /**
     * Returns the first id with a matching facing, or -1 when there is none; openCamera checks
     * hasCamera before reaching this.
     */
    private int findCameraId(int facing) {
        Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
        final int cameraNumber = Camera.getNumberOfCameras();
        for (int i = 0; i < cameraNumber; i++) {
            Camera.getCameraInfo(i, cameraInfo);
            if (cameraInfo.facing == facing) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 切换摄像头，首先释放摄像头，然后通过切换Face再开启摄像头
     */
    public void switchCamera() {
        // Release comes first because the hardware must be freed before another camera opens.
        // openCamera's fallback may flip the facing back, so a device with one camera reopens the
        // same one.
        releaseCamera();
        if (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_BACK;
        } else {
            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        }
        openCamera(cameraFacing);
        startPreview();
    }

    public int getDisplayOrientation() {
        return displayOrientation;
    }

    /**
     * Face detection starts only after preview is running and only when the camera reports support
     * for at least one face. Exceptions are logged and swallowed. onPictureTaken calls this again
     * because capture stops the preview.
     */
    public void startPreview() {
        if (mCamera != null) {
            try {
                mCamera.startPreview();
                mCamera.setPreviewCallback(this);
                int maxFaceNum = parameters.getMaxNumDetectedFaces();
                Logger.i("最大支持人脸识别数：" + maxFaceNum);
                if (maxFaceNum > 0) {
                    startFaceDetection();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Undoes startPreview's registrations but keeps the camera open, so startPreview can resume
     * without reopening.
     */
    public void stopPreview() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.stopFaceDetection();
                mCamera.setFaceDetectionListener(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void startFaceDetection() {
        mCamera.startFaceDetection();
        mCamera.setFaceDetectionListener(this);
    }


    private void updateDisplayOrientation() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        // Reads info for cameraFacing, so this must run after cameraFacing names the camera just
        // opened.
        Camera.getCameraInfo(findCameraId(cameraFacing), info);
        int cameraRotationOffset = info.orientation;
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            case Surface.ROTATION_0:
            default:
                break;
        }
        // Front example: sensor 270, screen 0 gives (270+0)%360 = 270, then (360-270)%360 = 90.
        // The second step compensates for the front preview's mirroring.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            displayOrientation = (cameraRotationOffset + degrees) % 360;
            displayOrientation = (360 - displayOrientation) % 360;
        } else {
            // Back example: sensor 90, screen 90 gives (90-90+360)%360 = 0. Adding 360 keeps the
            // result non-negative.
            displayOrientation = (cameraRotationOffset - degrees + 360) % 360;
        }
        if (mCamera != null) {
            mCamera.setDisplayOrientation(displayOrientation);
        }

        logInfo("屏幕的旋转角度:" + rotation);
        logInfo("setDisplayOrientation(result):" + displayOrientation);
    }

    /**
     * Face rects come in the camera's -1000..1000 space. The matrix mirrors the front camera,
     * rotates by displayOrientation, scales 2000 units to the view size and moves the origin to
     * the view centre. Example: a back camera at orientation 0 in a 1080-wide view maps left =
     * -500 to -500*0.54+540 = 270. Faces scoring below 50 are dropped, so the list can be empty.
     */
    private ArrayList<RectF> convertFacesToRects(Camera.Face faces[]) {
        faceMatrix.reset();
        boolean mirror = (cameraFacing == Camera.CameraInfo.CAMERA_FACING_FRONT);
        faceMatrix.setScale(mirror ? -1 : 1, 1);
        faceMatrix.postRotate(displayOrientation);
        faceMatrix.postScale(surfaceView.getWidth() / 2000f, surfaceView.getHeight() / 2000f);
        faceMatrix.postTranslate(surfaceView.getWidth() / 2f, surfaceView.getHeight() / 2f);
        ArrayList<RectF> result = new ArrayList<>();
        for (Camera.Face face : faces) {
            if (face.score >= 50) {
                RectF srcRect = new RectF(face.rect);
                RectF dstRect = new RectF(0f, 0f, 0f, 0f);
                faceMatrix.mapRect(dstRect, srcRect);
                result.add(dstRect);
            }
        }
        return result;
    }


    public void takePicture() {
        if (mCamera != null) {
            // This is passed as the JPEG callback, so onPictureTaken receives compressed image
            // bytes.
            mCamera.takePicture(null, null, this);
        }
    }

    public void setCallback(FrameCallback callback) {
        this.callback = callback;
    }

    /**
     * Callbacks are cleared before release so no frame or face event reaches a released camera.
     * mCamera is then nulled so later null checks skip work and surfaceCreated reopens it.
     */
    public void releaseCamera() {
        try {
            if (mCamera != null) {
                mCamera.stopPreview();
                mCamera.setPreviewCallback(null);
                mCamera.stopFaceDetection();
                mCamera.setFaceDetectionListener(null);
                mCamera.release();
                mCamera = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public Camera getCamera() {
        return mCamera;
    }


    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The guard avoids opening a second instance when a camera is already held.
        if (mCamera == null) {
            openCamera(cameraFacing);
        }
        startPreview();
    }

    public int getCameraFacing() {
        return cameraFacing;
    }


    /**
     * Sizes and orientation are not recomputed when the surface changes; they are set only on
     * open.
     */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // After this, the next surfaceCreated reopens whatever cameraFacing currently names.
        releaseCamera();
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        if (callback != null) {
            if (previewSize == null) {
                previewSize = parameters.getPreviewSize();
            }
            // data is NV21, and the width and height are the camera preview size, not the view
            // size.
            callback.onFrame(data, faceDetected, previewSize.width, previewSize.height);
        }
    }


    @Override
    public void onFaceDetection(Camera.Face[] faces, Camera camera) {
        // The callback runs only when faces are reported, though the score filter may still hand
        // it an empty list.
        if (faces == null || faces.length == 0) {
            faceDetected = false;
        } else {
            faceDetected = true;
            if (callback != null) {
                callback.onFacesDetected(convertFacesToRects(faces));
            }
        }
    }

    @Override
    public void onPictureTaken(byte[] data, Camera camera) {
        if (callback != null) {
            // Passes preview dimensions, not the picture size chosen for capture, alongside the
            // JPEG bytes.
            callback.onRawFrame(data, previewSize.width, previewSize.height, cameraFacing);
        }
        // Capture leaves preview stopped, so it is restarted here.
        startPreview();
    }

    /**
     * Writes at warning level under a fixed tag.
     */
    private void logInfo(String msg) {
        String TAG = "yujj";
        Log.w(TAG, msg);
    }

    private void logError(String msg) {
        String TAG = "yujj";
        Log.e(TAG, msg);
    }
}
