/*
 * Unused-coupon tab that lets the user pick coupons up to a limit and hands the picks back to the
 * calling activity. The limit (duration) and hasMore come from the host CouPonActivity, so the
 * host must be that class or the casts fail. Item taps change count and mSelectedCouponIds
 * together and flip each bean's isSelect flag. The confirm button appears only once count reaches
 * duration, and pressing it returns count and the chosen IDs as the activity result. Refreshing
 * loads list type 1 through the CouponListPresenter.
 */
package com.jalnovia.banbanapp.fragment.conpon;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.meetingroom.CouPonListBean;
import com.jalnovia.banbanapp.google_mvp.meetingroom.coupon.CouPonActivity;
import com.jalnovia.banbanapp.mvp.kaoqin.tab.TabListView;
import com.jalnovia.banbanapp.mvp.presenter.coupon.CouponListPresenter;
import com.dalvevex.app.common.base.BaseFragment;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.ReFreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class UnUsedFragment extends BaseFragment implements TabListView{

    private ReFreshLayout mRefreshLayout;
    private RecyclerView mRv;
    private TextView mConfirmView;
    private TextView mCountText;
    /**
     * Number of coupons currently selected; always matches the size of mSelectedCouponIds when
     * changed by taps, but setCount can overwrite it on its own.
     */
    private int count = 0;
    /**
     * Most coupons that can be selected, read from the host activity in initData; selection logic
     * relies on it being set first.
     */
    private int duration;
    @Override
    public boolean hasMore() {
       // Delegates to the host activity; when it returns false, initData shows the selection
       // counter.
       return ((CouPonActivity)getActivity()).isTrueOrFalse();
    }

    @Override
    public List<Integer> getSelectedPositions() {
        // Returns the live list itself, so later taps change what callers already hold.
        return mSelectedCouponIds;
    }

    public void setCount(int count) {
        this.count = count;
    }

    /**
     * Holds getCouponIdHis values of selected coupons, in the order they were picked.
     */
    private ArrayList<Integer> mSelectedCouponIds = new ArrayList<>();

    @Override
    public BasePresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public void initView2(View parent) {
        mRefreshLayout = parent.findViewById(R.id.fragment_un_used_rfl);
        mRv = parent.findViewById(R.id.fragment_un_used_rv);
        mConfirmView = parent.findViewById(R.id.fragment_unused_tv_ok);
        mCountText = parent.findViewById(R.id.tv_num);
        mRv.setLayoutManager(new LinearLayoutManager(mContext));
        mRv.setHasFixedSize(true);
        mRefreshLayout.setAutoRefresh();
    }

    public static UnUsedFragment newInstance() {
        UnUsedFragment unUsedFragment = new UnUsedFragment();
        return unUsedFragment;
    }

    @Override
    public void initData() {
        duration = ((CouPonActivity)getActivity()).getDuration();
        // Shows the counter starting at 0 of duration when hasMore is false, and hides it
        // otherwise.
        if(!hasMore()){
            mCountText.setVisibility(View.VISIBLE);
            mCountText.setText(getResources().getString(R.string.coupon,0,duration));
        }else{
            mCountText.setVisibility(View.GONE);
        }
    }


    @Override
    public void initListener() {
        mRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((CouponListPresenter) presenter).init(1);

            }
        });

        mConfirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                // Result carries the count as "time" and the ID list as "discount", with result
                // code 400001.
                intent.putExtra("time",count);
                intent.putExtra("discount",mSelectedCouponIds);
                getActivity().setResult(400001, intent);
                getActivity().finish();
            }
        });

        mRv.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the select icon toggles selection; a tap on any other child view opens the
                // meeting room picker.
                if(view.getId() == R.id.item_coupon_iv_select){
                    CouPonListBean.ListCouponBean listCouponBean = (CouPonListBean.ListCouponBean) adapter.getData().get(position);
                    // Below the limit, a tap flips the coupon either way. Example with duration 2:
                    // selecting A sets count 1 and keeps confirm hidden, and selecting B sets
                    // count 2 and shows it.
                    if(count < duration){
                        if(listCouponBean.isSelect){
                            count--;
                            // The cast to Integer makes this remove(Object), deleting the ID
                            // itself; without it, the int would be taken as a list index.
                            mSelectedCouponIds.remove((Integer)listCouponBean.getCouponIdHis());
                        }else{
                            count++;
                            mSelectedCouponIds.add(listCouponBean.getCouponIdHis());
                        }
                        listCouponBean.isSelect = !listCouponBean.isSelect;
                        mCountText.setText(getResources().getString(R.string.coupon,count,duration));
                        if(count <duration){
                            mConfirmView.setVisibility(View.GONE);
                        }else {
                            mConfirmView.setVisibility(View.VISIBLE);
                        }
                    }else{
                        // At the limit, only deselecting is allowed. Continuing the example,
                        // tapping a third coupon C leaves count at 2 and shows a toast, while
                        // tapping A drops count to 1 and hides confirm.
                        if(listCouponBean.isSelect){
                            count--;
                            mSelectedCouponIds.remove((Integer)listCouponBean.getCouponIdHis());
                            listCouponBean.isSelect = false;
                            mCountText.setText(getResources().getString(R.string.coupon,count,duration));
                            if(count <duration){
                                mConfirmView.setVisibility(View.GONE);
                            }else {
                                mConfirmView.setVisibility(View.VISIBLE);
                            }
                        }else{
                            mConfirmView.setVisibility(View.VISIBLE);
                            ToastUtils.showInfoToast(getString(R.string.coupon_enough));
                        }

                    }
                    // Redraws the row so its select icon matches the updated isSelect, even when
                    // nothing changed.
                    adapter.notifyItemChanged(position);
                }else{
                    RouteNavigator.MeetingRoomRouter.openChooseMeetingRoom(mContext);
                }

            }
        });
    }

    @Override
    public RecyclerView getRecyclerView() {
        return mRv;
    }

    @Override
    public ReFreshLayout getRefreshLayout() {
        return mRefreshLayout;
    }

    @Override
    public void release() {
        // Closes both the pull-to-refresh and the presenter's load-more, so neither spinner stays
        // visible.
        mRefreshLayout.finishRefreshing();
        ((CouponListPresenter) presenter).finishLoadMore();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_unused_layout;
    }

    public CouponListPresenter newPresenter() {
        return new CouponListPresenter();
    }

}
