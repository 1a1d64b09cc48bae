/*
 * Process-wide wrapper around the legacy android.hardware.Camera used by the scanner. getInstance
 * returns null until init has run. The expected sequence is openDriver with a surface, then
 * startPreview, then any number of requestPreviewFrame or requestAutoFocus calls, each registering
 * a one-shot Handler. stopPreview then drops pending handlers, and closeDriver releases the
 * camera. The open camera, the previewing flag and the cached framing rectangle are shared across
 * these calls. Most methods do nothing while the camera is closed or not previewing.
 */
package com.jalnovia.banbanapp.rxtools.scaner.camera;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;

public final class CameraManager {

    private static final String TAG = "CameraManager";

    private static CameraManager instance;

    private Camera camera;

    private final CameraConfigManager configManager;

    private boolean previewing;

    private boolean initialized;

    private Rect framingRect;

    private boolean inverseFraming;

    private final CameraPreviewCallback previewCallback;

    private final CameraAutoFocusCallback autoFocusCallback;

    /**
     * Only the first call creates the instance; later calls leave it unchanged, along with the
     * context it was built from.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new CameraManager(context);
        }
    }

    public static CameraManager getInstance() {
        return instance;
    }

    private CameraManager(Context context) {
        this.configManager = new CameraConfigManager(context);
        previewCallback = new CameraPreviewCallback(configManager);
        autoFocusCallback = new CameraAutoFocusCallback();
    }

    public CameraConfigManager getConfigManager() {
        return configManager;
    }

    /**
     * Clearing framingRect makes getFramingRect recompute the rectangle with the new shape on its
     * next call.
     */
    public void setCompactFraming(boolean on) {
        inverseFraming = on;
        framingRect = null;
    }

    /**
     * Does nothing if a camera is already open. Camera.open returning null throws. Parameters are
     * read from the device only on this manager's first open, but applied on every open.
     */
    public void openDriver(SurfaceHolder holder) throws Exception {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IllegalStateException("open camera failed");
            }
            camera.setPreviewDisplay(holder);

            if (!initialized) {
                initialized = true;
                configManager.initFromCameraParameters(camera);
            }
            configManager.applyCameraParameters(camera);
        }
    }

    /**
     * After release, openDriver can open the camera again.
     */
    public void closeDriver() {
        if (camera != null) {
            camera.release();
            camera = null;
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public void stopPreview() {
        if (camera != null && previewing) {
            camera.stopPreview();
            // Handlers are cleared so that a frame or focus result arriving after the preview
            // stops is logged and dropped instead of reaching the caller.
            previewCallback.setCallbackHandler(null, 0);
            autoFocusCallback.setCallbackHandler(null, 0);
            previewing = false;
        }
    }

    /**
     * Each call delivers at most one frame, because the preview callback is one-shot and clears
     * its handler after sending.
     */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.setCallbackHandler(handler, message);
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.setCallbackHandler(handler, message);
            camera.autoFocus(autoFocusCallback);
        }
    }

    /**
     * The rectangle is computed once and cached. Screen y sets the width and horizontal offset,
     * and screen x the vertical offset. For a 1920x1080 resolution, width and height are 810
     * (height is 405 in compact mode), left is 135 and top is 555, giving Rect(135, 555, 945,
     * 1365). Returns null when no rectangle is cached and the camera is closed.
     */
    public Rect getFramingRect() {
        Point screenResolution = configManager.getScreenResolution();
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            int width = screenResolution.y * 3 / 4;
            int height = width;
            if (inverseFraming) {
                height = width / 2;
            }
            int leftOffset = (screenResolution.y - width) / 2;
            int topOffset = (screenResolution.x - height) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
            Log.d(TAG, "Calculated framing rect: " + framingRect);
        }
        return framingRect;
    }

    /**
     * An off mode switches to torch and returns true. Any other mode, torch included, switches off
     * and returns false. With no camera open, it returns false.
     */
    public boolean toggleFlash() {
        if (camera != null) {
            Camera.Parameters params = camera.getParameters();
            if (Camera.Parameters.FLASH_MODE_OFF.equals(params.getFlashMode())) {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
                camera.setParameters(params);
                return true;
            } else {
                params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
                camera.setParameters(params);
                return false;
            }
        }
        return false;
    }
}
