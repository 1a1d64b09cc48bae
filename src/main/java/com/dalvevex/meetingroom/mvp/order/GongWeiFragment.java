/*
 * Shows a paged, pull-to-refresh list of work-station orders and handles the buttons on each row.
 * The presenter is created in onCreate. Pages are requested on resume, on pull-to-refresh and on
 * load-more, and each result arrives in showWorkStations. That method either replaces or extends
 * the shared data list that the MultiTypeAdapter renders through WorkStationAdapter. The page
 * field is shared between the request callbacks and showWorkStations, which reads it to choose
 * between replacing and appending. A row button either confirms and then calls signWorkStation, or
 * stores the order id and opens QR scanning.
 */
package com.dalvevex.meetingroom.mvp.order;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevex.app.common.adapter.MultiTypeAdapter;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.ReFreshLayout;
import com.dalvevex.meetingroom.R2;
import com.dalvevex.meetingroom.bean.MRGongWeiBean;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 类功能描述： 工位 Fragment
 */

public class GongWeiFragment extends BaseViewImplFragment<WorkStationContract.WorkStationPresenter>
        implements WorkStationContract.WorkStationView, WorkStationAdapter.OnItemActionListener {

    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private OrderListAdapter orderListAdapter;
    private TextView countView;
    private LinearLayout noDataView;

    public static final String TYPE = "type";

    public static final int TYPE_ALL = 0;//全部

    public static final int STATUS_PAID = 7; //以支付
    public static final int STATUS_UNPAID = 8; //未支付

    private ReFreshLayout refreshLayout;

    private int page;
    private int type;

    /**
     * Backing list handed to the adapter; it holds MRGongWeiBean.ReulstBean rows and is cleared
     * only when page 1 arrives.
     */
    private List data = new ArrayList();
    private String orderNo;
    private boolean isViewCreated;
    private boolean isVisibleToUser;

    @Override

    public int getLayoutId() {
        return R2.layout.mr_fragment_order_gongwei;
    }

    /**
     * Always puts TYPE_ALL in the arguments, so onCreate reads 0 into type.
     */
    public static GongWeiFragment newInstance() {
        GongWeiFragment fragment = new GongWeiFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, TYPE_ALL);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must exist before onResume and the refresh listeners call mPresenter.
        setPresenter(new WorkStationPresenterImpl(this));
        Bundle args = getArguments();
        if (args != null) {
            type = args.getInt(TYPE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the foreground restarts at the first page, so showWorkStations replaces
        // the list rather than appending to it.
        page = 1;
        mPresenter.loadWorkStations(page, TYPE_ALL);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R2.id.refresh_layout);
        countView = view.findViewById(R2.id.txt_count);
        noDataView = view.findViewById(R2.id.lin_no_data);

        //init load data
        refreshLayout.setAutoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                mPresenter.loadWorkStations(page, type);
            }
        });
        refreshLayout.setOnloadmoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is advanced before the request, so showWorkStations sees page > 1 and
                // appends the result.
                page++;
                mPresenter.loadWorkStations(page, type);
            }
        });
        initRecyclerView(view);
    }

    private void initRecyclerView(View view) {
        recyclerView = view.findViewById(R2.id.recycler_view);
        adapter = new MultiTypeAdapter(data);
        // Only ReulstBean rows are registered, and this fragment is passed as the row listener, so
        // row clicks come back through onItemAction.
        adapter.register(MRGongWeiBean.ReulstBean.class, new WorkStationAdapter(this, mContext));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        refresh();
    }

    private void refresh() {
        // Auto-refresh runs only once both flags are set; setUserVisibleHint can arrive before the
        // view exists, while refreshLayout is still null.
        if (isViewCreated && isVisibleToUser) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void showWorkStations(List<MRGongWeiBean.ReulstBean> workstations) {
        // Both the refresh and the load-more indicators are stopped, whichever one started the
        // request.
        refreshLayout.finishRefreshing();
        refreshLayout.finishLoadMore(500);
        // An empty page turns load-more off, so the list stops asking for more pages; a non-empty
        // page keeps it on.
        if (workstations != null && workstations.size() != 0) {
            refreshLayout.setEnableLoadMore(true);
        } else {
            refreshLayout.setEnableLoadMore(false);
        }
        // Example: page 1 with 3 rows leaves data at 3. A load-more to page 2 returning 2 rows
        // appends to give 5. A following empty page keeps 5 and disables load-more.
        if (page == 1) {
            data.clear();
            data.addAll(workstations);
        } else {
            data.addAll(workstations);
        }
        // The no-data view follows the accumulated list, not just the latest page.
        if (data.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        adapter.updateData(data);
    }


    @Override
    public void onSignSuccess() {
        // After a successful sign, the first page of all work stations is requested again so the
        // rows show their new state.
        mPresenter.loadWorkStations(1, TYPE_ALL);
    }

    @Override
    public void onEndSuccess() {
        mPresenter.loadWorkStations(1, TYPE_ALL);
    }

    @Override
    public void showTotalCount(int count) {
        // For example, a count of 12 gives "共12条".
        countView.setText("共" + count + "条");
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemAction(View view, MRGongWeiBean.ReulstBean bean) {
        // The over button asks for confirmation first. Only the confirm click calls
        // signWorkStation with the row's order detail id; cancelling does nothing.
        if (view.getId() == R2.id.btn_over) {
            SweetAlertDialog sweetAlertDialog = new SweetAlertDialog(getContext(), 0);
            sweetAlertDialog.setTitleText(getString(R2.string.blue_hint));
            sweetAlertDialog.setContentText(getString(R2.string.gongwei_over));
            sweetAlertDialog.showCancelButton(true);
            sweetAlertDialog.setCancelText(getString(R2.string.cancel));
            sweetAlertDialog.setConfirmText(getString(R2.string.ok));
            sweetAlertDialog.show();
            sweetAlertDialog.setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                @Override
                public void onClick(SweetAlertDialog sweetAlertDialog) {
                    sweetAlertDialog.dismissWithAnimation();
                    mPresenter.signWorkStation(bean.getOrderDetailId());

                }
            });
        } else if (view.getId() == R2.id.btn_sign) {
            // The order id is stored in AppUrls before the scanning screen opens.
            AppUrls.setOrderId(bean.getOrderDetailId());
            RouteNavigator.openScanQrForMemberType(getContext());
        }

    }
}
