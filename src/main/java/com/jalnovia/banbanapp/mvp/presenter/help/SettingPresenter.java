/*
 * Carries out the settings screen's actions. It asks the Bugly Beta library for an app upgrade and
 * clears app, WebView, AgentWeb and RxCache caches. It also shows one reusable confirm dialog
 * whose OK button calls, copies, opens a link or downloads, and it logs out while keeping the
 * saved phone and password. A download runs in this order: an OkHttp call with a progress listener
 * shows a progress dialog when the transfer starts, the APK is written to the download folder, and
 * the dialog is dismissed. The APK's package and signatures are then compared with the installed
 * app, and only a match stores the new version and opens the system installer.
 */
package com.jalnovia.banbanapp.mvp.presenter.help;

import android.app.ProgressDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.mvp.kaoqin.project.ProjectStatusView;
import com.jalnovia.banbanapp.tools.AppCacheCleaner;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.cache.CacheDirCleaner;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.mvp2.RxCacheProvider;
import com.dalvevex.app.common.update.http.UpdateClient;
import com.dalvevex.app.common.update.listener.impl.DownloadProgressListener;
import com.dalvevex.app.common.utils.FragmentCache;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.StoragePaths;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.just.agentweb.AgentWebConfig;
import com.tencent.bugly.beta.Beta;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/*
    设置---清除缓存
 */

public class SettingPresenter extends BasePresenter<ProjectStatusView> {
    /**
     * The dialog and its views are created on the first showInfoDialog call and reused after that.
     */
    private CustomDialog dialog;
    private LinearLayout dialogLayout;
    private TextView hintView;
    private TextView knowView;
    private TextView msgView;
    private TextView okView;
    private TextView cancelView;
    private ProgressDialog progressDialog;
    /**
     * Together with versionCode, this is read when the OK button of a 30005 dialog starts a
     * download.
     */
    private String apkUrl;
    private String versionCode;

    /**
     * OKhttp单例模式
     */
    private static final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(5000, TimeUnit.MILLISECONDS)
            .readTimeout(5000, TimeUnit.MILLISECONDS)
            .writeTimeout(5000, TimeUnit.MILLISECONDS)
            .build();

    /**
     * 检查更新
     */
    public void checkUpgrade() {

        Beta.checkUpgrade();

    }

