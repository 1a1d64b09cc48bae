/*
 * Relays one auto-focus completion to the Handler registered through setCallbackHandler. The
 * success flag travels as the message's obj, 1500 ms later. The handler is cleared after each
 * delivery, so one must be set again before every focus request. Callbacks arriving with no
 * handler are only logged.
 */
package com.jalnovia.banbanapp.rxtools.scaner.camera;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

final class CameraAutoFocusCallback implements Camera.AutoFocusCallback {

    private static final String TAG = "AutoFocusCallback";

    private static final long focusDelayMs = 1500;

    private Handler handler;

    private int messageWhat;

    void setCallbackHandler(Handler handler, int message) {
        this.handler = handler;
        this.messageWhat = message;
    }

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        if (handler != null) {
            // Send the focus result to the handler after a short delay.
            Message message = handler.obtainMessage(messageWhat, success);
            handler.sendMessageDelayed(message, focusDelayMs);
            handler = null;
        } else {
            Log.d(TAG, "Got auto-focus callback, but no handler for it");
        }
    }
}
