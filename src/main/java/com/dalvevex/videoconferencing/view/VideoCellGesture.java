/*
 * Feeds a cell's touches into a GestureDetector and forwards confirmed single taps and double
 * taps, each with the cell, to a listener; attach is the only way to build one.
 */
package com.dalvevex.videoconferencing.view;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Turns the touches on a video cell into taps and double taps for its listener.
 */
public class VideoCellGesture extends GestureDetector.SimpleOnGestureListener {
    private final VideoCell cell;
    private final VideoCellTouchListener listener;

    private VideoCellGesture(VideoCell cell, VideoCellTouchListener listener) {
        this.cell = cell;
        this.listener = listener;
    }

    public static void attach(VideoCell cell, VideoCellTouchListener listener) {
        GestureDetector detector = new GestureDetector(cell.getContext(), new VideoCellGesture(cell, listener));
        // With a null listener the detector is never fed and the touch is left unconsumed.
        // Otherwise the detector's answer decides whether the cell's own touch handling, where its
        // click listeners run, is skipped.
        cell.setOnTouchListener((v, event) -> listener != null && detector.onTouchEvent(event));
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return listener.onSingleTapConfirmed(e, cell);
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        return listener.onDoubleTap(e, cell);
    }

    public interface VideoCellTouchListener {
        boolean onSingleTapConfirmed(MotionEvent e, VideoCell cell);

        boolean onDoubleTap(MotionEvent e, VideoCell cell);
    }
}
