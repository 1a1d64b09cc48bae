/*
 * Passes any scanned text containing "filter/qrcode/scan?" unchanged to
 * RouteNavigator.openBbsLogin.
 */
package com.jalnovia.banbanapp.qr;

import android.content.Context;

import com.dalvevex.app.common.utils.RouteNavigator;

public class BBSLoginHandler  extends  QRHandler{

    public BBSLoginHandler(Context context) {
        super(context);
    }

    public BBSLoginHandler(Context context,QRHandler handler) {
        super(context,handler);
    }

    @Override
    protected void handleCode(String code) {
        RouteNavigator.openBbsLogin(context, code);
    }

    @Override
    protected boolean canHandle(String result) {
        // A null result throws NullPointerException here, since contains is called without a null
        // test.
        return result.contains("filter/qrcode/scan?");
    }
}
