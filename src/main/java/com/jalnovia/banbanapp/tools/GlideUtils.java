package com.jalnovia.banbanapp.tools;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

public class GlideUtils {

    /**
     * 加载一个路径的图片url
     *
     * @param context
     * @param imgUrl
     * @param image
     */
    public static void setImageUrl(Context context, String imgUrl, ImageView image) {
        Glide.with(context).load(imgUrl).into(image);
    }

    /**
     * 加载图片，并且加载失败的时候显示默认图片
     *
     * @param context
     * @param imgUrl
     * @param resid
     * @param image
     */
    public static void setImageUrl(Context context, String imgUrl, int resid, ImageView image) {
        Glide.with(context).load(imgUrl).apply(new RequestOptions().placeholder(resid).error(resid)).into(image);
    }

    /**
     * 加载一个资源id的图片
     *
     * @param context
     * @param resId
     * @param image
     */
    public static void setImageForRes(Context context, int resId, ImageView image) {
        Glide.with(context).load(resId).transition(DrawableTransitionOptions.withCrossFade()).into(image);

    }

    /**
     * 不加载动画的显示图片
     *
     * @param context
     * @param resId
     * @param image
     */
    public static void setImageNoAnimate(Context context, int resId, ImageView image) {
        Glide.with(context).load(resId).apply(new RequestOptions().dontAnimate()).into(image);
    }

    /**
     * 不加载动画的显示图片
     *
     * @param context
     * @param url
     * @param loadingRes
     * @param image
     */
    public static void setImageNoAnimate(Context context, String url, int loadingRes, ImageView image) {
        Glide.with(context).load(url).apply(new RequestOptions().placeholder(loadingRes).dontAnimate()).into(image);
    }

    /**
     * 加载gif动画的方法
     *
     * @param context
     * @param resId
     * @param image
     */

    public static void setImageGif(Context context, int resId, ImageView image) {
        Glide.with(context).asGif().load(resId).into(image);

    }

    /**
     * 加载一个本地gif 到BitMap对象中去
     *
     * @param context
     * @param resId
     * @param image
     */
    public static void setImageGifToBitMap(Context context, int resId, ImageView image) {
        Glide.with(context).asBitmap().load(resId).into(image);
    }

    /**
     * 加载本地的视频到imageview组件中
     *
     * @param context
     * @param resid
     * @param path
     * @param image
     */
    public static void showVideo(Context context, int resid, String path, ImageView image) {
        Glide.with(context).load(Uri.fromFile(new File(path))).into(image);
    }

    /**
     * 可选择跳过内存缓存加载图片
     *
     * @param context
     * @param link
     * @param image
     * @param skipMemoryCache
     */
    public static void setImageUrlMember(Context context, String link, ImageView image, boolean skipMemoryCache) {

        Glide.with(context).load(link).apply(RequestOptions.skipMemoryCacheOf(skipMemoryCache)).into(image);
    }

    /**
     * 加载url图片，不进行磁盘缓存
     *
     * @param context
     * @param url
     * @param image
     */
    public static void setImageUrlDotSD(Context context, String url, ImageView image) {
        Glide.with(context).load(url).apply(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.NONE)).into(image);
    }

    /**
     * 按指定优先级加载
     *
     * @param context
     * @param url
     * @param image
     * @param priority
     */
    public static void loadImageWithHighPriority(Context context, String url, ImageView image, Priority priority) {
        Glide.with(context).load(url).apply(RequestOptions.priorityOf(priority)).into(image);
    }

    /**
     * 缩略图：先按比例加载缩略图，再加载原图
     *
     * @param context
     * @param url
     * @param image
     * @param nums
     */
    public static void loadImageThumbnail(Context context, String url, ImageView image, float nums) {
        Glide.with(context).load(url).thumbnail(nums).into(image);
    }

    /**
     * 以Bitmap形式加载到SimpleTarget
     *
     * @param context
     * @param url
     * @param Target
     */
    public static void loadImageSimpleTarget(Context context, String url, SimpleTarget Target) {
        Glide.with(context).asBitmap().load(url).into(Target);
    }

    /**
     * 动画渐入，渐入时长固定为1000毫秒
     * @param context
     * @param url
     * @param image
     * @param nums
     */
    public static void loadImageMH(Context context, int url, ImageView image, int nums) {
        Glide.with(context).load(url).transition(DrawableTransitionOptions.withCrossFade(1000)).into(image);
    }

}
