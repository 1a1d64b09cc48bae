/*
 * Base activity for screens backed by a presenter. onCreate asks the subclass for its presenter
 * through createPresenter and keeps it in mpresenter, and onDestroy detaches it before the base
 * teardown runs. The view interface is served by a SweetAlertDialog progress dialog, by toasts
 * passed to the base class's showToast, and by bind(), which links RxJava 1 streams to the base
 * class's RxJava 2 lifecycle stream.
 */
package com.jalnovia.banbanapp.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.mvp.view.BaseView;

import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action0;
import rx.subscriptions.Subscriptions;

public abstract class MvpActivity<P extends BasePresenter> extends TitleActivity implements BaseView {
    private Activity mContext;
    public P mpresenter;
    private SweetAlertDialog loading;

    /**
     * Called once per onCreate; whatever it returns, including null, is stored in mpresenter.
     */
    public abstract P createPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        // Runs after super.onCreate, so the title layout set up by TitleActivity already exists
        // when the presenter is built.
        this.mpresenter = createPresenter();
    }

    @Override
    protected void onDestroy() {
        if (this.mpresenter != null) {
            // Detaching before super.onDestroy lets the presenter drop the view while the activity
            // still exists; the null check covers a createPresenter that returned null.
            this.mpresenter.detachView();
        }
        super.onDestroy();
    }

    public void showLoading(String msg) {
        // Each call closes any dialog still showing before creating a new one, so hideLoading
        // always reaches the only open one.
        if (this.loading != null && this.loading.isShowing()) {
            this.loading.dismiss();
        }
        this.loading = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        this.loading.setContentText(msg);
        // With cancel turned off, the back key leaves the dialog open, so only hideLoading or a
        // later showLoading closes it.
        this.loading.setCancelable(false);
        this.loading.show();
    }

    public void hideLoading() {
        try {
            if (this.loading != null && this.loading.isShowing()) {
                this.loading.dismissWithAnimation();
            }
        } catch (Exception e) {
            // loading is non-null here, because the null test has already passed before anything
            // in the try can throw, so a plain dismiss still closes the dialog when the animated
            // one fails.
            this.loading.dismiss();
            e.printStackTrace();
        }
    }

    /**
     * Both progress hooks are no-ops, and the dialog appears only through showLoading.
     */
    @Override
    public void showProgress() {
    }

    @Override
    public void hideProgress() {
    }

    @Override
    public <V> Observable.Transformer<V, V> bind() {
        // The base class's lifecycle is an RxJava 2 stream: streams composed with bind() end
        // when it reports this activity destroyed.
        final Observable<ActivityEvent> destroyed = Observable.create(new Observable.OnSubscribe<ActivityEvent>() {
            @Override
            public void call(final Subscriber<? super ActivityEvent> subscriber) {
                // Each subscriber to destroyed gets its own RxJava 2 subscription, and the filter
                // lets only the DESTROY event through.
                final Disposable disposable = lifecycle().filter(new Predicate<ActivityEvent>() {
                    @Override
                    public boolean test(ActivityEvent event) {
                        return event == ActivityEvent.DESTROY;
                    }
                }).subscribe(new Consumer<ActivityEvent>() {
                    @Override
                    public void accept(ActivityEvent event) {
                        subscriber.onNext(event);
                    }
                });
                // When the RxJava 1 subscriber is unsubscribed, for example by takeUntil after it
                // fires, the RxJava 2 subscription is disposed as well.
                subscriber.add(Subscriptions.create(new Action0() {
                    @Override
                    public void call() {
                        disposable.dispose();
                    }
                }));
            }
        });
        return new Observable.Transformer<V, V>() {
            @Override
            public Observable<V> call(Observable<V> observable) {
                // The returned stream completes on the first value from destroyed, and takeUntil
                // unsubscribes the upstream at that point.
                return observable.takeUntil(destroyed);
            }
        };
    }

    @Override
    public Context getViewContext() {
        // Presenters receive the activity itself as their context.
        return this;
    }

    @Override
    public void showToastMessage(String message) {
        showToast(message);
    }
}
