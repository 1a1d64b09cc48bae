/*
 * A Button subclass whose three-argument constructor drops defStyleAttr and falls back to the
 * two-argument form.
 */
package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class VoiceButton extends Button {

	public VoiceButton(Context context) {
		this(context, null);
	}

	public VoiceButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VoiceButton(Context context, AttributeSet attrs, int defStyleAttr) {
		this(context, attrs);
	}

}
