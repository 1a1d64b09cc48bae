/*
 * Hosts the splash screen and passes its decisions to SplashPresenter. On create it requests
 * storage permission and forwards the success or failure callback to the presenter, which then
 * checks the token and the app version. It also carries out the presenter's install requests. On
 * Android O and later, it first sends the user to the unknown-sources setting when needed. Install
 * results are reported back through onActivityResult. A className extra makes it finish that
 * activity class from the activity stack instead of opening the login page.
 */
package com.dalvevex.login.splash;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.MvpActivity;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.login.R;

import java.io.File;

@Route(path = "/login/SplashActivity")
public class SplashActivity extends MvpActivity implements PermissionCallback, SplashView {
    /**
     * Name of a separate preference file that is wiped on every onResume.
     */
    private static final String TAG = "newbie_guide_member";

    private ImageView splashImage;

    @Override
    public BasePresenter createPresenter() {
        return createSplashPresenter();
    }

    public SplashPresenter createSplashPresenter() {
        return new SplashPresenter(this);
    }

    /**
     * APK waiting to be installed, kept so installApk can be retried after the user returns from
     * the install-permission settings.
     */
    private File file;


    @Override
    protected void onResume() {
        super.onResume();
        // The wipe runs on every resume, including the return from settings or from the installer,
        // not only on first launch.
        getSharedPreferences(TAG, MODE_PRIVATE).edit().clear().apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lg_activity_splash);
        StatusBarUtil.setTranslucentForImageView(this, 0, null);

        // The presenter's startup flow begins from the callback this request produces, whether
        // permission is granted or refused.
        checkPermission();

        setTitleLayoutVisible(false);
        initView();

        String className = getIntent().getStringExtra("className");
        Log.e("jdoe", "className:" + className);
        // With no className, the login page opens right away, alongside the permission-driven flow
        // the presenter runs.
        if (!TextUtils.isEmpty(className)) {
            try {
                // The extra must hold a fully qualified class name; an unknown name is only
                // logged, and nothing else happens.
                Class<?> aClass = Class.forName(className);
                ActivityStack.getInstance().finishActivity(aClass);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        } else {
            //跳转到登陆界面
            RouteNavigator.LoginRouter.openLoginPage(this);
        }

    }

    @Override
    public void checkPermission() {
        getPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                .WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void installApk(File file) {
        this.file = file;
        // 8.0需要去打开安装未知来源应用权限界面
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // canRequestPackageInstalls exists only from API 26, hence the version check. Without
            // this permission, the user confirms a dialog and goes to settings, and installation
            // resumes in onActivityResult with request code 10086.
            boolean haveInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (!haveInstallPermission) {
                DialogUtils.showConfirmDialog(this, getString(R.string.install_appInfo), new DialogInterface.OnClickListener() {
                    @RequiresApi(api = Build.VERSION_CODES.O)
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openInstallPermissionSettings();
                    }
                });
                return;
            }
        }

        launchInstaller(file);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void openInstallPermissionSettings() {
        Uri packageUri = Uri.parse("package:" + getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        startActivityForResult(intent, 10086);
    }

    private void launchInstaller(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri apkUri = FileProvider.getUriForFile(this, "com.example.banbanapp.fileprovider", file);
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            Uri uri = Uri.fromFile(file);
            intent.setDataAndType(uri, "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Request code 0 routes the installer's result to the install branch of onActivityResult.
        startActivityForResult(intent, 0);
    }

    @Override
    public void onPermissionSuccess() {
        ((SplashPresenter) presenter).onPermissionGranted();
    }

    @Override
    public void onPermissionFaild() {
        ((SplashPresenter) presenter).onPermissionFailed();
    }

    private void initView() {
        // The splash image starts hidden; showSplashImage loads into it without changing its
        // visibility.
        splashImage = findViewById(R.id.iv_);
        splashImage.setVisibility(View.GONE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled install clears the stored version, so the next check compares against the
        // installed version code again, and then the splash closes.
        if (requestCode == 0) {//安装APK
            switch (resultCode) {
                case RESULT_OK: //安装成功
                    ((SplashPresenter) presenter).onInstallResultOk();
                    break;
                case RESULT_CANCELED://canceled 取消安装APK
                    DalvevexPrefs.setVersion("");
                    finish();
                    break;
                default:
                    break;
            }
        }
        if (requestCode == 10086) { //安装未知应用
            // The install is retried with the saved file only on RESULT_OK; any other result
            // leaves the splash as it is.
            if (resultCode == RESULT_OK) {
                installApk(file);
            }
        }
    }

    @Override
    public void showSplashImage(String url) {
        ImageLoaderFacade.getInstance().loadUrl(
                splashImage,
                url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        System.gc();
    }

    @Override
    public void initStatus() {
    }
}
