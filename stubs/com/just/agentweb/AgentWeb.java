// Stand-in for AgentWeb (com.just.agentweb), which no registry serves: puts a WebView (with a thin progress
// line on top) into the given parent, chains the app's middleware and clients onto it, adds JavaScript
// objects, loads URLs, shows the error layout when the main page fails (a tap reloads), handles Back by going
// back in the page history, and passes pause/resume/destroy on to the WebView.
package com.just.agentweb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

public class AgentWeb {

    public enum SecurityType {
        DEFAULT_CHECK, STRICT_CHECK
    }

    private final Activity mActivity;
    private final FrameLayout mFrame;
    private final WebView mWebView;
    private final ProgressBar mIndicator;
    private final int mErrorLayout;
    private final int mReloadId;
    private View mErrorView;

    private AgentWeb(CommonBuilder b) {
        mActivity = b.activity;
        mErrorLayout = b.errorLayout;
        mReloadId = b.reloadId;
        mFrame = new FrameLayout(mActivity);
        mWebView = new WebView(mActivity);
        mFrame.addView(mWebView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The progress line here is a plain horizontal ProgressBar. The library draws its own
        // animated indicator view.
        mIndicator = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
        mIndicator.setMax(100);
        if (b.indicatorColor != -1) {
            mIndicator.setProgressDrawable(new ClipDrawable(new ColorDrawable(b.indicatorColor), Gravity.START, ClipDrawable.HORIZONTAL));
        }
        int height = (int) (b.indicatorHeightDp * mActivity.getResources().getDisplayMetrics().density + 0.5f);
        mIndicator.setVisibility(b.useIndicator ? View.VISIBLE : View.GONE);
        mFrame.addView(mIndicator, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(height, 1), Gravity.TOP));
        b.parent.addView(mFrame, b.index, b.layoutParams);

        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        if (b.securityType == SecurityType.STRICT_CHECK) {
            settings.setAllowFileAccess(false);
            mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
            mWebView.removeJavascriptInterface("accessibility");
            mWebView.removeJavascriptInterface("accessibilityTraversal");
        }

        // Client chain: DefaultWebClient -> middlewares (in the order given) -> the app's client.
        WebViewClient next = b.webViewClient != null ? b.webViewClient : new WebViewClient();
        for (int i = b.webClientMiddlewares.size() - 1; i >= 0; i--) {
            MiddlewareWebClientBase middleware = b.webClientMiddlewares.get(i);
            middleware.setDelegate(next);
            next = middleware;
        }
        final WebViewClient chained = next;
        mWebView.setWebViewClient(new DefaultWebClient(this, new MiddlewareWebClientBase() {
            {
                setDelegate(chained);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                hideErrorView();
                super.onPageStarted(view, url, favicon);
            }
        }, b.openOtherPageWays, b.interceptUnkownUrl));

        WebChromeClient nextChrome = b.webChromeClient != null ? b.webChromeClient : new WebChromeClient();
        for (int i = b.chromeMiddlewares.size() - 1; i >= 0; i--) {
            MiddlewareWebChromeBase middleware = b.chromeMiddlewares.get(i);
            middleware.setDelegate(nextChrome);
            nextChrome = middleware;
        }
        final WebChromeClient chainedChrome = nextChrome;
        mWebView.setWebChromeClient(new MiddlewareWebChromeBase() {
            {
                setDelegate(chainedChrome);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mIndicator.setProgress(newProgress);
                if (mIndicator.getVisibility() != View.GONE) {
                    mIndicator.setVisibility(newProgress >= 100 ? View.INVISIBLE : View.VISIBLE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public WebCreator getWebCreator() {
        return new WebCreator() {
            @Override
            public WebView getWebView() {
                return mWebView;
            }
        };
    }

    public JsInterfaceHolder getJsInterfaceHolder() {
        return new JsInterfaceHolder() {
            @SuppressLint("JavascriptInterface")
            @Override
            public JsInterfaceHolder addJavaObject(String name, Object object) {
                mWebView.addJavascriptInterface(object, name);
                return this;
            }
        };
    }

    public IUrlLoader getUrlLoader() {
        return new IUrlLoader() {
            @Override
            public void loadUrl(String url) {
                mWebView.loadUrl(url);
            }

            @Override
            public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
                mWebView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
            }
        };
    }

    public WebLifeCycle getWebLifeCycle() {
        return new WebLifeCycle() {
            @Override
            public void onResume() {
                mWebView.onResume();
                mWebView.resumeTimers();
            }

            @Override
            public void onPause() {
                mWebView.onPause();
                mWebView.pauseTimers();
            }

            @Override
            public void onDestroy() {
                destroy();
            }
        };
    }

    /** Back goes back in the page history while there is one. */
    public boolean handleKeyEvent(int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    public void destroy() {
        mWebView.stopLoading();
        if (mFrame.getParent() instanceof ViewGroup) {
            ((ViewGroup) mFrame.getParent()).removeView(mFrame);
        }
        mWebView.removeAllViews();
        mWebView.destroy();
    }

    void showErrorView() {
        if (mErrorLayout == -1 || mErrorLayout == 0) {
            return;
        }
        if (mErrorView == null) {
            mErrorView = LayoutInflater.from(mActivity).inflate(mErrorLayout, mFrame, false);
            View reload = mReloadId == -1 ? mErrorView : mErrorView.findViewById(mReloadId);
            if (reload != null) {
                reload.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        hideErrorView();
                        mWebView.reload();
                    }
                });
            }
            mFrame.addView(mErrorView);
        }
        mErrorView.setVisibility(View.VISIBLE);
    }

    private void hideErrorView() {
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    public static class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        /** The WebView goes into parent at index (-1: last) with the given layout params. */
        public IndicatorBuilder setAgentWebParent(ViewGroup parent, int index, ViewGroup.LayoutParams lp) {
            CommonBuilder builder = new CommonBuilder(activity);
            builder.parent = parent;
            builder.index = index;
            builder.layoutParams = lp;
            return new IndicatorBuilder(builder);
        }
    }

    public static class IndicatorBuilder {
        private final CommonBuilder builder;

        IndicatorBuilder(CommonBuilder builder) {
            this.builder = builder;
        }

        /** A progress line of the colour (-1: the theme's) and height in dp over the page. */
        public CommonBuilder useDefaultIndicator(int color, int heightDp) {
            builder.useIndicator = true;
            builder.indicatorColor = color;
            builder.indicatorHeightDp = heightDp;
            return builder;
        }
    }

    public static class CommonBuilder {
        private final Activity activity;
        private ViewGroup parent;
        private int index;
        private ViewGroup.LayoutParams layoutParams;
        private boolean useIndicator;
        private int indicatorColor = -1;
        private int indicatorHeightDp = 2;
        private WebViewClient webViewClient;
        private WebChromeClient webChromeClient;
        private SecurityType securityType = SecurityType.DEFAULT_CHECK;
        private int errorLayout = -1;
        private int reloadId = -1;
        private final java.util.List<MiddlewareWebChromeBase> chromeMiddlewares = new java.util.ArrayList<>();
        private final java.util.List<MiddlewareWebClientBase> webClientMiddlewares = new java.util.ArrayList<>();
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private boolean interceptUnkownUrl;

        CommonBuilder(Activity activity) {
            this.activity = activity;
        }

        public CommonBuilder setWebViewClient(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public CommonBuilder setWebChromeClient(WebChromeClient webChromeClient) {
            this.webChromeClient = webChromeClient;
            return this;
        }

        public CommonBuilder setSecurityType(SecurityType type) {
            this.securityType = type;
            return this;
        }

        /** Layout shown when the main page fails to load, and the id in it that reloads (-1: the whole layout). */
        public CommonBuilder setMainFrameErrorView(int layoutRes, int clickViewId) {
            this.errorLayout = layoutRes;
            this.reloadId = clickViewId;
            return this;
        }

        public CommonBuilder useMiddlewareWebChrome(MiddlewareWebChromeBase middleware) {
            if (middleware != null) {
                chromeMiddlewares.add(middleware);
            }
            return this;
        }

        public CommonBuilder useMiddlewareWebClient(MiddlewareWebClientBase middleware) {
            if (middleware != null) {
                webClientMiddlewares.add(middleware);
            }
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays ways) {
            this.openOtherPageWays = ways;
            return this;
        }

        /** Links with schemes no app handles are not loaded into the page. */
        public CommonBuilder interceptUnkownUrl() {
            this.interceptUnkownUrl = true;
            return this;
        }

        public PreAgentWeb createAgentWeb() {
            return new PreAgentWeb(new AgentWeb(this));
        }
    }
}
