package com.jalnovia.banbanapp.custom.task;

import android.content.Context;
import android.util.AttributeSet;

/** The record button shown as a picture. */
public class ImageRecordButton extends AudioRecordButton {
    public ImageRecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
