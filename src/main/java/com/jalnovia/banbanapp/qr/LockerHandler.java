/*
 * Sends any code beginning with "baoqingBox" or containing "$$$MA;" to the Bluetooth locker screen
 * through RouteNavigator, passing the raw text.
 */
package com.jalnovia.banbanapp.qr;

import android.content.Context;

import com.dalvevex.app.common.utils.RouteNavigator;

public class LockerHandler  extends  QRHandler{

    public LockerHandler(Context context) {
        super(context);
    }

    public LockerHandler(Context context,QRHandler handler) {
        super(context,handler);
    }

    @Override
    protected void handleCode(String code) {
        RouteNavigator.BluetoothRouter.openOpenLocker(context, code);
    }

    @Override
    protected boolean canHandle(String result) {
        return result != null
                && (result.startsWith("baoqingBox")||result.contains("$$$MA;"));
    }
}
