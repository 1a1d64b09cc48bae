/*
 * Contract for reading the light attribute, enabling the light sensor, and adding or removing
 * listeners for lux changes.
 */
package com.selvovel.glass3.framework.hid;

import com.selvovel.glass3.sdk.hid.LightAttribute;

public interface LightController {
    LightAttribute getLightAttribute();
    boolean addLightListener(LightListener listener);
    boolean removeLightListener(LightListener listener);
    boolean setLightEnabled(boolean enable);
}
