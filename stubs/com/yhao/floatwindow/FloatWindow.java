// Stand-in for FloatWindow (com.github.yhaolpz:FloatWindow), which no registry serves: a plain stand-in for the floating-window manager; no window is shown, so there is nothing to remove.
package com.yhao.floatwindow;

public class FloatWindow {

    private FloatWindow() {
    }

    public static void destroy() {
    }

    /** The floating window shown, or null: none is. */
    public static IFloatWindow get() {
        return null;
    }
}
