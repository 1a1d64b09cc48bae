/*
 * Sets up the app's shared libraries through the one delegate this config module registers. That
 * delegate does nothing on attach or terminate. Its onCreate first loads the server addresses,
 * then initialises language, leak watching, routing, toasts, preferences, screen metrics, logging,
 * skins, the image picker, the event bus, HTTP, the image loader, the property id and the cache
 * provider, in that order. The order carries dependencies: initNetwork reads AppUrls.getUrl, which
 * throws unless loadUrls has run, and the route tables are stored before ARouter.init.
 */
package com.dalvevex.app.common.base.delegate;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.cache.LinghuiPrefs;
import com.dalvevex.app.common.cache.StoragePaths;
import com.dalvevex.app.common.mvp2.HttpInterceptor;
import com.dalvevex.app.common.mvp2.RxCacheProvider;
import com.dalvevex.app.common.imageloader.GlideImageLoader;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.CrashReporter;
import com.dalvevex.app.common.utils.DebugUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.ScreenUtils;
import com.dalvevex.app.common.utils.ToastManager;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.DiskLogAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.orhanobut.logger.Logger;
import com.orhanobut.logger.PrettyFormatStrategy;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.view.CropImageView;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.cookie.CookieJarImpl;
import com.zhy.http.okhttp.cookie.store.PersistentCookieStore;

import java.io.File;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.OkHttpClient;

import skin.support.SkinCompatManager;

import timber.log.Timber;

public class BaseConfig extends ConfigModuleAdapter {
    private static final String ROUTE_TABLES_DIR = "com/alibaba/android/arouter/routes";

