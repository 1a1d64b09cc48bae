package com.aldenex.meetrecord.view.photoView;

/**
 * Callback for one rotation step in degrees about the pivot (cx, cy).
 */
interface RotationListener {
    void onRotate(float rotation, float cx, float cy);
}
