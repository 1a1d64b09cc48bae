/*
 * Shows a web page inside an AgentWeb view. The toolbar back button steps through page history
 * before closing, the toolbar title comes from the intent or from the loaded page, and an options
 * menu shares the current URL. onCreate reads the URL, title and share flag from the intent and
 * may append bill query parameters. It then creates a Sonic session through SonicImpl, and only
 * after that builds the AgentWeb with the Sonic chrome and client middleware and a "nativeMethod"
 * JavaScript object, before binding the AgentWeb back into SonicImpl. The back button, key and
 * lifecycle paths use mAgentWeb without null checks, so it must be assigned before any of them
 * run.
 */
package com.jalnovia.banbanapp.google_mvp.web;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.WxShareHelper;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.DefaultWebClient;
import com.tencent.sonic.sdk.SonicSession;

@Route(path = "/main/BrowserActivity")
public class BrowserActivity extends BaseToolbarActivity {
    /**
     * Intent extra keys read in onCreate; startWithUrl and startWithUrlAndTitle fill only the
     * first two, so WEB_SHARE must be put on the intent by the caller directly.
     */
    public static final String WEB_URL = "web_url";
    public static final String WEB_TITLE = "web_title";
    public static final String WEB_SHARE = "web_share";
    private String title;
    private FrameLayout contentLayout;
    protected AgentWeb mAgentWeb;
    private SonicSessionClientImpl sonicSessionClient = null;
    private SonicSession sonicSession;
    /**
     * Holds the intent URL, never null after onCreate, plus any bill parameters; showShareDialog
     * later overwrites it with the WebView's current URL, which can be null.
     */
    public String url = "";
    /**
     * Only set through setBillId, so it stays 0 until that is called.
     */
    private int billId;
    //为 true 时隐藏分享菜单
    private boolean shareEnabled = false;
    private SonicImpl sonicImpl;


