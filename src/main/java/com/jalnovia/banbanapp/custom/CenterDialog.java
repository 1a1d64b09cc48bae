/*
 * Builds a dialog in the given theme that shows the caller's view, centred in its window and sized
 * to a fixed width and height, 160 by 120 unless other values are passed.
 */
package com.jalnovia.banbanapp.custom;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class CenterDialog extends Dialog {
    private static int DEFAULT_WIDTH = 160;
    private static int DEFAULT_HEIGHT = 120;

    public CenterDialog(Context context, View layout, int style) {
        this(context, DEFAULT_WIDTH, DEFAULT_HEIGHT, layout, style);
    }

    public CenterDialog(Context context, int width, int height, View layout, int style) {
        super(context, style);
        setContentView(layout);

        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.gravity = Gravity.CENTER;
        // Window.setLayout takes pixels, so the defaults are 160 by 120 pixels, not
        // density-independent units.
        window.setLayout(width, height);
        window.setAttributes(wlp);

    }
}
