/*
 * Lists per-item score rows for one month and opens a related screen when a row is tapped. Rows
 * arrive through the PagedView methods that ScoreDetailListPresenter calls. Paging and pull to
 * refresh are turned off, so the rows change only through presenter loads. Each row's type, set by
 * the presenter, decides both how the row is drawn and where a tap leads.
 */
package com.dalvevex.saas.detail;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.dalvevex.app.common.mvvm.BaseRecyclerViewBlock;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.dalvevex.saas.R;
import com.dalvevex.saas.bean.ScoreDetailBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

/**
 * 得分明细列表
 */
public class ScoreDetailListBlock extends BaseRecyclerViewBlock<ScoreDetailBean, ScoreDetailListContract.Presenter>
        implements ScoreDetailListContract.View2 {


    public ScoreDetailListBlock(@NonNull Context context) {
        super(context);
    }

    public ScoreDetailListBlock(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScoreDetailListBlock(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        setEnableLoadMore(false);
        setEnablePullToRefresh(false);
        // Thin divider of half a dp, converted to pixels for the screen density.
        getRecyclerView().addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(getContext(), 0.5f), getResources().getColor(R.color.divider)));
        getRecyclerView().addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the adapter's data by position, so the tapped row is one of the rows the
                // presenter last sent.
                ScoreDetailBean item = getAdapter().getData().get(position);
                int type = item.getType();
                // Attendance rows open the calendar screen. Briefing and examine rows open their
                // detail screens with the row id, and the briefing route also gets an extra 0
                // argument.
                if (type == 1) {
                    RouteNavigator.openCalendar(getContext());
                }else if(type == 2){
                    //晨会
                    RouteNavigator.BriefingRouter.openBriefingDetail(getContext(),item.getId(),0);
                }else if (type == 3){ //体检
                    RouteNavigator.openExamineDetail(getContext(),item.getId());
                }
            }
        });
    }

    @Override
    protected int getEmptyDataViewId() {
        return R.layout.saas_view_empty;
    }

    @Override
    public BaseQuickAdapter<ScoreDetailBean, BaseViewHolder> createAdapter() {
        return new BaseQuickAdapter<ScoreDetailBean, BaseViewHolder>(R.layout.saas_item_score_detail) {
            @Override
            protected void convert(BaseViewHolder baseViewHolder, ScoreDetailBean scoreDetailBean) {
                bindItem(baseViewHolder, scoreDetailBean);
            }

            protected void bindItem(BaseViewHolder baseViewHolder, ScoreDetailBean item) {
                // The score text gets the 分 unit appended, so a score of 4.5 shows as 4.5分.
                baseViewHolder.setText(R.id.tv_date, item.getDate())
                        .setText(R.id.tv_desc, item.getDesc())
                        .setText(R.id.tv_score, item.getScore() + "分");
                // Examine rows are built with an empty date, so their date field is hidden.
                if (item.getType() == 3) {
                    baseViewHolder.getView(R.id.tv_date).setVisibility(View.GONE);
                }
            }
        };
    }
}
