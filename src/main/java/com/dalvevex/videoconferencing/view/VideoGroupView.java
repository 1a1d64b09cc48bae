/*
 * Lays out a call's streams: arrange rebuilds both containers from scratch whenever the remote
 * list, the local cell, the local-in-front flag or the click listener changes. It keeps the remote
 * cells, the optional local cell and the current main cell as shared state. The first cell of the
 * ordered list fills mainContainer and every other one becomes a square thumbnail in the top-end
 * row. After a rebuild that changes the main cell, or leaves no main cell, it tells
 * bgCellLayoutInfoListener about the main stream, which onFrameCellLongClick can ask
 * forceLayoutListener to pin.
 */
package com.dalvevex.videoconferencing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ainemo.sdk.otf.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The speaker layout: the main stream fills the view and the others stand in a row of small cells.
 * The first remote stream is the main one; with none, or while the local one is put in front, the
 * local preview is.
 */
public class VideoGroupView extends FrameLayout {
    private final FrameLayout mainContainer;
    private final LinearLayout thumbnails;
    private VideoCell localCell;
    private final List<VideoCell> remoteCells = new ArrayList<>();
    /**
     * Kept between arrange calls so a rebuild can tell whether the main stream moved to another
     * cell.
     */
    private VideoCell mainCell;
    private boolean localFullScreen;
    private boolean audioOnly;
    private OnClickListener frameCellClickListener;
    private OnLongClickListener frameCellLongClickListener;
    private BGCellLayoutInfoListener bgCellLayoutInfoListener;
    private ForceLayoutListener forceLayoutListener;

    public VideoGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mainContainer = new FrameLayout(context);
        addView(mainContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        thumbnails = new LinearLayout(context);
        addView(thumbnails, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    /** Empties the view before the first layout arrives. */
    public void init() {
        remoteCells.clear();
        arrange();
    }

    public void setLocalLayoutInfo(VideoInfo info) {
        localCell = new VideoCell(getContext(), info);
        arrange();
    }

    /**
     * Builds fresh cells on every call, so once any remote stream exists the main cell differs
     * from the previous one and the listener is told again; new cells take the current audio-only
     * mode.
     */
    public void setLayoutInfo(List<VideoInfo> infos, boolean hold, boolean content) {
        remoteCells.clear();
        for (VideoInfo info : infos) {
            VideoCell cell = new VideoCell(getContext(), info);
            cell.setAudioOnly(audioOnly);
            remoteCells.add(cell);
        }
        arrange();
    }

    private void arrange() {
        mainContainer.removeAllViews();
        thumbnails.removeAllViews();
        List<VideoCell> cells = new ArrayList<>(remoteCells);
        if (localCell != null) {
            // Example: remotes A and B with local L give [A, B, L], main A; with localFullScreen
            // they give [L, A, B], main L; with no remotes, [L], main L.
            cells.add(localFullScreen ? 0 : cells.size(), localCell);
        }
        VideoCell previous = mainCell;
        mainCell = cells.isEmpty() ? null : cells.get(0);
        // Thumbnails are squares a quarter of the screen width, e.g. 270 by 270 pixels on a
        // 1080-pixel-wide screen.
        int size = getResources().getDisplayMetrics().widthPixels / 4;
        for (VideoCell cell : cells) {
            // A view that has a parent can't be added again, so a cell still held elsewhere is
            // detached first.
            if (cell.getParent() != null) {
                ((android.view.ViewGroup) cell.getParent()).removeView(cell);
            }
            cell.setOnClickListener(frameCellClickListener);
            cell.setOnLongClickListener(frameCellLongClickListener);
            if (cell == mainCell) {
                mainContainer.addView(cell, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            } else {
                thumbnails.addView(cell, new LinearLayout.LayoutParams(size, size));
            }
        }
        // A null main is reported on every rebuild without cells; the state callback needs a main
        // stream to read from.
        if (bgCellLayoutInfoListener != null && (mainCell != previous || mainCell == null)) {
            VideoInfo main = mainCell == null ? null : mainCell.getLayoutInfo();
            bgCellLayoutInfoListener.onMainCellChanged(main);
            if (main != null) {
                bgCellLayoutInfoListener.onFeccStateChanged(main.isAudioMute(), main.isVideoMute());
            }
        }
    }

    /** A long press on the main stream pins it (the local preview can't be pinned). */
    public void onFrameCellLongClick() {
        // Needs forceLayoutListener set; without it a long press does nothing.
        if (mainCell != null && mainCell != localCell && forceLayoutListener != null) {
            forceLayoutListener.onForceLayout(mainCell.getLayoutInfo().getParticipantId());
        }
    }

    public void setLocalFullScreen(boolean fullScreen, boolean animate) {
        localFullScreen = fullScreen;
        arrange();
    }

    public void setOnHoldMode(boolean onHold) {
        setAlpha(onHold ? 0.5f : 1f);
    }

    /**
     * Only remote cells are changed; the value is stored so cells built by later setLayoutInfo
     * calls get it too.
     */
    public void setAudioOnlyMode(boolean audioOnly) {
        this.audioOnly = audioOnly;
        for (VideoCell cell : remoteCells) {
            cell.setAudioOnly(audioOnly);
        }
    }

    /**
     * Has no effect before setLocalLayoutInfo creates the local cell; the mute is also written
     * into that cell's VideoInfo.
     */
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

    /**
     * Rearranges at once so cells already shown get the new listener.
     */
    public void setFrameCellClickListener(OnClickListener listener) {
        frameCellClickListener = listener;
        arrange();
    }

    /**
     * No rearrange here: cells get this listener at the next arrange.
     */
    public void setFrameCellLongClickListener(OnLongClickListener listener) {
        frameCellLongClickListener = listener;
    }

    public void setBGCellLayoutInfoListener(BGCellLayoutInfoListener listener) {
        bgCellLayoutInfoListener = listener;
    }

    public void setForceLayoutListener(ForceLayoutListener listener) {
        forceLayoutListener = listener;
    }

    /** Drawing starts again; the SDK stand-in sends no frames to draw. */
    public void onResume() {
    }

    public void onPause() {
    }

    /**
     * Drops the remote cells but keeps the local one, which becomes the main stream if it exists.
     */
    public void destroy() {
        remoteCells.clear();
        arrange();
    }

    /** Told when the main stream changes, and of its microphone and camera state. */
    public interface BGCellLayoutInfoListener {
        void onMainCellChanged(VideoInfo mainCell);

        void onFeccStateChanged(boolean mute, boolean videoOff);
    }

    /** Told when a participant's stream is to be pinned. */
    public interface ForceLayoutListener {
        void onForceLayout(int participantId);
    }
}
