/*
 * Settings-style row built as a RelativeLayout, with an optional left icon, an info text, a hint
 * text, an optional right icon and an optional bottom line. The constructors end in init, which
 * inflates the row into this view. init then applies the MenuSetView XML attributes through the
 * public setters that code can call later to change text, colors, sizes and visibility.
 */
package com.jalnovia.banbanapp.custom.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.utils.AppUtils;

public class MenuSetView extends RelativeLayout {

    private ImageView  iconView;
    private TextView   infoView;
    private TextView   hintView;
    private ImageView  rightIconView;
    private View       bottomLineView;

    public MenuSetView(Context context) {
        this(context,null);
    }

    public MenuSetView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MenuSetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // attachToRoot is true, so the layout's views become children of this view and rootView is
        // this view itself.
        View rootView = LayoutInflater.from(context).inflate(R.layout.menn_set_layout, this, true);
        iconView = rootView.findViewById(R.id.menu_set_iv_icon);
        infoView = rootView.findViewById(R.id.menu_set_tv_info);
        hintView = rootView.findViewById(R.id.menu_set_tv_hint);
        rightIconView = rootView.findViewById(R.id.menu_set_iv_right);
        bottomLineView = rootView.findViewById(R.id.menu_set_line);

        // defStyleAttr is not passed here, so only the XML tag's own attributes are read.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuSetView);
        ColorStateList infoColor = typedArray.getColorStateList(R.styleable.MenuSetView_menuInfoColor);
        ColorStateList hintColor = typedArray.getColorStateList(R.styleable.MenuSetView_menuTextColor);
        // getDimension returns pixels, and the default 13 is taken as a raw pixel value. Both
        // sizes go through AppUtils.pxToDp before TextView.setTextSize, which reads its argument
        // as sp.
        float infoSize = typedArray.getDimension(R.styleable.MenuSetView_menuInfoSize, 13);
        float hintSize = typedArray.getDimension(R.styleable.MenuSetView_menuTextSize, 13);

        // With no menuIcon the id is 0, and setIcon still passes it on when the icon is visible.
        int iconRes = typedArray.getResourceId(R.styleable.MenuSetView_menuIcon, 0);
        boolean isRight = typedArray.getBoolean(R.styleable.MenuSetView_menuRight, false);
        boolean isBottomLine = typedArray.getBoolean(R.styleable.MenuSetView_menuLine, false);
        boolean isVisibleIv = typedArray.getBoolean(R.styleable.MenuSetView_menuIconVisible, true);
        String info = typedArray.getString(R.styleable.MenuSetView_menuInfo);
        String hint = typedArray.getString(R.styleable.MenuSetView_menuTextValue);

        setTextInfo(info);
        setTextText(hint);
        // Colors are applied only when given; otherwise the inflated layout's colors stay.
        if (infoColor != null) setInfoColor(infoColor);
        if (hintColor != null) setHintColor(hintColor);
        setInfoSize(infoSize);
        setTextSize(hintSize);
        if (isVisibleIv) {
            setIcon(iconRes);
        } else {
            // GONE rather than INVISIBLE, so the hidden icon takes no space in the layout.
            iconView.setVisibility(GONE);
        }
        setRightIconVisibile(isRight);
        setBottomLineVisibile(isBottomLine);
        // Recycled after every read; the TypedArray must not be used past this point.
        typedArray.recycle();
    }

    public void setTextInfo(String info) {
        infoView.setText(info);
    }

    public void setTextText(String hint) {
        hintView.setText(hint);
    }

    public void setTextSize(float hintSize) {
        // Callers pass pixels, which get the same conversion as in init.
        hintView.setTextSize(AppUtils.pxToDp(getContext(),hintSize));
    }

    public void setInfoSize(float infoSize) {
        infoView.setTextSize(AppUtils.pxToDp(getContext(),infoSize));
    }

    public void setIcon(int iconRes) {
        iconView.setImageResource(iconRes);
    }

    public void setBottomLineVisibile(boolean isBottom) {
        bottomLineView.setVisibility(isBottom ? VISIBLE : GONE);
    }

    public void setRightIconVisibile(boolean isVisibile){
        rightIconView.setVisibility(isVisibile ? VISIBLE : GONE);
    }

    public void setInfoColor(ColorStateList infoColor) {
        infoView.setTextColor(infoColor);
    }
    public void setInfoColor(int infoColor) {
        infoView.setTextColor(infoColor);
    }

    public void setHintColor(ColorStateList hintColor) {
        hintView.setTextColor(hintColor);
    }

    public void setHintColor(int hintColor) {
        hintView.setTextColor(hintColor);
    }

    /**
     * Returns the trimmed hint; an empty hint gives an empty string.
     */
    public String getHintText() {
       return hintView.getText().toString().trim();
    }

    /**
     * Applies one margin to both the left and right side. The cast assumes the line has
     * RelativeLayout.LayoutParams, and setLayoutParams is needed because editing the params object
     * alone does not request a new layout.
     */
    public void setLineMarginLeft(int margin) {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) bottomLineView.getLayoutParams();
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        bottomLineView.setLayoutParams(layoutParams);
    }
}
