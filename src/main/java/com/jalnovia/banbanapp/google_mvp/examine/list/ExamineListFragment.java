/*
 * Shows one paged approval list for the type in its arguments, loading through the presenter on
 * creation, on pull refresh and on load-more. Once applyFilter has run, all three loads use the
 * filtered presenter call with the stored filter values. Loads drive the host activity's spinner,
 * and showList or onRefreshFinished stops it. Item taps branch by type: type 2 opens the detail
 * for a result and removes that row on success, and unread type 4 items go through the presenter.
 */
package com.jalnovia.banbanapp.google_mvp.examine.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.ExamineListBean;
import com.jalnovia.banbanapp.google_mvp.examine.detail.ExamineDetailActivity;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.dalvevex.app.common.widget.ReFreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ExamineListFragment extends BaseViewImplFragment<ExamineListContract.Presenter> implements ExamineListContract.View2, BaseQuickAdapter.RequestLoadMoreListener {

    private int type;
    private ReFreshLayout refreshLayout;
    private RecyclerView mRv;
    private ListAdapter adapter;
    /**
     * Index of the row opened for a result, or -1; onActivityResult reads it to remove that row.
     */
    private int selectedPosition = -1;
    /**
     * Set when an opened item may have changed; onResume then reloads the list for type 2 or
     * redraws it for type 4.
     */
    private boolean needRefresh;

    public static ExamineListFragment newInstance(int type) {
        ExamineListFragment fragment = new ExamineListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;

    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_examine_list_layout;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // getArguments must be non-null here, which newInstance ensures.
        type = arguments.getInt("type", 0);
        initViews(view);
        loadData();
    }

    private void initViews(View view) {
        refreshLayout = (ReFreshLayout) view.findViewById(R.id.fragment_examine_list_rl);
        mRv = view.findViewById(R.id.fragment_examine_list_mrv);
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mRv.addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(getActivity(), 10.0F), Color.parseColor("#f2f2f2")));

        adapter = new ListAdapter(R.layout.item_examine_list_layout, null);
        adapter.setEmptyView(R.layout.empty_view_choose_meeting_room, refreshLayout);
        adapter.bindToRecyclerView(mRv);
        // Load-more stays off while the first page doesn't fill the screen.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnLoadMoreListener(this, mRv);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedPosition = -1;
                ExamineListBean.InfoBean item = (ExamineListBean.InfoBean) adapter.getData().get(position);
                long applyId = item.getApplyId();
                long auditFormId = item.getAuditFormId();
                String auditName = item.getAuditName();
                // Type 4 items still at notify type 1, which ListAdapter shows with a dot, go
                // through the presenter. Type 2 opens the detail for a result and remembers the
                // row; every other case opens the detail directly.
                if (type == 4 && 1 == item.getNotifyType()) {
                    mPresenter.handleItemAction(applyId, type, auditName, auditFormId, item);
                } else if (type == 2) {
                    needRefresh = true;
                    selectedPosition = position;
                    ExamineDetailActivity.startForResult(ExamineListFragment.this, type, item.getApplyId(), REQUEST_CODE);
                } else {
                    ExamineDetailActivity.start(mContext, type, applyId);
                }
            }
        });
    }

    /**
     * Registers the pull-refresh listener and loads the first page. In filtered mode a pull
     * refresh calls the presenter directly and doesn't start the activity spinner, while the
     * unfiltered path goes through refreshList, which does.
     */
    private void loadData() {
        adapter.disableLoadMoreIfNotFullPage();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                if (isFiltered) {
                    mPresenter.loadFilteredList(auditFormId, status, type, true);
                } else {
                    refreshList();
                }
            }
        });
        refreshList();
    }

    /**
     * Reloads the list, with the filter once applyFilter has run, and starts the activity's spinner.
     */
    private void refreshList() {
        if (isFiltered) {
            mPresenter.loadFilteredList(auditFormId, status, type, true);
        } else {
            mPresenter.loadList(type, true);
        }
        setLoadingAnimation(true);
    }

    private void setLoadingAnimation(boolean start) {
        FragmentActivity activity = getActivity();
        // Acts only when the host is ExamineListActivity; a null or other activity fails the
        // instanceof check.
        if (activity != null && activity instanceof ExamineListActivity) {
            ExamineListActivity examineListActivity = (ExamineListActivity) activity;
            if (start) {
                examineListActivity.startAnimate();
            } else {
                examineListActivity.stopAnimate();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // needRefresh stays set after this reload, so each later resume reloads again until
        // onActivityResult or applyFilter clears it.
        if (type == 2 && needRefresh) {
            refreshList();
        } else if (type == 4) {
            if (adapter != null && needRefresh) {
                // Redraws the rows so the dot cleared in onItemAction disappears.
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page uses the same mode, filtered or not, as the current list.
        if (isFiltered) {
            mPresenter.loadFilteredList(auditFormId, status, type, false);
        } else {
            mPresenter.loadList(type, false);
        }
    }

    @Override
    public void onRefreshFinished(boolean refresh) {
        // Ends the pull refresh and the current page load, and stops the spinner.
        refreshLayout.finishRefreshing();
        adapter.loadMoreComplete();
        setLoadingAnimation(false);
    }

    @Override
    public void showList(List<ExamineListBean.InfoBean> list, int totalSize, boolean refresh) {
        // A refresh replaces all rows, an empty or null page ends paging, and the spinner is
        // stopped.
        if (refresh) {
            adapter.setNewData(list);
            if (list == null || list.size() == 0) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
            setLoadingAnimation(false);
        } else {
            // A later page is appended; an empty one ends paging and a null one adds nothing.
            if (list == null || list.size() == 0) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
            if (list != null) {
                adapter.addData(list);
            }
        }
    }

    @Override
    public void onItemAction(int type, String auditName, long applyId, long auditFormId, ExamineListBean.InfoBean infoBean) {
        if (4 == type) {
            // Setting notify type 2 drops the row's dot, and needRefresh makes onResume redraw the
            // list.
            needRefresh = true;
            infoBean.setNotifyType(2);
        }
        ExamineDetailActivity.start(mContext, type, applyId);
    }

    private boolean isFiltered;
    private long auditFormId;
    private int status;

    /**
     * Switches later refreshes and load-more to the filter. For type 2, clearing needRefresh keeps
     * onResume from reloading the list over the result.
     */
    public void applyFilter(long auditFormId, int status) {
        if (type == 2) {
            needRefresh = false;
        }
        this.auditFormId = auditFormId;
        this.status = status;
        isFiltered = true;
        // Loads the first filtered page at once, with refresh true.
        mPresenter.loadFilteredList(auditFormId, status, type, true);
    }

    /**
     * Results for requests started from this fragment reach its onActivityResult because the host
     * activity calls super.onActivityResult.
     */
    private static final int REQUEST_CODE = 10003;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            // This callback runs before onResume, so needRefresh is cleared here and the list is
            // reloaded below instead of a second time in onResume.
            needRefresh = false;
            // Example: with 5 rows and selectedPosition 2, row 2 is removed and then the list
            // reloads; when the index is -1 or past the end, nothing is removed or reloaded.
            if (selectedPosition != -1 && adapter.getData().size() > selectedPosition) {
                adapter.remove(selectedPosition);

                refreshList();
            }
        }
    }
}
