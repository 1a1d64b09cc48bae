/*
 * Gives empty bodies for all three SeekBar callbacks, so a subclass overrides only the callbacks
 * it needs.
 */
package com.dalvevex.saas;

import android.widget.SeekBar;

public abstract class OnSeekBarChangeListenerAdapter implements SeekBar.OnSeekBarChangeListener {
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
