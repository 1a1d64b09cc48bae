// Stand-in for FloatWindow (com.github.yhaolpz:FloatWindow), which no registry serves: the floating-window manager.
// It keeps one window: the view built with with(context).setView(view).build() is added to the window manager as an
// application overlay, so it lies over the app's screens (and the others) until destroy() removes it.
package com.yhao.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

public class FloatWindow {

    private static Window window;

    private FloatWindow() {
    }

    public static Builder with(Context context) {
        return new Builder(context.getApplicationContext());
    }

    /** Removes the floating window, if one is shown. */
    public static void destroy() {
        if (window != null) {
            window.windowManager.removeView(window.view);
            window = null;
        }
    }

    /** The floating window shown, or null: none is. */
    public static IFloatWindow get() {
        return window;
    }

    public static class Builder {
        private final Context context;
        private View view;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** Shows the view as the one floating window (a window built before is removed). */
        public void build() {
            destroy();
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                            : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.START | Gravity.TOP;
            window = new Window((WindowManager) context.getSystemService(Context.WINDOW_SERVICE), view);
            window.windowManager.addView(view, params);
        }
    }

    private static class Window implements IFloatWindow {
        private final WindowManager windowManager;
        private final View view;

        private Window(WindowManager windowManager, View view) {
            this.windowManager = windowManager;
            this.view = view;
        }

        /** True while the window manager holds the view. */
        @Override
        public boolean isShow() {
            return view.getParent() != null;
        }
    }
}
