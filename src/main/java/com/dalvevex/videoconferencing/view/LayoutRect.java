/*
 * Holds four int edges that set overwrites together. No checks are made, so a right edge smaller
 * than the left is stored as given.
 */
package com.dalvevex.videoconferencing.view;

/**
 * The bounds of a view's last layout.
 */
public class LayoutRect {
    private int l;
    private int top;
    private int right;
    private int bottom;

    /**
     * Goes through set, so the constructor and later updates store the edges the same way.
     */
    public LayoutRect(int l, int top, int right, int bottom) {
        set(l, top, right, bottom);
    }

    public void set(int l, int top, int right, int bottom) {
        this.l = l;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public int getL() {
        return l;
    }

    public int getTop() {
        return top;
    }

    public int getRight() {
        return right;
    }

    public int getBottom() {
        return bottom;
    }
}
