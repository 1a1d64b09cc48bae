/*
 * Runs the splash screen: it shows the first advertising picture from a remote list and separately
 * asks the server for the newest Android version. If the compared version codes match,
 * skipActivity either opens LoginActivity after a delay or, when credentials are stored, auto-logs
 * in and routes by the returned status. If they differ, a dialog offers the update. Accepting it
 * sets the download flag and requests storage permission. downApk then fetches the APK through the
 * shared OkHttpClient with a progress dialog, saves it, records the version code and opens the
 * installer. upApp must run before login or setInterval, because it supplies tv, and showDialog
 * must run before downApk, because it stores apkurl and code.
 */
package com.jalnovia.banbanapp.mvp.presenter.login;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.jalnovia.banbanapp.activity.login.ChooseActivity;
import com.jalnovia.banbanapp.activity.login.LoginActivity;
import com.jalnovia.banbanapp.api.HomeApi;
import com.jalnovia.banbanapp.api.ManagerFactory;
import com.jalnovia.banbanapp.bean.BaseData;
import com.dalvevex.app.common.bean.CommonParams;
import com.jalnovia.banbanapp.bean.RequestBean;
import com.jalnovia.banbanapp.bean.UpAppBean;
import com.jalnovia.banbanapp.bean.login.GuangGao;
import com.jalnovia.banbanapp.bean.login.LoginBean;
import com.jalnovia.banbanapp.bean.login.LoginInfo;
import com.jalnovia.banbanapp.custom.CircleTextProgressbar;
import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.mvp.view.login.SplashView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.subscriber.ResponseSubscriber;
import com.jalnovia.banbanapp.tools.AppTools;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetWorkUtils;
import com.jalnovia.banbanapp.tools.PathResource;
import com.jalnovia.banbanapp.update.helper.ProgressHelper;
import com.jalnovia.banbanapp.update.listener.impl.UIProgressListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.yanzhenjie.permission.RationaleListener;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import rx.Subscription;

public class SplashPresenter extends BasePresenter<SplashView> implements RationaleListener {

    private Subscription subscribe;
    /**
     * Newest version code reported by the server, set in the version-check success path and
     * persisted by saveVersitionCode().
     */
    private String versionCode;
    /**
     * Set when the user taps the countdown view, so the countdown reaching zero afterwards does
     * not start the target activity a second time.
     */
    private boolean isClick = false;
    /**
     * Countdown view handed in by upApp; login and setInterval call methods on it, so upApp has to
     * run first.
     */
    private CircleTextProgressbar tv;
    private boolean skip = false;
    private Activity activity;
    private HomeApi api;
    /**
     * Together with code, filled by showDialog and read back by downApk.
     */
    private String apkurl;
    private String code;
    /**
     * Created in onUIStart when the download begins, and dismissed once the response has been
     * handled.
     */
    private ProgressDialog pd;
    /**
     * The version code compared with the server's: the saved one, or the installed app's version
     * when nothing is saved.
     */
    private String versitionCode;
    /**
     * Sent to LoginActivity as the "trueorfalse" extra. The upApp error path sets it true when the
     * network is connected, while the login error path sets it true when it is not.
     */
    private boolean isWaring;
    /**
     * Becomes true once the user chooses to update; exposed through isDownLoad().
     */
    private boolean download;


    /**
     * Attaches the view through the base presenter and obtains the HomeApi instance from
     * ManagerFactory for the version request.
     */
    public SplashPresenter(Activity activity, SplashView view) {
        this.activity = activity;
        addachView(view);
        api = (HomeApi) ManagerFactory.getMangagerFactory().getManager(HomeApi.class);
    }

