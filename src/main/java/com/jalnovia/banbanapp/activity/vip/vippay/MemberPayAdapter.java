/*
 * Renders each membership plan as a grid cell with its num and month label and its formatted fee.
 * A check mark and highlighted background appear when the plan's select flag is set. The flag is
 * changed in MemberFragment, which then refreshes the adapter so the cells redraw.
 */
package com.jalnovia.banbanapp.activity.vip.vippay;

import android.support.annotation.Nullable;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.vip.MemberPriceList;
import com.dalvevex.app.common.rxtools.PriceFormatter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MemberPayAdapter extends BaseQuickAdapter<MemberPriceList.ResultBean,BaseViewHolder> {
    public MemberPayAdapter(@Nullable List<MemberPriceList.ResultBean> data) {
        super(R.layout.item_memberpay_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberPriceList.ResultBean item) {
        bindPrice(helper,item);
    }
    protected void bindPrice(BaseViewHolder helper, MemberPriceList.ResultBean item) {
        helper.setText(R.id.tv_month, String.valueOf(item.getNum()) + mContext.getString(R.string.month));
        String price = PriceFormatter.formatPrice(item.getFee());
        // A one-unit plan shows only the price; any other appends "*" and num, so num 3 reads as
        // the price followed by "*3".
        if (item.getNum() == 1){
            helper.setText(R.id.tv_price,String.format(mContext.getString(R.string.jin_e), price));
        } else {
            helper.setText(R.id.tv_price,String.format(mContext.getString(R.string.jin_e), price) + "*" + item.getNum());
        }
        helper.setVisible(R.id.iv,item.isSelect());
        if (item.isSelect()) {
            helper.setBackgroundRes(R.id.ll,R.drawable.member_shape_pay_select);
        } else {
            helper.setBackgroundRes(R.id.ll,R.drawable.member_shape_pay);
        }
    }
}
