/*
 * Loads a URL from the intent into a plain WebView with JavaScript, DOM storage and zoom enabled,
 * showing progress in a bar and the page title in the toolbar. A nativeMethod JavaScript object
 * lets the page call back in, and once onSuccess sets success, the back and close paths finish
 * this screen along with BookResultActivity and SelectMeetingRoomActivity instead of navigating
 * the page. File uploads from the page go through FileChooserWebChromeClient, which stores the
 * WebView's callback and starts an image picker. onActivityResult then delivers the picked URIs
 * through whichever callback was stored. Every finish clears web storage and the page's
 * localStorage.
 */
package com.jalnovia.banbanapp.google_mvp.web;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.meetingroom.mvp.choose.SelectMeetingRoomActivity;
import com.dalvevex.meetingroom.mvp.result.BookResultActivity;

/**
 * 浏览器，用于浏览web网页
 */
@Route(path = "/main/MyWebActivity")
public class MyWebActivity extends BaseToolbarActivity {
    private WebView webView;
    private ProgressBar progressBar;//页面加载进度条

    public static final String WEB_URL = "web_url";
    public static final String WEB_TITLE = "web_title";
    private String title;
    private String url;
    /**
     * Set only by onSuccess and never reset, so once true it stays true for the life of the
     * activity.
     */
    private boolean success;

