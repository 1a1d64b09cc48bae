/*
 * Base ViewModel that turns each submitted parameter into a data request. fetchWithMode creates a
 * Subject and maps every value later given to submit through the subclass's fetchData, merging all
 * results into the returned stream. fetchWithMode or fetchResults must run before submit, because
 * submit pushes into the subject they create. Calling them again replaces the subject, so earlier
 * returned streams stop receiving later submissions.
 */
package com.dalvevex.app.common.mvvm;

import android.app.Application;
import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.subjects.AsyncSubject;
import io.reactivex.subjects.BehaviorSubject;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.ReplaySubject;
import io.reactivex.subjects.Subject;

import java.util.List;

/**
 * 按提交的参数多次请求数据的ViewModel基类
 *
 */
@RestrictTo(RestrictTo.Scope.TESTS)
public abstract class BaseMultiFetchViewModel<Param, Result> extends BaseViewModel {

    public BaseMultiFetchViewModel(@NonNull Application application) {
        super(application);
    }

    /**
     * Null until fetchWithMode runs; shared between the returned fetch stream and submit.
     */
    private Subject<Param> subject;

    /**
     * 发起数据请求，当调用submit方法的时候，请求会被触发（类似onClick这样的事件）
     */
    public Observable<List<Result>> fetchResults() {
        return fetchWithMode(Mode.Publish);
    }

    public Observable<List<Result>> fetchWithMode(Mode mode) {
        createSubject(mode);
        // flatMap lets several requests run at once, so results can arrive in a different order
        // from the submits.
        return subject.flatMap(new Function<Param, Observable<List<Result>>>() {
            @Override
            public Observable<List<Result>> apply(Param param) throws Exception {
                return fetchData(param);
            }
        });
    }

    private void createSubject(Mode mode) {
        switch (mode) {
            case Publish:
                subject = PublishSubject.create();
                break;
            case Async:
                subject = AsyncSubject.create();
                break;
            case Replay:
                subject = ReplaySubject.create();
                break;
            default:
                // Behavior is the only Mode without its own case and lands here.
                subject = BehaviorSubject.create();
                break;
        }
    }

    enum Mode {
        Publish,
        Behavior,
        Replay,
        Async
    }

    /**
     * 提交参数
     *
     * @param param 参数
     */
    public void submit(Param param) {
        subject.onNext(param);
        // An AsyncSubject emits only its last value, and only on completion, so it is completed
        // right away. Any later submit to it is then ignored.
        if (subject instanceof AsyncSubject) {
            subject.onComplete();
        }
    }

    protected abstract Observable<List<Result>> fetchData(Param param);
}
