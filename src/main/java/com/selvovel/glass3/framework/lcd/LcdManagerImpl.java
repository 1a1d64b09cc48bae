/*
 * Wraps an LcdService binder so callers get boolean, enum or null results instead of
 * RemoteExceptions, and runs screen capture through one CaptureSession created in the constructor.
 * Each mode setter maps a service result of 0 to true; any other value, a null service or a
 * RemoteException gives false. Capture calls are synchronized on the manager and go to
 * CaptureSession. CaptureSession asks the service for a Surface, builds a VirtualDisplay on it,
 * shows the caller's View there in a CapturePresentation, then sends the capture mode to the
 * service. Caller callbacks are posted to the main looper.
 */
package com.selvovel.glass3.framework.lcd;

import android.content.Context;
import android.hardware.display.VirtualDisplay;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import com.selvovel.glass3.framework.lcd.presentation.CapturePresentation;
import com.selvovel.glass3.framework.lcd.helper.LcdConstants;
import com.selvovel.glass3.framework.lcd.helper.PresentationHelper;
import com.selvovel.glass3.framework.lcd.listener.CaptureCallback;
import com.selvovel.glass3.sdk.lcd.LCDInfo;
import com.selvovel.glass3.sdk.lcd.LcdCallbacks;
import com.selvovel.glass3.sdk.lcd.LcdService;

public class LcdManagerImpl implements LcdManager {
    private final static String TAG = "b";
    /**
     * Mode value that start() stores and later sends to the service through setCaptureMode once
     * the presentation is shown.
     */
    public static final int MODE_OVERLAY = 1;
    public static final int MODE_SYNC = 2;
    private LcdService lcdService;
    /**
     * One session is reused for every start, pause, stop and release, and holds the display and
     * presentation between those calls.
     */
    private CaptureSession captureSession;

    /**
     * lcdService may be null; the status methods then return their fallback (false, null or
     * ScreenStatus.NONE), and CaptureSession skips its binder calls.
     */
    public LcdManagerImpl(LcdService lcdService) {
        this.lcdService = lcdService;
        captureSession = new CaptureSession(lcdService);
    }

