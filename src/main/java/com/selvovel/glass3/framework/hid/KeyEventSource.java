/*
 * Defines the key event contract: action values for released and pressed, click and long-press
 * callbacks, and raw key listener registration that reports success as a boolean.
 */
package com.selvovel.glass3.framework.hid;

public interface KeyEventSource {

    int KEY_CODE = 113;

    int VALUE_RELEASED = 0;
    int VALUE_PRESSED = 1;

    interface ClickListener {
        void onClick(int keyCode);
    }

    interface LongPressListener {
        void onLongPress(int keyCode);
    }

    void setClickListener(ClickListener listener);

    void setLongPressListener(LongPressListener listener);

    boolean addKeyListener(KeyEventListener listener);

    boolean removeKeyListener(KeyEventListener listener);

}
