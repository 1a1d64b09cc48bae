/*
 * Rx observer that hands each item and any error to a ResultHandler, which applies the shared
 * response rules. Subclasses implement success, and by default business and network errors are
 * shown as toasts.
 */
package com.dalvevex.app.common.mvp;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public abstract class MvpObserver<T> implements ResultHandler.ResultCallback<T>, Observer<T> {

    private ResultHandler<T> resultHandler;

    public MvpObserver() {
        resultHandler = new ResultHandler<>(this);
    }

    public MvpObserver(MvpView view) {
        resultHandler = new ResultHandler<>(this, view);
    }

    @Override
    public void onSubscribe(Disposable d) {

    }

    @Override
    public void onComplete() {
        resultHandler.finish();
        // The handler is dropped after the terminal event, which the Observer contract makes the
        // last call.
        resultHandler = null;
    }

    @Override
    public void onError(Throwable e) {
        resultHandler.onError(e);
        resultHandler = null;
    }

    @Override
    public void onNext(T t) {
        resultHandler.onNext(t);
    }

    @Override
    public boolean shouldShowToast(int code, String msg) {
        return true;
    }

    @Override
    public boolean onBusinessError(T t, int code, String msg) {
        return false;
    }

    @Override
    public boolean error(Throwable e) {
        return false;
    }
}
