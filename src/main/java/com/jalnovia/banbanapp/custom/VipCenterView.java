/*
 * Inflates an icon, a label and a trailing line view into itself and fills the icon and label from
 * XML attributes of the VipCenterView styleable. Every constructor reaches init, which reads the
 * attributes once and passes each value to the same public setters callers use later.
 */
package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.utils.DensityUtils;

public class VipCenterView extends RelativeLayout {

    private View lineView;
    private TextView textView;
    private ImageView imageView;

    public VipCenterView(Context context) {
        this(context, null);
    }

    public VipCenterView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VipCenterView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        // With attachToRoot true, inflate returns this view itself, so the lookups below search
        // its newly added children.
        View view = LayoutInflater.from(context).inflate(R.layout.view_vip_center_layout, this, true);
        imageView = view.findViewById(R.id.view_vip_center_iv);
        textView = view.findViewById(R.id.view_vip_center_tv);
        lineView = view.findViewById(R.id.view_vip_center_right);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.VipCenterView, defStyleAttr, 0);
        CharSequence text = typedArray.getText(R.styleable.VipCenterView_centerTextValue);
        ColorStateList textColor = typedArray.getColorStateList(R.styleable.VipCenterView_centerTextColor);
        float textSize = typedArray.getDimension(R.styleable.VipCenterView_centerTextSize, 0);
        int iamgeId = typedArray.getResourceId(R.styleable.VipCenterView_centerSrc, 0);
        typedArray.getBoolean(R.styleable.VipCenterView_centerLine, false);

        setText(text);

        // Without a centerTextColor attribute, the label keeps the color from its layout.
        if (textColor != null) {
            setTextColor(textColor);
        }

        // Without the attribute, the layout's own text size is kept.
        if (typedArray.hasValue(R.styleable.VipCenterView_centerTextSize)) {
            setTextSize(textSize);
        }

        // The icon is set even when centerSrc is absent, and then it gets resource id 0.
        setImageResource(iamgeId);

        // Recycling has to come last, because the hasValue check above still reads the array.
        typedArray.recycle();
    }


    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(int resid) {
        textView.setText(resid);
    }

    public void setImageResource(int resId) {
        imageView.setImageResource(resId);
    }

    public void setTextSize(float dipSize) {
        // The value goes through DensityUtils.px2sp before TextView.setTextSize, which reads a
        // plain float as sp; init passes the attribute's size in pixels.
        textView.setTextSize(DensityUtils.px2sp(getContext(), dipSize));
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }

    public void setTextColor(@NonNull ColorStateList color) {
        textView.setTextColor(color);
    }

    public void setLineVisibile(boolean visibile){
        // GONE also removes the line from layout, so its space closes up.
        lineView.setVisibility(visibile? VISIBLE :GONE);
    }
}
