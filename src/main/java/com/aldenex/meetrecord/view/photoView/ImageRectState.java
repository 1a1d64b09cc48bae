package com.aldenex.meetrecord.view.photoView;

import android.graphics.RectF;
import android.widget.ImageView;

/**
 * Snapshot of an image's geometry: bitmap rect, view rect, source and destination draw bounds,
 * scale, scale type and a fraction. The constructor copies each RectF's values into the object's
 * own rects, so later changes to the caller's rects leave the snapshot unchanged.
 */
public class ImageRectState {
    RectF srcRect = new RectF();
    RectF dstRect = new RectF();
    RectF srcBounds = new RectF();
    RectF dstBounds = new RectF();
    float mScale;
    ImageView.ScaleType scaleType;
    float fraction;

    public ImageRectState(RectF bmpRect, RectF imageViewRect,
                          RectF srcDraw, RectF dstDraw,
                          float scale, float fraction,
                          ImageView.ScaleType scaleType) {
        this.srcRect.set(bmpRect);
        this.dstRect.set(imageViewRect);
        this.srcBounds.set(srcDraw);
        this.dstBounds.set(dstDraw);
        this.mScale = scale;
        this.scaleType = scaleType;
        this.fraction = fraction;
    }
}
