/*
 * Reusable Rx transformers that attach a Runnable to a stream's lifecycle, one when the stream is
 * subscribed and one when it ends. Both move the subscription onto the Android main thread.
 */
package com.dalvevex.app.common.mvp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;

public class RxTransformers {

    public static <T> ObservableTransformer<T, T> doOnSubscribeRun(final Runnable action) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                Observable<T> observable = upstream.doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        action.run();
                    }
                });
                // Placed after doOnSubscribe, so the subscription, and with it the action, runs on
                // the main thread, where the action can touch the UI.
                return observable.subscribeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Same shape as doOnSubscribeRun, with the action attached through doFinally instead.
     */
    public static <T> ObservableTransformer<T, T> doOnCompleteRun(final Runnable action) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // doFinally runs once after onComplete, onError or disposal, so the action also
                // runs when the stream fails or is cancelled.
                Observable<T> observable = upstream.doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        action.run();
                    }
                });
                return observable.subscribeOn(AndroidSchedulers.mainThread());
            }
        };
    }


}
