/*
 * Zooms the image by scaling the whole view with setScaleX and setScaleY, driven by a
 * ScaleGestureDetector that only sees touches once enable() has been called. The zoom factor lives
 * in one field that onScale multiplies and setupDefaults resets to 1, so a reused page needs
 * setupDefaults to drop its old zoom.
 */
package com.aldenex.meetrecord.view.photoView;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

/**
 * Image page of the ImageBrowser. setupDefaults fits the image into the view; after enable, a
 * pinch zooms it between 1x and 3x. Taps still reach the click listener.
 */
public class PhotoView extends AppCompatImageView {

    private static final float MAX_SCALE = 3f;

    private boolean zoomEnabled;
    private float zoom = 1f;
    private final ScaleGestureDetector scaleDetector;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped product: zoom 2.5 times factor 1.5 gives 3.75, stored as 3; zoom 1 times
                // 0.8 gives 0.8, stored as 1.
                zoom = Math.max(1f, Math.min(MAX_SCALE, zoom * detector.getScaleFactor()));
                setScaleX(zoom);
                setScaleY(zoom);
                return true;
            }
        });
    }

    public void setupDefaults() {
        setScaleType(ScaleType.FIT_CENTER);
        zoom = 1f;
        setScaleX(1f);
        setScaleY(1f);
    }

    public void enable() {
        zoomEnabled = true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (zoomEnabled) {
            scaleDetector.onTouchEvent(event);
            // A pinch in progress is consumed here, so the click handling in super never sees it.
            if (scaleDetector.isInProgress()) {
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
