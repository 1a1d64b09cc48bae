/*
 * Base AndroidViewModel that gives subclasses a request transformer. The transformer retries
 * connection and timeout errors with growing delays through RetryWithDelay, then runs the work on
 * the io scheduler and delivers results on the main thread.
 */
package com.dalvevex.app.common.mvvm;

import android.app.Application;
import android.arch.lifecycle.AndroidViewModel;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import com.dalvevex.app.common.mvp.RetryWithDelay;
import com.dalvevex.app.common.mvp.RxTransformers2;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;

/**
 * 一个ViewModel的基类（还剩onTrim、onCleared未定义）
 *
 */
@RestrictTo(RestrictTo.Scope.TESTS)
public class BaseViewModel extends AndroidViewModel {

    public BaseViewModel(@NonNull Application application) {
        super(application);
    }

    protected <T> ObservableTransformer<T, T> getRequestTransformer(final int retryCount) {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // retryCount is the number of retries, so 1 allows two attempts in total before
                // the error reaches the subscriber.
                return upstream.retryWhen(new RetryWithDelay(retryCount))
                        .compose(RxTransformers2.singleIoToMainTransformer());
            }
        };
    }

    protected <T> ObservableTransformer<T, T> getRequestTransformer() {
        // The default allows a single retry, made 3000 ms after the first failure.
        return getRequestTransformer(1);
    }
}
