/*
 * Shows the team review list and turns user gestures into presenter calls. Pull-to-refresh calls
 * loadUsers(false) and the adapter's load-more calls loadUsers(true); the presenter answers
 * through showUserList or showLoadFailed. Tapping a row's agree or jujue button sends audit for
 * that row's leaveId, and a successful audit comes back as updateItemStatus, which rewrites the
 * row's status so it redraws with the decided layout.
 */
package com.jalnovia.banbanapp.google_mvp.home.team;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.home2.TeamBean;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.widget.ReFreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * @desc ：团队审核
 */

public class TeamFragment extends BaseViewImplFragment<TeamContract.TeamPresenter> implements TeamContract.TeamView {


    private TeamAdapter adapter;
    private ReFreshLayout refreshLayout;

    public static TeamFragment newInstance() {
        return new TeamFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_recycler_view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setBackgroundResource(R.drawable.shape_white_radius10);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // A 0.5dp line inset 12dp from each side, converted to pixels for the decoration.
        recyclerView.addItemDecoration(new TeamDividerDecoration(AppUtils.dpToPx(mContext, 0.5f),
                ContextCompat.getColor(mContext, R.color.v2_line_color), AppUtils.dpToPx(mContext, 12)));

        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TeamBean.UserInfoBean bean = (TeamBean.UserInfoBean) adapter.getData().get(position);
                // Only agree and jujue are registered as child-click views in the adapter, so
                // anything other than agree is sent as status 2.
                if (view.getId() == R.id.item_team_agree) {
                    mPresenter.audit(bean.getLeaveId(), 1, position);
                } else {
                    mPresenter.audit(bean.getLeaveId(), 2, position);
                }
            }
        });

        adapter = new TeamAdapter(null);
        adapter.bindToRecyclerView(recyclerView);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setEmptyView(R.layout.empty_view);

        refreshLayout.autoRefresh();
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                mPresenter.loadUsers(true);
            }
        }, recyclerView);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                mPresenter.loadUsers(false);

            }
        });
        // Paging is handled by the adapter's load-more footer, so the refresh layout's own
        // load-more is switched off.
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void showUserList(List<TeamBean.UserInfoBean> userList, boolean loadmore) {
        // Load-more appends and decides whether to keep paging: a page of exactly 10, the
        // presenter's page size, leaves the footer ready for another request, while fewer, such as
        // 7, marks the end. A refresh replaces the whole list instead.
        if (loadmore) {
            adapter.addData(userList);
            if (userList.size() == 10) {
                adapter.loadMoreComplete();
            } else {
                adapter.loadMoreEnd();
            }
        } else {
            adapter.setNewData(userList);
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showLoadFailed() {
        // Called for both refresh and load-more failures, so it resets both the load-more footer
        // and the refresh spinner.
        adapter.loadMoreFail();
        refreshLayout.finishRefresh();
    }

    @Override
    public void updateItemStatus(int position, int status) {
        // Positions beyond the current list, for example after a refresh shrank it before the
        // audit reply arrived, are ignored.
        if (adapter != null && adapter.getData().size() > position) {
            TeamBean.UserInfoBean bean = adapter.getData().get(position);
            bean.setStatus(status);
            adapter.notifyItemChanged(position);
        }
    }

}
