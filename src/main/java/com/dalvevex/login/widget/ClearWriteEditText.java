/*
 * Text field that shows a clear icon at its right edge and empties itself when a touch is released
 * over that icon. init registers the widget as its own text watcher and focus listener.
 * onTextChanged and onFocusChange both go through setClearIconVisible, which replaces only the
 * right compound drawable. The class also offers a horizontal shake animation, built by the static
 * createShakeAnimation.
 */
package com.dalvevex.login.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;

import com.dalvevex.login.R;

/**
 * @description: 带删除的EditText
 */
public class ClearWriteEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {

    /**
     * Icon used in the right drawable slot; its bounds are set once in init, and the touch test
     * uses its intrinsic width.
     */
    private Drawable clearDrawable;

    public ClearWriteEditText(Context context) {
        this(context, null);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs) {
        // Falls back to the platform edit-text style, so the field looks like a plain EditText
        // when no style is given.
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public ClearWriteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        clearDrawable = getResources().getDrawable(R.drawable.lg_guanbi_icon_clear);

        // A drawable passed to setCompoundDrawables is drawn within its own bounds, so they are
        // fixed here to the icon's natural size.
        clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        setClearIconVisible(false);
        setOnFocusChangeListener(this);
        addTextChangedListener(this);
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Any non-empty text shows the icon, including text set from code, whatever the focus
        // state.
        setClearIconVisible(s.length() > 0);
    }

    protected void setClearIconVisible(boolean visible) {

        Drawable right = visible ? clearDrawable : null;
        // Left, top and bottom drawables are read back and passed again unchanged, so only the
        // right slot changes.
        setCompoundDrawables(getCompoundDrawables()[0],
                getCompoundDrawables()[1],
                right,
                getCompoundDrawables()[3]);
    }

    /**
     * 因为我们不能直接给EditText设置点击事件，所以我们用记住我们按下的位置来模拟点击事件
     * 当我们按下的位置 在  EditText的宽度 - 图标到控件右边的间距 - 图标的宽度 和
     * EditText的宽度 - 图标到控件右边的间距之间我们就算点击了图标，竖直方向没有考虑
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The tap check only runs while something occupies the right slot, so hiding the icon also
        // disables clearing.
        if (getCompoundDrawables()[2] != null) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                // The hit range is the strip between the icon's left edge and the right padding;
                // for a 300 px view with 20 px padding and a 40 px icon, x must lie strictly
                // between 240 and 280.
                boolean touchable = event.getX() > (getWidth() - getPaddingRight() - clearDrawable.getIntrinsicWidth())
                        && (event.getX() < ((getWidth() - getPaddingRight())));
                if (touchable) {
                    // Clearing fires onTextChanged with empty text, which hides the icon again.
                    this.setText("");
                }
            }
        }
        // The event still reaches EditText, so focus and cursor handling go on as usual.
        return super.onTouchEvent(event);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * 设置晃动动画
     */
    public void setShakeAnimation() {
        this.startAnimation(createShakeAnimation(3));
    }


    /**
     * @param counts 抖动次数
     */

    public static Animation createShakeAnimation(int counts) {
        // The CycleInterpolator makes the 10 px offset swing right and left counts times within
        // 500 ms; with counts 3 that is three full swings.
        TranslateAnimation translateAnimation = new TranslateAnimation(0, 10, 0, 0);
        Interpolator interpolator = new CycleInterpolator(counts);
        translateAnimation.setInterpolator(interpolator);
        translateAnimation.setDuration(500);
        return translateAnimation;
    }


    public Drawable getClearDrawable() {
        return clearDrawable;
    }

    public void setClearDrawable(Drawable clearDrawable) {
        // Only the field is replaced; the bounds set in init are not applied to the new drawable.
        this.clearDrawable = clearDrawable;
    }

    public void setHintText(String str) {
        setHint(str);
    }

    public void setHintText(int str) {
        setHint(str);
    }

    /**
     * 当ClearEditText焦点发生变化的时候，判断里面字符串长度设置清除图标的显示与隐藏
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Losing focus always hides the icon; regaining it shows the icon again only if text
        // remains.
        if (hasFocus) {
            setClearIconVisible(getText().length() > 0);
        } else {
            setClearIconVisible(false);
        }
    }
}
