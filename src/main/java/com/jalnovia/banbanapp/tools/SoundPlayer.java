package com.jalnovia.banbanapp.tools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;

import java.io.IOException;

/**
 * Plays one sound of the app's assets over and over (an incoming call's ring) until stopped.
 */
public class SoundPlayer {
    private static SoundPlayer soundPlayer;
    private MediaPlayer mediaPlayer;

    public static synchronized SoundPlayer getInstance() {
        if (soundPlayer == null) {
            soundPlayer = new SoundPlayer();
        }
        return soundPlayer;
    }

    /** Starts the asset at assetPath, looping; a sound already playing is stopped first. */
    public void play(Context context, String assetPath) {
        stop();
        try (AssetFileDescriptor file = context.getAssets().openFd(assetPath)) {
            MediaPlayer player = new MediaPlayer();
            player.setAudioStreamType(AudioManager.STREAM_RING);
            player.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
            player.setLooping(true);
            player.prepare();
            player.start();
            mediaPlayer = player;
        } catch (IOException e) {
            Log.e("SoundPlayer", "can't play " + assetPath, e);
        }
    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
