/*
 * Binds one day's sign records to rows, filling in each record's name, message, time, address and
 * status. A sign icon is picked from the record's type. The same date string, given to the
 * constructor, goes into the date view of every row. The name and date views get one visibility on
 * the first row and another on all later rows, so they work as a header for the group.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.CalenderSignBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CalenderMultiQuick extends BaseQuickAdapter<CalenderSignBean.OutBean,BaseViewHolder> {
    /**
     * Holds one date shared by every row this adapter binds.
     */
    private String date;
    public CalenderMultiQuick(int layoutResId, List<CalenderSignBean.OutBean> data,String date) {
        super(layoutResId, data);
        this.date = date;
    }

    @Override
    protected void convert(BaseViewHolder helper, CalenderSignBean.OutBean item) {
        bindSignItem(helper,item);
    }

    protected void bindSignItem(BaseViewHolder baseViewHolder, CalenderSignBean.OutBean item){
        // Position 0 passes true to setGone and every later position passes false, so the first
        // row and the rest differ.
        if (baseViewHolder.getLayoutPosition() == 0) {
            baseViewHolder.setGone(R.id.kaoqin_calender_item_tv_name,true)
                    .setGone(R.id.kaoqin_calender_item_tv_date,true);
        }else {
            baseViewHolder.setGone(R.id.kaoqin_calender_item_tv_name,false)
                    .setGone(R.id.kaoqin_calender_item_tv_date,false);
        }
        // Only type 2 gets the tui icon, and any other value, for example 1 or 0, gets dao.
        if (item.getType() == 2) {
            baseViewHolder.setImageResource(R.id.kaoqin_calender_item_iv_sign,
                    R.drawable.tui);
        }else {
            baseViewHolder.setImageResource(R.id.kaoqin_calender_item_iv_sign,
                    R.drawable.dao);
        }
        // All fields are set on every bind. The status background is always normal_shape whatever
        // the status text says.
        baseViewHolder.setText(R.id.kaoqin_calender_item_tv_name,item.getOutName())
        .setText(R.id.kaoqin_calender_item_tv_date,date)
        .setText(R.id.kaoqin_calender_item_tv_sign,item.getOutMessage())
        .setText(R.id.kaoqin_calender_item_tv_sign_time,item.getOutTime())
        .setText(R.id.kaoqin_calender_item_sign_address,item.getOutAddress())
        .setText(R.id.kaoqin_calender_item_sign_status,item.getOutStatusMessage())
        .setBackgroundRes(R.id.kaoqin_calender_item_sign_status,R.drawable.normal_shape);
    }

}