    //连接超时时长设置
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5000, TimeUnit.MILLISECONDS)
            .readTimeout(5000, TimeUnit.MILLISECONDS)
            .writeTimeout(5000, TimeUnit.MILLISECONDS).
                    build();


    /**
     * 加载广告图并检查app更新
     */
    public void upApp(final ImageView imageView, final CircleTextProgressbar textView) {
        // Kept for login and setInterval, which run later from the version-check callback.
        tv = textView;
        //广告图
        HttpUtils.getInstance().requestData("http://203.0.113.10:8077/banbanbao-wap/filter/activity/findAppPic", "", new StringCallback() {

            // Only logs; a failed picture load leaves the image view as it is and does not affect
            // the version check issued below.
            @Override
            public void onError(Call call, Exception e, int id) {

                LogUtil.yu("广告图失败" + e.getMessage());
            }

            @Override
            public void onResponse(String response, int id) {

                LogUtil.yu("广告" + response);
                // Only the first entry's picUrl is displayed. A null result or an empty list
                // leaves the image untouched.
                GuangGao guangGao = GsonUtils.getGsonHelper().fromJson(response, GuangGao.class);
                if (guangGao != null) {
                    List<GuangGao.ListBean> list = guangGao.getList();
                    if (list != null && list.size() > 0) {
                        GuangGao.ListBean listBean = list.get(0);
                        String picUrl = listBean.getPicUrl();
                        ImageLoader.getInstance().displayImage(picUrl, imageView);

                    }
                }
            }
        });
        // The version request carries an empty JSON object as its payload; it is sent right away,
        // without waiting for the picture callback.
        RequestBean<String> requestBean = new RequestBean<>();
        requestBean.setObject("{}");
        requestData(api.showNewAndroidVersion(requestBean))
                .subscribe(new ResponseSubscriber<BaseData<UpAppBean>>() {
                    @Override
                    public boolean error(Throwable e) {

                        // With a connection present, the failure still leads on to LoginActivity.
                        // Without one, a non-cancelable error dialog appears and its confirm
                        // button closes the splash screen.
                        if (NetWorkUtils.isNetworkConnected(activity)) {

                            isWaring = true;
                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("trueorfalse", isWaring);
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            isWaring = false;
                            DialogUtils.showSweetAlert(activity, SweetAlertDialog.ERROR_TYPE, "网络异常")
                                    .setContentText("联网异常获取信息失败，请检查网络设置或重新启动")
                                    .setConfirmText("确定").setConfirmClickListener(new SweetAlertDialog
                                    .OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    sweetAlertDialog.dismissWithAnimation();
                                    activity.finish();
                                }
                            }).setCancelable(false);
                        }

                        return true;
                    }

                    @Override
                    public void success(BaseData<UpAppBean> stringBaseData) {
                        // A failed isSuccess check shows a toast and still continues through
                        // skipActivity, so a bad reply never stops the app at the splash screen.
                        if (isSuccess(stringBaseData)) {

                            int localVersionCode = AppTools.getVersion(activity);
                            UpAppBean data = stringBaseData.data;
                            UpAppBean.NewVersionInfoBean newVersionInfo = data.getNewVersionInfo();
                            // The app name, APK URL, version name and change log are stored before
                            // the comparison, so they are saved whether or not an update is
                            // offered.
                            SharedManager.saveAppName(newVersionInfo.getAppName());
                            SharedManager.saveUpdataUrl(newVersionInfo.getApkUrl());
                            SharedManager.saveVersionName(newVersionInfo.getVersionName());
                            SharedManager.saveUpdataContent(newVersionInfo.getChangeLog());
                            versionCode = newVersionInfo.getVersionCode();/**版本号*/
                            // An empty saved code falls back to the installed version. For
                            // example, nothing saved and local version 12 gives "12"; a server
                            // code "12" skips ahead, "13" opens the dialog.
                            if (SharedManager.getVersitionCode().equals("")) {
                                versitionCode = localVersionCode + "";
                            } else {
                                versitionCode = SharedManager.getVersitionCode();
                                LogUtil.yuE("保存的版本号" + versionCode);
                            }
                            Log.i("appdev", "本地：" + localVersionCode);
                            if (versitionCode.equals("")) {
                                versitionCode = localVersionCode + "";
                            }

                            // This is a plain string comparison, so "12" and "012" count as
                            // different. After a declined forced update the saved value is "-1",
                            // so a server code such as "13" fails to match and the dialog shows
                            // again.
                            if (versitionCode.equals(versionCode)) {

                                Log.i("appdev", "走到这了：");
                                skipActivity();
                            } else {
                                // The boolean force flag is passed on as the text "true" or
                                // "false", which showDialog compares against "false".
                                showDialog(newVersionInfo.getChangeLog(), newVersionInfo.getApkUrl(), newVersionInfo.isForceUpdate() + "", newVersionInfo.getVersionCode());
                            }

                        } else {
                            Toast.makeText(activity, "网络状态差，无法连接到服务器", Toast.LENGTH_SHORT).show();
                            skipActivity();
                        }
                    }
                });

    }

    /**
     * 更新提示对话框
     */

    private void showDialog(String infoString, final String apkurl, final String forceUpdate, final String code) {
        // Remembered in fields because the download starts later, from downApk, once the
        // permission flow has run.
        this.apkurl = apkurl;
        this.code = code;
        AlertDialog.Builder bd = new AlertDialog.Builder(activity);
        bd.setTitle("更新提示");
        bd.setMessage(infoString);
        // Dismissing the dialog with back closes the splash screen instead of continuing.
        bd.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                activity.finish();
            }
        });
        // Accepting does not download yet: it records the choice in download and starts the
        // storage permission request.
        bd.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                download = true;
                requestPermission();
            }
        });
        bd.setNegativeButton("残忍取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 不更新
                dialog.dismiss();
                // A non-forced decline saves the offered code, so the next launch compares equal
                // and skips ahead. For example, declining "13" saves "13", and "13" equals "13" at
                // the next start.
                if (forceUpdate.equals("false")) {
                    //跳转页面
                    Log.i("appdev:", "这次不是强制更新");
                    SharedManager.saveVersitionCode(code);
                    skipActivity();
                } else {
                    // A forced decline stores "-1" and closes the app, so the comparison fails and
                    // the prompt returns at the next launch.
                    SharedManager.saveVersitionCode("-1");
                    activity.finish();
                }
            }
        });
        bd.show();
    }


    /**
     * Relies on apkurl and code having been set by showDialog.
     */
    public void downApk() {
        download(apkurl, code);
    }

    private void download(String apkurl, final String code) {
        // Progress callbacks build the dialog on start and update it as bytes arrive.
        UIProgressListener uiProgressResponseListener = new UIProgressListener() {
            @Override
            public void onUIProgress(long bytesRead, long contentLength, boolean done) {
                Log.e("dlprogress", "================================" + bytesRead + "con" + contentLength);

                // Converts bytes to a percentage of the dialog's 100 maximum. For example, 512000
                // of 2048000 bytes gives 25.
                int progress = (int) (bytesRead * 100 / contentLength);
                pd.setProgress(progress);
            }

            @Override
            public void onUIStart(long bytesRead, long contentLength, boolean done) {
                super.onUIStart(bytesRead, contentLength, done);
                //开始
                pd = new ProgressDialog(activity);
                pd.setTitle("正在下载...");
                pd.setMax(100);
                pd.setCancelable(false);
                pd.setCanceledOnTouchOutside(false);
                pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pd.show();
            }

            @Override
            public void onUIFinish(long bytesRead, long contentLength, boolean done) {
                super.onUIFinish(bytesRead, contentLength, done);
                // 完成
            }
        };
        // The request targets the APK URL the server returned in the version info.
        Request request = new Request.Builder()
                .url(apkurl)
                .build();
        // ProgressHelper wraps the shared 5-second-timeout client with the listener. enqueue runs
        // the call asynchronously and reports back through the callbacks below.
        ProgressHelper.addProgressResponseListener(client, uiProgressResponseListener).newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only tells the view the download failed; the progress dialog
                // is not touched here.
                Log.e("TAG", "error ", e);
                if (mView != null) {
                    mView.isDownLoad(false);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // Only a successful HTTP response is written to disk. Anything else yields null
                // and takes the failure branch below.
                File file = response.isSuccessful() ? saveFile(body) : null;

                // The progress dialog is closed before either outcome is reported.
                if (pd != null) {
                    if (pd.isShowing()) {
                        pd.dismiss();
                    }
                }
                if (file == null) {
                    if (mView != null) {
                        mView.isDownLoad(false);
                    }
                    return;
                }
                // The offered code is saved only after the file is on disk, so a failed download
                // does not mark the version as accepted.
                SharedManager.saveVersitionCode(code);
                Log.i("appdev", "下载成功。。");
                //下载完了,进行安装
                Intent intent = new Intent();
                // Opens the saved file with the package-archive MIME type so the system installer
                // handles it; request code 0 is used for the result.
                intent.setAction("android.intent.action.VIEW");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri data = Uri.fromFile(file);
                //由Uri和mime类型组成
                intent.setDataAndType(data, "application/vnd.android.package-archive");
                activity.startActivityForResult(intent, 0);
            }
        });
    }

    /**
     * Streams the body in 2048-byte chunks into a fixed file name under PathResource.DOWN_FILE. It
     * returns the file, or null when opening, reading or writing throws.
     */
    private File saveFile(ResponseBody body) {
        byte[] buf = new byte[2048];
        //通过响应体获取到输入流对象,读取下载好的文件
        InputStream is = body.byteStream();
        //总长度
        long total = body.contentLength();
        Log.i("appdev", "看看大小" + total);
        long sum = 0;
        //防止文件不存在
        File dir = new File(PathResource.DOWN_FILE);
        // Creates the download directory, with any missing parents, before writing.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        File file = new File(dir, "dalvevex.apk");
        // Removes the previous download so the stored APK is always the latest fetch.
        if (file.exists()) {
            file.delete();
        }

        try {

            FileOutputStream os = new FileOutputStream(file);

            int len;
            while ((len = is.read(buf)) != -1) {
                sum += len;
                //写文件
                os.write(buf, 0, len);
            }
            is.close();
            os.flush();
            os.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }

    /**
     * Without both a stored login and password, opens LoginActivity after a delay. With both,
     * auto-logs in instead.
     */
    private void skipActivity() {

        final Intent it = new Intent(activity, LoginActivity.class);
        // Delay in milliseconds before leaving the splash screen when there is no stored login.
        long time = 1200L;
        //判断是否登录
        if (SharedManager.getUserlogin().equals("") || SharedManager.getUserpw().equals("")) {

            // Timer runs the task on its own background thread once the delay has passed.
            Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    activity.startActivity(it);
                    activity.finish();
                }
            };
            timer.schedule(timerTask, time);
        } else {

            it.putExtra("isAutoLogin", true);
            login(activity, SharedManager.getUserlogin(), SharedManager.getUserpw());
        }
    }


    /**
     * Persists the server's version code from the last successful version check.
     */
    public void saveVersitionCode() {
        SharedManager.saveVersitionCode(versionCode);
    }


    /**
     * Shows and starts the countdown view, then posts the stored credentials. The password goes in
     * the code field, with state "1" and channel type "2".
     */
    public void login(final Activity activity, String phone, String pass) {
        tv.setVisibility(View.VISIBLE);
        tv.start();
        final LoginBean loginBean = new LoginBean();
        loginBean.setPhone(phone);
        loginBean.setCode(pass);
        loginBean.setState("1");
        // Uses the stored channel id, or "000000000" when none is stored.
        if (!SharedManager.getChannelId().equals("")) {
            loginBean.setChannelId(SharedManager.getChannelId());
        } else {
            loginBean.setChannelId("000000000");
        }
        loginBean.setChannelType("2");
        // Posts to the "ofclogin/login" path with the bean placed under the "object" key by the
        // parameter listener.
        HttpUtils.getInstance().request("ofclogin/login", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", loginBean);
            }
        }, new StringCallback() {
            // The call is cancelled, and LoginActivity is opened with isAutoLogin and a
            // "trueorfalse" flag that is true only when the device is offline.
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                call.cancel();
                if (NetWorkUtils.isNetworkConnected(activity)) {

                    isWaring = false;
                } else {
                    isWaring = true;
                }
                Intent it = new Intent(activity, LoginActivity.class);
                it.putExtra("isAutoLogin", true);
                it.putExtra("trueorfalse", isWaring);
                activity.startActivity(it);
            }

            @Override
            public void onResponse(String response, int id) {
                LogUtil.yuE("登录出参");
                LoginInfo loginInfo = GsonUtils.getGsonHelper().fromJson(response, LoginInfo.class);
                // "0000" counts as success only when data, company user info and user info are all
                // present.
                if (loginInfo.getStatus().equals("0000")) {

                    if (loginInfo.getData() != null && loginInfo.getData().getCompanyUserInfo() != null && loginInfo.getData().getCompanyUserInfo().getUserInfoOut() != null) {
                        LoginInfo.DataBean.CompanyUserInfoBean.UserInfoOutBean userInfoOut = loginInfo.getData().getCompanyUserInfo().getUserInfoOut();
                        SharedManager.saveuesrID(userInfoOut.getUserId());
                        SharedManager.saveUserPhone(userInfoOut.getUserPhone());
                        SharedManager.saveUserName(userInfoOut.getUserName());
                        SharedManager.saveUserPhoto(userInfoOut.getPhotoUrl());
                        SharedManager.savetokenID(loginInfo.getData().getToken());
                        String status = loginInfo.getData().getCompanyUserInfo().getStatus();
                        SharedManager.saveStatus(status);

                        // Status values below 3 go back to LoginActivity; others store the company
                        // details and go to MainEntryActivity. For example, "2" leads to
                        // LoginActivity and "3" to MainEntryActivity.
                        if (Integer.parseInt(status) < 3) {
                            setInterval(LoginActivity.class);
                        } else {
                            LoginInfo.DataBean.CompanyUserInfoBean.CompanyInfoOutBean companyInfoOut = loginInfo.getData().getCompanyUserInfo().getCompanyInfoOut();
                            String photoUrl = companyInfoOut.getPhotoUrl();
                            SharedManager.saveCompanyPhotoUrl(photoUrl);
                            SharedManager.saveCompanyCode(companyInfoOut.getCompanyCodeId());
                            SharedManager.saveCompanyId(companyInfoOut.getCompanyId());
                            SharedManager.saveCompanyName(companyInfoOut.getCompanyName());
                            SharedManager.saveCompanyPhone(companyInfoOut.getCompanyPhone());
                            SharedManager.saveCompanyAddress(companyInfoOut.getCompanyAddress());
                            SharedManager.saveCompanyBusiness(companyInfoOut.getCompanyBusiness());
                            SharedManager.saveCompanyEmail(userInfoOut.getUserMail());
                            SharedManager.saveCompanyCode(companyInfoOut.getCompanyCodeId());
                            setInterval(MainEntryActivity.class);
                        }
                    } else {
                        // Clears the stored credentials so the next launch does not try to
                        // auto-login with them.
                        SharedManager.saveUserlogin("");
                        SharedManager.saveUserpw("");
                        DialogUtils.showSweetAlert(activity, SweetAlertDialog.ERROR_TYPE, "信息为空请重试");
                    }
                } else if ("30033".equals(loginInfo.getStatus())) {
                    //如果是30033跳入选择界面,没有信息
                    int userId = loginInfo.getData().getCompanyUserInfo().getUserInfoOut().getUserId();
                    // Status "30033" stores only the user id and routes to ChooseActivity.
                    SharedManager.saveuesrID(userId);
                    setInterval(ChooseActivity.class);

                } else {

                    // Any other status shows an error dialog. Its confirm button clears the stored
                    // credentials and closes the screen.
                    DialogUtils.showSweetAlert(activity, SweetAlertDialog.ERROR_TYPE, "登录超时请重试")
                            .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                                @Override
                                public void onClick(SweetAlertDialog sweetAlertDialog) {
                                    SharedManager.saveUserlogin("");
                                    SharedManager.saveUserpw("");
                                    sweetAlertDialog.dismissWithAnimation();
                                    activity.finish();
                                }
                            });

                }

            }
        });

    }

    /**
     * Arms the countdown view with 3000 and a listener. Reaching zero opens cls unless the user
     * already tapped, and a tap opens cls at once.
     */
    private void setInterval(final Class cls) {
        tv.setCountdownProgressListener(3000, new CircleTextProgressbar.OnCountdownProgressListener() {
            @Override
            public void onProgress(int what, int progress) {

                if (progress == 0) {
                    if (!isClick) {
                        activity.startActivity(new Intent(activity, cls));
                        activity.finish();
                    }

                }
            }
        });
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                isClick = true;
                activity.startActivity(new Intent(activity, cls));
                activity.finish();
            }
        });

    }

    /**
     * Unsubscribes only when subscribe has been set.
     */
    public void onDestroy() {

        if (subscribe != null) {
            subscribe.unsubscribe();
        }
    }

    /**
     * Sets the skip flag.
     */
    public void skip() {
        skip = true;
    }

    /**
     * One request code shared by the permission request and the settings dialog.
     */
    private static final int ASK_CALL_PHONE = 100;

    /**
     * Asks for external storage read and write, with this presenter as the rationale listener.
     */
    public void requestPermission() {

        AndPermission.with(activity)
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .requestCode(ASK_CALL_PHONE)
                .rationale(this)
                .send();

    }

    /**
     * For this presenter's request code, shows AndPermission's default settings dialog rather than
     * a custom explanation.
     */
    @Override
    public void showRequestPermissionRationale(int requestCode, Rationale rationale) {
        if (requestCode == ASK_CALL_PHONE) {   // 判断requestCode，也不一定非要判断。
            AndPermission.defaultSettingDialog(activity, ASK_CALL_PHONE).show();
        }
    }

    /**
     * Reports whether the user has chosen to update.
     */
    public boolean isDownLoad() {
        return download;
    }
}
