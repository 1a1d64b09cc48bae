/*
 * Stand-in for the WeChat app's payment (com.tencent.mm), a payment service that can't be had
 * here. The app's served WeChat SDK makes its calls as it would: it starts WeChat's pay entry with
 * the payment request. answer() then does what WeChat does with it: it answers the request's app
 * through the same SDK, at that app's <package>.wxapi.WXPayEntryActivity, with the payment's
 * outcome. Every payment answers unpaid (cancelled by the user) unless a test's own call sets the
 * next answer with setNextPaid.
 */
package standin.wechat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public final class WeChatPay {

    public static final String PACKAGE = "com.tencent.mm";
    /** The meta-data under which WeChat names its pay entry, which the SDK reads. */
    public static final String PAY_ENTRY_KEY = "com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME";
    public static final String PAY_ENTRY = PACKAGE + ".standin.PayEntry";

    private static boolean nextPaid;

    private WeChatPay() {
    }

    /** For tests: the next payment only is paid. */
    public static synchronized void setNextPaid() {
        nextPaid = true;
    }

    /**
     * Answers the pay request the app started; false when the intent is not one. context is any
     * context, standing for WeChat's own.
     */
    public static boolean answer(Context context, Intent request) {
        if (request.getComponent() == null || !PACKAGE.equals(request.getComponent().getPackageName())
                || request.getExtras() == null) {
            return false;
        }
        Bundle extras = request.getExtras();
        PayReq req = new PayReq();
        req.fromBundle(extras);
        PayResp resp = new PayResp();
        resp.prepayId = req.prepayId;
        resp.extData = req.extData;
        synchronized (WeChatPay.class) {
            resp.errCode = nextPaid ? BaseResp.ErrCode.ERR_OK : BaseResp.ErrCode.ERR_USER_CANCEL;
            nextPaid = false;
        }
        Bundle answer = new Bundle();
        resp.toBundle(answer);
        answer.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = extras.getString("_mmessage_appPackage");
        args.targetClassName = args.targetPkgName + ".wxapi.WXPayEntryActivity";
        args.content = "weixin://pay";
        args.bundle = answer;
        return MMessageActV2.send(context, args);
    }
}
