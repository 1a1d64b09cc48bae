/*
 * Callback receiving a component type name and its new value as text.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

public interface OnValueChangeListener {
    void onValueChanged(String type, String data);
}
