/*
 * Drives a keypad view. Releasing a key view appends its mapped character to a display text view,
 * shortened from the start to fit the display's width, and passes the character to an optional
 * listener. Long presses on two keys send "+" or "." instead. The longPressed flag is set in
 * onLongClick and cleared on the next ACTION_UP, so the release that ends a long press does not
 * also add the plain character. show and hide switch the root view's visibility, and hide also
 * empties the display.
 */
package com.dalvevex.videoconferencing.view;

import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.videoconferencing.R;

import java.util.logging.Logger;

public class DtmfPadController implements View.OnLongClickListener, View.OnTouchListener {
    private static final Logger LOGGER = Logger.getLogger(DtmfPadController.class.getName());
    private final TextView displayView;

    /**
     * Set only by onLongClick and reset on every ACTION_UP, so it covers just the single release
     * that follows a long press.
     */
    private boolean longPressed;
    private final View rootView;
    private final OnDtmfKeyListener keyListener;
    /**
     * Filled in the constructor and keyed by view id; the dtmf_s key maps to "*" and dtmf_p maps
     * to "#".
     */
    private SparseArray<String> digitByViewId = new SparseArray<>();

    public DtmfPadController(View rootView, OnDtmfKeyListener dtmfKeyListener) {
        this.rootView = rootView;
        keyListener = dtmfKeyListener;
        displayView = rootView.findViewById(R.id.dtmf_text);

        bindTouchListeners(R.id.dtmf_0, R.id.dtmf_1, R.id.dtmf_2, R.id.dtmf_3,
                R.id.dtmf_4, R.id.dtmf_5, R.id.dtmf_6, R.id.dtmf_7,
                R.id.dtmf_8, R.id.dtmf_9, R.id.dtmf_0, R.id.dtmf_p,
                R.id.dtmf_s);

        // Long press on "0" enters "+", on "*" enters "."
        bindLongClickListener(R.id.dtmf_0);
        bindLongClickListener(R.id.dtmf_s);

        digitByViewId.put(R.id.dtmf_0, "0");
        digitByViewId.put(R.id.dtmf_1, "1");
        digitByViewId.put(R.id.dtmf_2, "2");
        digitByViewId.put(R.id.dtmf_3, "3");
        digitByViewId.put(R.id.dtmf_4, "4");
        digitByViewId.put(R.id.dtmf_5, "5");
        digitByViewId.put(R.id.dtmf_6, "6");
        digitByViewId.put(R.id.dtmf_7, "7");
        digitByViewId.put(R.id.dtmf_8, "8");
        digitByViewId.put(R.id.dtmf_9, "9");
        digitByViewId.put(R.id.dtmf_s, "*");
        digitByViewId.put(R.id.dtmf_p, "#");
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        default:
            break;

        // Only the release is handled, so a character is added once per tap and not on press or
        // move.
        case MotionEvent.ACTION_UP:
            // A key release right after a long press must not also append the plain digit
            if (v instanceof TextView && !longPressed) {
                // Looks up the released view's id in the map built in the constructor.
                String digit = digitByViewId.get(v.getId());
                // Cutting from START keeps the newest characters visible when the text is too
                // wide. The shortened text is what gets stored, so getText returns it and not the
                // full sequence.
                CharSequence ellipsize = TextUtils.ellipsize(displayView.getText() + digit,
                        displayView.getPaint(),
                        displayView.getWidth(),
                        TextUtils.TruncateAt.START);
                displayView.setText(ellipsize);
                if (keyListener != null) {
                    keyListener.onDigitPressed(digit);
                }
            }
            longPressed = false;
            // Reports the release as a click to the view, since this listener handles the touch
            // itself.
            v.performClick();
            break;
        }

        // Returning false leaves the event unconsumed, so the view's own touch handling still runs
        // and can detect the long click.
        return false;
    }

    @Override
    public boolean onLongClick(View v) {
        if (v.getId() == R.id.dtmf_0) {
            // Unlike the tap path, this append is not ellipsized to the display width.
            displayView.setText(displayView.getText() + "+");
            if (keyListener != null) {
                keyListener.onDigitPressed("+");
            }
            longPressed = true;
        }
        if (v.getId() == R.id.dtmf_s) {
            displayView.setText(displayView.getText() + ".");
            if (keyListener != null) {
                keyListener.onDigitPressed(".");
            }
            longPressed = true;
        }

        // Returning true consumes the long click, so no ordinary click follows it.
        return true;
    }

    private void bindTouchListeners(int... viewIds) {
        for (int viewId : viewIds) {
            rootView.findViewById(viewId).setOnTouchListener(this);
        }
    }

    private void bindLongClickListener(int viewId) {
        rootView.findViewById(viewId).setOnLongClickListener(this);
    }

    public void show() {
        LOGGER.info("dev  show dtmfView"+rootView);
        rootView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        rootView.setVisibility(View.GONE);
        clearText();
    }

    public boolean isVisible() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public String getText() {
        return displayView.getText().toString();
    }

    public void clearText() {
        displayView.setText("");
    }

    public interface OnDtmfKeyListener {
        void onDigitPressed(String digit);
    }
}
