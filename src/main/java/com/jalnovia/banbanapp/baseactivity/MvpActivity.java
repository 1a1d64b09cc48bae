package com.jalnovia.banbanapp.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.mvp.view.BaseView;

import rx.Observable;

/**
 * Base for screens backed by a presenter. The presenter is created in onCreate and detached in
 * onDestroy.
 */
public abstract class MvpActivity<P extends BasePresenter> extends TitleActivity implements BaseView {
    private Activity mContext;
    public P mpresenter;
    private SweetAlertDialog loading;

    public abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        // Runs after super.onCreate, so the title layout and its views already exist when
        // createPresenter is called.
        this.mpresenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        // createPresenter may return null, so detach only when a presenter exists.
        if (this.mpresenter != null) {
            this.mpresenter.detachView();
        }
        super.onDestroy();
    }

    public void showLoading(String msg) {
        // Each call creates a new dialog and replaces the reference, so hideLoading only reaches
        // the latest one. Type 5 is the library's progress style.
        this.loading = new SweetAlertDialog(this, 5);
        this.loading.setContentText(msg);
        this.loading.setCancelable(false);
        this.loading.show();
    }

    public void hideLoading() {
        try {
            // Does nothing when no dialog was shown or it is already hidden.
            if (this.loading != null && this.loading.isShowing()) {
                this.loading.dismissWithAnimation();
            }
        } catch (Exception e) {
            // If the animated dismiss throws, the dialog is closed at once instead.
            this.loading.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public <V> Observable.Transformer<V, V> bind() {
        // Delegates to the base class's bindToLifecycle, so streams composed with bind() follow
        // this activity's lifecycle.
        return bindToLifecycle();
    }

    @Override
    public Context getViewContext() {
        return this;
    }

    @Override
    public void showToastMessage(String message) {
        showToast(message);
    }
}
