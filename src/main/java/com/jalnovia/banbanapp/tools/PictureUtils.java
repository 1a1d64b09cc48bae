/*
 * Thin wrappers over the Universal Image Loader singleton that load into an ImageView from a
 * drawable resource id, a URL, a local file path, or a URL with custom options. Resource ids and
 * file paths get a scheme prefix from Constants, while URLs pass through as given.
 */
package com.jalnovia.banbanapp.tools;

import android.widget.ImageView;

import com.jalnovia.banbanapp.context.Constants;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 图片加载工具类
 */
public class PictureUtils {
    /**
     * 加载图片
     */
	public static void setImageResource(ImageView imageView, int id){
		// ImageLoader has to be initialised before any of these calls, as displayImage throws
		// otherwise.
		ImageLoader.getInstance().displayImage(Constants.FROM_DRAWABLE + id, imageView);
	}

	public static void setImageUrl(ImageView imageView, String id){
		ImageLoader.getInstance().displayImage(id, imageView);
	}

	public static void setImageForFile(String path ,ImageView imageView){
		ImageLoader.getInstance().displayImage(Constants.FROM_SD +path, imageView);
		}

	public static void setImageUrlOptions(ImageView imageView, String url, DisplayImageOptions options){
		ImageLoader.getInstance().displayImage(url,imageView, options);
	}



}
