/*
 * Handles workstation check-in codes that contain both "workStationId" and "orderDetailId". It
 * takes the order id from the last "&&"-separated part and compares it with the order id stored in
 * AppUrls. Only on a match does it post the check-in request. Each outcome is shown in a dialog
 * whose buttons finish the scanning activity. The stored order id is reset to -1 on a mismatch or
 * when the request completes.
 */
package com.jalnovia.banbanapp.qr;

import android.content.Context;
import android.text.TextUtils;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.BaseGongWeiData;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.mvp.RxTransformers2;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.RouteNavigator;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;

public class MRHandler extends QRHandler {

    public MRHandler(Context context) {
        super(context);
    }

    public MRHandler(Context context, QRHandler nextHandler) {
        super(context, nextHandler);
    }

    @Override
    protected boolean canHandle(String result) {
        return result != null
                && (result.contains("workStationId")
                && result.contains("orderDetailId"));
    }


    @Override
    protected void handleCode(final String result) {
        // Only the last "&&" segment is read. For example, "workStationId=3&&orderDetailId=88"
        // gives ["orderDetailId","88"] and orderId "88".
        String[] split = result.split("&&");

        String[] strs = split[split.length - 1].split("=");
        // A last segment with no "=" ends the method silently, without a dialog.
        if (strs.length < 2) {
            return;
        }
        final String orderId = strs[1];
        if (TextUtils.isEmpty(orderId))
            return;//无id
        // The ids are compared as strings, so "088" does not match a stored 88. On a mismatch the
        // stored id is cleared before the failure dialog shows.
        if (!TextUtils.equals(orderId, AppUrls.getOrderId() + "")) {//以报名的id为准如果不相等代表没预定当前工位,直接返回错误
            AppUrls.setOrderId(-1);
            showResultDialog("工位签到失败", false, "您并未预订此工位，请确认您的预订信息");
            return;
        }
        // Because orderId matched the stored id's decimal text, parsing it gives back that number.
        int id = Integer.parseInt(orderId);
        DalvevexApi dalvevexApi = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        dalvevexApi.updateGongWeiDetail(id).compose(RxTransformers2.singleIoToMainTransformer())
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        AppUrls.setOrderId(-1);
                    }
                }).subscribe(new Observer<BaseGongWeiData>() {
            @Override
            public void onError(Throwable e) {
                showResultDialog("工位签到失败", false, context.getString(R.string.network_other));
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(BaseGongWeiData data) {
                handleSignResult(data);

            }

            private void handleSignResult(BaseGongWeiData data) {
                // Status "0000" counts as success. The order id is then saved to DalvevexPrefs and
                // a dialog with a cancel button is shown.
                if (data.status.equals("0000")) {
                    DalvevexPrefs.setOrderId(orderId);
                    showResultDialog("工位签到成功", true, "签到成功,是否查看预定记录?");
                } else {
                    showResultDialog("工位签到失败", false, data.message);
                }
            }
        });
    }


    /**
     * 扫描后显示的dialog
     *
     * @param title    dialog标题
     * @param success  成功还是失败
     * @param content dialog的内容
     */
    private void showResultDialog(final String title, Boolean success, String content) {
        SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        sweetAlertDialog.setTitleText(title);
        sweetAlertDialog.setContentText(content);
        // Only success dialogs show a cancel button.
        if (success) {
            sweetAlertDialog.showCancelButton(true);
            sweetAlertDialog.setCancelText("返回");
        } else {
            sweetAlertDialog.showCancelButton(false);
        }
        sweetAlertDialog.show();
        // Confirming first finishes the activity, which requires context to be a ScanQrActivity.
        // The booking web page opens only when the title string equals the success title;
        // otherwise the dialog is dismissed.
        sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                ((ScanQrActivity) context).finish();
                if (title.equals("工位签到成功")) {
                    RouteNavigator.openMyWeb(context, AppUrls.getSwdH5Url() + "/#!/information/", "");
                } else {
                    sweetAlertDialog.dismissWithAnimation();
                }

            }
        });

        // Cancelling dismisses the dialog and finishes the scanning activity.
        sweetAlertDialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                ((ScanQrActivity) context).finish();
            }
        });
    }
}
