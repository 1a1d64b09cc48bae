/*
 * Lets the user pick labels in a three-column grid and returns them to the calling screen.
 * onCreate reads the screen type and the earlier choices, onViewCreated builds the grid and asks
 * the presenter for rows, and showLabels marks the rows to preselect before handing them to the
 * adapter. Item clicks and the reset button change both the rows' selected flags and the
 * selectedLabels list, which must stay in step. The OK button returns that list as the activity
 * result.
 */
package com.jalnovia.banbanapp.google_mvp.home.filter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import timber.log.Timber;

import butterknife.BindView;
import butterknife.OnClick;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.home2.CommunityFilterBean;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DividerGridItemDecoration;
import com.dalvevex.app.common.utils.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FilterFragment extends BaseViewImplFragment<FilterContract.Presenter> implements FilterContract.View2 {

    public static final String TYPE = "type";
    public static final String LABELS_KEY = "filter_labels";
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.btn_reset)
    Button btnReset;
    @BindView(R.id.btn_ok)
    Button btnOk;
    private int type;
    private FilterAdapter adapter;
    /**
     * Labels currently chosen, in the order they were added; sent back under LABELS_KEY.
     */
    private ArrayList<CommunityFilterBean.LabelListBean.Label> selectedLabels;
    /**
     * Choices passed in by the caller; when non-empty they decide the preselection in showLabels
     * in place of the 全部 rows.
     */
    private ArrayList<CommunityFilterBean.LabelListBean.Label> historyLabels;

    public static FilterFragment newInstance(int type, ArrayList<CommunityFilterBean.LabelListBean.Label> selectedLabels) {
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putSerializable("data",selectedLabels);
        FilterFragment fragment = new FilterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt(TYPE);
            historyLabels = (ArrayList<CommunityFilterBean.LabelListBean.Label>) arguments.getSerializable("data");
        }
        LogUtils.logDebug("Type--------->" + type);
        // Starts empty rather than filled from history, since showLabels adds only labels that
        // match a loaded row.
        selectedLabels = new ArrayList<CommunityFilterBean.LabelListBean.Label>();
    }



    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerView.addItemDecoration(
                new DividerGridItemDecoration(getContext(),
                        AppUtils.dpToPx(getContext(), 5.0F), 0));
        adapter = new FilterAdapter(new ArrayList<CommunityFilterBean>());
        // Each row reports its own span out of the 3 columns, which sets how many rows share a
        // line.
        adapter.setSpanSizeLookup(new BaseQuickAdapter.SpanSizeLookup() {
            @Override
            public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                return adapter.getData().get(position).getSpanSize();
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter's data, which is the list last passed to
                // showLabels.
                CommunityFilterBean communityFilterBean = FilterFragment.this.adapter.getData().get(position);
                // 5: label item
                if (communityFilterBean.getItemType() == 5) {
                    CommunityFilterBean.LabelListBean.Label label = communityFilterBean.getLabel();
                    // The selection toggles, and the rules below keep each category consistent.
                    // Example: picking 全部 in a category clears that category's other picks, and
                    // picking any other label clears that category's 全部.
                    communityFilterBean.setSelected(!communityFilterBean.isSelected());
                    if(communityFilterBean.isSelected()){
                        selectedLabels.add(label);
                        // Choosing 全部 deselects every other selected label of the same category,
                        // compared by id so the clicked one stays.
                        if("全部".equals(label.getName())){
                            for(CommunityFilterBean filterBean:FilterFragment.this.adapter.getData()){
                                if(filterBean.getItemType() == 5&&filterBean.getLabel().getCategory() ==label.getCategory()&&!TextUtils.equals(filterBean.getLabel().getId(),label.getId())&&filterBean.isSelected()){
                                    filterBean.setSelected(false);
                                    // List.remove matches by equals, so this drops the label
                                    // object that was added from the same row.
                                    selectedLabels.remove(filterBean.getLabel());
                                }
                            }
                        }else{
                            for(CommunityFilterBean filterBean:FilterFragment.this.adapter.getData()){
                                // A specific label replaces the 全部 choice of its own category.
                                if(filterBean.getItemType() == 5&&filterBean.getLabel().getCategory() ==label.getCategory()&&"全部".equals(filterBean.getLabel().getName())&&filterBean.isSelected()){
                                    filterBean.setSelected(false);
                                    selectedLabels.remove(filterBean.getLabel());
                                }
                                // Also clears every other selected label of category 4, whatever
                                // the clicked label's category, so at most one category-4 label
                                // stays selected.
                                if(filterBean.getItemType() == 5&&filterBean.getLabel().getCategory() ==4&&!TextUtils.equals(filterBean.getLabel().getId(),label.getId())&&filterBean.isSelected()){
                                    filterBean.setSelected(false);
                                    selectedLabels.remove(filterBean.getLabel());
                                }
                            }
                        }
                    }else{
                        // Deselecting only removes the label and selects nothing in its place, so
                        // a category can end with no picks.
                        selectedLabels.remove(label);
                    }
                    // Redraws all rows, since the loops above may change rows other than the
                    // clicked one.
                    FilterFragment.this.adapter.notifyDataSetChanged();
                }

            }
        });
        // Needs mPresenter to have been set already by the host activity.
        mPresenter.loadLabels(type);
    }

    @OnClick({R.id.btn_reset, R.id.btn_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_reset:
                // Reset returns each category to its 全部 row, and the list is rebuilt with only
                // those labels.
                selectedLabels.clear();
                for(CommunityFilterBean communityFilterBean:adapter.getData()){
                    if(communityFilterBean.getItemType() == 5){
                        if("全部".equals(communityFilterBean.getLabel().getName())){
                            communityFilterBean.setSelected(true);
                            selectedLabels.add(communityFilterBean.getLabel());
                        }else{
                            communityFilterBean.setSelected(false);
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case R.id.btn_ok:
                LogUtils.logError(selectedLabels.toString());
                Intent intent = new Intent();
                // The caller reads the chosen labels back under LABELS_KEY.
                intent.putExtra(LABELS_KEY, selectedLabels);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
        }
    }

    @Override
    public void showLabels(List<CommunityFilterBean> data) {
        // With history, each earlier label selects the first row with the same id, and a history
        // label with no matching row is dropped. Example: history ids a and c against rows a, b
        // and c selects a and c.
        if(historyLabels!=null&&historyLabels.size()>0){
            Timber.d("history:%s, history size:%s",historyLabels.toString(),historyLabels.size());
            for(CommunityFilterBean.LabelListBean.Label label:historyLabels){
                for (CommunityFilterBean communityFilterBean:data){
                    CommunityFilterBean.LabelListBean.Label rowLabel = communityFilterBean.getLabel();
                    if(rowLabel!=null&&TextUtils.equals(label.getId(),rowLabel.getId())){
                        communityFilterBean.setSelected(true);
                        selectedLabels.add(rowLabel);
                        break;
                    }
                }
            }
        }else{
           // Without history, every 全部 row is selected, and every selected row, including any
           // already marked in the data, is added to the list.
           for(CommunityFilterBean communityFilterBean:data){
               CommunityFilterBean.LabelListBean.Label label = communityFilterBean.getLabel();
               if(label!=null){
                   if("全部".equals(label.getName())){
                       communityFilterBean.setSelected(true);
                   }
                   if(communityFilterBean.isSelected()){
                       selectedLabels.add(label);
                   }
               }
           }
        }
        // Replaces the adapter's rows with this list, which the click handlers then index into.
        adapter.setNewData(data);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_community_filter;
    }
}
