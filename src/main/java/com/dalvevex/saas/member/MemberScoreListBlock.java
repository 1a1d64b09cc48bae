/*
 * A non-paging, non-refreshing list of every staff member's monthly score, with thin dividers
 * between rows. Each row shows the avatar, the name, the sign, briefing and audit scores in one
 * line, and the average score. Rank is taken from the row's position in the list, so the order of
 * the data passed in decides who is ranked first. The first three rows get medal images and later
 * rows get a number.
 */
package com.dalvevex.saas.member;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.mvp.Presenter;
import com.dalvevex.app.common.mvvm.BaseRecyclerViewBlock;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.widget.BaseHead;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.dalvevex.saas.R;
import com.dalvevex.saas.ScoreFormatter;
import com.dalvevex.saas.bean.AllStaffScoreBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 所有人员绩效列表
 */
public class MemberScoreListBlock extends BaseRecyclerViewBlock<AllStaffScoreBean.ResultBean, Presenter> {


    public MemberScoreListBlock(@NonNull Context context) {
        super(context);
    }

    public MemberScoreListBlock(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MemberScoreListBlock(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    @Override
    protected BaseQuickAdapter<AllStaffScoreBean.ResultBean, BaseViewHolder> createAdapter() {
        // Each row's text is built from one decimal place per score through ScoreFormatter.
        return new BaseQuickAdapter<AllStaffScoreBean.ResultBean, BaseViewHolder>(R.layout.saas_item_all_member_score) {

            @Override
            protected void convert(BaseViewHolder helper, AllStaffScoreBean.ResultBean item) {
                ((BaseHead) helper.getView(R.id.head)).setHead(item.getUserPhoto(), item.getUserName());
                helper.setText(R.id.tv_name, item.getUserName())
                        .setText(R.id.tv_desc, mContext.getString(R.string.all_score_detail,
                                ScoreFormatter.formatOneDecimal(item.getSignScore()),
                                ScoreFormatter.formatOneDecimal(item.getBriefScore()),
                                ScoreFormatter.formatOneDecimal(item.getAuditScore())))
                        .setText(R.id.tv_score, mContext.getString(R.string.fen, ScoreFormatter.formatOneDecimal(item.getScoreAvg())));

                // Rank follows list position, not any score value in the item.
                int position = helper.getLayoutPosition();
                ImageView ivRanking = helper.getView(R.id.iv_ranking);
                TextView tvRanking = helper.getView(R.id.tv_ranking);
                // Rows are recycled, so each branch sets the visibility of both the image and the
                // number to avoid showing a previous row's state.
                if (position == 0) {
                    ivRanking.setVisibility(View.VISIBLE);
                    ivRanking.setImageResource(R.drawable.saas_ic_score_list_one);
                    tvRanking.setVisibility(View.GONE);
                } else if (position == 1) {
                    ivRanking.setVisibility(View.VISIBLE);
                    ivRanking.setImageResource(R.drawable.saas_ic_score_list_two);
                    tvRanking.setVisibility(View.GONE);
                } else if (position == 2) {
                    ivRanking.setVisibility(View.VISIBLE);
                    ivRanking.setImageResource(R.drawable.saas_ic_score_list_three);
                    tvRanking.setVisibility(View.GONE);
                } else {
                    ivRanking.setVisibility(View.GONE);
                    tvRanking.setVisibility(View.VISIBLE);
                    // Positions count from 0, so the fourth row (position 3) shows "4".
                    tvRanking.setText(String.valueOf(position + 1));
                }
            }
        };
    }

    @Override
    protected int getEmptyDataViewId() {
        // Shown by the base block when the list has no items.
        return R.layout.saas_view_empty;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // The data arrives as one complete list per month from the activity, so paging and
        // pull-to-refresh are turned off.
        setEnableLoadMore(false);
        setEnablePullToRefresh(false);

        // Divider of 0.5dp converted to pixels for the current screen density.
        getRecyclerView().addItemDecoration(new LinearDividerDecoration(
                AppUtils.dpToPx(getContext(), 0.5f),
                getResources().getColor(R.color.divider)));
    }
}
