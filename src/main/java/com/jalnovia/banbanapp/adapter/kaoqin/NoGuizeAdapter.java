/*
 * Shows a day's records for attendance without a rule, one row per record. Item type 1 embeds a
 * nested LocationLogWaiqin list of field-work records. Type 0 reuses the grid card layout of
 * LocationLogQuick but shows only one half, sign-in or sign-out, chosen by the record's sign type.
 * A fixed rule-name text and the shared date appear only on the first row.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinLogByUserJson;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class NoGuizeAdapter extends BaseMultiItemQuickAdapter<KaoqinLogByUserJson.DataBean.ResultBean.RecordInfosBean, BaseViewHolder> {

    private Context context;
    private final String date;

    /**
     * context is used only for the nested list's layout manager; date is shown on grid rows and
     * passed to each nested adapter.
     */
    public NoGuizeAdapter(Context context,List<KaoqinLogByUserJson.DataBean.ResultBean.RecordInfosBean> data, String date) {
        super(data);
        this.context = context;
        this.date = date;
        addItemType(1, R.layout.waiqin_layout_item);
        addItemType(0, R.layout.locationlog_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, KaoqinLogByUserJson.DataBean.ResultBean.RecordInfosBean item) {
        bindRecord(helper, item);
    }

    protected void bindRecord(BaseViewHolder helper, KaoqinLogByUserJson.DataBean.ResultBean.RecordInfosBean item) {
        if (item.getItemType() == 1) {
            //外勤
            List<KaoqinLogByUserJson.DataBean.WorkOutsideBean.RecordInfosBeanX> recordInfosBeanX = item.getRecordInfos1();
            RecyclerView recyclerView = helper.getView(R.id.location_quick_rc);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new LocationLogWaiqin(R.layout.multi_waiqing_layout, recordInfosBeanX, date));

        } else {
            //网格
            helper.setText(R.id.locationlog_item_tv_rule_name,"无规则考勤" )
                    .setText(R.id.locationlog_tv_date, date);

            // signType 1 writes the sign-in texts, shows location_rl and hides location_rl1. Any
            // other value, not only 2, writes the sign-out texts and swaps the visibility. Values
            // come straight from the item, with no placeholder fallback.
            if(item.getSignType()==1){
                helper.setText(R.id.locationlog_item_tv_sign, item.getSignTypeMessage())
                        .setText(R.id.locationlog_item_tv_sign_time, item.getSignTime())
                        .setText(R.id.locationlog_item_tv_address, item.getSignAddress())
                        .setText(R.id.locationlog_item_tv_status, item.getStatusMessage());

                helper.setVisible(R.id.location_rl1, false)
                        .setVisible(R.id.location_rl, true);
            }else {
                helper.setText(R.id.locationlog_item_tv_sign_out, item.getSignTypeMessage())
                        .setText(R.id.locationlog_item_tv_sign_time_out, item.getSignTime())
                        .setText(R.id.locationlog_item_tv_address_out, item.getSignAddress())
                        .setText(R.id.locationlog_item_tv_status_out, item.getStatusMessage());

                helper.setVisible(R.id.location_rl1, true)
                        .setVisible(R.id.location_rl, false);
            }
            // Only the row at layout position 0 in this list shows the rule label and date; both
            // are set explicitly so that recycled rows stay correct.
            if(helper.getLayoutPosition()==0){
                helper.setVisible(R.id.locationlog_item_tv_rule_name, true)
                        .setVisible(R.id.locationlog_tv_date, true);
            }else {
                helper.setVisible(R.id.locationlog_item_tv_rule_name, false)
                        .setVisible(R.id.locationlog_tv_date, false);
            }

        }
    }


}
