/*
 * Receives one raw key event as an action value and a key code.
 */
package com.selvovel.glass3.framework.hid;

public interface KeyEventListener {
    void onKeyEvent(int action, int keyCode);
}
