package com.dalvevex.app.common.text;

import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.BaseMovementMethod;
import android.text.method.Touch;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.widget.TextView;

import com.dalvevex.app.common.base.delegate.AppUrls;

/**
 * Movement method for TextViews that fires ClickableSpans on finger-up and highlights the touched
 * span while the finger is down. ACTION_DOWN finds the spans under the touch and stores them with
 * a BackgroundColorSpan in fields. ACTION_UP and other non-move actions read those fields to click
 * and clear. Every event is then passed to Touch so that scrolling still works. Because of this
 * state, each instance serves one touch sequence at a time.
 */
public class ClickableSpanMovement extends BaseMovementMethod {

    public final String TAG = ClickableSpanMovement.class.getSimpleName();
    /**
     * Set false when a touch lands on a clickable span and true otherwise; it is only readable
     * from outside.
     */
    private boolean selectionEnabled = true;

    private BackgroundColorSpan highlightSpan;
    private ClickableSpan[] clickableSpans;

    /**
     * Background drawn behind the touched span while it is pressed.
     */
    private int highlightColor;
    private int idleBackgroundColor;

    /**
     * Resource IDs are resolved through AppUrls.getContext(), so the first two constructors need
     * that context to exist already.
     */
    private static final int transparentColorId = com.dalvevex.app.common.R.color.transparent;
    private static final int clickableColorId = com.dalvevex.app.common.R.color.default_clickable_color;

    public ClickableSpanMovement() {
        super();
        this.idleBackgroundColor = AppUrls.getContext().getResources().getColor(transparentColorId);
        this.highlightColor = AppUrls.getContext().getResources().getColor(clickableColorId);
    }

    public ClickableSpanMovement(int highlightColor) {
        super();
        this.highlightColor = highlightColor;
        this.idleBackgroundColor = AppUrls.getContext().getResources().getColor(transparentColorId);
    }

    public ClickableSpanMovement(int highlightColor, int idleBackgroundColor) {
        super();
        this.idleBackgroundColor = idleBackgroundColor;
        this.highlightColor = highlightColor;
    }

    public boolean isSelectionEnabled() {
        return selectionEnabled;
    }

    private void setSelectionEnabled(boolean selectionEnabled) {
        this.selectionEnabled = selectionEnabled;
    }

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            // Turns view coordinates into layout coordinates. For example, a touch at x=50 with 10
            // px left padding and scrollX 30 becomes 50 - 10 + 30 = 70.
            int x = (int) event.getX();
            int y = (int) event.getY();

            x -= widget.getTotalPaddingLeft();
            y -= widget.getTotalPaddingTop();

            x += widget.getScrollX();
            y += widget.getScrollY();

            Layout layout = widget.getLayout();
            int line = layout.getLineForVertical(y);
            int off = layout.getOffsetForHorizontal(line, x);

            // An empty range at the offset returns the spans that cover that character; only the
            // first one found is used.
            clickableSpans = buffer.getSpans(off, off, ClickableSpan.class);
            if (clickableSpans.length > 0) {
                setSelectionEnabled(false);
                // Selecting the span's range, together with the background span, shows which link
                // is pressed.
                Selection.setSelection(buffer, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]));
                highlightSpan = new BackgroundColorSpan(highlightColor);
                buffer.setSpan(highlightSpan, buffer.getSpanStart(clickableSpans[0]), buffer.getSpanEnd(clickableSpans[0]), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                setSelectionEnabled(true);
                widget.setBackgroundColor(idleBackgroundColor);
            }
        } else if (action == MotionEvent.ACTION_UP) {
            // Uses the spans found on the preceding ACTION_DOWN, not the finger-up position, so a
            // click fires even if the finger moved off the link.
            if (clickableSpans.length > 0) {
                clickableSpans[0].onClick(widget);
                if (highlightSpan != null) {
                    buffer.removeSpan(highlightSpan);
                }
            }
            Selection.removeSelection(buffer);
            widget.setBackgroundResource(transparentColorId);
        } else if (action != MotionEvent.ACTION_MOVE) {
            if (highlightSpan != null) {
                buffer.removeSpan(highlightSpan);
            }
            widget.setBackgroundResource(transparentColorId);
        }
        return Touch.onTouchEvent(widget, buffer, event);
    }
}
