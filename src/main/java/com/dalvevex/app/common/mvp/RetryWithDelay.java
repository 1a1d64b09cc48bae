/*
 * Turns the error stream that RxJava's retryWhen hands over into a stream that either schedules
 * another subscription after a delay or passes the error on. Each upstream error is paired with an
 * attempt number running from 1 to count + 1. Connection, socket-timeout and timeout errors below
 * the last number get a timer. Any other error, or one paired with the last number, is re-emitted
 * and stops the retrying. Waits grow linearly with the attempt number.
 */
package com.dalvevex.app.common.mvp;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 接口重试机制
 */
public class RetryWithDelay implements Function<Observable<? extends Throwable>, Observable<?>> {

    // 重试次数
    private int count = 1;
    // 重试间隔基数（毫秒），第n次重试等待 n * delay
    private long delay = 3 * 1000;

    private class RetryInfo {

        private int index;
        private Throwable error;

        public RetryInfo(Throwable error, int index) {
            this.index = index;
            this.error = error;
        }
    }

    public RetryWithDelay() {
    }

    public RetryWithDelay(int count) {
        this.count = count;
    }

    public RetryWithDelay(int count, long delay) {
        this.count = count;
        this.delay = delay;
    }

    @Override
    public Observable<?> apply(Observable<? extends Throwable> observable) throws Exception {
        return observable
                .zipWith(Observable.range(1, count + 1), new BiFunction<Throwable, Integer, RetryInfo>() {
                    @Override
                    public RetryInfo apply(Throwable throwable, Integer index) throws Exception {
                        return new RetryInfo(throwable, index);
                    }
                })
                .flatMap(new Function<RetryInfo, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(RetryInfo retryInfo) throws Exception {
                        // With the default count of 1, a first timeout has index 1 < 2 and is
                        // retried. A second timeout has index 2, fails the check and falls through
                        // to the error.
                        if ((retryInfo.error instanceof ConnectException
                                || retryInfo.error instanceof SocketTimeoutException
                                || retryInfo.error instanceof TimeoutException)
                                && retryInfo.index < count + 1) {
                            // The timer's single emission makes retryWhen subscribe again. delay +
                            // (index - 1) * delay equals index * delay, so with the 3000 ms
                            // default, attempt 1 waits 3000 ms and attempt 2 waits 6000 ms.
                            return Observable.timer(
                                    delay + (retryInfo.index - 1) * delay,
                                    TimeUnit.MILLISECONDS);
                        }
                        // Re-emitting the error ends the retry loop and delivers it downstream
                        // unchanged.
                        return Observable.error(retryInfo.error);
                    }
                });
    }
}
