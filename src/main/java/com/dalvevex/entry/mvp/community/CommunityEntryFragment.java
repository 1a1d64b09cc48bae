/*
 * Shows the community list for one screen type, with paging. onViewCreated builds the RecyclerView
 * and adapter, wires load-more and item clicks, and asks the presenter for the first page. The
 * presenter answers through showItems, which appends rows and turns load-more on only after a full
 * page, or through showEnd, which turns it off. The type from the arguments is reused for every
 * page request and in the detail URLs.
 */
package com.dalvevex.entry.mvp.community;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.community.CommunityMultBean;
import com.jalnovia.banbanapp.bean.home2.CActivityBean;
import com.jalnovia.banbanapp.bean.home2.SupplyAndDemandBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.Locale;

public class CommunityEntryFragment extends BaseViewImplFragment<CommunityContract.CommunityPresenter>
        implements CommunityContract.CommunityView {
    private FragmentListener listener;
    private CommunityEntryAdapter adapter;

    /**
     * The type is kept in the arguments so it survives fragment recreation and can be read back in
     * onViewCreated.
     */
    public static CommunityEntryFragment newInstance(int type) {
        final CommunityEntryFragment fragment = new CommunityEntryFragment();
        final Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.e_enter_fragment_community;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final int type = getArguments().getInt("type");//1供需 2服务 3活动
        RecyclerView recyclerView = view.findViewById(R.id.mRv);

        recyclerView.addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(mContext, 10f), 0));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        adapter = new CommunityEntryAdapter(null);
        // Load-more stays off until showItems receives a full page, so reaching the list end
        // requests nothing before the first page arrives.
        adapter.setEnableLoadMore(false);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Each request asks for the next page; the presenter keeps the page counter.
                mPresenter.loadData(type);
            }
        });
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from this fragment's adapter, not the adapter passed in. The row's
                // view type picks which detail page to open.
                CommunityMultBean item = CommunityEntryFragment.this.adapter.getData().get(position);
                if (item.getItemType() == CommunityMultBean.ACTIVITY) {
                    CActivityBean activityBean = item.getActivityBean();
                    int activityId = activityBean.getSecActivityId();
                    String URL = String.format(Locale.getDefault(), AppUrls.getWapUrl() + "activity/appDetails?Id=%s", activityId);
                    RouteNavigator.openCommunityDetail(getContext(), URL, activityBean.getUserId(), activityId);
                } else if (item.getItemType() == CommunityMultBean.SERVICE || item.getItemType() == CommunityMultBean.DEMAND) {
                    SupplyAndDemandBean demandBean = item.getSupplyAndDemandBean();
                    long demandId = demandBean.getId();
                    // Service and demand details both get the screen type, 1 or 2, as category
                    // along with the entry id.
                    String URL = String.format(Locale.getDefault(), AppUrls.getWapUrl() + "activity/serviceDetails?category=%s&Id=%s", type, demandId);
                    RouteNavigator.openCommunityDetail(getContext(), URL, demandBean.getUserId(), demandId);
                }
            }
        });
        adapter.bindToRecyclerView(recyclerView);

        mPresenter.loadData(type);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentListener, or attaching throws. CommunityEntryActivity
        // implements it, and the interface has no methods.
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public void showItems(ArrayList<CommunityMultBean> items) {
        // 15 matches the page size the presenter requests. A full page of 15 rows turns load-more
        // on, while 7 rows marks the last page and turns it off after appending.
        if (items.size() == 15) {//说明还有下一页
            adapter.setEnableLoadMore(true);
            adapter.addData(items);
        } else {
            adapter.addData(items);
            adapter.setEnableLoadMore(false);
        }
        // Called after every page so the adapter leaves its loading state.
        adapter.loadMoreComplete();
    }

    @Override
    public void showEnd() {
        // Used when a request fails or returns no data. Nothing is appended and no further pages
        // are requested.
        adapter.setEnableLoadMore(false);
        adapter.loadMoreComplete();
    }

    public interface FragmentListener {
    }
}
