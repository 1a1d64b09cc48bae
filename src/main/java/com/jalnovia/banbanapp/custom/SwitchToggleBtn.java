/*
 * Draws an on/off switch from two drawable images, with the slider image shifted right by
 * slideOffset pixels over the background. A tap toggles the switch through onClick, and a
 * horizontal drag moves the slider and, on release, snaps it to the nearer end. The dragging flag
 * links the two paths: onTouchEvent sets it once the finger has moved more than 15 pixels, and
 * onClick then ignores the tap that ends that gesture. The listener hears changes from taps and
 * drags but not from setChecked.
 */
package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalnovia.banbanapp.R;

public class SwitchToggleBtn extends View implements View.OnClickListener {
	private Bitmap backgroundBitmap;
	private Bitmap slideBitmap;
	private Paint paint;
	private int slideOffset;
	private boolean checked;
	private OnCheckChangedListener checkChangedListener;

	public SwitchToggleBtn(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		backgroundBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.switch_background);
		slideBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.slide_button);
		paint = new Paint();
		this.setOnClickListener(this);
		maxOffset = backgroundBitmap.getWidth() - slideBitmap.getWidth();// 这个是在按钮拖动时用来比较用的，拖动时不能超过这个值

	}

	public SwitchToggleBtn(Context context) {
		super(context);
		initView();
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measure specs are ignored, so the view always takes exactly the background image's
		// size.
		setMeasuredDimension(backgroundBitmap.getWidth(), backgroundBitmap.getHeight());
	}

	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
	}

	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
		canvas.drawBitmap(slideBitmap, slideOffset, 0, paint);
	}

	// 设置按键以后变化的效果
	@Override
	public void onClick(View v) {
		// Once a drag has set this flag, the click that ends that gesture does not toggle the switch.
		if (dragging) {
			return;
		}

		checked = !checked;
		if (checked) {
			slideOffset = maxOffset;
			if (checkChangedListener != null) {
				checkChangedListener.onCheckChanged(checked);
			}

		} else {
			slideOffset = 0;
			if (checkChangedListener != null) {
				checkChangedListener.onCheckChanged(checked);
			}

		}
		invalidate();
	}

	// 传入 true 时滑块移到末端，状态置为选中
	public void setChecked(boolean checked) {
		// Unlike a tap or a drag, this does not notify the listener.
		slideOffset = checked ? maxOffset : 0;
		this.checked = checked;
		invalidate();
	}

	/**
	 * This initializer runs before the constructor body calls initView, so the width difference
	 * set there is the value that stays.
	 */
	private int maxOffset = 0;
	int startX = 0;
	int endX = 0;
	private boolean dragging;
	private int downX;

	// 处理拖动的拖动的效果
	public boolean onTouchEvent(MotionEvent event) {
		// super runs first so the framework still turns taps into onClick calls; whenever that
		// follows an ACTION_UP, dragging still holds this gesture's value, because it is reset
		// only on the next ACTION_DOWN.
		super.onTouchEvent(event);
		switch (event.getAction()) {
		// 手指落下
		case MotionEvent.ACTION_DOWN:
			// Raw screen coordinates keep the deltas steady even though the view itself does not
			// move.
			startX = (int) event.getRawX();
			downX = startX;
			dragging = false;
			break;

		// 手指移动
		case MotionEvent.ACTION_MOVE:

			endX = (int) event.getRawX();
			int dx = endX - startX;
			slideOffset += dx;
			// Measured from the down point rather than the last event, so slow movement adds up,
			// and once set the flag stays on until the next press.
			if (Math.abs(endX - downX) > 15) {
				// 大于15表示要拖动
				dragging = true;
			}
			// 一个做一个边界判断
			if (slideOffset < 0) {
				slideOffset = 0;
			}
			if (slideOffset > maxOffset) {
				slideOffset = maxOffset;
			}
			startX = endX;

			invalidate();
			break;

		// 手指离开
		case MotionEvent.ACTION_UP:
			if (dragging) {
				// Integer half of the range: with maxOffset 61 the half is 30, so a slider at 31
				// ends checked and one at 30 ends unchecked.
				boolean nowChecked = slideOffset > maxOffset / 2;
				if (nowChecked) {
					slideOffset = maxOffset;
				} else {
					slideOffset = 0;
				}
				if (nowChecked != checked) {
					checked = nowChecked;
					if (checkChangedListener != null) {
						checkChangedListener.onCheckChanged(checked);
					}
				}
				invalidate();
			}
			break;

		default:
			break;
		}

		// Consuming every event keeps ACTION_MOVE and ACTION_UP coming to this view.
		return true;

	}

	public void setOnCheckChangeListener(OnCheckChangedListener checkchagedListener) {
		this.checkChangedListener = checkchagedListener;
	}

	public interface OnCheckChangedListener {
		void onCheckChanged(boolean checked);
	}
}
