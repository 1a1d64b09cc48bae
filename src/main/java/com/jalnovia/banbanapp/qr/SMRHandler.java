/*
 * Handles QR codes whose text is JSON for an SMRBean of type "0101" or "0103". canHandle parses
 * the text and keeps the bean in smrBean, and handleCode relies on that field, so the two must run
 * in that order on the same instance, as QRHandler.handle does. Type 0101 calls submitSignin with
 * the booking and room ids, and type 0103 calls getBookQrCode with the book id and room id. Each
 * reply becomes a dialog whose buttons finish the hosting ScanQrActivity.
 */
package com.jalnovia.banbanapp.qr;

import android.content.Context;
import android.util.Log;

import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.SMRBean;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.BaseGongWeiData;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.mvp.RxTransformers2;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.RouteNavigator;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.HashMap;
import java.util.Map;

public class SMRHandler extends QRHandler {

    public SMRHandler(Context context) {
        super(context);
    }

    public SMRHandler(Context context, QRHandler next) {
        super(context, next);
    }

    /**
     * Set by canHandle and read later by handleCode and by the dialog's confirm listener.
     */
    private SMRBean smrBean;

    @Override
    protected void handleCode(String code) {

        DalvevexApi dalvevexApi = ServiceLocator.getInstance().getBean(DalvevexApi.class);

        // The room id is sent as an empty string when absent, otherwise as its string form; for
        // example room id 12 becomes "12".
        Map map = new HashMap();
        map.put("bookId", smrBean.getData().getId());
        map.put("mroomId", smrBean.getData().getMroomId() == null ? "" : smrBean.getData().getMroomId() + "");

        // Only the two types accepted by canHandle reach here; 0101 goes to sign-in, 0103 to
        // getBookQrCode.
        if (smrBean.getType().trim().equals("0101")) {
            Log.d("type:-------", smrBean.getType());
            dalvevexApi.submitSignin(map).compose(
                    RxTransformers2.singleIoToMainTransformer())
                    .subscribe(new Observer<BaseGongWeiData>() {

                        @Override
                        public void onNext(BaseGongWeiData o) {
                            handleSignInResult(o);
                        }

                        public void handleSignInResult(BaseGongWeiData result) {
                            // Status 0000 and 5028 both offer a Back button and a confirm that
                            // opens the booking web page; any other status shows a failure dialog
                            // without Back.
                            if (result.status.equals("0000")) {
                                showResultDialog("签到成功", true, "签到成功,是否查看预定记录?");
                            } else if (result.status.equals("5028")) {
                                showResultDialog("已签到", true, "您之前已签到过了，是否查看签到记录？");
                            } else {
                                showResultDialog("签到失败", false, "您不是此次会议的参与人员，请确认二维码是否正确");
                            }
                        }

                        // Sign-in errors are only logged, so the user sees no dialog.
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onComplete() {
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });
        } else if (smrBean.getType().equals("0103")) {
            // The book id string must parse as a long; a non-numeric value makes Long.parseLong
            // throw here, before any request is sent.
            dalvevexApi.getBookQrCode(Long.parseLong(smrBean.getData().getBookId()),
                    smrBean.getData().getMroomId()).compose(
                    RxTransformers2.singleIoToMainTransformer())
                    .subscribe(new Observer<BaseGongWeiData>() {

                        @Override
                        public void onNext(BaseGongWeiData o) {
                            handleJoinResult(o);
                        }

                        public void handleJoinResult(BaseGongWeiData result) {
                            // Status 0000 shows a fixed success text and any other status shows
                            // the server's message; neither dialog has a Back button.
                            if (result.status.equals("0000")) {
                                showResultDialog("提示", false, "成功加入会议");
                            } else {
                                showResultDialog("提示", false, result.message);
                            }
                        }

                        @Override
                        public void onComplete() {
                        }

                        // Errors in this branch produce no dialog and no log.
                        @Override
                        public void onError(Throwable e) {
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                        }
                    });
        }
    }

    /**
     * Builds a plain dialog, and showBack adds a Back cancel button. Both buttons finish the
     * context, which must be a ScanQrActivity or the cast throws ClassCastException.
     */
    private void showResultDialog(final String title, Boolean showBack, final String message) {
        final SweetAlertDialog dialog = new SweetAlertDialog(context, SweetAlertDialog.NORMAL_TYPE);
        dialog.setTitleText(title);
        dialog.setContentText(message);
        if (showBack) {
            dialog.showCancelButton(true);
            dialog.setCancelText("返回");
        } else {
            dialog.showCancelButton(false);
        }
        dialog.show();
        dialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                ((ScanQrActivity) context).finish();
                // The title decides the action: the two successful sign-in titles open the booking
                // web page with bookId taken from smrBean, and any other title just dismisses the
                // dialog. The activity is finished first either way.
                if (title.equals("签到成功") || title.equals("已签到")) {
                    RouteNavigator.openMyWeb(context, AppUrls.getSmrbH5Url() + "/scanCode?bookId=" + smrBean.getData().getId(), "");
                } else {
                    sweetAlertDialog.dismissWithAnimation();
                }
            }
        });
        dialog.setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sweetAlertDialog) {
                sweetAlertDialog.dismissWithAnimation();
                ((ScanQrActivity) context).finish();
            }
        });

    }


    @Override
    protected boolean canHandle(String code) {

        // A JSON parse error returns false, so the text passes to the next handler; a missing type
        // throws inside the try and is caught the same way, and a bean with no data or another
        // type also returns false.
        try {
            smrBean = GsonUtils.getGson().fromJson(code, SMRBean.class);
            if (smrBean != null && smrBean.getData() != null &&
                    (smrBean.getType().equals("0101") || smrBean.getType().equals("0103")))
                return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }
}