    @Override
    public void registerDelegates(Context context, List<AppLifecycle> delegates) {
        delegates.add(new AppLifecycle() {
            @Override
            public void attachBaseContext(Context base) {
            }

            @Override
            public void onCreate(Application application) {
                // The modules' onCreate run in meta-data key order, not manifest order, so the URLs
                // initNetwork reads are loaded here too, not only by MRConfig.
                AppUrls.loadUrls();
                // AppUrls.getContext is the Application published by
                // BaseApplication.onBaseContextAttached, which has already run by the time this
                // onCreate is reached.
                LanguageUtils.applyLanguage(AppUrls.getContext());
                initLogger(application);
                initRouter(application);
                ToastManager.getInstance().init(application);
                DalvevexPrefs.init(application);
                LinghuiPrefs.init(application);
                ScreenUtils.init(application);
                initTimber(application);
                initSkin(application);
                configureImagePicker();
                // installDefaultEventBus makes this builder's bus the default instance, and debug
                // builds rethrow subscriber exceptions instead of only logging them; it throws if
                // a default bus already exists, so it must run before anything calls
                // EventBus.getDefault.
                org.greenrobot.eventbus.EventBus.builder().throwSubscriberException(DebugUtils.isDebug()).installDefaultEventBus();
                initNetwork(application);
                initExtra(application);
                initAdditional(application);
                // The PROPERTY_ID meta-data value goes through setPropertyId, so a null or
                // non-numeric result becomes 1.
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
        imagePicker.setShowCamera(true);
        imagePicker.setCrop(false);
        imagePicker.setSaveRectangle(true);
        // Selection is capped at 4 images with a camera entry; the 800x800 focus frame and
        // 1000x1000 output size below are crop settings, while setCrop(false) leaves cropping off.
        imagePicker.setSelectLimit(4);

        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setFocusWidth(800);
        imagePicker.setFocusHeight(800);

        imagePicker.setOutPutX(1000);
        imagePicker.setOutPutY(1000);
    }

    private void initAdditional(Application application) {
    }

    private void initExtra(Application application) {
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(application));
    }

    /**
     * 启用SKIN
     */
    private void initSkin(Application application) {
        SkinCompatManager.withoutActivity(application)
                .addInflater(new skin.support.design.app.SkinMaterialViewInflater())
                .addInflater(new skin.support.app.SkinCardViewInflater())
                .loadSkin();

    }

    private void initLogger(Application application) {
        // LeakCanary runs its analysis in a separate process; installation is skipped there, and
        // getLogConfig then stays null in that process.
        if (com.squareup.leakcanary.LeakCanary.isInAnalyzerProcess(application)) {
            return;
        }

        AppUrls.setLogConfig(com.squareup.leakcanary.LeakCanary.install(application));
    }

    /**
     * 初始化路由库
     */
    private void initRouter(Application application) {
        if (DebugUtils.isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        handRouteTablesToARouter(application);
        ARouter.init(application);
    }

    /**
     * ARouter finds the route tables by scanning the APK's dex files. Where the classes are not in
     * dex files but in directories on the class path (a JVM host), there is nothing for it to scan:
     * the tables found there are handed to it through its own cache, read at init.
     */
    private void handRouteTablesToARouter(Application application) {
        Set<String> tables = new HashSet<>();
        try {
            // getResources returns every class-path entry holding that directory; only file: URLs
            // can be listed, and any other kind gives null names and is skipped.
            Enumeration<URL> dirs = getClass().getClassLoader().getResources(ROUTE_TABLES_DIR);
            while (dirs.hasMoreElements()) {
                URL dir = dirs.nextElement();
                String[] names = "file".equals(dir.getProtocol()) ? new File(dir.toURI()).list() : null;
                for (String name : names == null ? new String[0] : names) {
                    // Only Root, Interceptors and Providers tables are kept: for example
                    // "ARouter$$Root$$app.class" becomes
                    // "com.alibaba.android.arouter.routes.ARouter$$Root$$app" after its
                    // 6-character ".class" suffix is dropped.
                    if (name.matches("ARouter\\$\\$(Root|Interceptors|Providers)\\$\\$\\w+\\.class")) {
                        tables.add(ROUTE_TABLES_DIR.replace('/', '.') + "." + name.substring(0, name.length() - 6));
                    }
                }
            }
            // When nothing is found, ARouter's cache is left untouched and its own scan applies.
            if (tables.isEmpty()) {
                return;
            }
            PackageInfo info = application.getPackageManager().getPackageInfo(application.getPackageName(), 0);
            // Storing the current version name and code with the set ties the cached tables to
            // this build.
            application.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", tables)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .apply();
        } catch (Exception e) {
            // Any failure, such as an unresolvable URI or a failed package lookup, is only logged,
            // and ARouter.init still runs afterwards.
            Log.e("BaseConfig", "route tables not handed to ARouter", e);
        }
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

        // AppUrls.getUrl throws IllegalStateException unless loadUrls has already run, which is
        // why onCreate calls loadUrls first; Retrofit requests then resolve against this base
        // address by default.
        RetrofitUrlManager.getInstance().setGlobalDomain(AppUrls.getUrl());
    }

    /**
     * 初始化Timber日志记录
     */
    private void initTimber(Context context) {
        // This pretty format (3 stack methods, offset by 5, tag "timber") is used only by the
        // debug adapter; release builds log through DiskLogAdapter without it.
        PrettyFormatStrategy config = PrettyFormatStrategy.newBuilder()
                .showThreadInfo(false)
                .methodCount(3)
                .methodOffset(5)
                .tag("timber")
                .build()
                ;
        if (DebugUtils.isDebug()) {
            Logger.addLogAdapter(new AndroidLogAdapter(config));
            Timber.plant(new Timber.Tree() {
                @Override
                protected void log(int priority, String tag, String message, Throwable t) {
                    Logger.log(priority, tag, message, t);
                }
            });
        } else {
            CrashReporter.getInstance().init(context);
            Logger.addLogAdapter(new DiskLogAdapter());
            // Log.ERROR is 6, so of the standard priorities only Log.ASSERT (7) passes the filter
            // below and reaches the disk log.
            Timber.plant(new Timber.Tree() {
                @Override
                protected void log(int priority, String tag, String message, Throwable t) {
                    // release 包只输出高于 ERROR 级别的日志
                    if (priority > Log.ERROR)
                        Logger.log(priority, tag, message, t);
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
        // Finds this process's name by matching Process.myPid against the running app processes;
        // it returns null when the manager or the list is missing or when no entry matches.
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
