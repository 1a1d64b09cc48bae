/*
 * Handles scanned codes that begin with "GUO##". It strips that prefix, reads a user id and a
 * company id separated by "&", and posts an add-contact request. The server's message appears in a
 * success or warning dialog, or a toast shows the exception message on a transport error.
 */
package com.jalnovia.banbanapp.qr;

import android.content.Context;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.org.AddFriends;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.DialogUtils;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class AddFriendHandler extends QRHandler {

    public AddFriendHandler(Context context) {
        super(context);
    }

    public AddFriendHandler(Context context, QRHandler handler) {
        super(context, handler);
    }

    @Override
    protected void handleCode(final String code) {
        DalvevexApi dalvevexApi = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<AddFriends> requestCodes = new RequestBean<>();
        AddFriends codes = new AddFriends();
        try {

            // The expected form after the prefix is userId&companyId, so "GUO##42&abc" gives
            // company "abc" and user 42. A missing part or a non-numeric id throws and is printed.
            // The request is still sent with whatever fields were set before the failure.
            codes.setTargetCompanyId(code.replace("GUO##", "").split("&")[1]);
            codes.setTargetUserId(Integer.parseInt(code.replace("GUO##", "").split("&")[0]));
        }catch (Exception e){
            e.printStackTrace();
        }
        // Status 1 is set on every request this handler sends.
        codes.setStatus(1);
        requestCodes.setObject(codes);
        dalvevexApi.addContact(requestCodes).compose(new SchedulerTransformer())
                .subscribe(new ApiObserver2<BaseData>() {
                    @Override
                    public void success(BaseData baseData) {
                      DialogUtils
                              .showSweetDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.add_friends))
                              .setContentText(baseData.message);
                    }

                    @Override
                    public boolean operationError(BaseData o, String code, String msg) {
                        DialogUtils
                                .showSweetDialog(context, SweetAlertDialog.WARNING_TYPE, context.getString(R.string.add_friends))
                                .setContentText(o.message);
                        return true;
                    }


                    @Override
                    public boolean error(Throwable throwable) {
                        ToastUtils.showErrorToast(throwable.getMessage());
                        return true;
                    }
                });
    }

    @Override
    protected boolean canHandle(String result) {
        return result != null && result.startsWith("GUO##");
    }
}
