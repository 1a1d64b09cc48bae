package com.jalnovia.banbanapp.pay;

import com.dalvevex.pay.bean.AliPayResult;

import java.util.Map;

/**
 * What Alipay answers (PayUtils.pay), read as the pay module's AliPayResult reads it.
 */
public class PayResult extends AliPayResult {

    public PayResult(Map<String, String> rawResult) {
        super(rawResult);
    }
}
