/*
 * Shows one dashboard pair built from the DashboardBean passed to newInstance. The left side shows
 * the previous period and the right side the current one. The bean is read from the arguments in
 * onCreate, and onViewCreated fills the images, remaining counts, dates and gauges from it. The
 * gauges start animating only after the left view has been posted.
 */
package com.dalvevex.briefing.home;

import com.dalvevex.briefing.R;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.mvp.BaseFragment;
import com.dalvevex.app.common.widget.DashboardView;
import com.dalvevex.briefing.bean.DashboardBean;

public class DashboardFragment extends BaseFragment implements View.OnClickListener {
    private static final String DATA = "data";
    private DashboardView leftDashboard, rightDashboard;
    private DashboardBean dashboardBean;
    
    
    public static DashboardFragment newInstance(DashboardBean dashboardBean) {
        DashboardFragment fragment = new DashboardFragment();
        Bundle            bundle   = new Bundle();
        bundle.putParcelable(DATA, dashboardBean);
        fragment.setArguments(bundle);
        return fragment;
    }
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The bean comes from the argument bundle, so it survives recreation. onViewCreated
            // relies on it being set here.
            dashboardBean = getArguments().getParcelable(DATA);
        }
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.bf_fragment_dashboard;
    }
    
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        View  rl    = view.findViewById(R.id.rl);
        View  rl_pre = view.findViewById(R.id.rl_pre);
        rl    .setOnClickListener(this);
        rl_pre.setOnClickListener(this);
        leftDashboard = view.findViewById(R.id.dashboard_left);
        rightDashboard = view.findViewById(R.id.dashboard_right);
        TextView tvLeaveLeft = view.findViewById(R.id.tv_leave_left);
        TextView tvDateLeft = view.findViewById(R.id.tv_date_left);
        TextView tvLeave = view.findViewById(R.id.tv_leave);
        TextView tvDate = view.findViewById(R.id.tv_date);
        ImageView iv_bg_left  = view.findViewById(R.id.iv_bg_left );
        ImageView iv_bg_right = view.findViewById(R.id.iv_bg      );
        // Type 1 and type 2 each pick their own pair of background images. Every other type falls
        // back to the third pair.
        if (dashboardBean.getType() == 1) {
            iv_bg_left.setImageResource(R.drawable.bf_zuori_ribao);
            iv_bg_right.setImageResource(R.drawable.bf_jinri_ribao);
        } else if (dashboardBean.getType() == 2){
            iv_bg_left.setImageResource(R.drawable.bf_shangzhou_ribao);
            iv_bg_right.setImageResource(R.drawable.bf_benzhou_ribao);
        } else {
            iv_bg_left.setImageResource(R.drawable.bf_shangyue_ribao);
            iv_bg_right.setImageResource(R.drawable.bf_benyue_ribao);
        }
        // Remaining reports = total minus sent. For example, 10 total and 7 sent shows 3 left;
        // zero or negative shows the all-submitted text.
        int leftLeave = dashboardBean.getPreTotal() - dashboardBean.getPreSend();
        if (leftLeave > 0) {
            tvLeaveLeft.setText(getResources().getString(R.string.submit_left, leftLeave));
        } else {
            tvLeaveLeft.setText(R.string.all_submit);
        }
        int rightLeave = dashboardBean.getTotal() - dashboardBean.getSend();
        if (rightLeave > 0) {
            tvLeave.setText(getResources().getString(R.string.submit_left, rightLeave));
        } else {
            tvLeave.setText(R.string.all_submit);
        }
        tvDateLeft.setText(dashboardBean.getPreTime());
        tvDate.setText(dashboardBean.getTime());
        // Each gauge takes the total as its range and the sent count as its value.
        leftDashboard.setTotalAndCurrent(dashboardBean.getPreTotal(), dashboardBean.getPreSend());
        rightDashboard.setTotalAndCurrent(dashboardBean.getTotal(), dashboardBean.getSend());
        // Posting delays the animation until the views are attached and laid out, so the gauges
        // have a size to animate.
        leftDashboard.post(new Runnable() {
            @Override
            public void run() {
                refreshProgress();
            }
        });
    }
    
    public void refreshProgress() {
        leftDashboard.startAnimation();
        rightDashboard.startAnimation();
    }
    
    @Override
    public void onClick(View v) {}
}
