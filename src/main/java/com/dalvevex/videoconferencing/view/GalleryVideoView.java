/*
 * Lays out the local cell first and then one cell per remote VideoInfo, in a near-square grid of
 * equal cells. Each setter that changes the cells or the touch listener calls rebuild. rebuild
 * drops all children, adds them again in that order and attaches the listener to each, and
 * onLayout then sizes them. The audio-only flag is kept, so remote cells created later take it on.
 */
package com.dalvevex.videoconferencing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.ainemo.sdk.otf.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery layout: the local preview and every remote stream in a grid of equal cells.
 */
public class GalleryVideoView extends ViewGroup {
    private VideoCell localCell;
    private final List<VideoCell> remoteCells = new ArrayList<>();
    private VideoCellGesture.VideoCellTouchListener cellListener;
    private boolean audioOnly;

    public GalleryVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLocalVideoInfo(VideoInfo info) {
        // Each call creates a new cell; the old local cell is dropped at the rebuild.
        localCell = new VideoCell(getContext(), info);
        rebuild();
    }

    public void setRemoteVideoInfos(List<VideoInfo> infos) {
        // The remote cells are created from scratch on every update, so no per-cell state carries
        // over except the audio-only flag.
        remoteCells.clear();
        for (VideoInfo info : infos) {
            VideoCell cell = new VideoCell(getContext(), info);
            cell.setAudioOnly(audioOnly);
            remoteCells.add(cell);
        }
        rebuild();
    }

    private void rebuild() {
        // Clearing first keeps the child order local then remote, so the local cell lands at the
        // top-left in onLayout.
        removeAllViews();
        if (localCell != null) {
            addView(localCell);
        }
        for (VideoCell cell : remoteCells) {
            addView(cell);
        }
        for (int i = 0; i < getChildCount(); i++) {
            // The listener may still be null before setOnVideoCellListener runs; it is passed on
            // as it is.
            VideoCellGesture.attach((VideoCell) getChildAt(i), cellListener);
        }
    }

    /** Columns: the smallest square grid that holds every cell (2 cells: 2x1, 5 cells: 3x2). */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        // With no children there is nothing to place, and columns would be 0, which would divide
        // by zero below.
        if (count == 0) {
            return;
        }
        // Example with 7 cells: columns is ceil(2.65) = 3 and rows is ceil(7 / 3) = 3, so the grid
        // is 3x3 with the last two cells empty.
        int columns = (int) Math.ceil(Math.sqrt(count));
        int rows = (int) Math.ceil(count / (double) columns);
        // Integer division can leave up to columns - 1 pixels unused at the right edge and rows -
        // 1 at the bottom.
        int width = (r - l) / columns;
        int height = (b - t) / rows;
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Cells fill row by row: with 3 columns, index 4 goes to column 1 of row 1.
            int x = (i % columns) * width;
            int y = (i / columns) * height;
            // Children are measured here with exact cell sizes, just before layout, because no
            // onMeasure does it.
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, y, x + width, y + height);
        }
    }

    public void setOnVideoCellListener(VideoCellGesture.VideoCellTouchListener listener) {
        cellListener = listener;
        rebuild();
    }

    public void setAudioOnlyMode(boolean audioOnly) {
        this.audioOnly = audioOnly;
        // Only the remote cells follow this mode; the local cell is left unchanged.
        for (VideoCell cell : remoteCells) {
            cell.setAudioOnly(audioOnly);
        }
    }

    public void setMuteLocalVideo(boolean mute, String reason) {
        if (localCell != null) {
            localCell.setMuteVideo(mute, reason);
        }
    }

    public void setMuteLocalAudio(boolean mute) {
        if (localCell != null) {
            localCell.setMuteAudio(mute);
        }
    }

    /** Drawing starts again; the SDK stand-in sends no frames to draw. */
    public void resumeRender() {
    }

    public void pauseRender() {
    }

    /**
     * Keeps the local cell and drops only the remote cells.
     */
    public void destroy() {
        remoteCells.clear();
        rebuild();
    }
}
