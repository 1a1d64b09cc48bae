package com.dalvevex.app.common.mvp;

import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter side of the MVP pair. The view is handed in at construction; requests run on io and
 * answer on the main thread, bound to the view's lifecycle.
 */
public class BasePresenter<V extends MvpView> implements Presenter {

    private V view;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public BasePresenter(V view) {
        this.view = view;
    }

    @Override
    public void subscribe() {

    }

    /**
     * Ends the requests kept with addToSubscriptions.
     */
    @Override
    public void unSubscribe() {
        subscriptions.clear();
    }

    /**
     * Keeps a request so that unSubscribe ends it.
     */
    public void addToSubscriptions(Disposable disposable) {
        subscriptions.add(disposable);
    }

    /**
     * The request on io, answering on the main thread, bound to the view's lifecycle.
     */
    public <T> Observable<T> requestData(Observable<T> observable) {
        return observable.compose(this.<T>getRequestTransformer());
    }

    public V getView() {
        return view;
    }

    public Context getContext() {
        return view.getContext();
    }

    public boolean isViewActive() {
        return view != null && view.isActive();
    }

    /**
     * io → main thread, disposed with the view's lifecycle.
     */
    public <T> ObservableTransformer<T, T> getRequestTransformer() {
        return getRequestTransformer(0);
    }

    /**
     * As getRequestTransformer(), retrying connection and timeout failures up to retryCount times
     * (see RetryWithDelay).
     */
    public <T> ObservableTransformer<T, T> getRequestTransformer(final int retryCount) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.retryWhen(new RetryWithDelay(retryCount))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(view.<T>bindToRxLifecycle());
            }
        };
    }

    /**
     * Shows the view's loading dialog while the request runs.
     */
    public <T> ObservableTransformer<T, T> getLoadingTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                return upstream.doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        if (isViewActive()) {
                            view.showLoading();
                        }
                    }
                }).subscribeOn(AndroidSchedulers.mainThread())
                        .doFinally(new Action() {
                            @Override
                            public void run() throws Exception {
                                if (isViewActive()) {
                                    view.closeLoading();
                                }
                            }
                        });
            }
        };
    }
}
