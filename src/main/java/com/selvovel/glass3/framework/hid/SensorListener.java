/*
 * Receives one sensor sample as a type plus integer x, y and z.
 */
package com.selvovel.glass3.framework.hid;

public interface SensorListener {
    void onSensorEvent(int type, int x, int y, int z);
}
