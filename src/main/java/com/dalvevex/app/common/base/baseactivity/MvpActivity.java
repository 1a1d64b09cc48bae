/*
 * Ties a presenter to the TitleActivity screen: onCreate asks the subclass for one through
 * createPresenter and attaches this activity as its view, and onDestroy detaches it before the
 * rest of teardown. A null presenter is allowed and skipped in both places. The class also keeps
 * one non-cancelable loading dialog and routes showError to a toast.
 */
package com.dalvevex.app.common.base.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.mvp2.BaseView;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.trello.rxlifecycle2.LifecycleTransformer;

public abstract class MvpActivity<V extends BaseView, P extends BasePresenter<V>> extends TitleActivity implements BaseView {

    public P presenter;

    private Activity mContext;
    private SweetAlertDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        presenter = createPresenter();
        // The unchecked cast holds only if the subclass also implements V.
        if(presenter!=null) presenter.attachView((V) this);
    }

    @Override
    protected void onDestroy() {
        if(presenter!=null) presenter.detachView();
        super.onDestroy();
    }

    /**
     * 必须实现
     */
    public abstract P createPresenter();

    public void showLoadingDialog2(String content) {
        // Each call replaces the field with a new dialog, so an earlier one still showing is
        // dismissed first.
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
        loadingDialog = new SweetAlertDialog(this, 5);
        loadingDialog.setTitleText(content);
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                // If the animated dismissal throws, the catch falls back to a plain dismiss.
                loadingDialog.dismissWithAnimation();
            }
        } catch (Exception e) {
            loadingDialog.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public Context getAppContext() {
        return this;
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        showToast(msg);
    }

    @Override
    public <V> LifecycleTransformer<V> getLifecycleProvider() {
        return bindToLifecycle();
    }
}
