/*
 * Keeps one static MediaPlayer. playSound releases any current player before creating the next, so
 * starting a voice message stops the one playing.
 */
package com.jalnovia.banbanapp.tools.imtool;

import android.media.MediaPlayer;

import java.io.IOException;

/** Plays one voice message at a time. */
public final class MediaManager {
    private static MediaPlayer player;

    private MediaManager() {
    }

    public static void playSound(String path, MediaPlayer.OnCompletionListener onCompletion) {
        release();
        player = new MediaPlayer();
        player.setOnCompletionListener(onCompletion);
        try {
            player.setDataSource(path);
            player.prepare();
            player.start();
        } catch (IOException | RuntimeException e) {
            release();
        }
    }

    public static void pause() {
        if (player != null && player.isPlaying()) {
            player.pause();
        }
    }

    public static void release() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
