/*
 * Contract for sensor control: read the compass and accelerometer/gyro attributes, enable each
 * sensor, set the rate and mode, and add listeners for a type value or remove them.
 */
package com.selvovel.glass3.framework.hid;

import com.selvovel.glass3.sdk.hid.AcceleratorGyroAttribute;
import com.selvovel.glass3.sdk.hid.CompassAttribute;

public interface SensorController {

    public CompassAttribute getCompassAttribute();

    public AcceleratorGyroAttribute getAcceleratorGyroAttribute();

    boolean addSensorListener(int type, SensorListener listener);

    boolean removeSensorListener(SensorListener listener);

    boolean setCompassEnabled(boolean enabled);

    boolean setAcceleratorEnabled(boolean enabled);

    boolean setSensorRate(int rate);

    boolean setGyroEnabled(boolean enabled);

    boolean setSensorMode(int mode);
}
