/*
 * Interprets a request result for a ResultCallback and an optional MvpView. A BaseMeetData item is
 * checked by code: 200 goes to success, other codes go to onBusinessError, account error codes
 * also raise a dialog, and unhandled messages are toasted when a view is set. Errors, including
 * exceptions thrown by success, go to error and otherwise to a network message chosen by exception
 * type. Each path ends in release, which drops the callback and view, so one handler serves a
 * single item.
 */
package com.dalvevex.app.common.mvp;

import android.app.Activity;
import android.util.Log;

import com.dalvevex.app.common.R;
import com.dalvevex.app.common.bean.BaseMeetData;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DialogUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import retrofit2.HttpException;

public class ResultHandler<T> {

    public static final int CODE_SUCCESS = 200;
    public static final int CODE_UNAUTHORIZED = 401;
    public static final int CODE_FORBIDDEN = 403;

    public static final String SPECIAL_CODE_1 = "8001";
    public static final String SPECIAL_CODE_2 = "8002";
    public static final String SPECIAL_CODE_3 = "8003";


    public interface ResultCallback<T> {

        //返回true时，账号异常码会弹出提示对话框
        boolean shouldShowToast(int code, String msg);

        //返回false时，以Toast显示msg
        boolean onBusinessError(T t, int code, String msg);

        //返回false时，显示网络错误提示
        boolean error(Throwable e);

        void success(T t);
    }

    private ResultCallback<T> callback;
    /**
     * Optional; with a view, messages are toasted on it, and without one a network error goes to a
     * dialog on the current activity while business messages are not shown.
     */
    private MvpView view;

    public ResultHandler(ResultCallback<T> callback) {
        this.callback = callback;
    }

    public ResultHandler(ResultCallback<T> callback, MvpView view) {
        this.callback = callback;
        this.view = view;
    }

    public void finish() {
        release();
    }

    /**
     * error
     */
    public void onError(Throwable e) {
        e.printStackTrace();
        if (callback != null) {
            // When error returns true, the callback has handled the failure and no message is
            // shown.
            if (!callback.error(e)) {
                showNetworkError(e);
            }
        }
        release();
    }

    /**
     * success
     */
    public void onNext(T t) {
        // Anything that is not a BaseMeetData counts as a success with no code check.
        if (t instanceof BaseMeetData) {
            BaseMeetData data = (BaseMeetData) t;
            if (CODE_SUCCESS == data.code) {
                notifySuccess(t);
            } else {
                // A 401 whose onBusinessError returns false is toasted; when it returns true the
                // code falls through to the checks below, so onBusinessError may be called again.
                // With MvpObserver's defaults, a 401 toasts data.msg.
                if (CODE_UNAUTHORIZED == data.code && !callback.onBusinessError(t, data.code, data.msg)) {
                    showErrorMessage(data.msg);
                } else if (callback.shouldShowToast(data.code, data.msg) && AppUtils.isAccountErrorCode(data.code + "")) {
                    if (view != null) {
                        AppUtils.showAccountExceptionDialog(view.getContext(), data.code + "", data.msg);
                    } else {
                        Activity activity = ActivityStack.getInstance().currentActivity();
                        if (null != activity && !activity.isFinishing()) {
                            AppUtils.showAccountExceptionDialog(activity, data.code + "", data.msg);
                        }
                    }
                    if (!callback.onBusinessError(t, data.code, data.msg)) {
                        showErrorMessage(data.msg);
                    }
                } else {
                    if (!callback.onBusinessError(t, data.code, data.msg)) {
                        Log.e("aaa------msg-------",data.code+"------"+data.msg);
                        showErrorMessage(data.msg);
                    }
                }
            }
        } else {
            notifySuccess(t);
        }

        // Clears the callback and view, so a later call on this handler finds no callback.
        release();
    }

    private void notifySuccess(T t) {
        try {
            callback.success(t);
        } catch (Exception e) {
            // An exception thrown by success is handled as a request error; for example a
            // NullPointerException matches none of the network types and shows the network_other
            // text.
            onError(e);
        }
    }

    /**
     * release
     */
    public void release() {
        view = null;
        callback = null;
    }

    /**
     * ConnectException and UnknownHostException share the network_error text; Retrofit's
     * HttpException means the server answered with a non-2xx status.
     */
    public void showNetworkError(Throwable e) {
        if (view != null) {
            if (e instanceof ConnectException) {
                view.showToast(view.getContext().getString(R.string.network_error));
            } else if (e instanceof HttpException) {
                view.showToast(view.getContext().getString(R.string.network_server_error));
            } else if (e instanceof SocketTimeoutException) {
                view.showToast(view.getContext().getString(R.string.network_timeout));
            } else if (e instanceof UnknownHostException) {
                view.showToast(view.getContext().getString(R.string.network_error));
            } else {
                view.showToast(view.getContext().getString(R.string.network_other));
            }
        } else {
            Activity activity = ActivityStack.getInstance().currentActivity();
            if (null != activity && !activity.isFinishing()) {
                // Default text, replaced by one of the branches below.
                String errorString = activity.getString(R.string.network_error);
                if (e instanceof ConnectException) {
                    errorString = activity.getString(R.string.network_error);
                } else if (e instanceof HttpException) {
                    errorString = activity.getString(R.string.network_server_error);
                } else if (e instanceof SocketTimeoutException) {
                    errorString = activity.getString(R.string.network_timeout);
                } else if (e instanceof UnknownHostException) {
                    errorString = activity.getString(R.string.network_error);
                } else {
                    errorString = activity.getString(R.string.network_other);
                }
                DialogUtils.showSweetDialog(activity, 1, activity.getString(R.string.request_err)).setContentText(errorString);
            }
        }
    }

    public void showErrorMessage(String msg) {
        if (view != null) {
            view.showToast(msg);
        }
    }

}
