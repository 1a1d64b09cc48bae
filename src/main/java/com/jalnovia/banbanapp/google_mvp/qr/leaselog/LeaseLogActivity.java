/*
 * Shows the current user's lease records as a vertical list. onCreate inflates the layout,
 * initView then builds an empty LeaseLogAdapter bound to the RecyclerView, and initData then
 * requests the records and hands the returned list to that adapter. The adapter must exist before
 * initData runs, because the success callback writes straight into it.
 */
package com.jalnovia.banbanapp.google_mvp.qr.leaselog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.qr.QrRentGoodsBean;
import com.jalnovia.banbanapp.bean.qr.QrUserParams;
import com.jalnovia.banbanapp.google_mvp.home.team.TeamDividerDecoration;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.utils.AppUtils;

import java.util.List;

public class LeaseLogActivity extends BaseToolbarActivity {

    private LeaseLogAdapter adapter;

    /**
     * Launches this screen from any Context. No extras are passed, because the query takes the
     * user id from DalvevexPrefs.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,LeaseLogActivity.class);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up leaselog_mrv, or findViewById returns
        // null.
        setContentView(R.layout.activity_lease_log);
        setTitle(getString(R.string.jyjl));
        initView();
        initData();
    }

    private void initView() {
        RecyclerView recyclerView = findViewById(R.id.leaselog_mrv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this,RecyclerView.VERTICAL,false));
        // Inserts a 10dp gap between rows, drawn in the v2_f2f2f2 colour. The 10dp is converted to
        // pixels for the current screen density first.
        recyclerView.addItemDecoration(new TeamDividerDecoration(AppUtils.dpToPx(this,10),ContextCompat.getColor(this,R.color.v2_f2f2f2),0));
        // The adapter starts with no data, and the list stays empty until the request succeeds.
        adapter = new LeaseLogAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
    }

    private void initData(){
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<QrUserParams> requestBean = new RequestBean<>();
        // The query is scoped to the user id held in DalvevexPrefs.
        QrUserParams userParams = new QrUserParams(DalvevexPrefs.getUserId());
        requestBean.setObject(userParams);
        // The scheduler transformer is given the activity's bindToLifecycle transformer, which
        // ties the request to this activity's lifecycle.
        api.queryRentGoods(requestBean)
                .compose(new SchedulerTransformer(bindToLifecycle()))
                .subscribe(new ApiObserver2<BaseData<QrRentGoodsBean>>() {
                    @Override
                    public void success(BaseData<QrRentGoodsBean> data) {
                        List<QrRentGoodsBean.ListBean> list = data.data.getList();
                        // setNewData replaces whatever the adapter held with the returned list.
                        // Only success is handled here, so a failed request leaves the list empty.
                        adapter.setNewData(list);
                    }
                });
    }
}
