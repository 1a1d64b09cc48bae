/*
 * Shares a title, text, link and the app launcher icon through the Umeng social SDK to one
 * platform chosen by an int code. A single lazily created instance comes from getInstall, and
 * every share reports to its one umShareListener, which only logs the outcome.
 */
package com.jalnovia.banbanapp.tools;

import android.app.Activity;
import android.graphics.BitmapFactory;

import com.jalnovia.banbanapp.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * 分享
 */

public class SharedUtils {

    private static SharedUtils sharedUtils;

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized SharedUtils getInstall() {
        if (sharedUtils == null) {
            sharedUtils = new SharedUtils();
        }
        return sharedUtils;
    }

    /**
     * 分享
     *
     * @param onActivityShared 上下文
     * @param msg              标题
     * @param urls             分享地址
     * @param types            分享类型
     * @param Thunbnail        分享内容
     */
    public void shared(Activity onActivityShared, String msg, String urls, int types, String Thunbnail) {
        // Codes map as 0 QQ, 1 WEIXIN, 2 WEIXIN_CIRCLE, 3 QZONE; any other value, such as -1 or 7,
        // falls to SINA.
        SHARE_MEDIA sharemedia = SHARE_MEDIA.QQ;
        if (types == 0) {
            sharemedia = SHARE_MEDIA.QQ;
        } else if (types == 1) {
            sharemedia = SHARE_MEDIA.WEIXIN;
        } else if (types == 2) {
            sharemedia = SHARE_MEDIA.WEIXIN_CIRCLE;
        } else if (types == 3) {
            sharemedia = SHARE_MEDIA.QZONE;
        } else {
            sharemedia = SHARE_MEDIA.SINA;
        }

        new ShareAction(onActivityShared).setPlatform(sharemedia)
                .setCallback(umShareListener)
                .withTitle(msg)
                .withText(Thunbnail)
                .withTargetUrl(urls)
                .withMedia(new UMImage(onActivityShared, BitmapFactory.decodeResource(onActivityShared.getResources(), R.mipmap.ic_launcher)))
                .share();
    }


    /**
     * Only logs, so callers of shared get no report of success, failure or cancellation.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            LogUtil.yuE("分享成功"+share_media.name());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            LogUtil.yuE("分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            LogUtil.yuE("取消分享");
        }
    };


}