    /**
     * uploadMessage is filled by the openFileChooser overloads and uploadMessageArray by
     * onShowFileChooser; each is nulled once its result is delivered.
     */
    private ValueCallback<Uri> uploadMessage;
    private ValueCallback<Uri[]> uploadMessageArray;
    /**
     * Shared by launchFileChooser and onActivityResult to recognise the picker's result.
     */
    private static final int FILE_CHOOSER_REQUEST_CODE = 10000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myweb);
        url = getIntent().getStringExtra(WEB_URL);
        title = getIntent().getStringExtra(WEB_TITLE);
        success = false;

        initView();
    }

    @SuppressLint("JavascriptInterface")
    private void initView() {
        webView = findViewById(R.id.web_view);
        progressBar = findViewById(R.id.progressBar);
        webView.setWebChromeClient(new FileChooserWebChromeClient());
        webView.setWebViewClient(new ErrorWebViewClient());

        setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //退出H5页面
                if (webView.canGoBack()) {
                    // With history and success set, this finishes the screen and the two booking
                    // screens instead of going back; without history it always just finishes.
                    if (success){
                        finish();
                        ActivityStack.getInstance().finishActivity(BookResultActivity.class);
                        ActivityStack.getInstance().finishActivity(SelectMeetingRoomActivity.class);
                    }else {
                        webView.goBack();
                    }
                } else {
                    finish();
                }
            }
        });

        setRightText(R.string.close_guanbi);
        setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes in both cases; after success it first opens the page from
                // AppUrls.getSmrbH5Url and also finishes BookResultActivity and
                // SelectMeetingRoomActivity.
                if (success){
                    RouteNavigator.openMyWeb(MyWebActivity.this, AppUrls.getSmrbH5Url(), "");
                    finish();

                    ActivityStack.getInstance().finishActivity(BookResultActivity.class);
                    ActivityStack.getInstance().finishActivity(SelectMeetingRoomActivity.class);
                }
                finish();
            }
        });

        WebSettings settings = webView.getSettings();

        //让H5内容可以支持缩放
        settings.setSupportZoom(true);
        //设置缩放字体大小
        settings.setTextSize(WebSettings.TextSize.NORMAL);
        //设置缩放按钮
        settings.setBuiltInZoomControls(true);
        //适应屏幕内容
        settings.setUseWideViewPort(true);//内容放大或者以适应
        settings.setLoadWithOverviewMode(true);//内容适应屏幕
        // 设置支持JavaScript
        settings.setJavaScriptEnabled(true);
        // 设置编码方式
        settings.setDefaultTextEncodingName("UTF_8");
        // 设置允许DomStorage
        settings.setDomStorageEnabled(true);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21, a secure page may not load any resource over plain HTTP.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        // Registered before loadUrl so the object exists for the first page's scripts.
        webView.addJavascriptInterface(new MyWebJavaScriptInterface(this, webView), "nativeMethod");

        webView.loadUrl(url);
    }

    /**
     * Its only effect is to switch the back and close paths to their finishing behaviour.
     */
    public void onSuccess(){
        success = true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Only consumes Back while the WebView has history; with no history, the default handling
        // closes the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            if (success){
                RouteNavigator.openMyWeb(this, AppUrls.getSmrbH5Url(), "");
                finish();

                ActivityStack.getInstance().finishActivity(BookResultActivity.class);
                ActivityStack.getInstance().finishActivity(SelectMeetingRoomActivity.class);
            }else {
                webView.goBack();
            }
            return true;
        }


        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode == FILE_CHOOSER_REQUEST_CODE) {
            // Returns early when no callback is waiting; result becomes null on cancel or when no
            // data came back, which tells the page nothing was picked.
            if (uploadMessage == null && uploadMessageArray == null)
                return;
            Uri result = intent == null || resultCode != RESULT_OK ? null
                    : intent.getData();
            // The array callback wins when both are set.
            if (uploadMessageArray != null) {
                onFileChooserResult(requestCode, resultCode, intent);
            } else if (uploadMessage != null) {
                uploadMessage.onReceiveValue(result);
                uploadMessage = null;
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void onFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode != FILE_CHOOSER_REQUEST_CODE || uploadMessageArray == null) {
            return;
        }
        // On cancel, results stays null. A multi-select ClipData yields one URI per item, but a
        // non-null data string then replaces that list with its single URI.
        Uri[] results = null;
        if (resultCode == RESULT_OK && intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    results[i] = item.getUri();
                }
            }
            if (dataString != null) {
                results = new Uri[]{Uri.parse(dataString)};
            }
        }
        // The callback is answered even with null before being cleared, since the WebView waits
        // for an answer once onShowFileChooser returned true.
        uploadMessageArray.onReceiveValue(results);
        uploadMessageArray = null;
    }

    @Override
    public void finish() {
        // Runs on every exit, so the page's stored data never outlives this screen.
        WebStorage.getInstance().deleteAllData();
        webView.loadUrl("javascript:localStorage.clear()");
        super.finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        webView = null;
    }

    /**
     * WebViewClient
     */
    private class ErrorWebViewClient extends WebViewClient {
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // Stops loading when the page cannot be loaded, before the default handling runs.
            webView.stopLoading();
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // 证书校验失败时不继续加载
            sslErrorHandler.cancel();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.d("url----", url);
            view.loadUrl(url);
            return super.shouldOverrideUrlLoading(view, url);
        }
    }

    /**
     * WebChromeClient
     */
    private class FileChooserWebChromeClient extends WebChromeClient {
        public void openFileChooser(ValueCallback<Uri> valueCallback) {
            uploadMessage = valueCallback;
            launchFileChooser();
        }

        public void openFileChooser(ValueCallback valueCallback, String acceptType) {
            uploadMessage = valueCallback;
            launchFileChooser();
        }

        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            uploadMessage = valueCallback;
            launchFileChooser();
        }

        @Override
        public boolean onShowFileChooser(WebView webView,
                                         ValueCallback<Uri[]> filePathCallback,
                                         WebChromeClient.FileChooserParams fileChooserParams) {
            // Returning true means this client will answer filePathCallback, which
            // onFileChooserResult does.
            uploadMessageArray = filePathCallback;
            launchFileChooser();
            return true;
        }

        private void launchFileChooser() {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // Only images are offered, whatever type the page asked for.
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Image Chooser"), FILE_CHOOSER_REQUEST_CODE);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);

            // Each update replays the enter animation and shows the bar; at 100 the exit animation
            // plays and the bar is hidden but keeps its layout space.
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
                progressBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.gg_fw_wait_enter_anim));
                progressBar.setVisibility(View.VISIBLE);
                if (newProgress == 100) {
                    progressBar.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.gg_fw_wait_exit_anim));
                    progressBar.setVisibility(View.INVISIBLE);
                }
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // Empty titles are skipped, so the toolbar keeps the last non-empty one.
            if (!TextUtils.isEmpty(title)) {
                setTitle(title);
            }
            Log.d("title  onReceivedTitle", title);
        }
    }

}
