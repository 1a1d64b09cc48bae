/*
 * A FrameLayout base for views that act as the MvpView of a presenter and follow the lifecycle of
 * the activity that hosts them. Once attached to a window whose context is a LifecycleOwner, it
 * registers itself as an observer, so its annotated methods run on the owner's events. On each
 * resume it asks the presenter to subscribe, and on each pause to unsubscribe. Loading and toast
 * calls go to the host BaseActivity and to ToastUtils.
 */
package com.dalvevex.app.common.mvvm;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.OnLifecycleEvent;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.mvp.MvpView;
import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.app.common.utils.ToastUtils;
import com.trello.rxlifecycle2.android.RxLifecycleAndroid;

import io.reactivex.ObservableTransformer;

/**
 * A view block that follows its host activity's lifecycle (through
 * BaseLifecycleView_LifecycleAdapter) from the time it is attached, and acts as the MvpView of its
 * presenter. The presenter subscribes on each resume and unsubscribes on each pause.
 */
public abstract class BaseLifecycleView<P extends Presenter> extends FrameLayout implements LifecycleObserver, MvpView<P> {

    protected P mPresenter;
    /**
     * Keeps the observer from being added twice when the view is detached and attached again. It
     * is set once and not cleared in this class.
     */
    private boolean observing;

    public BaseLifecycleView(@NonNull Context context) {
        super(context);
    }

    public BaseLifecycleView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseLifecycleView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Starts following the host once attached, so the events already passed (created, started,
     * resumed) reach a fully built view.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A context that is not a LifecycleOwner gives the view no lifecycle events, so this class
        // then never calls subscribe or unSubscribe on the presenter.
        if (!observing && getContext() instanceof LifecycleOwner) {
            observing = true;
            ((LifecycleOwner) getContext()).getLifecycle().addObserver(this);
        }
    }

    public void setContentView(int layoutId) {
        // attachToRoot is true, so the inflated views become children of this FrameLayout.
        LayoutInflater.from(getContext()).inflate(layoutId, this, true);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        // setPresenter must run before the owner resumes, or that resume passes without a
        // subscribe.
        if (mPresenter != null) {
            mPresenter.subscribe();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        if (mPresenter != null) {
            mPresenter.unSubscribe();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
    }

    @Override
    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // The view counts as active unless its context is an Activity that is finishing, so any
        // non-Activity context counts as active.
        return !(getContext() instanceof Activity) || !((Activity) getContext()).isFinishing();
    }

    @Override
    public void showLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).showLoadingDialog();
        }
    }

    @Override
    public void closeLoading() {
        if (getContext() instanceof BaseActivity) {
            ((BaseActivity) getContext()).closeLoadingDialog();
        }
    }

    @Override
    public <X> ObservableTransformer<X, X> bindToRxLifecycle() {
        // RxLifecycle ends the bound stream when this view is detached from its window.
        return RxLifecycleAndroid.bindView(this);
    }

    @Override
    public void showToast(String message) {
        ToastUtils.showErrorToast(message);
    }

    @Override
    public void showContent() {

    }
}
