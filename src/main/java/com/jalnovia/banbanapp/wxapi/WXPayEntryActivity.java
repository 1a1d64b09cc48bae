package com.jalnovia.banbanapp.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvevex.app.common.utils.wechat.WxApiManager;
import com.dalvevex.pay.way.PayFragment;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * The screen WeChat calls back with the outcome of a payment (the SDK's <package>.wxapi
 * .WXPayEntryActivity): it tells the pay screens by the broadcasts they wait for.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WxApiManager.getInstance().getApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        WxApiManager.getInstance().getApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            boolean paid = resp.errCode == BaseResp.ErrCode.ERR_OK;
            sendBroadcast(new Intent(PayFragment.WXPAY_ACTION).putExtra(PayFragment.WX_PAY_RESULT_KEY, paid));
            // The app module's checkout (CheckPayFragment) waits for its own action, same key.
            sendBroadcast(new Intent("com.jalnovia.banbanapp.wxpay").putExtra(PayFragment.WX_PAY_RESULT_KEY, paid));
        }
        finish();
    }
}
