/*
 * Each press is one recording: a down prepares the recorder and notes the time, an up over the
 * button stops it and reports seconds and file, an up elsewhere or a cancel discards it. The
 * recorder is fetched by getInstance on every use with the same external-storage directory.
 */
package com.jalnovia.banbanapp.custom.task;

import android.content.Context;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalnovia.banbanapp.custom.voice.AudioManager;

/**
 * Hold to record a voice, release to hand it on: the listener gets its length in seconds and its
 * file. Moving the finger off the button cancels.
 */
public class AudioRecordButton extends AppCompatImageView {

    public interface AudioFinishRecorderListener {
        void onFinished(float seconds, String filePath);
    }

    private AudioFinishRecorderListener listener;
    /**
     * Uptime at the down, in milliseconds; it is not changed by wall-clock adjustments.
     */
    private long startedAt;
    /**
     * True only between a down whose prepareAudio succeeded and its up or cancel.
     */
    private boolean recording;

    public AudioRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAudioFinishRecorderListener(AudioFinishRecorderListener listener) {
        this.listener = listener;
    }

    public void removeListener() {
        listener = null;
    }

    private AudioManager recorder() {
        return AudioManager.getInstance(Environment.getExternalStorageDirectory() + "/voice_recorder_audios");
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A false result keeps recording off, so up and cancel leave the recorder alone.
                recording = recorder().prepareAudio();
                startedAt = SystemClock.uptimeMillis();
                return true;
            case MotionEvent.ACTION_UP:
                if (!recording) {
                    return true;
                }
                recording = false;
                // Touch coordinates are relative to the view, so both must fall within 0 to width
                // and 0 to height.
                boolean inside = event.getX() >= 0 && event.getX() <= getWidth() && event.getY() >= 0 && event.getY() <= getHeight();
                if (!inside) {
                    recorder().cancel();
                    return true;
                }
                recorder().release();
                // A release 2500 ms after the down gives 2.5 seconds.
                float seconds = (SystemClock.uptimeMillis() - startedAt) / 1000f;
                if (listener != null) {
                    listener.onFinished(seconds, recorder().getCurrentFilePath());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (recording) {
                    recording = false;
                    recorder().cancel();
                }
                return true;
            default:
                // Moves and other actions are consumed with nothing done.
                return true;
        }
    }
}
