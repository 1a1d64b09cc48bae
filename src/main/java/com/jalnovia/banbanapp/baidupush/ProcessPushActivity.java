/*
 * Opens a push message passed in the intent. If the message names a company other than the one
 * stored in DalvevexPrefs, it first switches company through EntryApi.changeCompany and writes the
 * returned user, company and token into DalvevexPrefs. It then marks the message read and hands it
 * to PushRouter. When no switch is needed, it goes straight to marking and routing. The activity
 * finishes in every case, and a failed switch finishes it without routing.
 */
package com.jalnovia.banbanapp.baidupush;

import android.os.Bundle;
import android.text.TextUtils;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.home2.MessageParams;
import com.jalnovia.banbanapp.bean.message.MessageInfoJson;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.RetryWithDelay;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.DialogUtils;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.entry.api.EntryApi;
import com.dalvevex.entry.bean.LoginBean;

import io.reactivex.functions.Consumer;

public class ProcessPushActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra named emsId holds the whole serialized MessageInfoJson, not just an id.
        MessageInfoJson messageJson = (MessageInfoJson) getIntent().getSerializableExtra("emsId");

        // switch to the message's company first when it differs from the current one
        if (!TextUtils.isEmpty(messageJson.getCompanyId()) && !DalvevexPrefs.getCompanyId().equals(messageJson.getCompanyId())){
            // Routing waits for the switch's success callback, so PushRouter runs only after the
            // prefs hold the new company.
            loginToCompany(messageJson.getCompanyId(),messageJson);
        }else{
            launchFromMessage(messageJson);
        }

    }
    private void launchFromMessage(MessageInfoJson messageJson) {
        // markEmsRead only starts a request; routing and finish() go ahead without waiting for it,
        // and that request is not bound to this activity's lifecycle.
        markEmsRead(messageJson.getEmsId());
        PushRouter.routeMessage(ProcessPushActivity.this, messageJson);
        finish();
    }
    public void loginToCompany(String orgId,MessageInfoJson message) {
        EntryApi entryApi = ServiceLocator.getInstance().getBean(EntryApi.class);
        DialogUtils.showSweetDialog(this, SweetAlertDialog.PROGRESS_TYPE, getString(R.string.loading));
        RequestBean bean = new RequestBean<>();
        CommonParams commonParam = bean.getCommonParam();
        // The originator is the stored user id widened to long and orgId is the target company;
        // the body object is left null, so only the common parameters carry data.
        commonParam.setOriginatorId((long) DalvevexPrefs.getUserId());
        commonParam.setOrgId(orgId);
        bean.setObject(null);
        // doOnNext runs before the observer on each emitted response, so the prefs are already
        // rewritten when success calls launchFromMessage. This also happens for responses that the
        // observer later treats as operation errors.
        entryApi.changeCompany(bean)
                .compose(bindToLifecycle())
                .compose(RxTransformers2.singleIoToMainTransformer())
                .doOnNext(new Consumer() {
                    @Override
                    public void accept(Object value) throws Exception {
                        saveLoginInfo((BaseData<LoginBean>) value);
                    }

                    public void saveLoginInfo(BaseData<LoginBean> data) {
                        // A null response leaves every stored value unchanged.
                        if (data == null) {
                            return;
                        }
                        LoginBean.CompanyUserInfoBean.UserInfoOutBean userInfoOut = data.data.getCompanyUserInfo().getUserInfoOut();
                        LoginBean.CompanyUserInfoBean.CompanyInfoOutBean companyInfoOut = data.data.getCompanyUserInfo().getCompanyInfoOut();
                        String status = data.data.getCompanyUserInfo().getStatus();
                        // These writes replace the session user, company and token in
                        // DalvevexPrefs, so later reads of those prefs see the company named in
                        // the message.
                        DalvevexPrefs.setUserId(userInfoOut.getUserId());
                        DalvevexPrefs.setUserPhone(userInfoOut.getUserPhone());
                        DalvevexPrefs.setUserName(userInfoOut.getUserName());
                        DalvevexPrefs.setUserPhoto(userInfoOut.getPhotoUrl());
                        DalvevexPrefs.setCompanyCode(companyInfoOut.getCompanyCodeId());
                        DalvevexPrefs.setStatus(status);
                        DalvevexPrefs.setUserLevel(userInfoOut.getUserLevel());
                        DalvevexPrefs.setCompanyId(companyInfoOut.getCompanyId());
                        DalvevexPrefs.setToken(data.data.getToken());
                        DalvevexPrefs.setCompanyName(companyInfoOut.getCompanyName());
                        DalvevexPrefs.setUserName(userInfoOut.getUserName());

                        DalvevexPrefs.setCompanyBusiness(companyInfoOut.getCompanyBusiness());
                        DalvevexPrefs.setCompanyEmail(companyInfoOut.getCompanyEmail());
                        DalvevexPrefs.setCompanyCode(companyInfoOut.getCompanyCodeId());
                        DalvevexPrefs.setCompanyDesc(companyInfoOut.getCompanyDesc());
                        DalvevexPrefs.setCompanyPhotoUrl(companyInfoOut.getPhotoUrl());
                    }
                })
                .subscribe(new ResultObserver<BaseData<LoginBean>>() {


                    @Override
                    public void success(BaseData<LoginBean> data) {
                        DialogUtils.dismissSweetDialog();

                        launchFromMessage(message);


                    }

                    // Both failure callbacks close the dialog and finish without routing the
                    // message or marking it read.
                    @Override
                    public boolean operationError(BaseData<LoginBean> data, String operationCode, String messageValue) {
                        DialogUtils.dismissSweetDialog();
                        finish();
                        return true;
                    }

                    @Override
                    public boolean error(Throwable e) {
                        DialogUtils.dismissSweetDialog();
                        finish();
                        return true;
                    }

                });
    }

    /**
     * Sends the message id to readEms inside a RequestBean. retryWhen sits before
     * SchedulerTransformer, so a failure resubscribes the request itself through RetryWithDelay,
     * and the empty success ignores the reply.
     */
    public void markEmsRead(int messageId) {
        RequestBean<MessageParams> bean = new RequestBean<>();
        bean.setObject(new MessageParams(messageId));

        ServiceLocator.getInstance().getBean(DalvevexApi.class).readEms(bean)
                .retryWhen(new RetryWithDelay(5))
                .compose(new SchedulerTransformer())
                .subscribe(new ApiObserver2<BaseData>(){


                    @Override
                    public void success(BaseData data) {
                    }

                });
    }




}
