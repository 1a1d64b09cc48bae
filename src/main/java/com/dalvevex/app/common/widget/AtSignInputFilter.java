/*
 * Watches text input for an at sign without changing it: filter returns source as given and calls
 * the listener when the inserted text is exactly one ASCII @ or one full-width U+FF20 character.
 */
package com.dalvevex.app.common.widget;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 用于监测@事件的输入过滤器
 */
public class AtSignInputFilter implements InputFilter {

    public static interface AtSignListener {
        void onAtSignInput();
    }

    private AtSignListener listener;

    public AtSignInputFilter(AtSignListener listener) {
        this.listener = listener;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // The whole source is compared, not just start to end, so a paste such as "a@" or a
        // deletion with empty source does not fire.
        if (source.toString().equalsIgnoreCase("@") || source.toString().equalsIgnoreCase("\uff20")) {
            if (listener != null) {
                listener.onAtSignInput();
            }
        }
        return source;
    }

}
