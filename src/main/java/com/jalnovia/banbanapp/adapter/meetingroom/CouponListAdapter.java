/*
 * Binds coupon rows whose look depends on two values fixed at construction. type picks the label,
 * its style and the badge image: 1 for unused, 2 for used, anything else for expired. inUsedMode
 * decides whether the select box or the label is visible. Clicks on the select box and on the
 * label are registered with the base adapter, so they reach its child click listener.
 */
package com.jalnovia.banbanapp.adapter.meetingroom;

import android.graphics.Color;
import android.widget.ImageView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.meetingroom.CouPonListBean;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CouponListAdapter extends BaseQuickAdapter<CouPonListBean.ListCouponBean, BaseViewHolder> {

    /**
     * When true, every row hides the select box and shows the label, whatever the type.
     */
    private boolean inUsedMode;

    private final int type;

    public CouponListAdapter(int layoutResId, List<CouPonListBean.ListCouponBean> data, boolean inUsedMode, int type) {
        super(layoutResId, data);

        this.inUsedMode = inUsedMode;
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, CouPonListBean.ListCouponBean item) {
        bindCoupon(helper, item);
    }

    protected void bindCoupon(BaseViewHolder helper, CouPonListBean.ListCouponBean item) {
        if (item != null) {
            ImageView ivType = helper.getView(R.id.item_coupon_iv_type);
            helper.addOnClickListener(R.id.item_coupon_iv_select);
            helper.addOnClickListener(R.id.item_coupon_tv_used);

            // Every hyphen in the joined range becomes a dot, so a-b-c~d-e-f is shown as
            // a.b.c~d.e.f. A null time shows as the text null.
            helper.setText(R.id.item_coupon_tv_used_duration, (item.getValidTime() + "~" + item.getExpiredTime()).replace("-", "."));

            if (type == 1) { //未使用
                helper.setText(R.id.item_coupon_tv_used, R.string.goto_use);
                helper.setBackgroundRes(R.id.item_coupon_tv_used, R.drawable.shaepe_item_coupon_tv_used);
                helper.setTextColor(R.id.item_coupon_tv_used, Color.WHITE);
                ImageLoaderFacade.getInstance().loadResource(ivType, R.drawable.voucher_huiyishiquan_weishiyong);
            } else if (type == 2) { //已使用
                helper.setText(R.id.item_coupon_tv_used, R.string.used);
                helper.setBackgroundRes(R.id.item_coupon_tv_used, R.drawable.shape_item_tv_expired);
                helper.setTextColor(R.id.item_coupon_tv_used, Color.parseColor("#F2F2F2"));

                ImageLoaderFacade.getInstance().loadResource(ivType, R.drawable.voucher_huiyishiquan);
            } else { //已过期
                helper.setText(R.id.item_coupon_tv_used, R.string.expired);
                helper.setBackgroundRes(R.id.item_coupon_tv_used, R.drawable.shape_item_tv_expired);
                helper.setTextColor(R.id.item_coupon_tv_used, Color.parseColor("#F2F2F2"));

                ImageLoaderFacade.getInstance().loadResource(ivType, R.drawable.voucher_huiyishiquan);
            }
            // Visibility is set on both branches every time, so a recycled row never keeps the
            // previous coupon's state.
            if (inUsedMode) {
                //不能使用,不显示选择框，显示已使用
                helper.setVisible(R.id.item_coupon_iv_select, false);
                helper.setVisible(R.id.item_coupon_tv_used, true);
            } else {
                if (this.type == 1) { //未使用，显示选择框，不显示已使用
                    helper.setVisible(R.id.item_coupon_iv_select, true);
                    helper.setVisible(R.id.item_coupon_tv_used, false);
                    // Only in this case is the check mark bound, from the item's isSelect flag.
                    helper.setImageResource(R.id.item_coupon_iv_select, item.isSelect ? R.drawable.duihao : R.drawable.duihao_weixuanze);

                } else {
                    //不能使用,不显示选择框，显示已使用
                    helper.setVisible(R.id.item_coupon_iv_select, false);
                    helper.setVisible(R.id.item_coupon_tv_used, true);
                }
            }
        }

    }


}
