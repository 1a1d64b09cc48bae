/*
 * Shows one field-sign record. The "id" extra from the launching Intent is sent to
 * queryOutSignRecord, and the reply's address, declarer name, description and time fill four text
 * views. If the record carries pictures, they appear in a four-column grid. Tapping a cell opens
 * the picture viewer at that index, starting from the cell's screen position. onCreate must run
 * initView before initData, because the success callback writes into the views that initView looks
 * up.
 */
package com.jalnovia.banbanapp.activity.kaoqin.legwork;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.kaoqin.LegWorkDetail;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;

@Route(path = "/app/LegWorkDetailActivity")
public class LegWorkDetailActivity extends BaseToolbarActivity {
    private TextView timeText;
    private TextView nameText;
    private TextView descText;
    private TextView addressText;
    /**
     * Gets its layout manager and adapter only inside showPictures, so for a record without
     * pictures it stays empty.
     */
    private RecyclerView picRecycler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.wai_qing_up);
        setContentView(R.layout.activity_leg_work_detail);
        // The views are found before the request starts, so they are set by the time the success
        // callback fills them.
        initView();
        initData();

    }

    private void initView() {
        timeText = findViewById(R.id.tv_time);
        nameText = findViewById(R.id.tv_name);
        descText = findViewById(R.id.tv_desc);
        addressText = findViewById(R.id.tv_address);
        picRecycler = findViewById(R.id.mrv);
    }

    private void initData() {
        // A missing "id" extra yields 0, and that 0 is still sent to the server as the record id.
        long id = getIntent().getLongExtra("id", 0);

        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        RequestBean<Long> requestBean = new RequestBean<>();
        requestBean.setObject(id);
        // The request is tied to the activity lifecycle through bindToLifecycle and then passed
        // through singleIoToMainTransformer before the observer touches any views.
        api.queryOutSignRecord(requestBean)
                .compose(bindToLifecycle())
                .compose(RxTransformers2.singleIoToMainTransformer())
                .subscribe(new ResultObserver<BaseData<LegWorkDetail>>() {
                    @Override
                    public void success(BaseData<LegWorkDetail> data) {
                        // The wrapper, its data and resultInfo are each checked for null. If any
                        // is missing, the screen keeps its empty layout and no message is shown.
                        if (data != null && data.data != null) {
                            LegWorkDetail.ResultInfoBean resultInfo = data.data.getResultInfo();
                            if (resultInfo != null) {
                                addressText.setText(resultInfo.getSignAddress());
                                nameText.setText(resultInfo.getDeclareUserName());
                                descText.setText(resultInfo.getSignDesc());
                                timeText.setText(resultInfo.getSignTime());
                                // Pictures are shown only for a non-null, non-empty list. An empty
                                // list leaves the grid with no adapter at all.
                                if (resultInfo.getPicList() != null && resultInfo.getPicList().size() != 0) {
                                    showPictures(resultInfo.getPicList());
                                }
                            }
                        }
                    }
                });
    }

    /**
     * The same pictures list feeds the adapter and the viewer, so the clicked position indexes
     * straight into it.
     */
    private void showPictures(final ArrayList<String> pictures) {
        final PicAdapter picAdapter = new PicAdapter(pictures);
        // Four columns, so for example 6 pictures fill one row of 4 and a second row of 2.
        picRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        picRecycler.setHasFixedSize(true);
        picAdapter.bindToRecyclerView(picRecycler);
        picRecycler.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                int[] location = new int[2];
                // location[0] and location[1] are the tapped cell's x and y on screen. They go to
                // openDragPhoto with the cell height for both size arguments and the tapped index.
                view.getLocationOnScreen(location);
                RouteNavigator.openDragPhoto(LegWorkDetailActivity.this, location[0], location[1], view.getHeight(), view.getHeight(), pictures, position);
            }
        });
    }
}
