/*
 * Loads the company's sign rules, together with their members, from the server, shows them in a
 * RecyclerView and toggles the list's edit mode. initData sends the company id, parses the JSON
 * reply into GuizeListJson and fills result. The KaoqinListAdapter holds result by reference, so
 * later loads clear and refill it and then only notify. Both success and failure finish the
 * pull-to-refresh. isVisibile tracks edit mode and is reported to the view after each toggle.
 */
package com.jalnovia.banbanapp.mvp.presenter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.adapter.kaoqin.KaoqinListAdapter;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.PublicBean;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeListJson;
import com.dalvevex.app.common.widget.ReFreshLayout;
import com.jalnovia.banbanapp.mvp.view.KaoqinListView;
import com.jalnovia.banbanapp.store.SharedManager;
import com.jalnovia.banbanapp.tools.DialogUtils;
import com.jalnovia.banbanapp.tools.GsonUtils;
import com.jalnovia.banbanapp.tools.HttpUtils;
import com.jalnovia.banbanapp.tools.NetCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import cn.pedant.SweetAlert.SweetAlertDialog;

public class KaoqinListPresenter extends BasePresenter<KaoqinListView> {
    /**
     * Created once and passed to the adapter; later loads refill it in place and never replace it.
     */
    private List<GuizeListJson.DataBean.ResultBean> result = new ArrayList<>();
    private Activity context;
    private KaoqinListAdapter adapter;
    private boolean isVisibile;


    public KaoqinListPresenter(Activity activity, KaoqinListView view) {
        this.context = activity;
        addachView(view);
    }

    public void initData(final RecyclerView recyclerView, final ReFreshLayout rl) {
        doNet("secSign/findRulesAndSignMemsByComId", new HttpUtils.PutParmartListener() {
                    @Override
                    public void putObject(Map map, CommonParams commonParams) {
                        // The request carries the company id under the key "object".
                        map.put("object", SharedManager.getCompanyId());
                    }
                }, new NetCallBack(mView) {
                    @Override
                    public void onError(String errorMsg, PublicBean publicBean) {
                        rl.finishRefreshing();
                        // When a response body was parsed, its server message is shown under the
                        // failure title. Otherwise the current dialog is switched to the failure
                        // text.
                        if (publicBean != null) {
                            DialogUtils.showSweetAlert(context, SweetAlertDialog.ERROR_TYPE, "规则获取失败").setContentText(publicBean.getMessage());
                        } else {
                            DialogUtils.changeType(1, "规则获取失败");
                        }
                    }

                    @Override
                    public void onSuccess(String result) {
                        GuizeListJson guizeListJson = GsonUtils.getGsonHelper().fromJson(result, GuizeListJson.class);
                        setAdapter(guizeListJson, recyclerView, rl);
                    }
                }

        );

    }

    private void setAdapter(GuizeListJson guizeListJson, RecyclerView recyclerView, ReFreshLayout rl) {
        GuizeListJson.DataBean data = guizeListJson.getData();
        // The local name shadows the field. Clearing and refilling the field keeps the list
        // instance the adapter already holds. getData is assumed non-null.
        List<GuizeListJson.DataBean.ResultBean> result = data.getResult();
        this.result.clear();
        this.result.addAll(result);
        if (adapter == null) {
            adapter = new KaoqinListAdapter(context, this.result);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        rl.finishRefreshing();

    }


    /**
     * Edit mode is turned on when it is off, and off when it is on. Before the first load there is
     * no adapter, but the flag still flips and the view is still told.
     */
    public void setOnrightClick() {
        if (isVisibile) {
            if (adapter != null) adapter.setEdit(false);
        } else {
            if (adapter != null) adapter.setEdit(true);
        }
        isVisibile = !isVisibile;
        mView.setComplete(isVisibile);
    }

    /**
     * Passes teardown to the adapter, and only once it has been created.
     */
    public void onDestory() {
        if (adapter != null) adapter.onDestory();
    }
}
