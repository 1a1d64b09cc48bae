/*
 * Fetches the progress entries of one complaint from complainInfo/detailComplainInfo and shows
 * them in a RecyclerView. initData opens a progress dialog and sends the user id together with the
 * complaint id. On success it hides the dialog and binds the result list. On failure it switches
 * the dialog to an error whose confirm button closes the activity.
 */
package com.jalnovia.banbanapp.mvp.presenter.menu;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.menu.ProgressQuick;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.menu.ComplainDetail;
import com.jalnovia.banbanapp.bean.menu.ComplainDetailJson;
import com.jalnovia.banbanapp.mvp.presenter.BasePresenter;
import com.jalnovia.banbanapp.mvp.view.menu.ComplainProgressView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.jalnovia.banbanapp.tools.NetCallBack;

import java.util.List;
import java.util.Map;

public class ComplainProgressPresenter extends BasePresenter<ComplainProgressView>{
    private Activity activity;
    private RecyclerView mRv;
    private ProgressQuick adapter;

    public ComplainProgressPresenter(Activity activity, ComplainProgressView progressView) {
        this.activity = activity;
        addachView(progressView);
    }

    /**
     * date is the complaint id, which is placed into the request's detail object.
     */
    public void initData(RecyclerView progress_mrv, long date) {
        DialogUtils.showSweetAlert(activity, SweetAlertDialog.PROGRESS_TYPE, "正在获取反馈进度");
        this.mRv = progress_mrv;
        ComplainDetail complainDetail = new ComplainDetail();
        complainDetail.setUserId(SharedManager.getuesrID());
        complainDetail.setComplainInfoId(date);
        doNet("complainInfo/detailComplainInfo", new HttpUtils.PutParmartListener() {
            @Override
            public void putObject(Map map, CommonParams params) {
                map.put("object", complainDetail);
            }
        }, new NetCallBack() {
            @Override
            public void onError(String err, PublicBean publicBean) {
                LogUtil.yuE("详情失败" + err);
                // A failed load leaves nothing to show, so confirming the error dismisses the
                // dialog and finishes the activity.
                DialogUtils.changeType(SweetAlertDialog.ERROR_TYPE, "详情信息获取失败")
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog sweetAlertDialog) {
                                sweetAlertDialog.dismissWithAnimation();
                                activity.finish();
                            }
                        });
            }

            @Override
            public void onSuccess(String arg) {
                LogUtil.yuE("详情成功" + arg);
                DialogUtils.hideSweetAlert();
                ComplainDetailJson json = GsonUtils.getGsonHelper().fromJson(arg, ComplainDetailJson.class);
                // The dialog is already hidden at this point, so a null response, data or result
                // simply leaves the list as it was.
                if (json != null && json.getData() != null && json.getData().getResult() != null) {
                    List<ComplainDetailJson.DataBean.ResultBean> result = json.getData().getResult();
                    // The first result creates the adapter from the result list. When an adapter
                    // already exists, it is only told to refresh.
                    if (adapter == null) {
                        adapter = new ProgressQuick(activity, R.layout.progress_layout_item, result);
                        progress_mrv.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }
}
