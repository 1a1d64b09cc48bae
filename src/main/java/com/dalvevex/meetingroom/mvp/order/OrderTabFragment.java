/*
 * Shows one tab of the user's orders in a pull-to-refresh list with load-more paging, filtered by
 * the state given to newInstance. The first load waits until the view exists and the tab is
 * visible. Refresh restarts at page 0 and load-more advances page, and showOrders reads that same
 * page to decide whether to replace or append. Row buttons open door access, the pay center or a
 * direct payment, and orderNo carries the paid order from the click through to showPayResult.
 */
package com.dalvevex.meetingroom.mvp.order;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvevex.app.common.bean.PayResultBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.ReFreshLayout;
import com.dalvevex.meetingroom.R;
import com.dalvevex.meetingroom.bean.OrderBean;
import com.dalvevex.meetingroom.mvp.access.MRAccessActivity;
import com.dalvevex.meetingroom.mvp.result.BookResultActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class OrderTabFragment extends BaseViewImplFragment<OrderTabContract.OrderTabPresenter> implements OrderTabContract.OrderTabView {

    /**
     * Argument key for the order state. The presenter sends any value above zero as the payStatus
     * filter, and TYPE_ALL leaves the filter unset.
     */
    public static final String TYPE = "type";
    public static final int TYPE_ALL = 0;
    public static final int TYPE_PENDING = 7;
    public static final int TYPE_FINISHED = 8;

    private ReFreshLayout refreshLayout;
    private OrderListAdapter orderAdapter;

    private int type;
    /**
     * Zero-based page of the latest request. It must still match when the response reaches
     * showOrders, because it decides between replacing and appending.
     */
    private int page;
    private boolean viewCreated;
    private boolean userVisible;

    /**
     * Order number of the latest direct payment, read back in showPayResult to tag the result.
     * Only the direct-pay path sets it.
     */
    private String orderNo;

    @Override
    public int getLayoutId() {
        return R.layout.mr_fragment_order_tab;
    }

    public static OrderTabFragment newInstance(int type) {
        OrderTabFragment fragment = new OrderTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing arguments or a missing key leave type at 0, which is TYPE_ALL.
            type = bundle.getInt(TYPE, 0);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        refreshLayout = (ReFreshLayout) view.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts paging, so its response replaces the list.
                page = 0;
                mPresenter.loadOrders(page, type);
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        List<OrderBean.InfosBean> datas = new ArrayList<>();
        orderAdapter = new OrderListAdapter(getActivity(), datas);
        orderAdapter.openLoadAnimation(2);
        orderAdapter.setEmptyView(R.layout.empty_view_choose_meeting_room, refreshLayout);
        orderAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Pre-increment so that the request and the later showOrders both see the new
                // page. After page 0, load-more requests page 1 and its result is appended.
                mPresenter.loadOrders(++page, type);
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(orderAdapter);
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                OrderBean.InfosBean bean = orderAdapter.getData().get(position);
                if (view.getId() == R.id.btn_access) {
                    //门禁功能
                    ArrayList<UserBean> userList = bean.getUserInfoList();
                    MRAccessActivity.startWithData(getContext(), bean.getOrderNo(), userList);
                } else {
                    // Any child click other than the access button counts as a pay click. An isPay
                    // of 1 hands off to the pay center with BookResultActivity; any other value
                    // pays directly through the presenter.
                    if (bean.getIsPay() == 1) {
                        //支付
                        RouteNavigator.PayRouter.openPayCenter(getContext(), bean.getOrderNo(), BookResultActivity.class);
                    } else {
                        orderNo = bean.getOrderNo();
                        mPresenter.payOrder(orderNo, 12, 4);
                    }
                }
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                OrderBean.InfosBean bean = orderAdapter.getData().get(position);
                RouteNavigator.MeetingRoomRouter.openMeetingRoomOrderDetail(mContext, bean.getOrderNo(), false);
            }
        });
        viewCreated = true;
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // setUserVisibleHint can arrive before onViewCreated, while refreshLayout is still null,
        // so it only records the flag. refresh loads once both flags are set, whichever call comes
        // second.
        userVisible = isVisibleToUser;
        refresh();
    }

    private void refresh() {
        if (viewCreated && userVisible) {
            // Each later return to a visible tab reloads from the start, because autoRefresh runs
            // through the refresh listener, which resets page to 0.
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void showOrders(List<OrderBean.InfosBean> data) {
        refreshLayout.finishRefreshing();
        orderAdapter.loadMoreComplete();
        // A null list answering a load-more ends paging for this tab. On page 0 a null list
        // empties the list instead, leaving the empty view.
        if (data == null) {
            if (page > 0) {
                orderAdapter.loadMoreEnd(true);
                orderAdapter.setEnableLoadMore(false);
            } else {
                orderAdapter.setNewData(data);
            }
        } else {
            // A non-null list, even an empty one, replaces the list on page 0 and is appended
            // otherwise. Only null stops load-more.
            if (page == 0) {
                orderAdapter.setNewData(data);
            } else {
                orderAdapter.addData(data);
            }
        }
    }

    @Override
    public void showLoadError() {
        refreshLayout.finishRefreshing();
        orderAdapter.loadMoreComplete();
        showToast("获取数据失败！");
    }

    @Override
    public void showPayResult(PayResultBean payResultBean) {
        // Depends on the orderNo saved at the direct-pay click. The result screen opens in every
        // case, and the host activity finishes only on success.
        payResultBean.setOrderId(orderNo);
        Intent intent = new Intent(getActivity(), BookResultActivity.class);
        intent.putExtra("data", payResultBean);
        startActivity(intent);
        if (payResultBean.isSuccess()) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        orderAdapter.clearSubscriptions();
    }
}
