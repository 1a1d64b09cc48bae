package com.jalnovia.banbanapp.rxtools.scaner.camera;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.util.Log;

import java.util.List;

/**
 * Reads the screen and camera sizes once and sets the camera up for scanning. Both sizes are kept
 * the way the camera sensor lies, long side first, which is how preview frames arrive.
 */
public final class CameraConfigManager {

    private static final String TAG = "CameraConfigManager";

    private final Context context;

    private Point screenResolution;

    private Point cameraResolution;

    CameraConfigManager(Context context) {
        this.context = context;
    }

    /**
     * Picks the supported preview size closest in shape and size to the screen.
     */
    void initFromCameraParameters(Camera camera) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenResolution = new Point(Math.max(metrics.widthPixels, metrics.heightPixels),
                Math.min(metrics.widthPixels, metrics.heightPixels));
        cameraResolution = findBestPreviewSize(camera.getParameters(), screenResolution);
        Log.d(TAG, "Screen resolution: " + screenResolution + ", camera resolution: " + cameraResolution);
    }

    /**
     * Sets the chosen preview size, continuous or automatic focus where the camera has one, and a
     * portrait display.
     */
    void applyCameraParameters(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(cameraResolution.x, cameraResolution.y);
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null) {
            if (focusModes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            } else if (focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
            }
        }
        camera.setParameters(parameters);
        camera.setDisplayOrientation(90);
    }

    public Point getScreenResolution() {
        return screenResolution;
    }

    public Point getCameraResolution() {
        return cameraResolution;
    }

    private static Point findBestPreviewSize(Camera.Parameters parameters, Point screen) {
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null || sizes.isEmpty()) {
            Camera.Size size = parameters.getPreviewSize();
            return new Point(size.width, size.height);
        }
        float screenRatio = (float) screen.x / screen.y;
        Camera.Size best = null;
        float bestScore = Float.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int longSide = Math.max(size.width, size.height);
            int shortSide = Math.min(size.width, size.height);
            float ratioDiff = Math.abs((float) longSide / shortSide - screenRatio);
            float sizeDiff = Math.abs(longSide - screen.x) / (float) screen.x;
            float score = ratioDiff + sizeDiff;
            if (score < bestScore) {
                bestScore = score;
                best = size;
            }
        }
        return new Point(best.width, best.height);
    }
}
