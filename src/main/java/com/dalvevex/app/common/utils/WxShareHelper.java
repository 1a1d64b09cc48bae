/*
 * Routes a share by scene. Scenes 1 and 2 build a WeChat webpage message and send it through the
 * shared WeChat API. Every other scene value sends plain text through an Android share intent.
 * join assembles the text for the intent and for SMS.
 */
package com.dalvevex.app.common.utils;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dalvevex.app.common.R;
import com.dalvevex.app.common.utils.wechat.WxApiManager;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.io.ByteArrayOutputStream;

/**
 * Shares a link. Scenes: 0 QQ, 1 WeChat chat, 2 WeChat moments, 3 QQ zone. WeChat goes through the
 * WeChat SDK; QQ gets the text and link through the system share to the QQ app (any app when QQ
 * is missing).
 */
public class WxShareHelper {

    private static final String QQ_PACKAGE = "com.tencent.mobileqq";
    private static final int THUMB_SIZE = 120;

    private static WxShareHelper instance;

    public static synchronized WxShareHelper getInstance() {
        if (instance == null) {
            instance = new WxShareHelper();
        }
        return instance;
    }

    public void share(Activity activity, String title, String url, int scene, String description) {
        // The short form always attaches the thumbnail.
        share(activity, title, url, scene, description, true);
    }

    /**
     * @param withThumb attach the app icon as the WeChat card's picture
     */
    public void share(Activity activity, String title, String url, int scene, String description, boolean withThumb) {
        // Any scene other than 1 or 2, not only 0 and 3, takes the intent path.
        if (scene == 1 || scene == 2) {
            shareToWeChat(activity, title, url, scene == 2, description, withThumb);
        } else {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            // Title, description and URL go on separate lines, and empty parts are dropped.
            intent.putExtra(Intent.EXTRA_TEXT, join(title, description, url));
            intent.setPackage(QQ_PACKAGE);
            // resolveActivity returns null when no QQ app can take the intent. The package is then
            // cleared, and a chooser offers every app that can.
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                intent.setPackage(null);
                intent = Intent.createChooser(intent, title);
            }
            activity.startActivity(intent);
        }
    }

    /**
     * Opens the SMS editor with title, content and link as the message.
     */
    public void sendSms(Activity activity, String title, String url, String content) {
        AppUtils.sendSms(activity, "", join(title, content, url));
    }

    private void shareToWeChat(Activity activity, String title, String url, boolean timeline, String description, boolean withThumb) {
        IWXAPI api = WxApiManager.getInstance().getApi();
        if (api == null) {
            WxApiManager.getInstance().init(activity.getApplicationContext());
            api = WxApiManager.getInstance().getApi();
        }
        // Without WeChat installed, the user sees an error toast and nothing is sent.
        if (!api.isWXAppInstalled()) {
            ToastUtils.showErrorToast(activity.getString(R.string.wx_not_installed));
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage message = new WXMediaMessage(webpage);
        message.title = title;
        message.description = description;
        if (withThumb) {
            // The thumbnail is the app's launcher icon, decoded from the icon resource id in the
            // application info.
            Bitmap icon = BitmapFactory.decodeResource(activity.getResources(), activity.getApplicationInfo().icon);
            if (icon != null) {
                // The icon is scaled to 120 x 120 whatever its aspect ratio, then stored as PNG
                // bytes in thumbData.
                Bitmap thumb = Bitmap.createScaledBitmap(icon, THUMB_SIZE, THUMB_SIZE, true);
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                thumb.compress(Bitmap.CompressFormat.PNG, 100, out);
                message.thumbData = out.toByteArray();
            }
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag combines a type word with the current time in milliseconds, so
        // requests sent at different times carry different tags.
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = message;
        // timeline selects moments (scene 2); otherwise the message goes to a chat (scene 1).
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private static String join(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            // Null and "" parts are skipped, so newlines appear only between present parts: ("T",
            // null, "u") gives "T\nu".
            if (!TextUtils.isEmpty(part)) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(part);
            }
        }
        return sb.toString();
    }
}
