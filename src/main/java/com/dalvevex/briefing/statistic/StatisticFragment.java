/*
 * Lists per-user statistics for a type, with a follow toggle on each row. Paging and
 * pull-to-refresh are switched off, so data arrives only through loadStatistics. It is called once
 * when the view is created and again from setType. A tap on a row's follow button sends the
 * inverted follow state to the presenter, flips the bean locally and redraws the list without
 * waiting for the reply.
 */
package com.dalvevex.briefing.statistic;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.mvp.BaseRvFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.dalvevex.briefing.bean.StatisticBean;
import com.dalvevex.briefing.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.List;

public class StatisticFragment extends BaseRvFragment<StatisticBean, StatisticContract.Presenter> implements StatisticContract.View2 {

    public static final int TYPE_1 = 1;
    public static final int TYPE_2 = 2;
    public static final int TYPE_3 = 3;
    public static final int TYPE_4 = 4;
    public static final int TYPE_5 = 5;
    public static final int TYPE_6 = 6;

    public static final String TYPE = "type";
    private int type;

    public static StatisticFragment newInstance(int type) {
        StatisticFragment fragment = new StatisticFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    public void setType(int type) {
        this.type = type;
        // Needs the presenter already set; the activity attaches it in onCreate, before any menu
        // selection can call this.
        mPresenter.loadStatistics(type);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt(TYPE);
        }
        // Both are off, so no refresh or paging callback starts a load; this class overrides
        // neither.
        setEnablePullToRefresh(false);
        setEnableLoadMore(false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setBackgroundColor(Color.WHITE);
        recyclerView.addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(getContext(), 1), Color.parseColor("#f9f9f9")));
        // Child clicks come only from views registered with addOnClickListener in bindItem, which
        // here is tv_follow alone.
        recyclerView.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                StatisticBean bean = (StatisticBean) adapter.getData().get(position);
                // The request carries the negation of the current state, and the bean is then
                // flipped to match. A followed user therefore becomes unfollowed both on the
                // server request and on screen.
                mPresenter.setFollow(bean.getUserId(), !bean.isFollow());
                bean.setFollow(!bean.isFollow());
                // Rebinds every row, not just the tapped one.
                adapter.notifyDataSetChanged();
            }
        });
        mPresenter.loadStatistics(type);
    }

    @Override
    public BaseQuickAdapter<StatisticBean, BaseViewHolder> createAdapter(List<StatisticBean> data) {
        return new BaseQuickAdapter<StatisticBean, BaseViewHolder>(R.layout.bf_item_daily_statistic, data) {

            @Override
            protected void convert(BaseViewHolder helper, StatisticBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, StatisticBean item) {
                ImageView ivPic = (ImageView) holder.getView(R.id.iv_pic);
                TextView tvStatus = (TextView) holder.getView(R.id.tv_status);
                TextView tvName = (TextView) holder.getView(R.id.tv_name);
                TextView tvFollow = (TextView) holder.getView(R.id.tv_follow);
                tvName.setText(item.getUserName());
                ImageLoaderFacade.getInstance().loadUrl(ivPic, item.getIcon(), ImageOptions.create().setShape(ImageOptions.ImageShape.ROUND));
                // Used for the followed button and for the not-sent and absent status texts.
                int presentColor = getResources().getColor(R.color.hui);
                // A followed user gets an unfollow label in the present color. Otherwise the row
                // shows a follow label in 0xff6488b8. Both use a 6dp-corner, 1dp outline in the
                // same color as the text.
                if (item.isFollow()) {
                    tvFollow.setText(R.string.unfollow);
                    tvFollow.setTextColor(presentColor);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(AppUtils.dpToPx(mContext, 6));
                    gradientDrawable.setStroke(AppUtils.dpToPx(mContext, 1), presentColor);
                    tvFollow.setBackground(gradientDrawable);
                } else {
                    tvFollow.setText(R.string.follow);
                    tvFollow.setTextColor(0xff6488b8);
                    GradientDrawable gradientDrawable = new GradientDrawable();
                    gradientDrawable.setCornerRadius(AppUtils.dpToPx(mContext, 6));
                    gradientDrawable.setStroke(AppUtils.dpToPx(mContext, 1), 0xff6488b8);
                    tvFollow.setBackground(gradientDrawable);
                }

                // Statuses 1, 2 and 3 show not sent, sent and absent. Any other value leaves the
                // recycled view's previous text and color.
                switch (item.getStatus()) {
                    case 1:
                        tvStatus.setTextColor(presentColor);
                        tvStatus.setText(R.string.not_send);
                        break;
                    case 2:
                        tvStatus.setTextColor(0xff6488b8);
                        tvStatus.setText(R.string.sended);
                        break;
                    case 3:
                        tvStatus.setTextColor(presentColor);
                        tvStatus.setText(R.string.absent);
                        break;
                }

                // Registering tv_follow here is what lets its taps reach the
                // OnItemChildClickListener set up in onViewCreated.
                holder.addOnClickListener(R.id.tv_follow);
            }
        };
    }
}
