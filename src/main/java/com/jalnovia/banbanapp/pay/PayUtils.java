/*
 * Starts an Alipay payment for the order string through PayTask.payV2 and returns its result map;
 * the call blocks.
 */
package com.jalnovia.banbanapp.pay;

import android.app.Activity;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class PayUtils {
    public static Map<String, String> pay(Activity activity, String orderInfo) {
        PayTask aliPay = new PayTask(activity);
        return aliPay.payV2(orderInfo, true);
    }
}
