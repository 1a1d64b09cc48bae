/*
 * Static pass-throughs to the MyToast singleton: show a toast from a resource id and length, from
 * text, from text with an image resource, or from text with a success image, and dismiss the
 * current toast. These methods only delegate.
 */
package com.jalnovia.banbanapp.tools;

import com.jalnovia.banbanapp.custom.MyToast;

public class ToastUtils {

    /**
     * 使用资源路径，显示toast
     */
    public static void showContent(int resId, int length) {
        MyToast.getInstance().display(resId,length);
    }

    /**
     * 使用资源路径显示toast
     */
    public static void showContentImage(CharSequence content,int resId) {

         MyToast.getInstance().display(content, resId);

    }

    /**
     * 显示成功图片toast
     */
    public static void showContentImage(CharSequence content) {
        MyToast.getInstance().displayImage(content);
    }

    /**
     * 使用字符显示toast
     */
    public static void showContent(CharSequence text) {
        MyToast.getInstance().display(text);
    }


    /**
     * toast取消
     */
    public static void dismiss() {

        MyToast.getInstance().dismiss();

    }


}
