/*
 * Supplies reusable transformers, one for Observable and one for Flowable, to be applied with
 * compose. Each makes the upstream run on the RxJava io scheduler and delivers its items and
 * terminal events on the Android main thread.
 */
package com.dalvevex.app.common.mvp;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * RxTransformer
 */

public class RxTransformers2 {

    /**
     * 切换线程，在主线程接收结果
     */
    public static <T> ObservableTransformer<T, T> singleIoToMainTransformer() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn decides where the source does its work, while observeOn decides
                // where downstream callbacks run, so subscribers can touch views directly.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    public static <T> FlowableTransformer<T, T> flowableIoToMainTransformer() {
        return new FlowableTransformer<T, T>() {
            @Override
            public Publisher<T> apply(Flowable<T> upstream) {
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }
}
