/*
 * Maps the finger's y position to a letter, keeps it in current for onDraw to highlight, and on
 * each change calls the listener and updates every IndexBar sibling through showHint. Lifting or
 * cancelling the touch clears current and hides the hint without a callback.
 */
package com.cyrinex.app.organization.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Vertical strip of the letters A-Z and "#". Touching or sliding over it reports the letter under
 * the finger to the indexChangeListener, and shows that letter in an IndexBar beside it in the
 * same parent while the finger is down.
 */
public class SideBar extends View {
    /**
     * 27 entries; the height is split into this many equal cells for both drawing and hit testing.
     */
    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
            "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * -1 means no letter is touched, so none is highlighted.
     */
    private int current = -1;
    private indexChangeListener listener;

    public SideBar(Context context) {
        this(context, null);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    public void setIndexChangeListener(indexChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cell = (float) getHeight() / LETTERS.length;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == current ? Color.parseColor("#2F7CF6") : Color.parseColor("#666666"));
            canvas.drawText(LETTERS[i], getWidth() / 2f, cell * i + cell / 2 - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            current = -1;
            showHint(null);
            invalidate();
            return true;
        }
        // With height 540 and y 105: 105 / 540 * 27 = 5.25, truncated to 5, "F". A drag above or
        // below the strip can give an index outside 0 to 26, clamped to "A" or "#".
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        // Only a change of cell reports, so moving within one letter calls the listener once.
        if (index != current) {
            current = index;
            showHint(LETTERS[index]);
            if (listener != null) {
                listener.indexChanged(LETTERS[index]);
            }
            invalidate();
        }
        // Returning true for the down event keeps the following move and up events coming to this
        // view.
        return true;
    }

    private void showHint(String letter) {
        if (!(getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            if (parent.getChildAt(i) instanceof IndexBar) {
                ((IndexBar) parent.getChildAt(i)).show(letter);
            }
        }
    }

    public interface indexChangeListener {
        void indexChanged(String prevStr);
    }
}
