/*
 * Shows a community activity page in the inherited browser screen and adds two toolbar actions:
 * deleting the activity and sharing its page. Callers start it through one of the two launch
 * methods, which pass the page address, the creator's user id and the activity id as extras, and
 * onCreate reads the last two back. onCreateOptionsMenu hides delete when the creator is not the
 * signed-in user and hides share when the interface language is English. Delete sends the activity
 * id to the server and, on success, finishes with RESULT_OK; share rebuilds the page address and
 * hands it to WxShareHelper.
 */
package com.jalnovia.banbanapp.google_mvp.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import timber.log.Timber;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.home2.DeleteCommunityParams;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RetryWithDelay;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.WxShareHelper;
import com.dalvevex.app.common.widget.dialog.CustomDialog;

/**
 * 社区活动详情
 */
@Route(path = "/main/CommunityDetailActivity", extras = 1234)
public class CommunityDetailActivity extends BrowserActivity {

    /**
     * Starts the screen for a result, so the fragment's onActivityResult gets this request code
     * with RESULT_OK after a successful delete. The extra keys here must match the ones onCreate
     * reads.
     */
    public static void launchFromFragment(Fragment from, int request, String url, int userId, long id) {
        Intent intent = new Intent(from.getContext(), CommunityDetailActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("user_id", userId);
        intent.putExtra("id", id);
        from.startActivityForResult(intent, request);
    }

    /**
     * Same extras as launchFromFragment, but started with startActivity, so no result reaches the
     * caller after a delete.
     */
    public static void launchFromContext(Context context, String url, int userId, long id) {
        Intent intent = new Intent(context, CommunityDetailActivity.class);
        intent.putExtra("web_url", url);
        intent.putExtra("user_id", userId);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    /**
     * Creator of the activity, compared with DalvevexPrefs.getUserId() to decide whether the
     * delete item is shown.
     */
    private int userId;
    /**
     * Activity id sent as activityId when deleting.
     */
    private long id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logError("onCreate.CommunityDetailActivity");
        // Missing extras fall back to 0, so a launch without them sends activityId 0 on delete.
        userId = getIntent().getIntExtra("user_id", 0);
        id = getIntent().getLongExtra("id", 0);

        // The listener returns true for every item, so each toolbar click, even one with an
        // unknown id, counts as handled.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.delete:
                        deleteCommunity();
                        break;
                    case R.id.share:
                        showShareDialog();
                        break;
                    default:
                        break;
                }

                return true;
            }
        });
    }

    private void deleteCommunity() {
        // The loading dialog opened here is closed in each of the three callbacks below: success,
        // operation error and failure.
        showLoadingDialog();
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);

        RequestBean<DeleteCommunityParams> requestBean = new RequestBean<>();
        DeleteCommunityParams params = new DeleteCommunityParams();
        params.activityId = id;
        requestBean.setObject(params);

        // Retries are governed by RetryWithDelay, so the loading dialog stays up until the final
        // outcome reaches one of the callbacks.
        api.deleteEcologyInfos(requestBean)
                .retryWhen(new RetryWithDelay())
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new ResultObserver<BaseData>() {

                    @Override
                    public void success(BaseData baseData) {
                        closeLoadingDialog();
                        showToast(getString(R.string.del_success));
                        // RESULT_OK before finish tells a caller that used launchFromFragment that
                        // the item is gone.
                        setResult(Activity.RESULT_OK);
                        finish();
                    }

                    @Override
                    public boolean operationError(BaseData baseData, String code, String message) {
                        closeLoadingDialog();
                        return false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first so ResultObserver's own failure handling still
                        // happens before the dialog closes.
                        super.onError(e);
                        closeLoadingDialog();
                    }
                });

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        LogUtils.logError("onCreateOptionsMenu");
        getMenuInflater().inflate(R.menu.community_detail, menu);
        // Delete stays visible only when the creator id from the intent equals the signed-in
        // user's id.
        if (userId != DalvevexPrefs.getUserId()) {
            menu.findItem(R.id.delete).setVisible(false);
        }
        // Share is hidden only when the current language is exactly "en"; every other value keeps
        // it.
        if ("en".equals(LanguageUtils.getCurrentLanguage())) {
            menu.findItem(R.id.share).setVisible(false);
        }
        return true;
    }

    @Override
    public void showShareDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.fenxiang_dialog_layout, null, false);

        final CustomDialog dialog = new CustomDialog(this, view,
                R.style.dialog);
        // url is rebuilt from the WebView's current address on every call, so reopening the dialog
        // never stacks the suffixes. For a page address P and property id 5 it becomes
        // P&propertyId=5&Apptype=0.
        url = mAgentWeb.getWebCreator().getWebView().getUrl();
        url = url + "&propertyId=";
        url = url + AppUrls.getPropertyId();
        url = url + "&Apptype=0";

        Timber.d("分享路径:" + url);

        // Each of the four buttons dismisses the dialog first, then shares the same url and the
        // page title read at click time; they differ only in the integer passed to share.
        view.findViewById(R.id.ll_fx_friends).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                WxShareHelper.getInstance().share(CommunityDetailActivity.this, getString(R.string.Cyrinex_Community), url, 2, mAgentWeb.getWebCreator().getWebView().getTitle());
            }
        });

        view.findViewById(R.id.ll_fx_weixin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                WxShareHelper.getInstance().share(CommunityDetailActivity.this, getString(R.string.Cyrinex_Community), url, 1, mAgentWeb.getWebCreator().getWebView().getTitle());
            }
        });

        view.findViewById(R.id.ll_fx_qq).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                WxShareHelper.getInstance().share(CommunityDetailActivity.this, getString(R.string.Cyrinex_Community), url, 0, mAgentWeb.getWebCreator().getWebView().getTitle());
            }
        });

        view.findViewById(R.id.ll_fx_qq_zone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                WxShareHelper.getInstance().share(CommunityDetailActivity.this, getString(R.string.Cyrinex_Community), url, 3, mAgentWeb.getWebCreator().getWebView().getTitle());
            }
        });
        dialog.show();
    }
}
