package com.dalvevex.app.common.mvp;

import android.content.Context;

import com.dalvevex.app.common.base.baseactivity.BaseActivity;

import io.reactivex.ObservableTransformer;

/**
 * Activity side of MVP, like BaseViewImplFragment. The presenter subscribes on each resume and
 * unsubscribes on each pause, so setPresenter must be called in onCreate.
 */
public abstract class BaseViewImplActivity<P extends Presenter> extends BaseActivity implements MvpView<P> {

    protected P mPresenter;

    @Override
    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.subscribe();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mPresenter.unSubscribe();
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void closeLoading() {
        closeLoadingDialog();
    }

    @Override
    public void showContent() {

    }

    @Override
    public <X> ObservableTransformer<X, X> bindToRxLifecycle() {
        return bindToLifecycle();
    }
}
