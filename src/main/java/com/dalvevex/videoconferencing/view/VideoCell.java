/*
 * Draws one call participant's tile: a black frame holding a full-size state overlay, with the
 * name label laid over its bottom-start corner, both fed from a VideoInfo. The mute setters write
 * the new state into that VideoInfo as well as the overlay. So whoever later reads getLayoutInfo,
 * such as VideoGroupView when it reports the main stream's state, sees the same values the tile
 * shows.
 */
package com.dalvevex.videoconferencing.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ainemo.sdk.otf.VideoInfo;

/**
 * One video stream of a call: its picture area with the participant's name and the state overlay
 * (muted, no video, audio only).
 */
public class VideoCell extends FrameLayout {
    private VideoInfo layoutInfo;
    private final TextView nameView;
    private final CellStateView stateView;

    public VideoCell(Context context, VideoInfo layoutInfo) {
        super(context);
        setBackgroundColor(Color.BLACK);
        stateView = new CellStateView(context);
        addView(stateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        nameView = new TextView(context);
        nameView.setTextColor(Color.WHITE);
        // Added after the overlay, so FrameLayout draws the name above it.
        addView(nameView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.START));
        setLayoutInfo(layoutInfo);
    }

    public VideoInfo getLayoutInfo() {
        return layoutInfo;
    }

    /**
     * layoutInfo must not be null, since its remote name is read at once.
     */
    public void setLayoutInfo(VideoInfo layoutInfo) {
        this.layoutInfo = layoutInfo;
        nameView.setText(layoutInfo.getRemoteName());
        stateView.setProfileName(layoutInfo.getRemoteName());
        stateView.setMuteAudio(layoutInfo.isAudioMute());
    }

    public void setMuteAudio(boolean mute) {
        layoutInfo.setAudioMute(mute);
        stateView.setMuteAudio(mute);
    }

    public void setMuteVideo(boolean mute, String reason) {
        layoutInfo.setVideoMute(mute);
        stateView.setMuteVideo(mute, reason);
    }

    public void setAudioOnly(boolean audioOnly) {
        stateView.setAudioOnly(audioOnly);
    }
}
