package com.dalvevex.app.common.mvp2;

import android.content.Context;
import android.content.Intent;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.utils.OssUploader;
import com.trello.rxlifecycle2.LifecycleTransformer;

import io.reactivex.Observable;

/**
 * Presenter side of the mvp2 pair. The view is attached by MvpActivity or BaseFragment when they
 * are created and detached when they are destroyed.
 */
public class BasePresenter<V extends BaseView> {

    protected V view;

    @SuppressWarnings("unchecked")
    public void attachView(BaseView view) {
        this.view = (V) view;
    }

    public void detachView() {
        view = null;
    }

    public V getView() {
        return view;
    }

    public Context getContext() {
        return view.getAppContext();
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

    /** Starts the given screen from the view. */
    public void openActivity(Class<?> cls) {
        getContext().startActivity(new Intent(getContext(), cls));
    }

    /**
     * Binds a request to the view's lifecycle, when one is attached.
     */
    protected <T> LifecycleTransformer<T> bindLifecycle() {
        return view == null ? null : view.<T>getLifecycleProvider();
    }

    /**
     * Runs the request on io and delivers on the main thread, bound to the view's lifecycle.
     */
    public <T> Observable<T> requestData(Observable<T> observable) {
        return observable.compose(new SchedulerTransformer<T>(this.<T>bindLifecycle()));
    }

    /**
     * Signed post of a banbanbao-api path; the answer goes to callback.
     */
    public void get2(String path, OssUploader.ParamsInitializer initializer, BaseCallback callback) {
        OssUploader.getInstance().postWithSignedParams("banbanbao-api/" + path, initializer, callback);
    }

    /**
     * 判断是否请求成功
     */
    public <B> boolean isSuccess(BaseData<B> data) {
        return data != null && "0000".equals(data.status);
    }

    public boolean isBlank(String text) {
        return text == null || text.trim().length() == 0;
    }
}
