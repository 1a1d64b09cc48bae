/*
 * Read-only coupon list tab that shows expired coupons in a refreshable RecyclerView. Opening the
 * view starts an automatic refresh, and each refresh asks the CouponListPresenter to load list
 * type 3. Nothing can be selected here, so the TabListView selection methods return fixed values.
 * release ends both the refresh and the presenter's load-more state.
 */
package com.jalnovia.banbanapp.fragment.conpon;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.mvp.kaoqin.tab.TabListView;
import com.jalnovia.banbanapp.mvp.presenter.coupon.CouponListPresenter;
import com.dalvevex.app.common.base.BaseFragment;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.dalvevex.app.common.widget.ReFreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class OutModedFragment extends BaseFragment implements TabListView{
    @Override
    public boolean hasMore() {
        // This tab never pages further, so hasMore is fixed at false.
        return false;
    }

    @Override
    public List<Integer> getSelectedPositions() {
        // Returns null, not an empty list, so callers must handle null.
        return null;
    }

    private ReFreshLayout mRefreshLayout;
    private RecyclerView mRv;

    @Override
    public BasePresenter createPresenter() {
        // Must return a CouponListPresenter, because initListener and release cast the presenter
        // to that type.
        return newPresenter();
    }

    @Override
    public void initView2(View parent) {
        mRefreshLayout = parent.findViewById(R.id.fragment_outmode_rfl);
        mRv = parent.findViewById(R.id.fragment_outmode_mrv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setHasFixedSize(true);
        // Adds 10dp gaps, filled with #f2f2f6, between rows.
        mRv.addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(getActivity(),10), Color.parseColor("#f2f2f6")));
        // Starts a refresh at once, which fires the listener set in initListener to load the first
        // page.
        mRefreshLayout.setAutoRefresh();

    }

    public static OutModedFragment newInstance() {
        OutModedFragment outModedFragment = new OutModedFragment();
        return outModedFragment;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Uses mRefreshLayout, so initView2 must already have assigned it or this throws
        // NullPointerException.
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((CouponListPresenter) presenter).init(3);

            }
        });

    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRv;
    }

    @Override
    public ReFreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public void release() {
        // Closes both the pull-to-refresh and the presenter's load-more, so neither spinner stays
        // visible.
        mRefreshLayout.finishRefreshing();
        ((CouponListPresenter) presenter).finishLoadMore();
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_outmoded_layout;
    }


    public CouponListPresenter newPresenter() {
        return new CouponListPresenter();
    }

}
