package com.aldenex.meetrecord.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.style.ImageSpan;

public class CenteredImageSpan extends ImageSpan {
    //使用资源id
    public CenteredImageSpan(Context context, int resourceId) {
        super(context, resourceId);

    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable b = getDrawable();
        int drawableHeight = b.getBounds().bottom;
        Paint.FontMetricsInt fontMetrics=paint.getFontMetricsInt();
        // Moves the drawable's top from baseline y to the text's middle (halfway between ascent
        // and descent), then up by half its height; e.g. y=100, ascent=-30, descent=10, height 20
        // gives a top of 80.
        int transY = y+(fontMetrics.ascent+fontMetrics.descent)/2 - drawableHeight/2; //居中绘制
        canvas.save();
        canvas.translate(x, transY);
        b.draw(canvas);
        canvas.restore();
    }
}
