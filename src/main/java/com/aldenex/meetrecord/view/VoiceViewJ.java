package com.aldenex.meetrecord.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Microphone level meter of the recording screen: a row of bars, lit from the left in proportion
 * to the level set with setCurrentVoice (0 to 100).
 */
public class VoiceViewJ extends View {

    private static final int BAR_COUNT = 20;

    private final Paint activePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint idlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int currentVoice;

    public VoiceViewJ(Context context) {
        this(context, null);
    }

    public VoiceViewJ(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VoiceViewJ(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activePaint.setColor(Color.parseColor("#1E8FF4"));
        idlePaint.setColor(Color.parseColor("#D9DAE3"));
    }

    /**
     * Levels outside 0 to 100 are clamped.
     */
    public void setCurrentVoice(int voice) {
        currentVoice = Math.max(0, Math.min(100, voice));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float slot = (float) getWidth() / BAR_COUNT;
        float barWidth = slot / 2;
        int lit = Math.round(currentVoice * BAR_COUNT / 100f);
        for (int i = 0; i < BAR_COUNT; i++) {
            // Bars grow towards the middle so the meter reads as a wave.
            float ratio = 0.3f + 0.7f * (1 - Math.abs(i - (BAR_COUNT - 1) / 2f) / (BAR_COUNT / 2f));
            float barHeight = getHeight() * ratio;
            float left = i * slot + (slot - barWidth) / 2;
            float top = (getHeight() - barHeight) / 2;
            canvas.drawRect(left, top, left + barWidth, top + barHeight, i < lit ? activePaint : idlePaint);
        }
    }
}
