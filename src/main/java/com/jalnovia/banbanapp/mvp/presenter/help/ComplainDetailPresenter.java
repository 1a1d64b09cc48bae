/*
 * Loads the progress entries of one complaint for the current user and shows them in a
 * RecyclerView while a progress dialog is shown. loadComplainDetail opens the dialog and posts the
 * user id and complaint id to complainInfo/detailComplainInfo. On success it closes the dialog and
 * builds the adapter from the parsed result list. On a business error the same dialog becomes an
 * error message, and its confirm button closes the activity.
 */
package com.jalnovia.banbanapp.mvp.presenter.help;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.menu.ProgressQuick;
import com.jalnovia.banbanapp.bean.menu.ComplainDetail;
import com.jalnovia.banbanapp.bean.menu.ComplainDetailJson;
import com.jalnovia.banbanapp.mvp.kaoqin.project.ProjectEmptyView;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.BaseCallback;
import com.dalvevex.app.common.mvp2.BasePresenter;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.OssUploader;

import java.util.List;
import java.util.Map;

public class ComplainDetailPresenter extends BasePresenter<ProjectEmptyView> {
    private ProgressQuick progressAdapter;
    private RecyclerView mRv;
    private Activity activity;

    public ComplainDetailPresenter(Activity activity) {
        this.activity = activity;
    }

    /**
     * The date argument is the complaint id and goes into the request as complainInfoId. The
     * adapter is created from the first result. On a later call it already exists and is only
     * notified.
     */
    public void loadComplainDetail(final RecyclerView recyclerView, long date) {
        // 5: progress dialog type
        DialogUtils.showSweetDialog(activity, SweetAlertDialog.PROGRESS_TYPE,
                getString(R.string.loading));
        mRv = recyclerView;
        // Declared final so the anonymous initializer can put it into the request body under
        // "object".
        final ComplainDetail complainDetail = new ComplainDetail();
        complainDetail.setUserId(DalvevexPrefs.getUserId());
        complainDetail.setComplainInfoId(date);
        get2("complainInfo/detailComplainInfo", new OssUploader.ParamsInitializer() {
            @Override
            public void initParams(Map body, CommonParams params) {
                body.put("object", complainDetail);
            }
        }, new BaseCallback() {
            @Override
            public void onSuccess(String data) {
                DialogUtils.dismissSweetDialog();
                ComplainDetailJson complainDetailJson = GsonUtils.getGson().fromJson(data, ComplainDetailJson.class);
                // Any level of the parsed JSON may be null. Any null leaves the list untouched,
                // with the dialog already dismissed.
                if (complainDetailJson != null
                        && complainDetailJson.getData() != null
                        && complainDetailJson.getData().getResult() != null) {
                    List<ComplainDetailJson.DataBean.ResultBean> items = complainDetailJson.getData().getResult();
                    if (progressAdapter == null) {
                        progressAdapter = new ProgressQuick(activity, R.layout.progress_layout_item, items);
                        recyclerView.setAdapter(progressAdapter);
                    } else {
                        progressAdapter.notifyDataSetChanged();
                    }
                }
            }

            // Reuses the progress dialog still open from the start of the load, updating it in
            // place instead of opening a second one.
            @Override
            public void onBusinessError(String errMsg, PublicBean publicBean) {
                // show error dialog (type 1), close the page on confirm
                DialogUtils.updateSweetDialog(1,
                        getString(R.string.data_loading_faild))
                        .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                            @Override
                            public void onClick(SweetAlertDialog swDialog) {
                                swDialog.dismissWithAnimation();
                                activity.finish();
                            }
                        });
            }
        });
    }
}