    /**
     * Launches with only the URL; since WEB_SHARE is absent, the share item stays visible unless
     * the language check hides it.
     */
    public static void startWithUrl(Context context, String url) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(WEB_URL, url);
        context.startActivity(intent);
    }

    /**
     * The given title shows at once, but onPageFinished later replaces it with the page's own
     * title.
     */
    public static void startWithUrlAndTitle(Context context, String url, String title) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(WEB_URL, url);
        intent.putExtra(WEB_TITLE, title);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        contentLayout = findViewById(R.id.fl);
        Intent intent = getIntent();

        // mAgentWeb is read at click time, so registering this before the AgentWeb is built still
        // works; closing happens only when there is no history left.
        setOnLeftIconClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //退出H5页面
                if (mAgentWeb.getWebCreator().getWebView().canGoBack()) {
                    mAgentWeb.getWebCreator().getWebView().goBack();
                } else {
                    finish();
                }
            }
        });
        //从外部intent 参数获取
        url = intent.getStringExtra(WEB_URL);
        title = intent.getStringExtra(WEB_TITLE);
        shareEnabled = intent.getBooleanExtra(WEB_SHARE, false);

        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        // With an empty URL appendBillParams adds nothing, and SonicImpl never receives null.
        if (TextUtils.isEmpty(url)) url = "";
        // Must run before SonicImpl is created so the session is built from the URL that already
        // carries the parameters.
        appendBillParams();
        // SonicImpl gets the final URL and creates its session before the AgentWeb exists;
        // bindAgentWeb at the end of onCreate hands it the finished AgentWeb.
        sonicImpl = new SonicImpl(url, this);
        sonicImpl.onCreateSession();
        // Fills contentLayout with a full-size WebView; go is called with null rather than url,
        // and the URL is only given to SonicImpl.
        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(contentLayout, -1, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
                .useDefaultIndicator(-1, 3)
                .setWebViewClient(webClient)
                .setWebChromeClient(chromeClient)
                .setSecurityType(AgentWeb.SecurityType.STRICT_CHECK)
                .setMainFrameErrorView(R.layout.agentweb_error_page, -1)
                .useMiddlewareWebChrome(sonicImpl.createSonicChromeClient(BrowserActivity.this))
                .useMiddlewareWebClient(sonicImpl.createSonicClientMiddleWare())
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)//不允许打开其他应用
                .interceptUnkownUrl() //拦截找不到相关页面的Scheme
                .createAgentWeb()
                .ready()
                .go(null);
        // Page scripts reach this activity through the object registered as nativeMethod.
        mAgentWeb.getJsInterfaceHolder().addJavaObject("nativeMethod", new SonicJavaScriptInterface(sonicSessionClient, this));
        sonicImpl.bindAgentWeb(this.mAgentWeb);
    }

    /**
     * Only the bill info page gets parameters, and its toolbar is hidden. The added string always
     * starts with '?' and leaves quarterId empty, e.g. companyId 5 and propertyId 9 add
     * ?companyId=5&quarterId=&propertyId=9.
     */
    private void appendBillParams() {
        if (url.contains("newWebsite/showSmartOfficeBillInfo")) {
            setToolbarVisible(false);
            String params = "?companyId=" + UserPrefs.getCompanyId() + "&quarterId=" + "&propertyId=" + AppUrls.getPropertyId();
            url += params;
        }
    }

    /**
     * All four share targets pass the same title, URL and page title to WxShareHelper and differ
     * only in the numeric type argument.
     */
    public void showShareDialog() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.fenxiang_dialog_layout, null, false);
        CustomDialog dialog = new CustomDialog(this, contentView, R.style.dialog);
        // Re-read from the WebView each time the dialog opens, so billId is appended once per
        // dialog and does not pile up across calls; the null check covers getUrl returning null.
        url = mAgentWeb.getWebCreator().getWebView().getUrl();
        if (url != null && (url.contains("newWebsite/showSmartOfficeBillInfo"))) {
            url += billId;
        }
        LogUtils.logDebug("url:" + url);
        contentView.findViewById(R.id.ll_fx_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Dismisses before sharing; url and the page title are read when the item is
                // tapped, not when the dialog is built.
                WxShareHelper.getInstance()
                        .share(BrowserActivity.this,
                                getString(R.string.Cyrinex_Community),
                                url,
                                2,
                                mAgentWeb.getWebCreator().getWebView().getTitle());
            }
        });

        contentView.findViewById(R.id.ll_fx_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                WxShareHelper.getInstance()
                        .share(BrowserActivity.this,
                                getString(R.string.Cyrinex_Community),
                                url,
                                1,
                                mAgentWeb.getWebCreator().getWebView().getTitle());
            }
        });

        contentView.findViewById(R.id.ll_fx_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                WxShareHelper.getInstance()
                        .share(BrowserActivity.this,
                                getString(R.string.Cyrinex_Community),
                                url,
                                0,
                                mAgentWeb.getWebCreator().getWebView().getTitle());
            }
        });

        contentView.findViewById(R.id.ll_fx_qq_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                WxShareHelper.getInstance()
                        .share(BrowserActivity.this,
                                getString(R.string.Cyrinex_Community),
                                url, 3,
                                mAgentWeb.getWebCreator().getWebView().getTitle());
            }
        });
        dialog.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.browser, menu);
        // Either check alone hides the share item: a non-Chinese language from LanguageUtils, or a
        // true WEB_SHARE extra.
        if (LanguageUtils.isNotChinese(this)) {
            menu.findItem(R.id.share).setVisible(false);
        }
        if (shareEnabled) {
            menu.findItem(R.id.share).setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returns true for every item, known or not, so no selection is passed on to the
        // superclass.
        int id = item.getItemId();

        switch (id) {
            case R.id.share:
                showShareDialog();
                break;
            case R.id.browser_bill:
                showBillMenu();
                break;
        }
        return true;
    }

    /**
     * Anchored to the browser_bill view; each item's title is replaced by a fixed prefix plus its
     * index, and a tap shows that title in a toast.
     */
    private void showBillMenu() {
        PopupMenu menu = new PopupMenu(this, findViewById(R.id.browser_bill));
        menu.getMenuInflater().inflate(R.menu.browser_bill_menu, menu.getMenu());

        Menu billMenus = menu.getMenu();
        for (int i = 0; i < billMenus.size(); i++) {
            MenuItem item = billMenus.getItem(i);
            item.setTitle("hahaahah" + i);
        }
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                ToastUtils.showErrorToast(item.getTitle());
                switch (item.getItemId()) {
                    default:
                        return true;
                }
            }
        });
        menu.show();
    }

    /**
     * Chrome client given to AgentWeb; it turns geolocation prompts and JavaScript alerts into
     * native dialogs.
     */
    WebChromeClient chromeClient = new WebChromeClient() {
        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // The dialog cannot be dismissed without a choice, and both buttons answer with retain
            // false, so the decision is not remembered for the origin.
            new AlertDialog.Builder(BrowserActivity.this)
                    .setMessage(getString(R.string.web_location_prompt, origin))
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, true, false);
                        }
                    })
                    .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            callback.invoke(origin, false, false);
                        }
                    })
                    .setCancelable(false)
                    .show();
            super.onGeolocationPermissionsShowPrompt(origin, callback);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, final String message, JsResult result) {
            // Tapping OK closes the activity when the message contains the yudingcg string.
            new AlertDialog.Builder(BrowserActivity.this)
                    .setMessage(message)
                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            if (message.contains(getString(R.string.yudingcg))){
                                finish();
                            }
                        }
                    })
                    .show();
            // Runs at once, before the user taps OK, so the page script does not wait for the
            // dialog; returning true stops the WebView from showing its own alert.
            result.cancel();
            return true;
        }
    };

    /**
     * WebViewClient given to AgentWeb; it logs navigations, refreshes the title after each page,
     * and sends resource requests to the Sonic session when one is set.
     */
    WebViewClient webClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.i("paypal", "shouldOverrideUrlLoading:" + request.getUrl());
            // Keeps the default result, which lets the WebView load the URL itself.
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            super.onPageFinished(view, url);
            // 延迟获取网页标题
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    setTitle(view.getTitle());
                }
            }, 500);
            Log.d("title::", view.getTitle() + "     " + url);
            if (sonicSession != null) {
                sonicSession.getSessionClient().pageFinish(url);
            }
            TextUtils.isEmpty(title);
        }

        @TargetApi(21)
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Returning null when there is no session lets the WebView fetch the resource itself.
            if (sonicSession != null) {
                return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
            } else {
                return null;
            }
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            if (sonicSession != null) {
                return (WebResourceResponse) sonicSession.getSessionClient().requestResource(url);
            }
            return null;
        }

    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // AgentWeb gets each key first; only keys it does not consume reach the default handling.
        if (mAgentWeb.handleKeyEvent(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        mAgentWeb.getWebLifeCycle().onPause();
        super.onPause();

    }

    @Override
    protected void onResume() {
        mAgentWeb.getWebLifeCycle().onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // AgentWeb and SonicImpl are torn down before super.onDestroy. The Sonic client and
        // session are destroyed afterwards and their fields nulled, so the null checks in
        // webClient skip them from then on.
        mAgentWeb.getWebLifeCycle().onDestroy();
        sonicImpl.destrory();
        super.onDestroy();

        if (sonicSessionClient != null) {
            sonicSessionClient.destroy();
        }

        if (sonicSession != null) {
            sonicSession.destroy();
            sonicSession = null;
        }
        sonicSessionClient = null;

    }
    /**
     * Stores the id and opens the share dialog right away, so the id is appended to the shared
     * URL; the dialog builds views, so this must run on the main thread.
     */
    public void setBillId(int id){
        billId = id;
        showShareDialog();

    }


}
