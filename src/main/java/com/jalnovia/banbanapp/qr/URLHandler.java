/*
 * Claims any text that StringUtils.isUrl accepts and opens it in BrowserActivity; any other text
 * passes down the chain.
 */
package com.jalnovia.banbanapp.qr;

import android.content.Context;

import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;
import com.dalvevex.app.common.rxtools.StringUtils;

public class URLHandler extends QRHandler {


    public URLHandler(Context context) {
        super(context);
    }

    public URLHandler(Context context, QRHandler next) {
        super(context, next);
    }

    @Override
    protected void handleCode(String qrCodeStr) {
        BrowserActivity.startWithUrl(context, qrCodeStr);
    }

    @Override
    protected boolean canHandle(String qrCodeStr) {
        return StringUtils.isUrl(qrCodeStr);
    }
}
