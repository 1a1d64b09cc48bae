/*
 * Shared base for presenters. It holds the attached view, sends plain requests through HttpUtils,
 * and wraps Rx observables with response handling and the view's lifecycle binding. The path-based
 * requestData serves a cached JSON copy when it parses to a value. Otherwise it fetches from the
 * network, writes the result to the cache and emits it. Both routes feed one BehaviorSubject,
 * which is observed on the main thread. addachView must run before anything that reads mView,
 * because bindLifeCycle and the subclasses' callbacks use it.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.util.Log;

import com.jalnovia.banbanapp.api.ResponseTransformer;
import com.jalnovia.banbanapp.bean.BaseData;
import com.jalnovia.banbanapp.mvp.view.BaseView;
import com.jalnovia.banbanapp.tools.FileCache;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.NetCallBack;
import com.dalvevex.app.common.utils.LogUtils;

import java.lang.reflect.Type;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subjects.BehaviorSubject;

public class BasePresenter<V extends BaseView> {
    /**
     * Set by addachView and cleared by detachView; null before attach and after detach.
     */
    public V mView;


    public void addachView(V view) {
        mView = view;

    }

    public void detachView() {
        mView = null;

    }

    /**
     * All requests go through the single HttpUtils instance; url is relative to banbanbao-api/.
     */
    public void doNet(String url, HttpUtils.PutParmartListener putParmartListener, NetCallBack callBack) {
        HttpUtils.getInstance().request(url,
                putParmartListener, callBack);
    }

    // 绑定声明周期
    protected <V> Observable.Transformer<V, V> bindLifeCycle() {
        // Returns the view's own bind transformer; with no view attached, this call throws a
        // NullPointerException.
        return mView.bind();
    }

    public <T> Observable<T> requestData(Observable<T> observable) {
        // Logs each item as JSON before ResponseTransformer handles it and the view lifecycle
        // binding applies.
        return observable.doOnNext(new Action1<T>() {
            @Override
            public void call(T t) {
                String s = GsonUtils.getGsonHelper().toJson(t);
                LogUtils.logDebug(Thread.currentThread() + "doOnNext-----------------------------" + s);
            }
        }).compose(new ResponseTransformer<>(bindLifeCycle()));
    }

    /**
     * 有缓存时加载缓存，否则加载网络数据
     */
    public <T> Subscription requestData(final String path,
                                        final Observable<T> observable,
                                        final Type type,
                                        Observer<T> observer) {
        // A BehaviorSubject replays its latest value, so the observer still gets the item if it is
        // emitted before the subscription below.
        BehaviorSubject<T> cache = BehaviorSubject.create();
        Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {

                String json = FileCache.getInstance().readDataFromSP(path);

                // When this parses to null, the network load runs instead of a cache hit.
                T t = GsonUtils.getGsonHelper().fromJson(json, type);

                if (t == null) {
                    LogUtils.logError("网络数据");
                    loadDataFromNet(path, cache, observable);
                } else {
                    LogUtils.logError("缓存数据");
                    // On a cache hit only the cached item is emitted, and no network request
                    // follows.
                    cache.onNext(t);
                }
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(cache);

        //  订阅
        return cache.observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 加载网络数据
     */
    private <T> void loadDataFromNet(final String path, final BehaviorSubject<T> cache, Observable<T> observable) {
        // Response handling and lifecycle binding run before the cache write, so only items that
        // pass them are stored.
        observable.compose(new ResponseTransformer<T>(bindLifeCycle()))
                .subscribeOn(Schedulers.io())
                .doOnNext(new Action1<T>() {
                    @Override
                    public void call(T t) {
                        Log.d("BasePresenter", "现在是什么线程" + Thread.currentThread());

                        // The write happens on the io thread before the value enters the subject,
                        // so a later call with the same path finds it in the cache.
                        FileCache.getInstance().writeData2SP(path, t);

                    }
                })
                .subscribe(new Action1<T>() {
                    @Override
                    public void call(T t) {

                        cache.onNext(t);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network errors are printed here and are not passed on to the subject.
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * 判断是否请求成功
     */
    public <B> boolean isSuccess(BaseData<B> data) {
        // Success means a non-null body whose status is "0000". A null status gives false, because
        // equals is called on the literal.
        return data != null && "0000".equals(data.status);
    }

}
