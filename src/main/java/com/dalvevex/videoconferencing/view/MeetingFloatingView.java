package com.dalvevex.videoconferencing.view;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalvevex.videoconferencing.R;

/**
 * The small window a call shrinks to: the meeting's name and the microphone switch (checked when
 * muted). A tap on it goes back to the call.
 */
public class MeetingFloatingView extends FrameLayout {
    private final TextView contentText;
    private final CheckBox muteSwitch;

    public MeetingFloatingView(Context context) {
        super(context);
        inflate(context, R.layout.vc_meeting_floating_view, this);
        contentText = findViewById(R.id.tv_floating_content);
        muteSwitch = findViewById(R.id.cb_floating_mute);
    }

    public void setMuteStateChangeListener(boolean muted, CompoundButton.OnCheckedChangeListener listener) {
        muteSwitch.setChecked(muted);
        muteSwitch.setOnCheckedChangeListener(listener);
    }

    public void setContentText(String text) {
        contentText.setText(text);
    }
}
