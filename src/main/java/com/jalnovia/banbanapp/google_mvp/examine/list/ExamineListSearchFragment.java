/*
 * Shows the search results for one type and keyword, both taken from its arguments. On view
 * creation it fills the input with the keyword and asks the presenter for the first page. An
 * editor action replaces the keyword and searches again, and load-more pages with the current
 * keyword. Cancel hands back to the host activity's back logic, and item taps either go through
 * the presenter for unread type 4 items or open the detail.
 */
package com.jalnovia.banbanapp.google_mvp.examine.list;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.ExamineListBean;
import com.jalnovia.banbanapp.google_mvp.examine.detail.ExamineDetailActivity;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class ExamineListSearchFragment extends BaseViewImplFragment<ExamineListContract.Presenter> implements View.OnClickListener, ExamineListContract.View2, BaseQuickAdapter.RequestLoadMoreListener {

    private int type;
    private ListAdapter adapter;
    private boolean needRefresh;
    private String keyword;

    public static ExamineListSearchFragment newInstance(int type, String keyword) {
        ExamineListSearchFragment fragment = new ExamineListSearchFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones read in onViewCreated.
        bundle.putInt("select_Member_type", type);
        bundle.putString("date", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_examine_list_search_layout;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_examine_list_tv_cancel:
                ((ExamineListActivity) mContext).close();
                break;
        }
    }

    @Override
    public void onRefreshFinished(boolean refresh) {
        // Only a later page ends the load-more state; a finished refresh leaves the adapter
        // unchanged.
        if (!refresh) {
            adapter.loadMoreComplete();
        }
    }

    @Override
    public void showList(List<ExamineListBean.InfoBean> list, int totalSize, boolean refresh) {
        if (refresh) {
            adapter.setNewData(list);
            // An empty first page ends paging, while a null one takes the completion branch.
            if (list != null && list.size() == 0) {
                adapter.loadMoreEnd();
            } else {
                adapter.loadMoreComplete();
            }
        } else {
            // An empty or null later page ends paging.
            if (list == null || list.isEmpty()) {
                adapter.loadMoreEnd();
            } else {
                adapter.addData(list);
            }
        }

    }

    @Override
    public void onItemAction(int type, String auditName, long applyId, long auditFormId, ExamineListBean.InfoBean infoBean) {
        if (4 == type) {
            // Drops the row's dot and makes onResume redraw the list.
            infoBean.setNotifyType(2);
            needRefresh = true;
        }
        ExamineDetailActivity.start(mContext, type, applyId);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (type == 4) {
            if (adapter != null && needRefresh) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle arguments = getArguments();
        // A missing type reads as 0 and a missing keyword as null.
        type = arguments.getInt("select_Member_type");
        keyword = arguments.getString("date");

        EditText et_input = view.findViewById(R.id.fragment_examine_list_et_input);
        et_input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action is handled. The typed text replaces keyword before the blank
                // check, so load-more uses whatever was last entered.
                keyword = v.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtils.showSuccessToast(getString(R.string.p_input_search));
                    return false;
                }
                // A non-blank keyword reloads the first page.
                mPresenter.searchList(type, keyword, true);
                return true;
            }
        });
        // Shows the keyword that came from the activity's popup in this fragment's own field.
        et_input.setText(keyword);

        view.findViewById(R.id.fragment_search_ll).setOnClickListener(this);
        view.findViewById(R.id.fragment_examine_list_tv_cancel).setOnClickListener(this);


        RecyclerView mRv = view.findViewById(R.id.fragment_examine_list_search_mrv);
        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        mRv.setHasFixedSize(true);
        mRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        mRv.addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(getActivity(), 10.0F), Color.parseColor("#f2f2f2")));

        adapter = new ListAdapter(R.layout.item_examine_list_layout, null);
        adapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        adapter.bindToRecyclerView(mRv);
        adapter.setEmptyView(R.layout.empty_view_choose_meeting_room);
        adapter.disableLoadMoreIfNotFullPage();
        adapter.setOnLoadMoreListener(this);
        // Requests the first page for the keyword from the arguments.
        mPresenter.searchList(type, keyword, true);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                ExamineListBean.InfoBean item = (ExamineListBean.InfoBean) adapter.getData().get(position);
                long applyId = item.getApplyId();
                long auditFormId = item.getAuditFormId();
                String auditName = item.getAuditName();
                // Same choice as in the list fragment, but without a type 2 branch: every other
                // item opens the detail directly.
                if (type == 4 && 1 == item.getNotifyType()) {
                    mPresenter.handleItemAction(applyId, type, auditName, auditFormId, item);
                } else {
                    ExamineDetailActivity.start(mContext, type, item.getApplyId());
                }
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // Uses the current keyword, which an editor action may have replaced since the first
        // search.
        mPresenter.searchList(type, keyword, false);
    }
}
