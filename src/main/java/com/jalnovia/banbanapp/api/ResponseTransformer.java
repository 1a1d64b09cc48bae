package com.jalnovia.banbanapp.api;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Runs a request on the io scheduler, delivers its responses on the main thread and ends them with
 * the given lifecycle transformer.
 */
public class ResponseTransformer<T> implements Observable.Transformer<T, T> {

    private final Observable.Transformer<T, T> lifecycle;

    public ResponseTransformer(Observable.Transformer<T, T> lifecycle) {
        this.lifecycle = lifecycle;
    }

    @Override
    public Observable<T> call(Observable<T> observable) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(lifecycle);
    }
}