    /**
     * The * allows zero digits, so an empty string also matches. For example, "123" is true and
     * "12a" is false. A null argument makes matcher throw a NullPointerException.
     */
    public boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("^[0-9]*$");
        return pattern.matcher(str).matches();
    }


    /**
     * 清除缓存
     */
    public void clearCache() {
        // Clears the general app cache first and then the WebView files. The AgentWeb disk cache,
        // RxCache, the "RCache" directory and a toast follow.
        AppCacheCleaner.clearAllCache(view.getAppContext());
        clearWebCache();
        //清理掉WebView和加载资源所用的图片缓存
        AgentWebConfig.clearDiskCache(getContext());
        //清除RxCache
        RxCacheProvider.getRxCache().evictAll()
                .subscribe(new SimpleObserver<Void>() {
                });
        // Deletes the directory named "RCache" through the shared cleaner, separately from the
        // RxCache eviction above.
        CacheDirCleaner.clear(getContext(), "RCache");
        ToastUtils.showInfoToast(getContext().getString(R.string.clear_cache));

    }


    /**
     * Appended to the app's files directory to form one of the two WebView folders deleted below.
     */
    private static final String WEBCACHE_DIR = "/webcache";

    /**
     * 清除WebView缓存和其存于安卓File目录的数据
     */

    public void clearWebCache() {
        /**
         * 清除本地缓存sq，包含WebView缓存文件和WebSettings缓存文件
         */
        try {
            // Context.deleteDatabase returns false for a database that does not exist. Any
            // exception is only printed, so the folder deletion below still runs.
            getContext().deleteDatabase("webview.db");
            getContext().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        /**
         * 清除app本地缓存（安卓生成文件目录）
         */
        File appCacheDir = new File(getContext().getFilesDir().getAbsolutePath() + WEBCACHE_DIR);
        Log.e("jdoe", "appCacheDir path=" + appCacheDir.getAbsolutePath());

        File webviewCacheDir = new File(getContext().getCacheDir().getAbsolutePath() + "/webviewCache");
        Log.e("jdoe", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());

        // Only folders that exist are passed on, which avoids the "no exists" log in
        // deleteRecursive.
        if (webviewCacheDir.exists()) {
            deleteRecursive(webviewCacheDir);
        }
        if (appCacheDir.exists()) {
            deleteRecursive(appCacheDir);
        }
    }

    /*
     * 递归删除 文件/文件夹
     */

    public void deleteRecursive(File fileOrDirectory) {
        // Works depth first: children are removed before their folder, because a folder that still
        // has entries cannot be deleted.
        if (fileOrDirectory.exists()) {
            if (fileOrDirectory.isFile()) fileOrDirectory.delete();
            else if (fileOrDirectory.isDirectory()) {
                File[] listFiles = fileOrDirectory.listFiles();
                for (int i = 0; i < listFiles.length; i++) {
                    deleteRecursive(listFiles[i]);
                }
            }
            fileOrDirectory.delete();
        } else {
            Log.e("jdoe", "delete file no exists " + fileOrDirectory.getAbsolutePath());
        }
    }

    /**
     * @param type 30001:拨打电话 30002/30004:复制 30003:打开网页 30005:下载安装包
     */
    public void showInfoDialog(final String content, final int type) {
        // On the first call the views are looked up and the cancel button is wired. That listener
        // only closes the dialog, so it never needs replacing.
        if (dialog == null) {
            View dialogView = LayoutInflater.from(view.getAppContext()).inflate(R.layout.info_dialog_layout, null, false);
            dialog = new CustomDialog(view.getAppContext(), dialogView, R.style.dialog);
            dialog.setCancelable(true);
            hintView = dialogView.findViewById(R.id.info_dialog_tv_hint);
            msgView = dialogView.findViewById(R.id.info_dialog_tv_msg);
            cancelView = dialogView.findViewById(R.id.info_dialog_tv_cancel);
            okView = dialogView.findViewById(R.id.info_dialog_tv_ok);
            dialogLayout = dialogView.findViewById(R.id.info_dialog_ll);
            knowView = dialogView.findViewById(R.id.info_dialog_tv_know);
            cancelView.setText(R.string.cancel);
            okView.setText(R.string.ok);
            cancelView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }

        // The OK listener is set again on every call, so it acts on this call's content and type
        // and not on those of the call that built the dialog.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                switch (type) {
                    case 30001:
                        // Calling needs a confirmed selection on the view. ACTION_CALL dials
                        // directly, and a SecurityException, for example without call permission,
                        // falls back to ACTION_DIAL, which only opens the dialer with the number.
                        if (view.hasSelection()) {
                            Intent intent = new Intent(Intent.ACTION_CALL);
                            Uri data = Uri.parse("tel:" + content);
                            intent.setData(data);
                            try {
                                view.getAppContext().startActivity(intent);
                            } catch (SecurityException e) {
                                view.getAppContext().startActivity(new Intent(Intent.ACTION_DIAL, data));
                            }
                        } else {
                            view.resetState();
                        }
                        break;
                    case 30002:
                        copyToClipboard(content);
                        break;
                    case 30003:
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(content);
                        intent.setData(uri);
                        // The content is used as a URI, and the system picks an app, such as a
                        // browser, to view it.
                        view.getAppContext().startActivity(intent);
                        break;
                    case 30004:
                        copyToClipboard(content);
                        break;
                    case 30005:
                        if (view.hasSelection()) {
                            // Downloads from the apkUrl and versionCode fields; the content only
                            // served as the dialog text.
                            download(apkUrl, versionCode);
                        } else {
                            view.resetState();

                        }
                        break;
                }
            }
        });
        // Sets the message for each type before showing. Types other than the five leave the
        // previous text in place.
        switch (type) {
            case 30001:
                hintView.setVisibility(View.VISIBLE);
                // Puts the content, such as a phone number, into the formatted confirmation text.
                msgView.setText(getContext().getString(R.string.iscall_service_hot_line, content));
                break;
            case 30002:
                msgView.setText(R.string.iscopy);
                break;
            case 30003:
                hintView.setVisibility(View.VISIBLE);
                msgView.setText(R.string.skip_web);
                break;
            case 30004:
                msgView.setText(R.string.iscopy);
                break;
            case 30005:
                msgView.setText(content);
                break;
        }
        dialog.show();
    }

    private void copyToClipboard(String str) {
        ClipboardManager clipboard = (ClipboardManager)
                view.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Uses the text-only ClipboardManager.setText, which puts plain text on the clipboard.
        clipboard.setText(str);
    }

    public void logout() {
        // Phone and password are read before the prefs are wiped and written back afterwards. Only
        // these two values survive logout.
        String userPhone = DalvevexPrefs.getUserPhone();
        String userPassword = DalvevexPrefs.getUserPassword();
        DalvevexPrefs.clear();
        DalvevexPrefs.setUserPhone(userPhone);
        DalvevexPrefs.setUserPhone(userPhone);
        DalvevexPrefs.setUserPassword(userPassword);
        // Clears cached fragments and finishes every tracked activity before the login page opens,
        // so no logged-in screen stays on the back stack.
        FragmentCache.clear();
        ActivityStack.getInstance().finishAll();
        RouteNavigator.LoginRouter.openLoginPage(getContext());
    }


    private void download(String Url, String version) {

        DownloadProgressListener saveApkListener = new DownloadProgressListener() {
            //进度
            @Override
            public void onProgress(long read, long count, boolean done) {

                // Multiplies in long before dividing, so large files do not overflow. For example,
                // a read of 512 of 2048 bytes gives 25.
                int jd = (int) (100 * read / count);
                progressDialog.setProgress(jd);


            }

            @Override
            public void onStart(long read, long count, boolean done) {
                super.onStart(read, count, done);

                // The dialog is created here. onProgress uses it, so the transfer must have
                // started before any progress update.
                progressDialog = new ProgressDialog(view.getAppContext());
                progressDialog.setTitle("正在下载...");  //标题
                progressDialog.setMax(100);
                progressDialog.setCancelable(false);
                progressDialog.setCanceledOnTouchOutside(false);
                progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                progressDialog.show();


            }

            @Override
            public void onFinish(long read, long count, boolean done) {
                super.onFinish(read, count, done);


            }
        };
        //构造下载请求,获得带进度回调的okHttpClient
        Request request = new Request.Builder().url(Url).build();
        // Wraps the shared client so download progress is reported to saveApkListener. enqueue
        // runs the call asynchronously, and its callbacks come on an OkHttp worker thread.
        OkHttpClient clone = UpdateClient.withProgress(client, saveApkListener);
        clone.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // 异步调用，此处为线程不能操作UI


                Log.e("TAG", "error ", e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                ResponseBody body = response.body();
                // Always writes the same dalvevex.apk, replacing any earlier download.
                File file = saveApk(body);
                //下载完成
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // If the archive cannot be read or does not match, it is deleted. Neither the
                // version nor the install goes ahead.
                if (!hasSameSignature(file)) {
                    Log.e("TAG", "apk signature mismatch " + file.getAbsolutePath());
                    file.delete();
                    return;
                }
                // The new version is recorded only after the signature check passes and just
                // before the installer opens.
                DalvevexPrefs.setVersion(version);
                installApk(file);
            }
        });
    }

    //校验安装包与当前应用的包名及签名一致
    private boolean hasSameSignature(File file) {
        // GET_SIGNATURES reads the signing certificates from the downloaded file and from the
        // installed app.
        PackageManager pm = getContext().getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        // An unreadable file, or one without signatures, counts as a mismatch.
        if (archive == null || archive.signatures == null || archive.signatures.length == 0) {
            return false;
        }
        try {
            PackageInfo installed = pm.getPackageInfo(getContext().getPackageName(), PackageManager.GET_SIGNATURES);
            // Both the package name and the whole signature array must be equal, compared element
            // by element in order.
            return installed.packageName.equals(archive.packageName)
                    && Arrays.equals(installed.signatures, archive.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package not being found also counts as a mismatch.
            return false;
        }
    }

    //安装应用
    private void installApk(File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // On Android 7.0 and later the file is shared through a content URI with a read grant.
        // Older versions pass a file URI and start a new task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {//版本在7.0以上是不能直接通过uri访问的
            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority string must equal the one declared for the FileProvider in the
            // manifest, or getUriForFile throws.
            Uri apkUri = FileProvider.getUriForFile(getContext(), "com.jalnovia.banbanapp.fileprovider", file);//在AndroidManifest中的android:authorities值
            intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
        } else {
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        getContext().startActivity(intent);
    }

    private File saveApk(ResponseBody body) {
        // Copies the body in 2048-byte chunks.
        byte[] buf = new byte[2048];
        int len;
        InputStream inputStream = body.byteStream();
        long max = body.contentLength();

        File downloadDir = new File(StoragePaths.DOWNLOAD_DIR);
        if (!downloadDir.exists()) {
            // Creates the download folder and any missing parents before writing.
            downloadDir.mkdirs();
        }
        String destFileName = "dalvevex";
        File file = new File(downloadDir, destFileName + ".apk");
        if (file.exists()) {
            //已有apk时先删除
            file.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(file);
            while ((len = inputStream.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            inputStream.close();
            out.flush();
            out.close();
        } catch (FileNotFoundException e) {
            // On a write error the trace is printed and the File is still returned with whatever
            // bytes were written.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return file;
    }

    /**
     * Stores the versionCode field as the saved version, the same value a verified download
     * records.
     */
    public void saveVersionCode() {
        DalvevexPrefs.setVersion(versionCode);
    }
}
