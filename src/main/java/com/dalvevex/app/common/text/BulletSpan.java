/*
 * Leading-margin span that draws a filled circular bullet beside the first line of its paragraph
 * and reserves room for it. The constructors fix the gap, an optional colour and the radius. The
 * drawing code borrows the layout's Paint and restores its colour and style afterwards, so the
 * text that follows is unaffected.
 */
package com.dalvevex.app.common.text;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.Layout;
import android.text.Spanned;
import android.text.style.LeadingMarginSpan;

public class BulletSpan implements LeadingMarginSpan {

    /**
     * Gap in pixels between the bullet and the text.
     */
    public static final int STANDARD_GAP_WIDTH = 2;

    /**
     * Radius in pixels when none is given.
     */
    private static final int defaultRadius = 3;
    // Per instance, since each span may have its own radius.
    private Path circlePath;

    private final int gapWidth;
    /**
     * When false, the bullet uses the text paint's current colour.
     */
    private final boolean useColor;
    private final int mColor;
    private final float mRadius;

    public BulletSpan() {
        gapWidth = STANDARD_GAP_WIDTH;
        useColor = false;
        mColor = 0;
        mRadius = defaultRadius;
    }

    public BulletSpan(int gapWidth) {
        this.gapWidth = gapWidth;
        useColor = false;
        mColor = 0;
        mRadius = defaultRadius;
    }
    public BulletSpan(int gapWidth, int color) {
        this.gapWidth = gapWidth;
        useColor = true;
        mColor = color;
        mRadius = defaultRadius;
    }

    public BulletSpan(int gapWidth, int color, float radius) {
        this.gapWidth = gapWidth;
        useColor = true;
        mColor = color;
        mRadius = radius;
    }

    @Override
    public int getLeadingMargin(boolean first) {
        // The margin is the bullet diameter plus the gap, e.g. (int)(2 * 3 + 2) = 8 px with the
        // defaults.
        return (int) (2 * mRadius + gapWidth);
    }

    @Override
    public void drawLeadingMargin(
            Canvas c, Paint p, int x, int dir, int top, int baseline, int bottom,
            CharSequence text, int start, int end, boolean first, Layout layout) {
        // Called once per line; drawing only when the line starts where the span starts puts the
        // bullet on the first line alone.
        if (((Spanned) text).getSpanStart(this) == start) {
            Paint.Style style = p.getStyle();
            int oldcolor = 0;

            if (useColor) {
                oldcolor = p.getColor();
                p.setColor(mColor);
            }

            p.setStyle(Paint.Style.FILL);

            // On hardware-accelerated canvases, a cached Path centred at the origin is drawn after
            // translating the canvas; save/restore undoes the translation.
            if (c.isHardwareAccelerated()) {
                if (circlePath == null) {
                    circlePath = new Path();
                    circlePath.addCircle(0.0f, 0.0f, mRadius, Path.Direction.CW);
                }

                c.save();
                // dir is +1 for left-to-right and -1 for right-to-left text, so the centre sits
                // one radius into the margin on either side. The vertical centre is the line's
                // midpoint.
                c.translate(x + dir * mRadius, (top + bottom) / 2.0f);
                c.drawPath(circlePath, p);
                c.restore();
            } else c.drawCircle(x + dir * mRadius, (top + bottom) / 2.0f, mRadius, p);

            if (useColor) {
                p.setColor(oldcolor);
            }

            p.setStyle(style);
        }
    }
}
