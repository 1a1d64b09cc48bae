package com.dalvevex.videoconferencing.utils;

import com.ainemo.sdk.otf.LayoutBuilder;
import com.ainemo.sdk.otf.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The speaker layout asks for the main speaker's stream and at most four small ones.
 */
public class SpeakerLayoutBuilder implements LayoutBuilder {
    static final int MAX_STREAMS = 5;

    @Override
    public List<VideoInfo> build(List<VideoInfo> remotes) {
        return new ArrayList<>(remotes.subList(0, Math.min(MAX_STREAMS, remotes.size())));
    }
}
