/*
 * Treats any non-empty text of exactly ten characters as a whiteboard code and opens
 * BaiBanShowActivity with it, passing the code as "baiban" and "tuya" as true.
 */
package com.jalnovia.banbanapp.qr;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.jalnovia.banbanapp.activity.office.BaiBanShowActivity;
import com.dalvevex.app.common.utils.ActivityStack;

public class WhiteBoardHandler extends QRHandler {


    public WhiteBoardHandler(Context context) {
        super(context);
    }

    public WhiteBoardHandler(Context context, QRHandler next) {
        super(context, next);
    }

    @Override
    protected void handleCode(String qrCodeStr) {
        // An open BaiBanShowActivity is finished first, so the new scan starts a fresh screen
        // instead of stacking a second one.
        if (ActivityStack.getInstance().contains(BaiBanShowActivity.class)) {
            ActivityStack.getInstance().finishActivity(BaiBanShowActivity.class);
        }
        Intent intent = new Intent(context, BaiBanShowActivity.class);
        intent.putExtra("baiban", qrCodeStr);
        intent.putExtra("tuya", true);
        context.startActivity(intent);
    }

    @Override
    protected boolean canHandle(String qrCodeStr) {
        // Length alone decides: any ten-character string is claimed, so which codes reach this
        // handler depends on its place in the chain.
        return !TextUtils.isEmpty(qrCodeStr) && qrCodeStr.length() == 10;
    }


}