    @Override
    public boolean setSyncScreen(int open) {
        if (lcdService == null) return false;
        try {
            // Only a status of 0 counts as success, so 0 gives true and -1 gives false.
            if (lcdService.setSyncScreen(open) == 0) {
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean setScreenOn(boolean open) {
        if (lcdService == null) return false;
        try {
            if (lcdService.setScreenOn(open) == 0) {
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean setOverlayScreen(int open) {
        if (lcdService == null) return false;
        try {
            if (lcdService.setOverlayScreen(open) == 0) {
                return true;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Null comes back both without a service and on a failed binder call, so callers must
     * null-check.
     */
    @Override
    public LCDInfo getLcdInfo() {
        if (lcdService == null) return null;
        try {
            return lcdService.getLcdInfo();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * synchronized so that start, pause, stop and release on one manager do not interleave on the
     * shared session state.
     */
    @Override
    public synchronized void startCapture(Context context, View view, CaptureCallback callback) throws Exception {
        if (captureSession != null) {
            captureSession.start(context, view, callback);
        }
    }

    /**
     * Same path as startCapture with a null callback, so no CaptureCallback notification fires.
     */
    @Override
    public synchronized void startDisplay(Context context, View view) throws Exception {
        if (captureSession != null) {
            captureSession.startWithoutCallback(context, view);
        }
    }

    /**
     * Only sends capture mode 0 to the service; the display and presentation stay alive until the
     * next start, stop or release tears them down.
     */
    @Override
    public synchronized void pauseCapture(Context context) throws RemoteException {
        if (captureSession != null) {
            captureSession.pause(context);
        }
    }

    /**
     * Tears down the display, asks the service to stop, then posts onCaptureStopped to the
     * callback stored by the last start.
     */
    @Override
    public synchronized void stopCapture() throws RemoteException {
        if (captureSession != null) {
            captureSession.stop();
        }
    }

    @Override
    public synchronized boolean isPowerOn() {
        if (lcdService == null) return false;
        try {
            return lcdService.isPowerOn();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public boolean isEnabled() {
        if (lcdService == null) return false;
        try {
            return lcdService.isEnabled();
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public ScreenStatus getScreenStatus() {
        // Service code 0 maps to SYNC_SCREEN and 1 to OVERLAY_SCREEN; any other code, a missing
        // service or a binder failure gives NONE.
        if (lcdService == null) return ScreenStatus.NONE;
        try {
            switch (lcdService.getScreenStatus()) {
                case 0:
                    return ScreenStatus.SYNC_SCREEN;
                case 1:
                    return ScreenStatus.OVERLAY_SCREEN;
                default:
                    return ScreenStatus.NONE;
            }
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return ScreenStatus.NONE;
    }

    /**
     * Local teardown only: dismisses the presentation and releases the display without telling the
     * service, unlike stopCapture.
     */
    public synchronized void release() {
        if (captureSession != null) {
            captureSession.releaseResources();
        }
    }

    @Override
    public Surface getSurface() {
        return null;
    }


    /**
     * Holds the state of one capture at a time; startCaptureSession releases the previous display
     * and presentation first, so repeated starts do not stack displays.
     */
    private final static class CaptureSession {
        private LcdService lcdClient;
        private VirtualDisplay virtualDisplay;
        private CapturePresentation presentation;
        /**
         * Sent to the service after the presentation is shown; start sets it to MODE_OVERLAY and
         * markStopped sets it to 0.
         */
        private int captureMode = 1;
        private Context mContext;
        private CaptureCallback callback;
        /**
         * Presentation creation and every CaptureCallback call are posted here, so they run on the
         * main thread whichever thread the service callback arrives on.
         */
        private Handler mHandler = new Handler(Looper.getMainLooper());

        public CaptureSession(LcdService lcdService) {
            this.lcdClient = lcdService;
        }

        private void startWithoutCallback(Context mContext, View view) throws Exception {
            start(mContext, view, null);
        }

        private void start(Context mContext, View view, CaptureCallback callback) throws Exception {
            // A null context or view makes start a no-op: no callback fires and the stored
            // callback is left as it was.
            if (mContext == null || view == null) {
                return;
            }
            // Stored before the binder check, so a later stop() notifies this callback even if
            // nothing was started.
            this.callback = callback;
            // The application context is kept so the session holds no Activity, and it is used
            // later for the DisplayManager and the presentation.
            this.mContext = mContext.getApplicationContext();
            captureMode = MODE_OVERLAY;
            // With a dead or missing binder, start returns without notifying the callback.
            if (lcdClient != null && lcdClient.asBinder().isBinderAlive()) {
                // Locks on the class object, so session setup is serialized across all manager
                // instances.
                synchronized (CaptureSession.class) {
                    startCaptureSession(view, callback);
                }
            }
        }

        /**
         * Keeps the new application context but leaves the display and presentation in place.
         */
        public void pause(Context mContext) throws RemoteException {
            this.mContext = mContext.getApplicationContext();
            markStopped();
        }

        /**
         * The local mode becomes 0 even when the service cannot be reached, so a presentation
         * shown later sends 0.
         */
        private void markStopped() throws RemoteException {
            captureMode = 0;
            if (lcdClient != null && lcdClient.asBinder().isBinderAlive()) {
                lcdClient.setCaptureMode(0);
            }
        }

        /**
         * Local resources go first, then the service stop; a RemoteException from
         * stopCaptureScreen is only logged, so onCaptureStopped is still posted.
         */
        public void stop() throws RemoteException {
            releaseResources();
            if (lcdClient != null && lcdClient.asBinder().isBinderAlive()) {
                try {
                    lcdClient.stopCaptureScreen();
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
            // The callback field is read when the runnable runs, not when it is posted, so a start
            // in between changes who is notified.
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onCaptureStopped();
                }
            });
        }

        /**
         * Fields are nulled after release, so a second call does nothing; an exception from
         * VirtualDisplay.release is swallowed, but one from dismiss propagates.
         */
        private void releaseResources() {
            if (presentation != null) {
                presentation.dismiss();
                Log.d(LcdConstants.TAG, "Presentation dismiss()");
                presentation = null;
            }
            try {
                if (virtualDisplay != null) {
                    Log.d(LcdConstants.TAG, "release virtual display");
                    virtualDisplay.release();
                    virtualDisplay = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void startCaptureSession(View view, CaptureCallback captureCallback) throws RemoteException {
            releaseResources();
            if (lcdClient != null && lcdClient.asBinder().isBinderAlive()) {
                lcdClient.prepareCapture(new LcdCallbacks.SurfaceCallback() {
                    @Override
                    public void onSurfacePrepared(final android.view.Surface surface) throws RemoteException {
                        // A null surface means the service could not prepare one: onCaptureFailed
                        // is posted and no display is created.
                        if (surface == null) {
                            Log.d(LcdConstants.TAG, "prepare capture failed ");
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (captureCallback != null) captureCallback.onCaptureFailed();
                                }
                            });
                            return;
                        } else {
                            // Posted before the virtual display is built below, so the caller is
                            // told before the display exists.
                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (captureCallback != null) captureCallback.onDisplayCreated();
                                }
                            });
                        }
                        Log.d(LcdConstants.TAG, "prepare capture successed ,create display");
                        // Built on the callback thread with the stored application context, at the
                        // fixed LcdConstants size.
                        virtualDisplay = PresentationHelper.createVirtualDisplay2(mContext, surface, captureCallback);
                        // The runnable reads the virtualDisplay field when it runs on the main
                        // thread, after the assignment above.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                presentation = PresentationHelper.createPresentation(mContext, view, virtualDisplay);
                                if (presentation != null) {
                                    Log.d(LcdConstants.TAG, "show presentation dialog");
                                    presentation.show();
                                    // setCaptureMode is sent only after show(); if no presentation
                                    // could be built, the service never gets the mode.
                                    if (lcdClient != null && lcdClient.asBinder().isBinderAlive()) {
                                        Log.d(LcdConstants.TAG, "call lcdClient#startCaptureScreen.......end ");
                                        try {
                                            lcdClient.setCaptureMode(captureMode);
                                        } catch (RemoteException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onPrepareFailed() throws RemoteException {
                        // Notifies the callback the session currently stores.
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) callback.onCaptureFailed();
                            }
                        });
                    }

                    @Override
                    public void onCaptureBegin() {
                        // Forwarded to the main thread like every other capture event.
                        Log.d(LcdConstants.TAG, "begin capture screen.......end ");
                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null) callback.onCaptureBegin();
                            }
                        });
                    }
                });
            }
        }
    }

}
