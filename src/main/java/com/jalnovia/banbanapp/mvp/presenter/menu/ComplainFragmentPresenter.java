/*
 * Loads the current user's complaint list from complainInfo/listComplainInfos, ten records per
 * page, and shows it with paged load-more. initQuick resets to page 0 and drops any adapter, and
 * initData then sends the request. setAdapterData either builds the adapter from the first answer
 * or appends later pages. onLoadMoreRequested advances the page before fetching again. The page
 * field is shared by these calls and by the parameter callback, which reads it to fill the
 * request. Tapping a row opens ComplainProgressActivity with that complaint's id.
 */
package com.jalnovia.banbanapp.mvp.presenter.menu;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.menu.ComplainProgressActivity;
import com.jalnovia.banbanapp.adapter.menu.ComplainListQuick;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.PublicObject;
import com.jalnovia.banbanapp.bean.menu.ComplainListJson;
import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.mvp.view.menu.ComplainFragmentView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetCallBack;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;
import java.util.Map;

public class ComplainFragmentPresenter extends BasePresenter<ComplainFragmentView>
        implements BaseQuickAdapter.RequestLoadMoreListener {
    private Activity activity;
    private ComplainListQuick quick;
    /**
     * Zero-based page index sent to the server. It is incremented before each load-more and
     * stepped back when that load fails.
     */
    private int page;
    private List<ComplainListJson.DataBean.ResultBean> list;
    /**
     * Kept so that the old listener can be removed before a new one is added when the adapter is
     * rebuilt. This leaves one click listener from this presenter on the list.
     */
    private OnItemClickListener itemClickListener;

    public ComplainFragmentPresenter(Activity activity, ComplainFragmentView mView) {
        this.activity = activity;
        addachView(mView);
    }

    public void initQuick() {
        // Clearing and nulling the adapter makes the next successful response build a fresh
        // adapter instead of appending to the old rows.
        if (quick != null) {
            quick.getData().clear();
            quick.notifyDataSetChanged();
            quick = null;
        }
        page = 0;
        initData();
    }

    public void initData() {
        PublicObject object = new PublicObject();
        object.setUserId(SharedManager.getuesrID());
        doNet("complainInfo/listComplainInfos", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                params.setPage(page);
                // The page size is fixed at 10, and only page changes between requests.
                params.setPagesize(10);
                map.put("object", object);
            }
        }, new NetCallBack() {
            @Override
            public void onError(String err, PublicBean publicBean) {
                LogUtil.yuE("反馈列表失败-->" + err);
                mView.onEnd();
                // The server message from publicBean is shown when present; otherwise the raw
                // error text is used.
                String msg = err;
                if (publicBean != null) {
                    msg = publicBean.getMessage();
                }
                DialogUtils.showSweetAlert(activity, SweetAlertDialog.ERROR_TYPE, "列表获取失败").setContentText(msg);
                // With an adapter present, the failure belongs to a load-more, so page is stepped
                // back and a retry asks for the same page. For example, a failed page 3 leaves
                // page at 2, and the next onLoadMoreRequested raises it back to 3. A failed first
                // load leaves page at 0.
                if (quick != null) {
                    page--;
                    quick.loadMoreFail();
                }
            }

            @Override
            public void onSuccess(String arg) {
                mView.onEnd();
                LogUtil.yuE("反馈列表成功-->" + arg);
                ComplainListJson gsonHelper = GsonUtils.getGsonHelper().fromJson(arg, ComplainListJson.class);
                setAdapterData(gsonHelper);
            }
        });
    }

    /**
     * The first non-null result creates the adapter and wires load-more and item clicks. Later
     * results are appended and complete the load. A null or empty result list ends load-more.
     */
    private void setAdapterData(ComplainListJson json) {
        if (json != null && json.getData() != null) {
            List<ComplainListJson.DataBean.ResultBean> result = json.getData().getResult();
            if (result != null) {
                LogUtil.yu("大小" + result.size());
                if (quick == null) {
                    quick = new ComplainListQuick(R.layout.complainfragment_layout_item, result);
                    quick.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
                    quick.setOnLoadMoreListener(this);
                    mView.getmRv().setAdapter(quick);
                    if (itemClickListener != null) {
                        mView.getmRv().removeOnItemTouchListener(itemClickListener);
                    }
                    itemClickListener = new OnItemClickListener() {
                        @Override
                        public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                            skipActivity(i);
                        }
                    };
                    mView.getmRv().addOnItemTouchListener(itemClickListener);
                } else if (result.isEmpty()) {
                    quick.loadMoreEnd();
                } else {
                    quick.addData(result);
                    quick.loadMoreComplete();
                    quick.notifyDataSetChanged();
                }
            } else if (quick != null) {
                quick.loadMoreEnd();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Page is advanced before fetching, and onError undoes the increment if the request fails.
        page++;
        initData();
    }

    public void skipActivity(int position) {
        // The position indexes the adapter's current data, so it must fall within the loaded rows.
        // The complaint id goes out under the key "date".
        long date = quick.getData().get(position).getComplainInfoId();
        Intent intent = new Intent(activity, ComplainProgressActivity.class);
        intent.putExtra("date", date);
        activity.startActivity(intent);
    }
}
