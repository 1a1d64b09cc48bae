package com.dalvevex.app.common.utils;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * 倒计时
 */
public class CountdownObservable {

    /**
     * Emits seconds - 1 down to 0, one a second (the first after one second), then completes. Runs
     * on the computation scheduler.
     */
    public static Observable<Integer> countdown(final int seconds) {
        return Observable.interval(1, 1, TimeUnit.SECONDS)
                .take(Math.max(seconds, 0))
                .map(new Function<Long, Integer>() {
                    @Override
                    public Integer apply(Long tick) {
                        return seconds - 1 - tick.intValue();
                    }
                });
    }
}
