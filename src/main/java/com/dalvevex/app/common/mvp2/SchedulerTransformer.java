/*
 * Composed into an Observable chain, it subscribes the upstream on the io scheduler and delivers
 * its items on the Android main thread. Any lifecycle transformer it was given is applied last.
 */
package com.dalvevex.app.common.mvp2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Runs the request on io and delivers on the main thread, optionally bound to a lifecycle.
 */
public class SchedulerTransformer<T> implements ObservableTransformer<T, T> {

    private ObservableTransformer<T, T> lifecycle;

    public SchedulerTransformer() {
    }

    public SchedulerTransformer(ObservableTransformer<T, T> lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public ObservableSource<T> apply(Observable<T> upstream) {
        Observable<T> observable = upstream.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // With the no-argument constructor lifecycle stays null, and the scheduled chain is
        // returned without it.
        return lifecycle == null ? observable : observable.compose(lifecycle);
    }
}
