/*
 * Shows a user avatar either as a loaded image or as a coloured rounded tile with text, switching
 * visibility between the two child views inflated from the base_head layout. setHead is the main
 * entry point: an empty URL or a preset default URL falls back to the text tile, and any other URL
 * goes through ImageLoaderFacade with a thumbnail query appended. The setTextHead overloads differ
 * in which text they show and how they pick a colour, and Java overload resolution decides which
 * one a call reaches.
 */
package com.dalvevex.app.common.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.R;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.utils.ColorUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 自定义头像布局，展示图片头像或文字头像
 */
public class BaseHead extends FrameLayout {
	
	private TextView textHead;
	private ImageView imgHead;
	/**
	 * setHead compares against these entries by exact string equality, so a preset URL with an
	 * added query or different letter case is loaded as an image.
	 */
	private List<String> presetUrls;  //系统默认头像地址，遇到时改为展示文字头像
	/**
	 * Query suffix appended to remote URLs by setImgHead(String, int) and by the deprecated list
	 * method; setLocalHead does not append it.
	 */
	private String thumbnailParams = "?x-oss-process=image/resize,m_lfit,h_80,w_80";
	
	
	public BaseHead(@NonNull Context context) {
		this(context,null);
	}
	
	public BaseHead(@NonNull Context context, @Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public BaseHead(@NonNull final Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}
	
	private void init(Context context) {
		
		presetUrls = new ArrayList<>();
		presetUrls.add("https://picture.example/project_banner1524129868939.png");
		presetUrls.add("https://picture.example/base/2sys-photo1.png");
		presetUrls.add("https://picture.example/base/2sys-photo2.png");
		presetUrls.add("https://picture.example/base/2sys-photo3.png");
		presetUrls.add("https://picture.example/base/2sys-photo4.png");
		presetUrls.add("https://picture.example/base/2sys-photo5.png");
		presetUrls.add("https://picture.example/base/2sys-photo6.png");
		presetUrls.add("https://picture.example/base/2sys-photo7.png");
		presetUrls.add("https://picture.example/base/2sys-photo8.png");
		
		// Both children are looked up right after inflation because every setter below
		// dereferences them.
		LayoutInflater.from(context).inflate(R.layout.base_head, this);
		textHead = findViewById(R.id.text_head);
		imgHead = findViewById(R.id.img_circle_head);
	}
	
	public void setTextHead(String s) {
		setTextHead(s, 12f, 3f);
	}
	
	public void setTextHead(String s, float textSize) {
		setTextHead(s, textSize, 3);
	}
	
	/**
	 * Shows only the first character of s, or "空" when s is null or empty, on a background of a
	 * random palette colour because color 0 is passed. textSize is in sp and radius is in dp.
	 */
	public void setTextHead(String s, float textSize,float radius) {
		textHead.setVisibility(View.VISIBLE);
		imgHead.setVisibility(View.GONE);
		GradientDrawable drawable = makeRoundDrawable(radius,0);
		String headString;
		if (TextUtils.isEmpty(s)) {
			headString = "空";
		} else if (s.length() >= 1) {
			headString = s.substring(0, 1);
		} else {
			headString = "空";
		}
		textHead.setBackground(drawable);
		textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		textHead.setText(headString);
	}
	
	@NonNull
	private GradientDrawable makeRoundDrawable(float radius,int color) {
		GradientDrawable drawable = new GradientDrawable();
		drawable.setShape(GradientDrawable.RECTANGLE);
		drawable.setCornerRadius(radius * Resources.getSystem().getDisplayMetrics().density);
		drawable.setColor(color == 0? ColorUtils.randomColorFromPalette():color);
		return drawable;
	}
	
	public void setHead(String headUrl, String userName) {
		setHead(headUrl, userName, 3);
	}
	
	/**
	 * Reached whenever both numeric arguments are ints, as from setHead. Unlike the float
	 * overload, it shows the whole string, uses "#" for empty input and fixes the text size at
	 * 12sp.
	 */
	public void setTextHead(String s,int radius,@ColorInt int color) {
		textHead.setVisibility(View.VISIBLE);
		imgHead.setVisibility(View.GONE);
		GradientDrawable drawable = makeRoundDrawable(radius,color);
		String headString;
		if (TextUtils.isEmpty(s) || s.length() < 1) {
			headString = "#";
		} else {
			headString = s;
		}
		textHead.setBackground(drawable);
		textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
		textHead.setText(headString);
	}
	
	/**
	 * The text fallback uses the colorAccent resource and shows the full userName. radius sizes
	 * the tile corners in dp and is passed unchanged to the image options.
	 */
	public void setHead(String headUrl, String userName, int radius) {
		if (TextUtils.isEmpty(headUrl) || presetUrls == null || presetUrls.contains(headUrl)) {
			setTextHead(userName, radius, getResources().getColor(R.color.colorAccent));
		} else {
			setImgHead(headUrl, radius);
		}
	}
	
	public void setImgHead(String headUrl, int radius) {
		imgHead.setVisibility(View.VISIBLE);
		textHead.setVisibility(View.GONE);
		// The loader center-crops and rounds the image; radius reaches ImageOptions as given and
		// is not density-scaled here.
		ImageLoaderFacade.getInstance().loadUrl(imgHead, headUrl + thumbnailParams, ImageOptions.create().setCenterCrop().setShape(ImageOptions.ImageShape.ROUND).setCornerRadius(radius));
	}
	
	public void setImgHead(int resId, int radius) {
		imgHead.setVisibility(View.VISIBLE);
		textHead.setVisibility(View.GONE);
		ImageLoaderFacade.getInstance().loadResource(imgHead, resId, ImageOptions.create().setCenterCrop().setShape(ImageOptions.ImageShape.ROUND).setCornerRadius(radius));
	}
	
	public void setLocalHead(String imgPath) {
		// Loads imgPath exactly as given, with no thumbnail suffix and no center-crop, and with a
		// fixed corner radius of 4.
		ImageLoaderFacade.getInstance().loadUrl(imgHead, imgPath, ImageOptions.create().setShape(ImageOptions.ImageShape.ROUND).setCornerRadius(4));
		imgHead.setVisibility(View.VISIBLE);
		textHead.setVisibility(View.GONE);
	}
	
	public void setImgHead(String headUrl) {
		setImgHead(headUrl, 0);
	}
	
	public void setImgHead(int resId) {
		setImgHead(resId, 0);
	}
	
	
	@Deprecated
	public void setHeadInListViewState(String headUrl, String userName) {
		if (headUrl != null) {
			if (!headUrl.equals(getTag())) {
				ImageLoaderFacade.getInstance().loadUrl(imgHead, headUrl + thumbnailParams, ImageOptions.create().setShape(ImageOptions.ImageShape.ROUND).setCornerRadius(4));
				setTag(headUrl);
			}
			imgHead.setVisibility(View.VISIBLE);
			textHead.setVisibility(View.VISIBLE);
			textHead.setText(userName);
		} else {
			if (!("drawable://" + R.drawable.call_phone_unknow).equals(getTag())) {
				ImageLoaderFacade.getInstance().loadResource(imgHead, R.drawable.call_phone_unknow, ImageOptions.create().setShape(ImageOptions.ImageShape.ROUND).setCornerRadius(4));
				setTag("drawable://" + R.drawable.call_phone_unknow);
			}
			textHead.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
			textHead.setText(userName);
			textHead.setVisibility(View.VISIBLE);
		}
		
	}
}
