/*
 * Builds the Android objects a capture needs: a VirtualDisplay that renders into a Surface
 * supplied by the service, and a CapturePresentation dialog that shows a caller's View on that
 * display, plus a guarded dismiss. Sizes come from LcdConstants, so the display and the window are
 * both 640x400.
 */
package com.selvovel.glass3.framework.lcd.helper;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.selvovel.glass3.framework.lcd.presentation.CapturePresentation;
import com.selvovel.glass3.framework.lcd.listener.CaptureCallback;

public class PresentationHelper {
    private static final String TAG = "GlxssWidgetHelper";

    /**
     * The current time in milliseconds gives each display a distinct name, and
     * VIRTUAL_DISPLAY_FLAG_PRESENTATION lets Presentation dialogs target it; the callback
     * overrides only call super.
     */
    public static VirtualDisplay createVirtualDisplay2(Context context, Surface surface, CaptureCallback callback) {
        DisplayManager mDisplayManager = (DisplayManager) context.getSystemService(Context.DISPLAY_SERVICE);
        VirtualDisplay virtualDisplay = mDisplayManager.createVirtualDisplay("Display" + System.currentTimeMillis(), LcdConstants.WIDTH, LcdConstants.HEIGHT,
                LcdConstants.DENSITY, surface, DisplayManager.VIRTUAL_DISPLAY_FLAG_PRESENTATION, new VirtualDisplay.Callback() {
                    @Override
                    public void onPaused() {
                        super.onPaused();
                    }

                    @Override
                    public void onResumed() {
                        super.onResumed();
                    }

                    @Override
                    public void onStopped() {
                        super.onStopped();
                    }
                }, null);
        return virtualDisplay;
    }


    /**
     * Returns null when there is no display. If InvalidDisplayException is thrown during setup, it
     * is logged and the partly set up presentation is returned, or null if the constructor threw.
     */
    public static CapturePresentation createPresentation(Context mContext, View view, VirtualDisplay virtualDisplay) {
        final Display presentationDisplay = virtualDisplay != null ? virtualDisplay.getDisplay() : null;
        if (presentationDisplay != null) {
            CapturePresentation capturePresentation = null;
            try {
                capturePresentation = new CapturePresentation(mContext, presentationDisplay);
                // Detach the view from any previous parent before attaching it to the presentation.
                if (view.getParent() != null) {
                    ((ViewGroup) view.getParent()).removeView(view);
                }

                capturePresentation.setContentView(view);
                // System alert window type, applied before the dialog is shown.
                capturePresentation.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
                WindowManager.LayoutParams params = capturePresentation.getWindow().getAttributes();

                // The window is forced to the virtual display's 640x400 size so the View fills it.
                params.width = LcdConstants.WIDTH;
                params.height = LcdConstants.HEIGHT;

                capturePresentation.getWindow().setAttributes(params);
            } catch (WindowManager.InvalidDisplayException e) {
                if (LcdConstants.DEBUG) {
                    Log.e(LcdConstants.TAG, "Couldn't show presentation!  Display was removed in"
                            + " the meantime.", e);
                }
            }
            return capturePresentation;
        }
        return null;
    }

    /**
     * Null-safe; an exception from dismiss is logged, not thrown, so callers can use it while the
     * display is going away.
     */
    public static void dismissPresentation(CapturePresentation mPresentation) {
        if (mPresentation != null) {
            if (LcdConstants.DEBUG) {
                Log.d(LcdConstants.TAG, "Dismissing presentation because the current route no longer "
                        + "has a presentation display.");
            }
            try {
                mPresentation.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
