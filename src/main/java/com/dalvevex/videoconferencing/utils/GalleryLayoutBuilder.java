package com.dalvevex.videoconferencing.utils;

import com.ainemo.sdk.otf.LayoutBuilder;
import com.ainemo.sdk.otf.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The gallery layout asks for up to eight remote streams, which with the local one fill a 3x3 grid.
 */
public class GalleryLayoutBuilder implements LayoutBuilder {
    static final int MAX_STREAMS = 8;

    @Override
    public List<VideoInfo> build(List<VideoInfo> remotes) {
        return new ArrayList<>(remotes.subList(0, Math.min(MAX_STREAMS, remotes.size())));
    }
}
