package com.dalvevex.app.common.mvp;

import android.content.Context;

import io.reactivex.ObservableTransformer;

/**
 * MVP架构中的V层基础接口
 */

public interface MvpView<T extends Presenter> {

    /**
     * 初始化
     */
    void setPresenter(T presenter);

    /**
     * 判断View是否可用
     */
    boolean isActive();

    /**
     * 弹出对话框
     */
    void showLoading();

    /**
     * 关闭对话框
     */
    void closeLoading();

    /**
     * 获取Rxjava生命周期
     */
    <X> ObservableTransformer<X, X> bindToRxLifecycle();

    /**
     * 获取上下文
     */
    Context getContext();

    /**
     * Toast
     */
    void showToast(String message);

    /**
     * 显示内容页面
     */
    void showContent();

}
