/*
 * Launcher screen that decides where the app goes on start: the main entry or the login page.
 * onCreate calls checkPermission, which calls onSuccess. onSuccess may show a cached ad with a
 * skip countdown, then calls finishGuide, which runs loadSplashData to check the saved token and
 * fetch fresh ad data in parallel. The fields loginStatus, startTime and duration are shared
 * between the network callbacks and the countdown. Unforced navigation from network results waits
 * until the ad duration has passed since the requests started, and forced navigation from taps or
 * the countdown goes at once.
 */
package com.jalnovia.banbanapp.google_mvp.splash;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.AdBean;
import com.jalnovia.banbanapp.tools.ShortcutHelper;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.cache.PrefsHelper;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.CountdownObservable;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.StringUtils;
import com.dalvevex.app.common.utils.permission.PermissionSettingHandler;
import com.ixvevik.android.commonservice.login.bean.UserLoginBean;
import com.ixvevik.android.commonservice.login.service.LoginService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import java.util.List;

/**
 * 闪屏页
 */
@Route(path = "/main/launcher")
public class NewSplashActivity extends BaseActivity {

    /**
     * Skip button. It is made visible only when an ad window matches, and during the countdown its
     * text shows the skip label followed by each emitted value.
     */
    private TextView skipView;
    private PrefsHelper preferences;
    /**
     * Set when loadSplashData sends its requests; it stays 0 until then. Unforced navigation
     * measures elapsed time from this value.
     */
    private long startTime;
    /**
     * 0 means no token result yet, 1 means a valid token or a successful re-login, and 2 means the
     * token result was invalid. The skip button and the countdown send 0 and 1 to the main entry
     * and send 2 to login.
     */
    private int loginStatus = 0;
    private String adUrl;
    private String picUrl;
    /**
     * Set when a cached ad result exists. Without it, the zip step pauses an extra second before
     * returning.
     */
    private boolean hasAdData;

    /**
     * Countdown subscription. It is disposed on an ad tap, on skip and in onDestroy, so the
     * countdown's completion cannot navigate a second time.
     */
    private Disposable disposable;
    /**
     * Countdown length in seconds, capped at 5. It stays 0 when no ad is shown, so unforced
     * navigation then always proceeds.
     */
    private int duration;
    /**
     * Set only when the countdown completes with loginStatus 2, just before the login page opens.
     */
    private boolean countdownFinished = false;

