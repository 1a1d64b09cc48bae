/*
 * Draws the picture through its own offset and scale, applied in onDraw around the view's centre,
 * and drives them from touches. A move counts as a drag only once it goes down past the touch slop
 * with one finger; from then on the picture follows the finger and shrinks with the distance. On
 * release past EXIT_DISTANCE, with an exit listener set, it reports where the picture was;
 * otherwise the offsets reset. A release that never dragged and stayed within the slop is a tap.
 */
package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

/**
 * Picture of the photo viewer. A tap calls the OnTapListener. A downward drag moves the picture
 * with the finger and shrinks it, no smaller than the minimum scale. Released after more than
 * EXIT_DISTANCE it calls the OnExitListener with where the picture was let go; released sooner it
 * springs back.
 */
public class DragPhotoView extends AppCompatImageView {

    /**
     * A downward offset in pixels, not density-independent units, beyond which a release exits.
     */
    private static final float EXIT_DISTANCE = 300;

    private float minScale = 0.5f;
    /**
     * Drawing-only state used in onDraw, kept apart from the view's own scale properties that
     * prepareExit sets.
     */
    private float scale = 1;
    private float translateX;
    private float translateY;
    private float downX;
    private float downY;
    private boolean dragging;
    private final int touchSlop;
    private OnTapListener tapListener;
    private OnExitListener exitListener;

    public DragPhotoView(Context context) {
        this(context, null);
    }

    public DragPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMinScale(float minScale) {
        this.minScale = minScale;
    }

    public void setOnTapListener(OnTapListener listener) {
        this.tapListener = listener;
    }

    public void setOnExitListener(OnExitListener listener) {
        this.exitListener = listener;
    }

    /**
     * Drops the drag offset and shows the picture at the minimum scale, ready for the exit
     * animation that moves the view itself.
     */
    public void prepareExit() {
        // Resets the drawn transform so that only the view scale applies; otherwise the drag
        // shrink would multiply with it.
        translateX = 0;
        translateY = 0;
        scale = 1;
        setScaleX(minScale);
        setScaleY(minScale);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                dragging = false;
                // Claiming the down event is what lets the moves and the release reach this view.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - downY;
                if (!dragging && dy > touchSlop && event.getPointerCount() == 1) {
                    dragging = true;
                    // Keeps the parent from intercepting the rest of the gesture.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    translateX = event.getX() - downX;
                    // Clamped so that moving back above the start point never lifts the picture.
                    translateY = Math.max(0, dy);
                    // With height 1000, a 300 drag gives scale 0.7, and an 800 drag gives 0.2,
                    // which is held at 0.5; Math.max(1, …) guards against a zero height before
                    // layout.
                    scale = Math.max(minScale, 1 - translateY / Math.max(1, getHeight()));
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    // With no exit listener, even a long drag springs back.
                    if (translateY > EXIT_DISTANCE && exitListener != null) {
                        exitListener.onExit(this, translateX, translateY, getWidth(), getHeight());
                    } else {
                        translateX = 0;
                        translateY = 0;
                        scale = 1;
                        invalidate();
                    }
                } else if (Math.abs(event.getX() - downX) <= touchSlop
                        && Math.abs(event.getY() - downY) <= touchSlop && tapListener != null) {
                    tapListener.onTap(this);
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                // A cancel resets everything without calling either listener.
                dragging = false;
                translateX = 0;
                translateY = 0;
                scale = 1;
                invalidate();
                return true;
            default:
                return true;
        }
    }

    public interface OnTapListener {
        void onTap(DragPhotoView view);
    }

    public interface OnExitListener {
        void onExit(DragPhotoView view, float x, float y, float width, float height);
    }
}
