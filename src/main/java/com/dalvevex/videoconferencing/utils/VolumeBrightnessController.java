package com.dalvevex.videoconferencing.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dalvevex.videoconferencing.R;

/**
 * The call's volume (the voice-call stream) and the screen's brightness, with a panel that shows
 * the level last set. Volume 0 mutes the far end's sound, any other level lets it play.
 */
public class VolumeBrightnessController {
    private final Activity activity;
    private final View panel;
    private final AudioManager audioManager;
    private final int minVolume;
    private Listener listener;
    private int savedVolume = -1;
    private float savedBrightness = -1;

    public VolumeBrightnessController(Activity activity, View panel, int minVolume) {
        this.activity = activity;
        this.panel = panel;
        this.minVolume = minVolume;
        audioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public int getVolume() {
        return audioManager.getStreamVolume(AudioManager.STREAM_VOICE_CALL);
    }

    public void setVolume(int volume) {
        int max = audioManager.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        int level = Math.max(minVolume, Math.min(max, volume));
        audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, level, 0);
        ((TextView) panel.findViewById(R.id.tv_volume_brightness)).setText(activity.getString(R.string.vc_volume_level, level, max));
        if (listener != null) {
            listener.onSpeakerMuteChanged(level == 0);
        }
    }

    public void setBrightness(float brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness;
        activity.getWindow().setAttributes(lp);
    }

    /** Keeps the present volume and brightness; a second call puts them back. */
    public void saveDump() {
        if (savedVolume < 0) {
            savedVolume = getVolume();
            savedBrightness = activity.getWindow().getAttributes().screenBrightness;
        } else {
            setVolume(savedVolume);
            setBrightness(savedBrightness);
            savedVolume = -1;
        }
    }

    /** Shows or hides the level panel. */
    public void toggleRoster() {
        panel.setVisibility(panel.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
    }

    public interface Listener {
        void onSpeakerMuteChanged(boolean mute);
    }
}
