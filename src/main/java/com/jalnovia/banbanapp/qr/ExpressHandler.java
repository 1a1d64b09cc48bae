/*
 * Treats any text that StringUtils.isExpressNumber accepts as a tracking number and opens
 * ExpressActivity with it, passing -1 as the third argument.
 */
package com.jalnovia.banbanapp.qr;

import android.content.Context;

import com.jalnovia.banbanapp.google_mvp.qr.express.ExpressActivity;
import com.dalvevex.app.common.rxtools.StringUtils;

public class ExpressHandler  extends  QRHandler{


    public ExpressHandler(Context context) {
        super(context);
    }

    public ExpressHandler(Context context,QRHandler handler) {
        super(context,handler);
    }

    @Override
    protected void handleCode(String code) {
        ExpressActivity.start(context, code, -1);
    }

    @Override
    protected boolean canHandle(String result) {
       return StringUtils.isExpressNumber(result);
    }
}
