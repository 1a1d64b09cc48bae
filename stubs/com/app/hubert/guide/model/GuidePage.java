// Stand-in for NewbieGuide (com.app.hubert.guide), which no registry serves: one page of a guide: the views
// to cut out of the dark cover (with shape and options) and the hint layout shown over it.
package com.app.hubert.guide.model;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.LayoutRes;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    private final List<View> views = new ArrayList<>();
    private final List<HighLight.Shape> shapes = new ArrayList<>();
    private final List<HighlightOptions> options = new ArrayList<>();
    private int layoutResId;
    private int[] clickToDismissIds;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    public GuidePage addHighLightWithOptions(View view, HighLight.Shape shape, HighlightOptions options) {
        if (view != null) {
            this.views.add(view);
            this.shapes.add(shape);
            this.options.add(options);
        }
        return this;
    }

    /** The hint layout; views with the given ids close the page when tapped (a tap anywhere does too). */
    public GuidePage setLayoutRes(@LayoutRes int resId, int... id) {
        this.layoutResId = resId;
        this.clickToDismissIds = id;
        return this;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }

    /** Cuts each highlighted view out of the cover (clearPaint clears) and lets its listener draw round it. */
    public void drawHighlights(Canvas canvas, View cover, Paint clearPaint) {
        int[] coverLocation = new int[2];
        cover.getLocationInWindow(coverLocation);
        for (int i = 0; i < views.size(); i++) {
            View view = views.get(i);
            int[] location = new int[2];
            view.getLocationInWindow(location);
            float left = location[0] - coverLocation[0];
            float top = location[1] - coverLocation[1];
            RectF rect = new RectF(left, top, left + view.getWidth(), top + view.getHeight());
            if (shapes.get(i) == HighLight.Shape.CIRCLE) {
                canvas.drawCircle(rect.centerX(), rect.centerY(), Math.max(rect.width(), rect.height()) / 2, clearPaint);
            } else {
                float radius = Math.min(rect.width(), rect.height()) / 8;
                canvas.drawRoundRect(rect, radius, radius, clearPaint);
            }
            HighlightOptions option = options.get(i);
            if (option != null && option.onHighlightDrewListener != null) {
                option.onHighlightDrewListener.onHighlightDrew(canvas, rect);
            }
        }
    }
}
