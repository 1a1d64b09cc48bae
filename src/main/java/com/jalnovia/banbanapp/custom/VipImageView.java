/*
 * An image view whose setVip swaps its background drawable between two member icons; the image
 * content is left alone, and no such background is set until setVip is called.
 */
package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;

/**
 * 用于处理当前用户是否为VIP头像
 */
public class VipImageView extends ImageView {

    public VipImageView(Context context) {
        super(context);
    }

    public VipImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VipImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setVip(boolean isVip) {
        if (isVip) {
            setBackgroundResource(R.drawable.member_xing_icon);
        } else {
            setBackgroundResource(R.drawable.member_xingkong_icon);
        }

    }
}
