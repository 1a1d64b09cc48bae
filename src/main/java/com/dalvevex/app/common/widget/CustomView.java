/*
 * Base view that caches its size, its padding and its padded content size on each size change.
 * CircleLoadingView and DashboardView read these cached values in their own onSizeChanged and
 * onDraw.
 */
package com.dalvevex.app.common.widget;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

public class CustomView extends View {

    protected Paint paint = new Paint();

    protected TextPaint textPaint = new TextPaint();

    protected int paddingTop;

    protected int paddingBottom;

    protected int paddingLeft;

    protected int paddingRight;

    protected int contentWidth;

    protected int contentHeight;

    protected Context context;
    protected int width;
    protected int height;

    public CustomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    public CustomView(Context context) {
        this(context, null);
    }

    public CustomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Subclasses must call super first, as both subclasses do, before they read contentWidth or
     * contentHeight. Padding changed later without a size change leaves these values stale, and
     * the content sizes go negative when padding exceeds the view size.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        paddingTop = getPaddingTop();
        paddingBottom = getPaddingBottom();
        paddingLeft = getPaddingLeft();
        paddingRight = getPaddingRight();
        contentWidth = width - paddingLeft - paddingRight;
        contentHeight = height - paddingTop - paddingBottom;
    }
}
