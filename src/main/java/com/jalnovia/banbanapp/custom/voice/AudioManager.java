/*
 * Records microphone audio as AMR narrow-band into a new, randomly named file under one folder,
 * through one shared instance per folder. A caller starts with prepareAudio, then calls either
 * release to keep the file, whose path getCurrentFilePath gives, or cancel to stop and delete it.
 * The recorder and currentFilePath are the state these calls share.
 */
package com.jalnovia.banbanapp.custom.voice;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;
import java.util.UUID;

/** Records voice into a new file of its folder. */
public class AudioManager {
    private static AudioManager instance;
    private final String dir;
    private MediaRecorder recorder;
    private String currentFilePath;

    private AudioManager(String dir) {
        this.dir = dir;
    }

    public static synchronized AudioManager getInstance(String dir) {
        // Asking for another folder replaces the shared instance; asking for the same folder
        // returns the existing one.
        if (instance == null || !instance.dir.equals(dir)) {
            instance = new AudioManager(dir);
        }
        return instance;
    }

    /** Starts recording into a new file; false when the microphone can't be had. */
    public boolean prepareAudio() {
        File folder = new File(dir);
        folder.mkdirs();
        // The random UUID name gives each recording its own file.
        File file = new File(folder, UUID.randomUUID() + ".amr");
        currentFilePath = file.getAbsolutePath();
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(currentFilePath);
            recorder.prepare();
            recorder.start();
            return true;
        } catch (IOException | RuntimeException e) {
            // Any failure while setting up or starting frees the recorder. The path stays set, so
            // a later cancel still deletes whatever file was made.
            release();
            return false;
        }
    }

    public String getCurrentFilePath() {
        return currentFilePath;
    }

    /** Stops recording and keeps the file. */
    public void release() {
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                // stopped before any sound
            }
            // The recorder is released and nulled even when stop throws, so a second call does
            // nothing.
            recorder.release();
            recorder = null;
        }
    }

    /** Stops recording and drops the file. */
    public void cancel() {
        release();
        if (currentFilePath != null) {
            // Deleting after release means the recorder no longer writes to the file. Clearing the
            // path makes a repeated cancel do nothing.
            new File(currentFilePath).delete();
            currentFilePath = null;
        }
    }
}
