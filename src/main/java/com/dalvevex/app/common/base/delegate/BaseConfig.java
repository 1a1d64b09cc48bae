package com.dalvevex.app.common.base.delegate;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevex.app.common.cache.AppPreferences;
import com.dalvevex.app.common.cache.OfficePreferences;
import com.dalvevex.app.common.cache.StoragePaths;
import com.dalvevex.app.common.mvp2.HttpInterceptor;
import com.dalvevex.app.common.mvp2.RxCacheProvider;
import com.dalvevex.app.common.imageloader.GlideImageLoader;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.CrashReporter;
import com.dalvevex.app.common.utils.DebugUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.ScreenUtils;
import com.dalvevex.app.common.utils.ToastUtils2;
import com.d.a.j;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.util.List;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

import skin.support.SkinCompatManager;

public class BaseConfig extends ConfigModuleAdapter {
    @Override
    public void registerDelegates(Context context, List<AppLifecycle> delegates) {
        delegates.add(new AppLifecycle() {
            @Override
            public void attachBaseContext(Context base) {
            }

            @Override
            public void onCreate(Application application) {
                LanguageUtils.applyLanguage(AppUrls.getContext());
                initLogger(application);
                initRouter(application);
                ToastUtils2.getInstance().init(application);
                AppPreferences.init(application);
                OfficePreferences.init(application);
                ScreenUtils.init(application);
                initTimber(application);
                initSkin(application);
                configureImagePicker();
                org.greenrobot.eventbus.EventBus.builder().eq(DebugUtils.isDebug()).aoL();
                initNetwork(application);
                initExtra(application);
                initAdditional(application);
                AppUrls.setPropertyId(AppUtils.getMetaDataValue(application, "PROPERTY_ID", true));

                RxCacheProvider.init(StoragePaths.getExternalCacheDirPath(application));
            }

            @Override
            public void onTerminate(Application application) {

            }
        });
    }

    private void configureImagePicker() {
        ImagePicker imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(new GlideImageLoader());
        imagePicker.cC(true);
        imagePicker.cB(false);
        imagePicker.cD(true);
        imagePicker.jz(4);

        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);

        imagePicker.jA(1000);
        imagePicker.jB(1000);
    }

    private void initAdditional(Application application) {
    }

    private void initExtra(Application application) {
    }

    /**
     * 启用SKIN
     */
    private void initSkin(Application application) {
        SkinCompatManager.p(application)
                .a(new skin.support.design.a.a_2())
                .a(new skin.support.app.b_2())
                .atg();
    }

    private void initLogger(Application application) {
        if (com.e.a.a_2.cR(application)) {
            return;
        }

        AppUrls.setLogConfig(com.e.a.a_2.o(application));
    }

    /**
     * 初始化路由库
     */
    private void initRouter(Application application) {
        if (DebugUtils.isDebug()) {
            ARouter.cS();
            ARouter.cQ();
        }
        ARouter.init(application);
    }

    /**
     * 初始化网络模块
     */
    private void initNetwork(Application application) {
        CookieJarImpl cookieJar = new CookieJarImpl(new PersistentCookieStore(application));//持久化
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (DebugUtils.isDebug()) {
            builder.addInterceptor(new HttpInterceptor());
        }
        OkHttpClient okHttpClient = builder
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .cookieJar(cookieJar)
                .retryOnConnectionFailure(true)
                .build();
        OkHttpUtils.initClient(okHttpClient);

        RetrofitUrlManager.getInstance().setGlobalDomain(AppUrls.getUrl());
    }

    /**
     * 初始化Timber日志记录
     */
    private void initTimber(Context context) {
        com.d.a.l config = com.d.a.l.Vu()
                .cI(false)
                .jO(3)
                .jP(5)
                .jk("timber")
                .Vv()
                ;
        if (DebugUtils.isDebug()) {
            j.a(new com.d.a.a_2(config));
            b.a.c.a(new b.a.c.a_2() {
                @Override
                protected void b(int priority, String tag, String message, Throwable t) {
                    j.b(priority, tag, message, t);
                }
            });
        } else {
            CrashReporter.getInstance().init(context);
            j.a(new com.d.a.d());
            b.a.c.a(new b.a.c.a_2() {
                @Override
                protected void b(int priority, String tag, String message, Throwable t) {
                    // release 包只输出高于 ERROR 级别的日志
                    if (priority > Log.ERROR)
                        j.b(priority, tag, message, t);
                }
            });
        }
    }

    /**
     * 获取当前进程名称
     *
     * @return 进程名称
     */
    protected String getProcessName(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return null;
        }
        List<ActivityManager.RunningAppProcessInfo> runningApps = manager.getRunningAppProcesses();
        if (runningApps == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo app : runningApps) {
            if (app.pid == Process.myPid() && app.processName != null) {
                return app.processName;
            }
        }
        return null;
    }
}
