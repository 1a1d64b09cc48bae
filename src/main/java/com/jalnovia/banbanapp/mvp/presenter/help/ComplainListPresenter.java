/*
 * Lists the current user's complaints ten at a time with load-more paging, and opens a complaint's
 * progress screen on tap. initData posts the shared page counter and user id to
 * complainInfo/listComplainInfos. onLoadMoreRequested increments the counter before calling
 * initData, and reset clears the adapter and restarts from page 0. Responses go to
 * showComplainList, which builds the adapter from the first non-null result. A business error
 * shows an error dialog and, once the adapter exists, steps the counter back so the next load-more
 * retries that page.
 */
package com.jalnovia.banbanapp.mvp.presenter.help;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.menu.ComplainProgressActivity;
import com.jalnovia.banbanapp.adapter.menu.ComplainListQuick;
import com.jalnovia.banbanapp.bean.PublicObject;
import com.jalnovia.banbanapp.bean.menu.ComplainListJson;
import com.jalnovia.banbanapp.mvp.kaoqin.project.ProjectListView;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.BaseCallback;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.OssUploader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;
import java.util.Map;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class ComplainListPresenter extends BasePresenter<ProjectListView>
        implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Null until the first usable result. reset sets it back to null so the next result builds a
     * fresh adapter.
     */
    private ComplainListQuick complainAdapter;
    private List<ComplainListJson.DataBean.ResultBean> list;
    /**
     * Zero-based page sent with each request.
     */
    private int page;
    private Activity activity;
    /**
     * Kept so this presenter adds only one touch listener, even when reset leads to a new adapter
     * being built.
     */
    private OnItemClickListener itemClickListener;

    public ComplainListPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * Clears the old adapter's rows on screen before dropping it, then reloads page 0.
     */
    public void reset() {
        if (complainAdapter != null) {
            complainAdapter.getData().clear();
            complainAdapter.notifyDataSetChanged();
            complainAdapter = null;
        }
        page = 0;
        initData();
    }

    public void initData() {
        //加载投诉列表
        final PublicObject publicObject = new PublicObject();
        publicObject.setUserId(DalvevexPrefs.getUserId());
        get2("complainInfo/listComplainInfos",
                new OssUploader.ParamsInitializer() {
                    @Override
                    public void initParams(Map body, CommonParams params) {
                        // page is read when the initializer runs, so the value already incremented
                        // by onLoadMoreRequested is the one sent.
                        params.setPage(page);
                        params.setPagesize(10);
                        body.put("object", publicObject);
                    }
                }, new BaseCallback() {
                    @Override
                    public void onBusinessError(String errMsg, PublicBean publicBean) {
                        // view.onEnd() runs first on both outcomes.
                        view.onEnd();
                        if (publicBean != null) {
                            // The server's message, when present, replaces errMsg as the dialog's
                            // content text.
                            errMsg = publicBean.getMessage();
                        }
                        // 1: error dialog type
                        DialogUtils.showSweetDialog(activity, SweetAlertDialog.ERROR_TYPE,
                                getString(R.string.Listing_failed)).setContentText(errMsg);
                        // Only an existing adapter has a load-more to fail. For example, a failed
                        // page 2 steps back to 1, so the next load-more requests 2 again, while
                        // page 0 stays 0.
                        if (complainAdapter != null) {
                            if (page > 0) {
                                page--;
                            }
                            complainAdapter.loadMoreFail();
                        }
                    }

                    @Override
                    public void onSuccess(String data) {
                        view.onEnd();
                        ComplainListJson complainListJson = GsonUtils.getGson().fromJson(data,
                                ComplainListJson.class);
                        showComplainList(complainListJson);
                    }
                });
    }

    /**
     * Ignores responses without data. With no adapter yet, any non-null result, even an empty one,
     * builds the adapter, binds it to the view's RecyclerView, and attaches the empty view and
     * load-more. The first click listener is added at the same point.
     */
    private void showComplainList(ComplainListJson complainListJson) {
        if (complainListJson == null || complainListJson.getData() == null)
            return;
        List<ComplainListJson.DataBean.ResultBean> result = complainListJson.getData().getResult();
        if (result != null) {
            LogUtils.logDebug("大小" + result.size());
            if (complainAdapter == null) {

                complainAdapter = new ComplainListQuick(R.layout.complainfragment_layout_item, result);
                complainAdapter.openLoadAnimation(3);
                complainAdapter.bindToRecyclerView(view.getItemRecyclerView());
                complainAdapter.setEmptyView(R.layout.empty_view);
                complainAdapter.setOnLoadMoreListener(this);
                if (itemClickListener == null) {
                    itemClickListener = new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                            openComplainDetail(position);
                        }
                    };
                    view.getItemRecyclerView().addOnItemTouchListener(itemClickListener);
                }
            } else if (result.isEmpty()) {
                complainAdapter.loadMoreEnd();
            } else {
                // Later pages are appended and complete this load-more; an empty one ends it.
                complainAdapter.addData(result);
                complainAdapter.loadMoreComplete();
                complainAdapter.notifyDataSetChanged();
            }
        } else {
            // A null result ends paging too.
            if (complainAdapter != null) {
                complainAdapter.loadMoreEnd();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        page++;
        initData();
    }

    public void openComplainDetail(int position) {
        // position indexes the adapter's data, and the tapped row's complainInfoId is sent under
        // the key "date".
        long complainInfoId = complainAdapter.getData().get(position).getComplainInfoId();
        Intent intent = new Intent(activity, ComplainProgressActivity.class);
        intent.putExtra("date", complainInfoId);
        activity.startActivity(intent);
    }
}
