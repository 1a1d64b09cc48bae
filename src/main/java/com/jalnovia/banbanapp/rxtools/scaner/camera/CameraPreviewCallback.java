/*
 * Hands one preview frame to the Handler set through setCallbackHandler. The message carries the
 * registered what code, the camera resolution's width and height as arg1 and arg2, and the raw
 * frame bytes as obj. The handler is then cleared, so each request yields one frame. Frames
 * arriving without a handler are logged and dropped.
 */
package com.jalnovia.banbanapp.rxtools.scaner.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 相机预览的回调, 处理.
 */

final class CameraPreviewCallback implements Camera.PreviewCallback {

    private static final String TAG = "PreviewCallback";

    private final CameraConfigManager configManager;

    private Handler handler;

    private int messageWhat;

    CameraPreviewCallback(CameraConfigManager configManager) {
        this.configManager = configManager;
    }

    void setCallbackHandler(Handler handler, int message) {
        this.handler = handler;
        this.messageWhat = message;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Point cameraResolution = configManager.getCameraResolution();
        if (handler != null) {
            Message message = handler.obtainMessage(messageWhat,
                    cameraResolution.x, cameraResolution.y, data);
            message.sendToTarget();
            handler = null;
        } else {
            Log.d(TAG, "Got preview callback, but no handler for it");
        }
    }

}
