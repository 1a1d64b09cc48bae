/*
 * Drives the splash startup sequence. After the permission result it checks the stored token, then
 * asks the server for the latest app version and either prompts for an update or moves on toward
 * login. The token check's outcome is passed to checkUpdate as a flag, and only a failed check
 * allows auto-login with the cached phone and password. Otherwise goToLogin opens the main entry
 * when credentials are cached, or the login page after a delay. An accepted update goes back
 * through the view's permission request, then downloads the APK with a progress dialog, saves it
 * and hands it to the view to install.
 */
package com.dalvevex.login.splash;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.update.http.UpdateClient;
import com.dalvevex.app.common.update.listener.impl.DownloadProgressListener;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.StoragePaths;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.login.R;
import com.dalvevex.login.api.LoginApi;
import com.dalvevex.login.bean.UpAppBean;
import com.dalvevex.login.create.ChooseActivity;
import com.dalvevex.login.login.LoginActivity;
import com.dalvevex.login.serviceimpl.LoginServiceImpl;
import com.ixvevik.android.commonservice.login.bean.UserLoginBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class SplashPresenter extends BasePresenter<SplashView> {
    private Activity activity;
    private LoginApi loginApi;
    private String apkUrl;
    private String code;
    private boolean finished = false;
    /**
     * One shared client with 5-second connect, read and write timeouts, used for the APK download.
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5000, TimeUnit.MILLISECONDS)
            .readTimeout(5000, TimeUnit.MILLISECONDS)
            .writeTimeout(5000, TimeUnit.MILLISECONDS)
            .build();
    private ProgressDialog progressDialog;
    private String versionCode;
    private String currentVersionCode;
    /**
     * Set when the user accepts the update dialog. onPermissionGranted uses it to tell a
     * permission result after that dialog (start the download) from the startup one (run the
     * checks).
     */
    private boolean userConfirmedUpdate;

    public SplashPresenter(Activity activity) {
        this.activity = activity;
        loginApi = ServiceLocator.getInstance().getBean(LoginApi.class);
    }

    /**
     * Also reached from onPermissionGranted, so the startup checks run whether or not storage
     * permission was granted.
     */
    public void onPermissionFailed() {
        uploadDeviceInfo();
    }

    //上传设备信息
    private void uploadDeviceInfo() {
        RequestBean<String> requestBean = new RequestBean<>();
        String token = DalvevexPrefs.getToken();
        requestBean.setObject(token);
        // Every outcome of the token check ends in checkUpdate: success passes false, and each
        // error path passes true, which later allows auto-login.
        requestData(loginApi.checkToken(requestBean)).subscribe(new ApiObserver2<BaseData>() {
            @Override
            public void success(BaseData baseData) {
                //上传设备成功  检查版本号
                checkUpdate(false);
            }

            @Override
            public boolean isShowExceptionDialog(String type, String message) {
                checkUpdate(true);
                return false;
            }

            @Override
            public boolean error(Throwable e) {
                checkUpdate(true);
                e.printStackTrace();
                return true;
            }

            @Override
            public boolean operationError(BaseData baseData, String status, String message) {
                Log.d("jdoe", "operationError-->status:" + status + "--message:" + message);
                checkUpdate(true);
                return true;
            }
        });
    }

    /**
     * flag is true only when the token check failed. When no update is needed, it decides between
     * auto-login and goToLogin.
     */
    private void checkUpdate(final boolean flag) {
        RequestBean<String> requestBean = new RequestBean<>();
        requestBean.setObject("{}");
        // Network or server-side errors skip the version logic and go straight to LoginActivity.
        requestData(loginApi.checkAppVersion(requestBean)).subscribe(new ApiObserver2<BaseData<UpAppBean>>(getView()) {
            @Override
            public boolean error(Throwable e) {
                goToLoginScreen(activity);
                return true;
            }

            @Override
            public boolean operationError(BaseData<UpAppBean> baseData, String status, String message) {
                goToLoginScreen(activity);
                return true;
            }

            @Override
            public void success(BaseData<UpAppBean> upAppBeanBaseData) {
                if (isSuccess(upAppBeanBaseData)) {
                    // A stored version, when present, replaces the installed version code as the
                    // string the server version is compared against. It is set when an optional
                    // update is skipped, when a forced one is cancelled ("-1"), and after a
                    // download.
                    int versionCode = AppUtils.getVersionCode(activity);
                    UpAppBean.NewVersionInfoBean newVersionInfo = upAppBeanBaseData.data.getNewVersionInfo();
                    DalvevexPrefs.setVersionName(newVersionInfo.getVersionName());
                    SplashPresenter.this.versionCode = newVersionInfo.getVersionCode();
                    //没有记录的版本号时使用当前应用的版本号
                    if (DalvevexPrefs.getVersion().equals("")) {
                        currentVersionCode = "" + versionCode;
                    } else {
                        currentVersionCode = DalvevexPrefs.getVersion();
                    }
                    if (currentVersionCode.equals("")) {
                        currentVersionCode = "" + versionCode;
                    }
                    // An update is prompted when the server version differs from the stored one
                    // and is either not numeric or above the installed code. For example, with
                    // installed 12, nothing stored and server "13": "12" differs from "13" and 12
                    // < 13, so the dialog shows. After skipping, the stored "13" equals the server
                    // version and no prompt appears. After a forced cancel, "-1" differs, so the
                    // prompt returns.
                    boolean isNumber = true;
                    try {
                        Integer.parseInt(SplashPresenter.this.versionCode);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        isNumber = false;
                    }
                    //接口返回的版本号与本地记录的不一致,且无法解析或高于当前版本号时提示更新
                    if (!currentVersionCode.equals(SplashPresenter.this.versionCode) && (!isNumber || versionCode < Integer.parseInt(SplashPresenter.this.versionCode))) {
                        showUpdateDialog(newVersionInfo.getChangeLog(), newVersionInfo.getApkUrl(), newVersionInfo.isForceUpdate() + "", newVersionInfo.getVersionCode());
                    } else {
                        if (flag) {
                            //此处特殊处理,只有在上传设备信息失败的情况下才考虑自动登录
                            String companyId = DalvevexPrefs.getCompanyId();
                            // Auto-login needs a cached company id and a non-zero user id; without
                            // them the login page opens.
                            if (!TextUtils.isEmpty(companyId) && DalvevexPrefs.getUserId() != 0) {
                                autoLogin(activity, DalvevexPrefs.getUserPhone(),
                                        DalvevexPrefs.getUserPassword());
                            } else {
                                RouteNavigator.LoginRouter.openLoginPage(getContext());
                            }
                        } else {
                            goToLogin();
                        }
                    }
                } else {
                    // A response that fails isSuccess shows a network toast but still continues to
                    // goToLogin.
                    ToastUtils.showErrorToast(getString(R.string.network_other));
                    goToLogin();
                }
            }
        });
    }

    /**
     * The URL and version are kept in fields because the download starts later, when the view's
     * permission callback reaches startDownload.
     */
    private void showUpdateDialog(String changeLog, String url, final String isForceUpdate, final String newVersionCode) {
        apkUrl = url;
        code = newVersionCode;
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.Update_tips);
        builder.setMessage(changeLog);
        // Back and outside touches don't dismiss the dialog, so the user must pick one of the two
        // buttons.
        builder.setCancelable(false);
        builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                userConfirmedUpdate = true;
                // The download doesn't start here. A granted permission reaches
                // onPermissionGranted, which now sees userConfirmedUpdate and downloads; a refusal
                // reaches onPermissionFailed, which runs the startup checks again.
                view.checkPermission();
            }
        });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // isForceUpdate is a boolean turned into a string. "false" records this version as
                // skipped and continues; a forced update stores "-1" and closes the app, so the
                // prompt returns on the next launch.
                if (isForceUpdate.equals("false")) {
                    DalvevexPrefs.setVersion(newVersionCode);
                    goToLogin();
                } else {
                    DalvevexPrefs.setVersion("-1");
                    activity.finish();
                }
            }
        });
        builder.show();
    }

    public void startDownload() {
        download(apkUrl, code);
    }

    private void download(String url, final String newVersionCode) {
        DownloadProgressListener progressListener = new DownloadProgressListener() {
            @Override
            public void onProgress(long bytesRead, long contentLength, boolean done) {
                // Progress is a whole percent, e.g. 512000 of 2048000 bytes gives 25. It relies on
                // onStart having created progressDialog first. A contentLength of 0 throws
                // ArithmeticException on the long division.
                int progress = (int) (bytesRead * 100 / contentLength);
                progressDialog.setProgress(progress);
            }

            @Override
            public void onStart(long bytesRead, long contentLength, boolean done) {
                super.onStart(bytesRead, contentLength, done);
                progressDialog = new ProgressDialog(activity);
                progressDialog.setTitle("正在下载...");
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();
            }

            @Override
            public void onFinish(long bytesRead, long contentLength, boolean done) {
                super.onFinish(bytesRead, contentLength, done);
            }
        };
        Request request = new Request.Builder().url(url).build();
        UpdateClient.withProgress(client, progressListener).newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("TAG", "error ", e);
                // A failed download abandons the update and opens the login page.
                goToLoginScreen(activity);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody responseBody = response.body();
                // A non-2xx response is handled like a failed save; both lead to the login page.
                File file = response.isSuccessful() ? saveApkFile(responseBody) : null;
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                if (file == null) {
                    goToLoginScreen(activity);
                    return;
                }
                // The version is recorded as soon as the file is saved, before installation, so a
                // later check won't prompt for it again.
                DalvevexPrefs.setVersion(newVersionCode);
                // OkHttp runs enqueue callbacks off the main thread, so the install is posted to
                // the UI thread and skipped if the view is gone.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view != null) {
                            view.installApk(file);
                        }
                    }
                });
            }
        });
    }

    /**
     * Writes the body to a fixed file name in the download directory, replacing any earlier copy.
     * It returns null on any IO failure so the caller falls back to login.
     */
    private File saveApkFile(ResponseBody responseBody) {
        File file;
        byte[] buf = new byte[2048];
        final InputStream is = responseBody.byteStream();
        long size = responseBody.contentLength();
        Log.i("rroe", "看看大小" + size);
        File corp = new File(StoragePaths.DOWNLOAD_DIR);
        if (!corp.exists()) {
            corp.mkdirs();
        }
        file = new File(corp, "dalvevex.apk");
        if (file.exists()) {
            //删除遗留文件
            file.delete();
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            int len = 0;
            // Copies in 2048-byte chunks until read returns -1 at the end of the stream.
            while ((len = is.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
            is.close();
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    private void goToLogin() {
        final Intent intent = new Intent(activity, LoginActivity.class);
        // Without both a cached phone and password, LoginActivity opens after 1200 ms. With both,
        // the user is marked logged in and goes straight to the main entry without a new login
        // request.
        if (DalvevexPrefs.getUserPhone().equals("") || DalvevexPrefs.getUserPassword().equals("")) {
            new Timer().schedule(new TimerTask() {
                @Override
                public void run() {
                    activity.startActivity(intent);
                    activity.finish();
                }
            }, 1200);
        } else {
            intent.putExtra("isAutoLogin", true);
            DalvevexPrefs.setLoggedIn(true);
            AppUrls.setFeatureEnabled(true);
            RouteNavigator.EntryRouter.openMainEntry(activity);
            activity.finish();
        }
    }

    /**
     * Stores the version from the last check, the one the installer just handled.
     */
    public void onInstallResultOk() {//给他记住已经下载了最新版本
        DalvevexPrefs.setVersion(versionCode);
    }

    public void autoLogin(final Activity activity, String phone, String password) {
        // The plus is stripped from the cached country code; userLogin would also strip it.
        String countryNumber = DalvevexPrefs.getCountryCode();
        if (countryNumber.contains("+")) {
            countryNumber = countryNumber.replace("+", "");
        }

        // 1、发送登录请求
        Object loginService = RouteNavigator.LoginRouter
                .createLoginService(getContext());
        // This proceeds only if the routed service is this module's LoginServiceImpl; any other
        // result does nothing and leaves the splash open.
        if (loginService instanceof LoginServiceImpl) {
            LoginServiceImpl loginServiceImpl = (LoginServiceImpl) loginService;
            // State "1" selects password login, so userLogin requires the cached password to have
            // at least 6 characters and saves it again on success.
            loginServiceImpl.userLogin(phone, password, "1", countryNumber)
                    .compose(RxTransformers2.singleIoToMainTransformer())
                    .compose(((SplashView) getView()).getLifecycleProvider())
                    .subscribe(new ResultObserver<BaseData<UserLoginBean>>() {
                                   @Override
                                   public void success(BaseData<UserLoginBean> baseData) {
                                       if (baseData != null) {
                                           AppUrls.setFeatureEnabled(true);
                                           // "0000" marks success. A company-user status below 3
                                           // leads to ChooseActivity, and a blank or higher status
                                           // to the main entry. For example, "2" opens
                                           // ChooseActivity and "3" the main entry.
                                           if ("0000".equals(baseData.status)) {
                                               UserLoginBean.CompanyUserInfoBean companyUserInfoBean = baseData.data.getCompanyUserInfo();
                                               String status = companyUserInfoBean.getStatus();
                                               if (!isBlank(status) && Integer.parseInt(status) < 3) {
                                                   startActivityAndFinish(ChooseActivity.class);
                                               } else {
                                                   RouteNavigator.EntryRouter.openMainEntry(activity);
                                                   activity.finish();
                                               }
                                           } else {
                                               goToLoginScreen(activity);
                                           }
                                       } else {
                                           goToLoginScreen(activity);
                                       }
                                   }

                                   @Override
                                   public boolean error(Throwable e) {
                                       AppUrls.setFeatureEnabled(false);
                                       DalvevexPrefs.setLoggedIn(false);
                                       ToastUtils.showWarningToast(getContext().getString(R.string.lg_login_Error));
                                       goToLoginScreen(activity);
                                       return true;
                                   }

                                   @Override
                                   public boolean operationError(BaseData<UserLoginBean> bean, String status, String message) {
                                       // Error status "30003" still leads to ChooseActivity with
                                       // the feature flag on; every other error clears the login
                                       // flag and returns to LoginActivity.
                                       if ("30003".equals(status)) {
                                           AppUrls.setFeatureEnabled(true);
                                           startActivityAndFinish(ChooseActivity.class);
                                       } else {
                                           AppUrls.setFeatureEnabled(false);
                                           DalvevexPrefs.setLoggedIn(false);
                                           ToastUtils.showSuccessToast(message);
                                           goToLoginScreen(activity);
                                       }
                                       return true;
                                   }
                               }
                    );
        }
    }

    private void startActivityAndFinish(Class clazz) {
        Intent intent = new Intent(activity, clazz);
        activity.startActivity(intent);
        activity.finish();
    }

    private void goToLoginScreen(Activity activity) {
        LoginActivity.start(activity);
        activity.finish();
    }

    public void markFinished() {
        this.finished = true;
    }

    /**
     * Runs for each granted permission result: first the startup request, later the one after the
     * update dialog. If starting the checks throws synchronously, the user is sent to the main
     * entry as logged in.
     */
    public void onPermissionGranted() {
        if (userConfirmedUpdate) {
            startDownload();
        } else {
            try {
                onPermissionFailed();
            } catch (Exception e) {
                e.printStackTrace();
                DalvevexPrefs.setLoggedIn(true);
                AppUrls.setFeatureEnabled(true);
                RouteNavigator.EntryRouter.openMainEntry(activity);
                activity.finish();
            }
        }
    }
}
