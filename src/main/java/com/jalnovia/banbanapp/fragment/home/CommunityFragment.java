/*
 * Shows a community web page in a WebView built in code and added to the layout's container, and
 * sends every link the page follows to WapActivity instead of loading it in place. initViews
 * creates and sets up the WebView, and initData then loads the page with the saved token added to
 * the query, so initData relies on the field that initViews sets. onDestroy stops loading and
 * drops the reference.
 */
package com.jalnovia.banbanapp.fragment.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ClientCertRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.WapActivity;
import com.jalnovia.banbanapp.fragment.BaseFragment;
import com.jalnovia.banbanapp.mvp.presenter.home.CommunityPresenter;
import com.jalnovia.banbanapp.mvp.view.home.CommunityView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.LogUtil;

/**
 * 社区管理
 */
public class CommunityFragment extends BaseFragment<CommunityPresenter> implements CommunityView {
    private WebView webView;

    @Override
    public void showProgress() {

    }

    @Override
    public void hideProgress() {

    }

    @Override
    public CommunityPresenter createPresenter() {
        return new CommunityPresenter(getActivity(), this);
    }

    @Override
    public int getLagoutResId() {
        return R.layout.community_fragment_layout;
    }

    @Override
    public void initViews(View view) {
        LinearLayout community_fragment_layout = view.findViewById(R.id.community_fragment);
        // The WebView is built from mContext rather than inflated, and the match-parent params
        // make it fill the container it is added to.
        webView = new WebView(mContext);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(layoutParams);
        community_fragment_layout.addView(webView);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//允许javascript打开窗口
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
                // The default WebViewClient handling cancels the request, so no client certificate
                // is ever supplied here; the log line only records that the request happened.
                super.onReceivedClientCertRequest(view, request);
                LogUtil.yu("点击----》");
            }

            @Override
            public void onPageFinished(WebView view, String url) {

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
                // Every URL the page tries to open goes to WapActivity with code 10101, and
                // returning true stops this WebView from loading it, so the fragment stays on its
                // first page.
                Intent intent = new Intent(mContext, WapActivity.class);
                intent.putExtra("code", 10101);
                intent.putExtra("url", url);
                startActivity(intent);
                // The parameter named webView hides the field, so the field is reached through
                // CommunityFragment.this and the log shows both back-history states.
                LogUtil.yu("当前是=========" + CommunityFragment.this.webView.canGoBack()+"--"+webView.canGoBack()+"地址"+url);

                return true;
            }
        });
    }

    @Override
    public void initData() {
        // The token from SharedManager is added to the query string as it is, with no URL
        // encoding.
        webView.loadUrl("http://203.0.113.10:9080/banbanbao-wap/pages/second/community/community.jsp?token="
                + SharedManager.gettokenID());
    }

    @Override
    public void registerListener() {
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.stopLoading();
        webView = null;
    }
}
