/*
 * Shows a user avatar as one of two child views: a circular image loaded through Universal Image
 * Loader, or a text label on a randomly colored oval. Each setter picks which child is visible, so
 * callers switch modes just by calling a different setter. The list-view variants keep the last
 * loaded url in the view's tag, so a recycled row skips reloading an unchanged image. The state
 * variants show the text over the image instead of hiding the image.
 */
package com.jalnovia.banbanapp.custom;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.context.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Random;

public class BaseHead extends FrameLayout {
	private TextView text_head;
	private CircleImageView img_circle_head;
	/**
	 * The nextInt(6) calls below index this array, so it must hold at least six colors.
	 */
	private int colors[] = new int[] { 0xFF50A6EE, 0XFFB28878, 0XFFF6B45D, 0XFF16C194, 0XFF57EB4C, 0XFFAA89BD };
	private DisplayImageOptions options;

	public BaseHead(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflating into this frame attaches base_head's children directly, which is why the
		// lookups below find them on this view.
		LayoutInflater.from(context).inflate(R.layout.base_head, this);
		text_head = this.findViewById(R.id.text_head);
		img_circle_head = this.findViewById(R.id.img_circle_head);
		// With null placeholders, an empty or failing url leaves the image blank;
		// resetViewBeforeLoading clears the previous picture, which matters when the view is
		// reused for another user.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(null).showImageOnFail(null).cacheOnDisk(true)
				.resetViewBeforeLoading(true).build();
	}

	/**
	 * Shows the text on a round background of random color instead of the image.
	 * 
	 * @param userName
	 *            显示在头像上的用户名
	 * @param textSize
	 *            字体大小
	 */
	public void setTextHead(String userName, float textSize) {
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.OVAL);
		// A fresh Random on each call means the same user can get a different color every time.
		int colorPos = new Random().nextInt(6); // 在collors里随机挑选颜色
		shape.setColor(colors[colorPos]);
		text_head.setBackground(shape);
		// The size is in scale-independent pixels, so the 12 passed by setHead follows the user's
		// font scale.
		text_head.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		text_head.setText(userName);
		text_head.setVisibility(View.VISIBLE);
		img_circle_head.setVisibility(View.GONE);
	}

	/**
	 * Shows the state text on a round background of random color, keeping the image visible.
	 */
	public void setTextHeadState(String state, float textSize) {
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.OVAL);
		int colorPos = new Random().nextInt(6); // 在collors里随机挑选颜色
		shape.setColor(colors[colorPos]);
		text_head.setBackground(shape);
		text_head.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
		text_head.setText(state);
		text_head.setVisibility(View.VISIBLE);
		img_circle_head.setVisibility(View.VISIBLE);
	}

	public void setDrawableHead(int img) {
		// The drawable resource id is appended to the Constants prefix to form a uri the loader
		// resolves.
		ImageLoader.getInstance().displayImage(Constants.FROM_DRAWABLE + img, img_circle_head, options);
		img_circle_head.setVisibility(View.VISIBLE);
		text_head.setVisibility(View.GONE);
	}

	public void setLocalHead(String path) {
		ImageLoader.getInstance().displayImage("file://" + path, img_circle_head, options);
		img_circle_head.setVisibility(View.VISIBLE);
		text_head.setVisibility(View.GONE);
	}

	public void setImgHead(String url) {
		ImageLoader.getInstance().displayImage(url, img_circle_head, options);
		img_circle_head.setVisibility(View.VISIBLE);
		text_head.setVisibility(View.GONE);
	}

	/**
	 * Shows the image if a url is given, otherwise the user name.
	 */
	public void setHead(String url, String userName) {
		if (url != null) {
			setImgHead(url);
		} else {
			setTextHead(userName, 12);
		}
	}

	/**
	 * Like setHead, but only reloads the image when the url differs from the one stored in the tag.
	 */
	public void setHeadInListView(String url, String userName) {
		if (url != null) {
			// A null tag never equals the url, so the first call always loads; later calls with
			// the same url leave the current image in place.
			if (!url.equals(getTag())) {
				ImageLoader.getInstance().displayImage(url, img_circle_head, options);
				this.setTag(url);
			}
			img_circle_head.setVisibility(View.VISIBLE);
			text_head.setVisibility(View.GONE);
		} else {
			setTextHead(userName, 12);
		}
	}

	public void setHeadInListViewState(String url, String state) {
		if (url != null) {
			if (!url.equals(getTag())) {
				ImageLoader.getInstance().displayImage(url, img_circle_head, options);
				this.setTag(url);
			}
			img_circle_head.setVisibility(View.VISIBLE);
			text_head.setVisibility(View.VISIBLE);
			// Only the text changes here; the oval background stays as an earlier call set it.
			text_head.setText(state);
		} else {
			setTextHeadState(state, 12);
		}
	}

	public void setBitmapHead(Bitmap map) {
		// The bitmap is set directly, bypassing the loader and its options.
		img_circle_head.setImageBitmap(map);
		img_circle_head.setVisibility(View.VISIBLE);
		text_head.setVisibility(View.GONE);
	}
}
