package com.dalvevex.app.common.mvp2;

import android.app.Activity;
import android.content.Context;

import com.dalvevex.app.common.R;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.ToastUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import retrofit2.HttpException;

/**
 * Observer for banbanbao responses on the mvp2 side. A BaseData with status "0000", or a result of
 * another type, goes to success; a BaseData with another status goes to operationError, and a
 * network failure to error. When those return false, the message or the network error is shown.
 */
public abstract class ApiObserver2<T> implements Observer<T> {

    private BaseView view;

    public ApiObserver2() {
    }

    public ApiObserver2(BaseView view) {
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
                    Context context = getContext();
                    if (context != null) {
                        AppUtils.showAccountExceptionDialog(context, data.status, data.message);
                    }
                }
                if (!operationError(t, data.status, data.message)) {
                    showError(data.message);
                }
                return;
            }
        }
        try {
            success(t);
        } catch (Exception e) {
            // A failing success callback is reported as an error.
            onError(e);
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        if (!error(e)) {
            Context context = getContext();
            if (context == null) {
                return;
            }
            if (e instanceof ConnectException || e instanceof UnknownHostException) {
                showError(context.getString(R.string.network_error));
            } else if (e instanceof HttpException) {
                showError(context.getString(R.string.network_server_error));
            } else if (e instanceof SocketTimeoutException) {
                showError(context.getString(R.string.network_timeout));
            } else {
                showError(context.getString(R.string.network_other));
            }
        }
    }

    @Override
    public void onComplete() {

    }

    private Context getContext() {
        if (view != null) {
            return view.getAppContext();
        }
        Activity activity = ActivityStack.getInstance().currentActivity();
        return activity != null && !activity.isFinishing() ? activity : null;
    }

    private void showError(String message) {
        if (view != null) {
            view.showError(message);
        } else {
            ToastUtils.showErrorToast(message);
        }
    }

    public abstract void success(T t);

    /**
     * Status other than "0000"; return true when handled, false to show the message.
     */
    public boolean operationError(T t, String status, String message) {
        return false;
    }

    /**
     * Network or other failure; return true when handled, false to show the network error.
     */
    public boolean error(Throwable e) {
        return false;
    }

    /**
     * Return false to keep the account-error dialog from showing for this code.
     */
    public boolean isShowExceptionDialog(String type, String message) {
        return true;
    }
}