    /**
     * The stored startEnd value is the matched cycle item, this separator, then a show count, e.g.
     * "0900~1200-#-2".
     */
    private final String separator = "-#-";
    private final String startEndKey = "startEnd";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Activity从后台重新启动
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        //使用API25新引入的ShortcutManager，动态创建快捷方式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            ShortcutHelper.createDynamicShortcuts(this);
        }
        setContentView(R.layout.lg_activity_new_splash);
        checkPermission();
    }

    @Override
    public void initStatusBar() {

    }

    private void onSuccess() {
        // 获取控件实例
        ImageView iv = findViewById(R.id.iv);
        // 添加监听器
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing when the ad has no link. Otherwise the countdown stops, the main
                // entry opens with force, and the link opens in a browser.
                if (TextUtils.isEmpty(adUrl)) {
                    return;
                }
                if (disposable != null) {
                    disposable.dispose();
                }
                navigateAuthenticated(true);
                RouteNavigator.openBrowser(NewSplashActivity.this, adUrl, "");
            }
        });
        skipView = findViewById(R.id.v_jump);
        // 添加监听器
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (disposable != null) {
                    disposable.dispose();
                }
                // Skip does not wait for the token result: status 0 (no result yet) and status 1
                // go to the main entry, and only status 2 goes to login.
                if (loginStatus == 0 || loginStatus == 1) {
                    navigateAuthenticated(true);
                } else {
                    navigateFallback(true);
                }
            }
        });
        // The "config" prefs file holds both the guide flag and the ad show record.
        preferences = new PrefsHelper("config");
        preferences.getBoolean("splash_version_4");
        // The ad is read from the disk object that loadSplashData saves under "advertising".
        // Because that save happens after this read, a newly fetched ad can only appear on a later
        // launch.
        BaseData baseData = (BaseData) CacheManager.getInstance().getObject("advertising");
        if (baseData != null && baseData.data != null && ((AdBean) baseData.data).getResult() != null) {
            hasAdData = true;
            AdBean.Result result = ((AdBean) baseData.data).getResult();
            adUrl = result.getAdUrl();
            // 启动页图片地址
            picUrl = result.getPicUrl();
            //  当前时间
            long nowMillis = DateUtils.parseToMillis(DateUtils.nowFormatted("yyyy-MM-dd"), "yyyy-MM-dd");
            long startMillis = DateUtils.parseDayToMillis(result.getStartTime());
            long endMillis = DateUtils.parseDayToMillis(result.getEndTime());
            // The ad is live only when today lies strictly between the start and end days, or when
            // start, end and today are all the same day. For example, start equal to today with
            // end tomorrow is not live.
            if (!(nowMillis > startMillis && nowMillis < endMillis) && !(nowMillis == startMillis && nowMillis == endMillis)) {
                // 没有显示时间，表示未上线
            } else {
                // Each cycle item is a daily window "start~end", and both parts are compared as
                // numbers against the current HHmm time.
                List<String> cycle = result.getCycle();
                if (cycle == null) {
                    // 周期为空
                } else {
                    int number = result.getNumber();
                    // 当前时间
                    String nowTime = DateUtils.nowFormatted("yyyy-MM-dd HHmm");
                    if (TextUtils.isEmpty(nowTime) || !nowTime.contains(" ")) {
                        // 时间为空，或不包含空格
                    } else {
                        String[] splitNowTime = nowTime.split(" ");
                        // The clock becomes a number, e.g. 14:05 gives 1405, so windows can be
                        // compared numerically, e.g. 1405 falls inside 1200~1800.
                        int time = Integer.parseInt(splitNowTime[1]);
                        String string = preferences.getString(startEndKey);
                        // With no valid record, the ad shows in the first window that contains
                        // now, and that window is stored with a count of 1.
                        if (StringUtils.isEmpty(string) || !string.contains(separator)) {
                            for (String item : cycle) {
                                if (!TextUtils.isEmpty(item) && item.contains("~")) {
                                    String[] split = item.split("~");
                                    int startTime = Integer.parseInt(split[0]);
                                    int endTime = Integer.parseInt(split[1]);
                                    if (time >= startTime && time <= endTime) {
                                        preferences.put(startEndKey, item + separator + 1);
                                        skipView.setVisibility(View.VISIBLE);
                                        ImageLoaderFacade.getInstance().loadUrl(iv, picUrl);
                                        startCountdown(result.getLength());
                                        break;
                                    }
                                }
                            }
                        } else {
                            // An existing record is split into the recorded window and its show
                            // count.
                            String[] split = string.split(separator);
                            String temp = split[0];
                            int times = Integer.parseInt(split[1]);
                            for (String item : cycle) {
                                if (!TextUtils.isEmpty(item) && item.contains("~")) {
                                    String[] split2 = item.split("~");
                                    int startTime = Integer.parseInt(split2[0]);
                                    int endTime = Integer.parseInt(split2[1]);
                                    // number is compared with the stored count. When the recorded
                                    // window is this item and the count already exceeds number,
                                    // the ad is not shown. For example, with record
                                    // "0900~1200-#-3", number 2 and time 1000, the loop breaks and
                                    // no ad shows; with number 5 the ad shows and the count
                                    // becomes 4.
                                    if (TextUtils.equals(temp, item) && number < times) {
                                        String[] split1 = temp.split("~");
                                        // Once the recorded window's end has passed, the record is
                                        // cleared so a later launch counts from the start; no ad
                                        // shows this time.
                                        if (time > Integer.parseInt(split1[1])) {
                                            preferences.remove(startEndKey);
                                            break;
                                        }
                                        if (time >= startTime && time <= endTime) {
                                            break;
                                        }
                                    }
                                    if (time >= startTime && time <= endTime) {
                                        // Stores this window with the previous count plus one.
                                        preferences.put(startEndKey, item + separator + (times + 1));
                                        //显示广告图片
                                        skipView.setVisibility(View.VISIBLE);
                                        ImageLoaderFacade.getInstance().loadUrl(iv, picUrl);
                                        startCountdown(result.getLength());
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else {
            // Without cached ad data, any old show record is dropped.
            preferences.remove(startEndKey);
        }
        // finishGuide runs whether or not an ad was shown; it starts the token check.
        finishGuide();
    }

    /**
     * Caps the countdown at 5 seconds, e.g. a length of 8 becomes 5 and 3 stays 3. Storing it in
     * duration makes unforced navigation wait out the ad.
     */
    private void startCountdown(int countdown) {
        final String skipString = getString(R.string.skip);
        countdown = countdown >= 5 ? 5 : countdown;
        duration = countdown;
        disposable = CountdownObservable.countdown(countdown)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Integer>() {
                    @Override
                    public void accept(Integer secondsLeft) throws Exception {
                        skipView.setText(skipString + " " + secondsLeft);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // On a countdown error, navigation is forced: status 0 or 1 goes to the
                        // main entry, and anything else goes to login.
                        if (loginStatus == 1 || loginStatus == 0) {
                            navigateAuthenticated(true);
                        } else {
                            navigateFallback(true);
                        }
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        // Completion also forces navigation, so the screen leaves even if the
                        // token result has not arrived; status 0 counts as signed in.
                        if (loginStatus == 1 || loginStatus == 0) {
                            navigateAuthenticated(true);
                        } else {
                            countdownFinished = true;
                            navigateFallback(true);
                        }
                    }
                });
    }


    /**
     * 检查权限
     */
    public void checkPermission() {
        // No check is made here; the call goes straight to onSuccess.
        onSuccess();
    }

    @Override
    protected PermissionSettingHandler getSetting() {
        // Supplies the dialog shown when permissions stay denied.
        return new PermissionFailureHandler(this);
    }


    /**
     * Sets the guide flag and starts the token and ad requests. It uses preferences, which
     * onSuccess creates, so it must not run before onSuccess. It is package-private so the guide
     * listeners can call it.
     */
    final void finishGuide() {
        preferences.put("splash_version_4", true);
        loadSplashData();
    }

    private void loadSplashData() {
        // Without a token there is nothing to verify. Because startTime is still 0 here, the
        // unforced check passes and login opens at once.
        if (TextUtils.isEmpty(DalvevexPrefs.getToken())) {
            navigateFallback(false);
            return;
        }
        // startTime is set before the requests, so elapsed time includes the network round trip.
        startTime = System.currentTimeMillis();
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<String> requestBean = new RequestBean<>();
        requestBean.setObject(DalvevexPrefs.getToken());
        RequestBean<Object> objectRequestBean = new RequestBean<>();
        objectRequestBean.setObject(new Object());
        // Both requests run on io threads, and zip waits for one item from each. Navigation
        // depends only on the token result, while the ad response only refreshes the cache read by
        // a later launch.
        Observable.zip(
                api.checkToken(requestBean).subscribeOn(Schedulers.io())
                , api.getAdvertisement(objectRequestBean).subscribeOn(Schedulers.io())
                , new BiFunction<BaseData, BaseData<AdBean>, Boolean>() {
                    @Override
                    public Boolean apply(BaseData tokenData, BaseData<AdBean> adData) throws Exception {
                        if (adData != null) {
                            CacheManager.getInstance().saveDiskObject("advertising", adData);
                        }
                        // 如果本地没有广告图
                        if (!hasAdData) {
                            // This pause runs on the io thread that ran the zip function, not the
                            // main thread.
                            Thread.sleep(1000L);
                        }
                        // The token is valid only when the status is "0000"; a null token response
                        // counts as invalid.
                        return tokenData != null && TextUtils.equals(tokenData.status, "0000");
                    }
                }
        )
                .compose(bindToLifecycle())
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new SimpleObserver<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        handleResult(result);
                    }

                    @Override
                    public void onError(Throwable error) {
                        super.onError(error);
                        // A failure navigates unforced. If an ad countdown is still running,
                        // nothing happens here; loginStatus stays 0, and the countdown's end then
                        // opens the main entry.
                        navigateFallback(false);
                    }

                    public void handleResult(Boolean result) {
                        if (result == null) {
                            loginStatus = 2;
                            navigateFallback(false);
                            return;
                        }
                        if (result) {
                            loginStatus = 1;
                            navigateAuthenticated(false);
                        } else {
                            loginStatus = 2;
                            // With an invalid token, a silent re-login is tried only when country
                            // code, user id, phone and password are all stored; otherwise login
                            // opens.
                            if (TextUtils.isEmpty(DalvevexPrefs.getCountryCode()) || DalvevexPrefs.getUserId() == 0 || TextUtils.isEmpty(DalvevexPrefs.getUserPhone()) || TextUtils.isEmpty(DalvevexPrefs.getUserPassword())) {
                                navigateFallback(false);
                            } else {
                                login();
                            }
                        }
                    }
                });
    }

    private void login() {
        Object loginService = RouteNavigator.LoginRouter.createLoginService(this);
        // If the created service is not a LoginService, no request is sent and nothing navigates
        // from here.
        if (loginService instanceof LoginService) {
            LoginService login = (LoginService) loginService;
            String countryCode = DalvevexPrefs.getCountryCode();
            // Every plus sign is removed before sending, e.g. "+44" becomes "44".
            if (countryCode.contains("+")) {
                countryCode = countryCode.replace("+", "");
            }
            login.userLogin(DalvevexPrefs.getUserPhone(), DalvevexPrefs.getUserPassword(), "1", countryCode)
                    .compose(bindToLifecycle())
                    .compose(RxTransformers2.singleIoToMainTransformer())
                    .subscribe(new ResultObserver<BaseData<UserLoginBean>>() {
                        @Override
                        public void success(BaseData<UserLoginBean> data) {
                            // A successful re-login counts as a valid session, so a running
                            // countdown's end also opens the main entry.
                            loginStatus = 1;
                            navigateAuthenticated(false);
                        }

                        @Override
                        public boolean operationError(BaseData<UserLoginBean> data, String errorCode, String errorMessage) {
                            navigateFallback(false);
                            return true;
                        }

                        @Override
                        public boolean error(Throwable error) {
                            navigateFallback(false);
                            return true;
                        }

                        @Override
                        public boolean isShowExceptionDialog(String errorCode, String errorMessage) {
                            return false;
                        }
                    });
        }
    }

    /**
     * Opens login and finishes. Forced calls go at once. Unforced calls go only after duration
     * seconds have passed since startTime. For example, with duration 3 and a reply after 1.2 s
     * nothing happens, and the countdown's end navigates instead.
     */
    private void navigateFallback(boolean force) {
        if (force) {
            RouteNavigator.LoginRouter.openLoginPage(this);
            finish();
        } else if ((System.currentTimeMillis() - startTime) >= duration * 1000) {
            RouteNavigator.LoginRouter.openLoginPage(this);
            finish();
        }
    }

    /**
     * Uses the same timing rule as navigateFallback, but opens the main entry.
     */
    private void navigateAuthenticated(boolean force) {
        if (force) {
            RouteNavigator.EntryRouter.openMainEntry(this);
            finish();
        } else if ((System.currentTimeMillis() - startTime) >= duration * 1000) {
            RouteNavigator.EntryRouter.openMainEntry(this);
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 201 reruns checkPermission, and with it the whole splash flow from
        // onSuccess.
        if (requestCode == 201) {
            checkPermission();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
