/*
 * Receives a light level change as an integer lux value.
 */
package com.selvovel.glass3.framework.hid;

public interface LightListener {
    void onLightChanged(int lux);
}
