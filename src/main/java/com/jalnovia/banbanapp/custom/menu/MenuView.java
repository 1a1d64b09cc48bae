/*
 * Horizontal icon-and-text row built as a LinearLayout. It inflates its layout into itself,
 * applies the text, text color, text size and image from the MenuView attributes, and offers
 * setters to change them later.
 */
package com.jalnovia.banbanapp.custom.menu;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.utils.AppUtils;

public class MenuView extends LinearLayout {

    private ImageView     iconView;
    private TextView      textView;

    public MenuView(Context context) {
        this(context, null);
    }

    public MenuView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MenuView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.menu_layout_view, this, true);
        iconView = rootView.findViewById(R.id.menu_layout_view_iv);
        textView = rootView.findViewById(R.id.menu_layout_view_tv);
        // Reads by fixed index into R.styleable.MenuView, so the indices must
        // follow that array's order. Unlike MenuSetView, defStyleAttr is passed through here.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MenuView, defStyleAttr, 0);
        // Indices 10, 11, 12 and 8 are read as text, color list, dimension and resource id; the
        // size and image default to 0.
        CharSequence textStr = typedArray.getText(10);
        ColorStateList textColor = typedArray.getColorStateList(11);
        float textSize = typedArray.getDimension(12, 0);
        int imageSrc = typedArray.getResourceId(8, 0);

        textView.setText(textStr);
        textView.setTextColor(textColor);
        // The size comes back in pixels and goes through AppUtils.pxToDp before setTextSize, which
        // reads sp; an unset size passes 0 in.
        textView.setTextSize(AppUtils.pxToDp(context, textSize));
        iconView.setImageResource(imageSrc);

        // Called after the LinearLayout constructor has read the XML, so it overrides any
        // orientation set there for this view.
        setOrientation(HORIZONTAL);
        typedArray.recycle();
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(int res) {
        textView.setText(res);
    }

    public void setImageResource(int res) {
        iconView.setImageResource(res);
    }

    public void setTextSize(float size) {
        // Callers pass pixels, converted the same way as in init.
        textView.setTextSize(AppUtils.pxToDp(getContext(),size));
    }

    public void setTextColor(int color) {
        textView.setTextColor(color);
    }
}
