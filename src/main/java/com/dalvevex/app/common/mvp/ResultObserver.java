package com.dalvevex.app.common.mvp;

import android.app.Activity;

import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.AppUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer for banbanbao responses. A BaseData with status "0000", or a result of another type,
 * goes to success; a BaseData with another status goes to operationError, and a network failure to
 * error. When those return false, the message or the network error is shown, as ResultHandler
 * does.
 */
public abstract class ResultObserver<T> implements Observer<T> {

    private MvpView view;

    public ResultObserver() {
    }

    public ResultObserver(MvpView view) {
        this.view = view;
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onNext(T t) {
        if (t instanceof BaseData) {
            BaseData data = (BaseData) t;
            if (!"0000".equals(data.status)) {
                if (AppUtils.isAccountErrorCode(data.status) && isShowExceptionDialog(data.status, data.message)) {
                    Activity activity = ActivityStack.getInstance().currentActivity();
                    if (view != null) {
                        AppUtils.showAccountExceptionDialog(view.getContext(), data.status, data.message);
                    } else if (null != activity && !activity.isFinishing()) {
                        AppUtils.showAccountExceptionDialog(activity, data.status, data.message);
                    }
                }
                if (!operationError(t, data.status, data.message)) {
                    new ResultHandler<T>(null, view).showErrorMessage(data.message);
                }
                return;
            }
        }
        try {
            success(t);
        } catch (Exception e) {
            // A failing success callback is reported as an error, as in ResultHandler.
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (!error(e)) {
            new ResultHandler<T>(null, view).showNetworkError(e);
        }
    }

    @Override
    public void onComplete() {

    }

    /**
     * Status other than "0000"; return true when handled, false to show the message.
     */
    public boolean operationError(T t, String code, String message) {
        return false;
    }

    /**
     * Return false to keep the account-error dialog from showing for this code.
     */
    public boolean isShowExceptionDialog(String code, String message) {
        return true;
    }

    /**
     * Network or other failure; return true when handled, false to show the network error.
     */
    public boolean error(Throwable e) {
        return false;
    }

    public abstract void success(T t);
}
