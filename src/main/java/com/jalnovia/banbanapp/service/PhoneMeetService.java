/*
 * Counts the elapsed seconds of a phone meeting and reports them to a listener as formatted text.
 * A bound client gets a TimerBinder, sets a TimeListener with setCallback and calls toggleTiming
 * to start or restart a one-second interval. Each tick is formatted by updateTime and passed to
 * the listener. The service holds the subscription rather than the binder, so every binder
 * controls the same timer, and onDestroy disposes it.
 */
package com.jalnovia.banbanapp.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.dalvevex.app.common.mvp.RxTransformers2;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;

import java.util.concurrent.TimeUnit;

public class PhoneMeetService extends Service {

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new binder per bind: callback and time belong to each binder, while timerDisposable is
        // shared through the service.
        return new TimerBinder();
    }

    //计时的结果回调
    public interface TimeListener {
        void onTimeChanged(String time);
    }



    //用于计时
    private Disposable timerDisposable = null;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // START_STICKY asks the system to recreate the service after it is killed; this method
        // does not restart the timer.
        return START_STICKY;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        // Disposes the running interval so no ticks reach a listener after the service is
        // destroyed.
        if (timerDisposable != null && !timerDisposable.isDisposed()) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
        super.onDestroy();
    }

    public class TimerBinder extends Binder{
        private TimeListener callback;    //用于计时结果回调的callback
        private String time;

        public void setCallback(TimeListener callback){
            this.callback = callback;
        }

        /**
         * With no callback set, a running timer is stopped. Otherwise any running timer is
         * disposed and a new one starts at zero, so a second call restarts the count rather than
         * pausing it. With no callback and no running timer, a timer starts and then stops at its
         * first tick in updateTime.
         */
        public void toggleTiming() {
            if (callback == null && timerDisposable != null && !timerDisposable.isDisposed()) {
                timerDisposable.dispose();
                timerDisposable = null;
                return;
            }

            if (timerDisposable != null && !timerDisposable.isDisposed()) {
                timerDisposable.dispose();
            }
            // Emits 0 immediately and one more number each second; onError and onComplete do
            // nothing.
            timerDisposable = Observable.interval(0, 1000, TimeUnit.MILLISECONDS)   //每隔1秒发射一个递增的数字
                    .compose(RxTransformers2.singleIoToMainTransformer())                        //线程切换
                    .subscribeWith(new DisposableObserver<Long>() {
                        @Override
                        public void onNext(Long number) {
                            updateTime(number);
                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });

        }



        //count累加次数
        private void updateTime(long count){
            try {

                // Gives mm:ss below an hour and hh:mm:ss beyond, padding parts under ten; 59 gives
                // 00:59, 600 gives 10:00, and 36000 gives hour 10 and minute 0, so 10:00:00.
                long minute = count / 60;

                long second = count % 60;

                if (minute == 0) {

                    if (second < 10) {
                        time = "00" + ":" + "0" + second;
                    } else {
                        time = "00" + ":" + second;
                    }

                } else if (minute >= 0 && minute < 60) {

                    if (minute < 10) {

                        if (second < 10) {
                            time = "0" + minute + ":" + "0" + second;
                        } else {
                            time = "0" + minute + ":" + second;
                        }

                    } else {
                        time = minute + ":" + second;
                        if (second < 10) {
                            time = minute + ":" + "0" + second;
                        } else {
                            time = minute + ":" + second;
                        }
                    }
                } else {

                    long hour = minute / 60;

                    minute %= 60;
                    String sec = (second < 10 ? "0" : "") + second;

                    if (hour <= 9) {

                        if (minute <= 9) {

                            time = "0" + hour + ":" + "0" + minute + ":" + sec;

                        } else {
                            time = "0" + hour + ":" + minute + ":" + sec;
                        }

                    } else {
                        time = hour + ":" + minute + ":" + sec;
                        if (minute <= 9) {
                            time = hour + ":" + "0" + minute + ":" + sec;
                        } else {
                            time = hour + ":" + minute + ":" + sec;
                        }
                    }
                }
                // A null callback stops the timer on this tick, so clearing the listener with
                // setCallback(null) ends the count at the next second.
                if(callback != null){
                    callback.onTimeChanged(time);
                }else {
                    if (timerDisposable != null && !timerDisposable.isDisposed()) {
                        timerDisposable.dispose();
                        timerDisposable = null;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
