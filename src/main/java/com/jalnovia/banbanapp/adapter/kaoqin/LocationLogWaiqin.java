/*
 * Lists a rule's field-work sign records inside the nested list of a LocationLogQuick or
 * NoGuizeAdapter card. Each row shows the record's sign type message, time, address and status.
 * Only the first row shows the rule name and the shared date as a header.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinLogByUserJson;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LocationLogWaiqin extends BaseQuickAdapter<KaoqinLogByUserJson.DataBean.WorkOutsideBean.RecordInfosBeanX, BaseViewHolder> {

    /**
     * One date string for the whole nested list, shown in the first row's header.
     */
    private final String date;

    public LocationLogWaiqin(int layoutResId, List<KaoqinLogByUserJson.DataBean.WorkOutsideBean.RecordInfosBeanX> data, String date) {
        super(layoutResId, data);
        this.date = date;
    }

    @Override
    protected void convert(BaseViewHolder helper, KaoqinLogByUserJson.DataBean.WorkOutsideBean.RecordInfosBeanX item) {
        bindRecordX(helper, item);
    }

    protected void bindRecordX(BaseViewHolder helper, KaoqinLogByUserJson.DataBean.WorkOutsideBean.RecordInfosBeanX item){
        // getLayoutPosition is the row's position within this nested list, so position 0 carries
        // the header. Both branches set visibility explicitly because rows are recycled.
        if(helper.getLayoutPosition()==0){
            helper.setVisible(R.id.kaoqin_calender_item_tv_name, true)
                    .setVisible(R.id.kaoqin_calender_item_tv_date, true);
        }else {
            helper.setVisible(R.id.kaoqin_calender_item_tv_name, false)
                    .setVisible(R.id.kaoqin_calender_item_tv_date, false);
        }

        // Name and date are written on every row even when hidden, so a recycled row that moves to
        // position 0 already shows current values.
        helper.setText(R.id.kaoqin_calender_item_tv_name, item.getRuleName())
                .setText(R.id.kaoqin_calender_item_tv_date, date)
                .setText(R.id.kaoqin_calender_item_tv_sign, item.getSignTypeMessage())
                .setText(R.id.kaoqin_calender_item_tv_sign_time,  item.getSignTime())
                .setText(R.id.kaoqin_calender_item_sign_address, item.getSignAddress())
                .setText(R.id.kaoqin_calender_item_sign_status, item.getStatusMessage())
                .setBackgroundRes(R.id.kaoqin_calender_item_sign_status, R.drawable.normal_shape);
    }
}
