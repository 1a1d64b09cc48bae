/*
 * Base for the app's fragments. onCreateView first sets the context and presenter and registers
 * with EventBus. It then inflates the subclass layout and calls initViews, initData and
 * registerListener in that order, so later steps can rely on views found earlier. onDestroy
 * unregisters from EventBus. The BaseView methods give presenters a context, toasts and an Rx
 * transformer bound to this fragment's lifecycle.
 */
package com.jalnovia.banbanapp.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevex.app.common.bean.MessageEvent;
import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.mvp.view.BaseView;
import com.jalnovia.banbanapp.tools.ToastUtils;
import com.trello.rxlifecycle.components.support.RxFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public abstract class BaseFragment<P extends BasePresenter> extends RxFragment implements BaseView{
    public P mPresenter;
    public Context mContext;
    private View view;
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventFragment(MessageEvent messgeEvent) {

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        mContext = getActivity();
        mPresenter = createPresenter();//初始化presenter
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getLagoutResId(), container, false);
        initViews(view);
        initData();
        registerListener();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public abstract P createPresenter();

    public abstract void initData();

    public abstract void registerListener();

    public abstract void initViews(View view);

    public abstract int getLagoutResId();


    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public Context getViewContext() {
        return getActivity();
    }

    @Override
    public void showToastMessage(String str) {
        ToastUtils.showContent(str);
    }


    @Override
    public <V> Observable.Transformer<V, V> bind() {
        return bindToLifecycle();
    }
}
