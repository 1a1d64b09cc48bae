/*
 * Shows a window shrunk to one pixel in the top-left corner and closes it whenever the screen is
 * on, checking at creation and on every resume. startHolder launches it from the context returned
 * by AppUrls.getContext(), adding FLAG_ACTIVITY_NEW_TASK so that a non-activity context can start
 * it. finishHolder closes the running one through the static instance, which onDestroy clears.
 */
package com.dalvevex.app.common.base.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.utils.LogUtils;

public class HooliganActivity extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy, so it holds either the live instance or null.
     */
    private static HooliganActivity instance;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        instance = this;
        Window window = getWindow();
        window.setGravity(Gravity.LEFT | Gravity.TOP);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = 0;
        params.y = 0;
        // A width and height of 1 with zero offsets under LEFT|TOP gravity place the window as a
        // single pixel in the top-left corner.
        params.height = 1;
        params.width = 1;
        window.setAttributes(params);

        finishIfScreenOn();
    }

    @Override
    protected void onResume() {
        super.onResume();
        finishIfScreenOn();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtils.logDebug("HooliganActivity--------------------->onPause");
    }

    @Override
    protected void onStop() {
        super.onStop();
        LogUtils.logDebug("HooliganActivity--------------------->onStop");
    }

    private void finishIfScreenOn() {
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        boolean isScreenOn = pm.isScreenOn();
        if (isScreenOn) finish();
    }

    public static void startHolder(){
        Intent intent = new Intent(AppUrls.getContext(), HooliganActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppUrls.getContext().startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    public static void finishHolder(){
        // Does nothing when no instance is alive.
        if (instance != null) instance.finish();
    }
}
