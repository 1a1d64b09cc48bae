/*
 * Shows the filter options in a three-column grid and returns the choice to the host activity.
 * onViewCreated reads the arguments, builds the grid and click handling, then asks the presenter
 * to load. showData restores the earlier selection through markSelected before it hands the list
 * to the adapter. Taps go to the presenter, which updates select flags in place, and then the grid
 * is redrawn. The confirm button collects the selected options and finishes the activity with
 * result code 222.
 */
package com.jalnovia.banbanapp.google_mvp.examine.filter;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.ExamineHomeBean;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class FilterFragment extends BaseViewImplFragment<FilterContract.Presenter> implements FilterContract.View2 {
    private RecyclerView mRv;
    private FilterAdapter adapter;
    private int type;
    private long auditFormId;
    private int status;
    /**
     * Set during the confirm scan and never reset, so a value found on an earlier press stays if a
     * later scan finds no selected item of that kind.
     */
    private ExamineHomeBean.ResultBean selectedItem;
    private ExamineHomeBean.ResultBean selectedStatus;

    /**
     * The keys match the ones FilterActivity uses for its Intent extras.
     */
    public static FilterFragment newInstance(int type, Long selectGroupId,int selectStatus) {
        FilterFragment newFragment = new FilterFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("select_Member_type", type);
        bundle.putLong("groupId", selectGroupId);
        bundle.putInt("status", selectStatus);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        type = getArguments().getInt("select_Member_type");
        auditFormId = getArguments().getLong("groupId");
        // Defaults to 0 when missing, and markSelected treats 0 as "keep the default status
        // selection".
        status = getArguments().getInt("status",0);
        initViews(view);
        initData();
    }

    private void initViews(View rootView) {
        rootView.findViewById(R.id.fragment_examine_filter_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null) {
                    // Status options have isStatus() true and form options false. When several are
                    // selected, the last one in list order wins for each kind.
                    for (ExamineHomeBean.ResultBean selected : adapter.getData()) {
                        if (selected != null) {
                           if(selected.isSelect()){
                               if(selected.isStatus()){
                                   selectedStatus = selected;
                               }else{
                                   selectedItem = selected;
                               }
                           }
                        }
                    }
                    // Type 2 lists have no status section (addDefaultItems skips it), so only the
                    // form id is returned. For example, choosing the form with id 5 gives groupId
                    // 5 and result 222.
                    if(type == 2){
                        if(selectedItem != null){
                            Intent intent = new Intent();
                            intent.putExtra("groupId", selectedItem.getAuditFormId());
                            mContext.setResult(222, intent);
                            mContext.finish();
                        }
                    }else{
                        // Both a form and a status must be selected, or the button does nothing.
                        // With the default "全部" items and onItemClick keeping one option per
                        // section, both are normally present.
                        if(selectedItem != null && selectedStatus != null){
                            Intent intent = new Intent();
                            intent.putExtra("groupId", selectedItem.getAuditFormId());
                            intent.putExtra("status", selectedStatus.status);
                            mContext.setResult(222, intent);
                            mContext.finish();
                        }
                    }
                } else {
                    ToastUtils.showSuccessToast(getString(R.string.data_empty));
                }
            }
        });
        mRv = rootView.findViewById(R.id.fragment_examine_filter_mrv);
        mRv.setHasFixedSize(true);
        // Three columns match the span size of 3 that headings use in showData, so each heading
        // fills a whole row.
        mRv.setLayoutManager(new GridLayoutManager(mContext, 3));
        adapter = new FilterAdapter(null);
        adapter.openLoadAnimation(2);
        adapter.bindToRecyclerView(mRv);
        adapter.setEmptyView(R.layout.empty_view_choose_meeting_room);
        mRv.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (adapter != null) {
                    // The presenter changes the select flags on the shared bean objects in place,
                    // so notifyDataSetChanged is needed to redraw both the old and the new choice.
                    ExamineHomeBean.ResultBean data = (ExamineHomeBean.ResultBean)adapter.getData().get(position);
                    mPresenter.onItemClick((FilterAdapter) adapter, position, data);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    private void initData() {
        mPresenter.loadData(type);
    }

    @Override
    public void showData(@NonNull final List<ExamineHomeBean.ResultBean> data) {
        // Must run before setNewData so the first bind already shows the restored selection
        // instead of the defaults.
        mPresenter.markSelected(data,auditFormId,status);
        // The lookup reads the same list that setNewData installs, so grid positions and list
        // indexes match.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                // 内容占一格，标题占满一行
                if (data.get(position).getItemType() == 0) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        adapter.setNewData(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_examine_filter_layout;
    }
}
