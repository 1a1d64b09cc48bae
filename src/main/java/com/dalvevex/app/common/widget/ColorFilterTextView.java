/*
 * Switches the text colour to pressColor while a finger is down and back to normalColor on release
 * or cancel. Both colours come from XML, and the listener is attached only when both are non-zero.
 * onTouch returns false, so the TextView still receives the events for its own click handling.
 */
package com.dalvevex.app.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.app.common.R;

public class ColorFilterTextView extends TextView implements View.OnTouchListener{

	private int normalColor;
	private int pressColor;
	
	public ColorFilterTextView(Context context) {
		this(context, null);
	}
	public ColorFilterTextView(Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public ColorFilterTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ColorFilterTextView, defStyleAttr, 0);
		// 0 doubles as "not set", so choosing a fully transparent colour disables the effect.
		normalColor = ta.getColor(R.styleable.ColorFilterTextView_normalTextColor,0);
		pressColor =  ta.getColor(R.styleable.ColorFilterTextView_pressTextColor,0);
		if(normalColor != 0 && pressColor != 0){
			setOnTouchListener(this);
		}
		ta.recycle();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				if(normalColor != 0 && pressColor != 0){
					setTextColor(pressColor);
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if(normalColor != 0 && pressColor != 0){
					setTextColor(Color.GRAY);
				}
				setTextColor(normalColor);
				break;
		}
		return false;
	}
}
