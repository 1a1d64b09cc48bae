/*
 * Shows a head in one of two forms: text on a rounded, randomly colored background, or an image
 * loaded through Universal Image Loader into the inflated image view. Each setter makes one of the
 * two child views visible and hides the other. setHead and setHeadInListView choose the form by
 * whether the url is null. setHeadInListView also keeps the last url in the view tag, so a
 * recycled list row skips reloading the same image.
 */
package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Random;

public class RoundHead extends FrameLayout{

    private MLImageView img_circle_head;
    private TextView text_head;
    /**
     * setTextHead indexes this with nextInt(5), so the array must keep five entries.
     */
    private int[] colors = new int[]{
            0xFF2A80BD,
            0xFF4CB5A6,
            0xFF65C48F,
            0xFFF1B553,
            0xFFDA8249
    };
    /**
     * GradientDrawable.setCornerRadii takes x/y radius pairs for four corners, so eight values
     * give every corner a radius of 2 px.
     */
    private float[] radio = new float[]{2,2,2,2,2,2,2,2};

    private DisplayImageOptions options;

    public RoundHead(Context context){
        super(context);
        init(context,null);
    }

    public RoundHead(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public RoundHead(Context context, AttributeSet attrs, int defStyleAttr){
        super(context,attrs,defStyleAttr);
        init(context,attrs);
    }

    private void init(Context context,AttributeSet attrs){
        LayoutInflater.from(context).inflate(R.layout.round_head,this);
        text_head = findViewById(R.id.text_head);
        img_circle_head = findViewById(R.id.img_circle_head);

        // A null placeholder is used for an empty uri and for a failed load, and the view is reset
        // before each load so an old image does not linger.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(null).showImageOnFail(null).cacheOnDisk(true).resetViewBeforeLoading(true).build();
    }

    public void setTextHead(String text,float textSize){
        GradientDrawable bgshape = new GradientDrawable();
        bgshape.setShape(GradientDrawable.RECTANGLE);
        // The color is picked again on every call, so the same text can change color when it is
        // set twice.
        int i = new Random().nextInt(5);
        bgshape.setCornerRadii(radio);
        bgshape.setColor(colors[i]);
        text_head.setBackground(bgshape);
        // The size is read as sp.
        text_head.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        text_head.setText(text);
        text_head.setVisibility(VISIBLE);
        img_circle_head.setVisibility(GONE);
    }

    public void setImgHead(String url){
        ImageLoader.getInstance().displayImage(url,img_circle_head,options);
        img_circle_head.setVisibility(VISIBLE);
        text_head.setVisibility(GONE);
    }

    public void setHead(String url,String text){
        if (url != null){
            setImgHead(url);
        }else{
            // With no url the head falls back to text at 12 sp.
            setTextHead(text,12);
        }
    }

    public void setHeadInListView(String url,String text){
        if (url != null){
            // The tag holds the url already requested, so rebinding a recycled view with the same
            // url skips a new load.
            if (!url.equals(getTag())){
                ImageLoader.getInstance().displayImage(url,img_circle_head,options);
                setTag(url);
            }
            img_circle_head.setVisibility(VISIBLE);
            text_head.setVisibility(GONE);
        }else{
            setTextHead(text,12);
        }
    }

    public void setLocalHead(String url){
        ImageLoader.getInstance().displayImage("file://"+url,img_circle_head,options);
        img_circle_head.setVisibility(VISIBLE);
        text_head.setVisibility(GONE);
    }
}
