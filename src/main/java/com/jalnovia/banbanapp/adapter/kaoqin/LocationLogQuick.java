/*
 * Builds one attendance log card per rule for a single day, with the layout chosen by each result
 * item's type. Type 1 (field work) hosts a nested vertical list driven by LocationLogWaiqin; type
 * 0 (grid) has a sign-in half and a sign-out half. For grid rows, bindRecord walks the rule's
 * records: sign type 1 fills the sign-in half and 2 fills the sign-out half. Missing punches fall
 * back to the placeholder texts of showUnsignedIn and showUnsignedOut. The date given to the
 * constructor is shown on every grid row and passed to each nested adapter.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinLogByUserJson;
import com.dalvevex.app.common.utils.LogUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LocationLogQuick extends BaseMultiItemQuickAdapter<KaoqinLogByUserJson.DataBean.ResultBean, BaseViewHolder> {


    private Context context;
    private String date;
    /**
     * context is used only to build the nested list's layout manager; date is shown as given,
     * without formatting.
     */
    public LocationLogQuick(Context context,List<KaoqinLogByUserJson.DataBean.ResultBean> data, String date) {
        super(data);
        this.context = context;
        this.date = date;
        // ResultBean.getItemType picks the layout: 1 inflates the field-work card with its nested
        // RecyclerView, 0 the grid card with separate sign-in and sign-out views.
        addItemType(1, R.layout.waiqin_layout_item);
        addItemType(0, R.layout.locationlog_item_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, KaoqinLogByUserJson.DataBean.ResultBean item) {
        bindRecord(helper, item);
    }

    protected void bindRecord(BaseViewHolder helper, KaoqinLogByUserJson.DataBean.ResultBean item) {
        if (item.getItemType() == 1) {
            //外勤
            List<KaoqinLogByUserJson.DataBean.WorkOutsideBean.RecordInfosBeanX> recordInfosBeanX = item.getRecordInfosBeanXList();
            RecyclerView recyclerView = helper.getView(R.id.location_quick_rc);
            // A new layout manager and adapter are attached on every bind, so the nested list
            // reflects this item's records even after the outer view has been recycled from
            // another rule.
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setAdapter(new LocationLogWaiqin(R.layout.multi_waiqing_layout, recordInfosBeanX, date));

        } else {
            //网格
            helper.setText(R.id.locationlog_item_tv_rule_name, item.getRuleName())
                    .setText(R.id.locationlog_tv_date, date);
            // A null or empty record list fills both halves of the card with the "missing" texts.
            if (item.getRecordInfos() != null && item.getRecordInfos().size() > 0) {
                List<KaoqinLogByUserJson.DataBean.ResultBean.RecordInfosBean> lst = item.getRecordInfos();
                // with a single record: 0 = only signed in, 1 = only signed out
                int type = 0;
                // Records are applied in list order. When two records target the same half, the
                // later one's texts overwrite the earlier one's.
                for (KaoqinLogByUserJson.DataBean.ResultBean.RecordInfosBean recordInfos : lst) {
                    if (recordInfos != null) {
                        // Writes each record's rule time and sign type to the error log on every
                        // bind, including rebinds while scrolling.
                        LogUtils.logError(recordInfos.getRuleSignTime()+"---->"+recordInfos.getSignType());
                        String signAddress = recordInfos.getSignAddress();
                        int status = recordInfos.getStatus();
                        int signType = recordInfos.getSignType();
                        int noSignType = recordInfos.getNoSignType();
                        String noSignTypeMessage = recordInfos.getNoSignTypeMessage();

                        // signType 1 fills the sign-in half and 2 the sign-out half. Otherwise,
                        // noSignType 2 with a matching message writes one placeholder half,
                        // signType 3 changes nothing, and any other record writes both placeholder
                        // halves.
                        if (signType == 1) {
                            //签到
                            if (lst.size() == 1) {
                                // A lone sign-in record leaves type at 0, which makes the check
                                // after the loop write the sign-out placeholders.
                                type = 0;
                            }
                            helper.setVisible(R.id.locationlog_item_tv_status, true);
                            if (signAddress != null) {
                                helper.setText(R.id.locationlog_item_tv_address, signAddress);
                            } else {
                                helper.setText(R.id.locationlog_item_tv_address, "暂无地址");
                            }
                            // Status 1 marks a late sign-in: the label turns red and the status
                            // chip shows the complaint status message. Status 3 shows the normal
                            // style. Any other status updates only the chip's visibility and the
                            // address.
                            if (status == 1) {
                                //异常
                                helper.setText(R.id.locationlog_item_tv_sign, "迟到")
                                        .setTextColor(R.id.locationlog_item_tv_sign, Color.parseColor("#f80606"))
                                        .setText(R.id.locationlog_item_tv_sign_time, recordInfos.getSignTime() + "")
                                        .setText(R.id.locationlog_item_tv_status, recordInfos.getComplainStatusMessage())
                                        .setBackgroundRes(R.id.locationlog_item_tv_status, R.drawable.sign_exception_shape);
                                // TextUtils.isEmpty is true for null as well as for an empty
                                // string, so a missing complaint message also gets the fixed
                                // appeal label.
                                if(TextUtils.isEmpty(recordInfos.getComplainStatusMessage())){
                                    helper.setText(R.id.locationlog_item_tv_status, "申诉");
                                }
                            } else if (status == 3) {
                                //正常
                                helper.setText(R.id.locationlog_item_tv_sign, "签到")
                                        .setTextColor(R.id.locationlog_item_tv_sign, Color.parseColor("#333333"))
                                        .setText(R.id.locationlog_item_tv_sign_time, recordInfos.getSignTime() + "")
                                        .setText(R.id.locationlog_item_tv_status, recordInfos.getStatusMessage())
                                        .setBackgroundRes(R.id.locationlog_item_tv_status, R.drawable.sign_normal_shape);
                            }
                        } else if (signType == 2) {
                            //签退
                            if (lst.size() == 1) {
                                // A lone sign-out record sets type to 1, so the check after the
                                // loop fills the sign-in half with placeholders instead.
                                type = 1;
                            }
                            helper.setVisible(R.id.locationlog_item_tv_status_out, true);
                            if (signAddress != null) {
                                helper.setText(R.id.locationlog_item_tv_address_out, signAddress);
                            } else {
                                helper.setText(R.id.locationlog_item_tv_address_out, "暂无地址");
                            }

                            // On the sign-out side the exception status is 2 rather than 1. The
                            // normal case uses normal_shape here, where the sign-in side uses
                            // sign_normal_shape.
                            if (status == 2) {
                                //异常
                                helper.setTextColor(R.id.locationlog_item_tv_sign_out, Color.parseColor("#f80606"))
                                        .setText(R.id.locationlog_item_tv_sign_out, "早退")
                                        .setText(R.id.locationlog_item_tv_sign_time_out, recordInfos.getSignTime() + "")
                                        .setText(R.id.locationlog_item_tv_status_out, recordInfos.getComplainStatusMessage())
                                        .setBackgroundRes(R.id.locationlog_item_tv_status_out, R.drawable.sign_exception_shape);
                                if(TextUtils.isEmpty(recordInfos.getComplainStatusMessage())){
                                    helper.setText(R.id.locationlog_item_tv_status_out, "申诉");
                                }
                            } else if (status == 3) {
                                //正常
                                helper.setTextColor(R.id.locationlog_item_tv_sign_out, Color.parseColor("#333333"))
                                        .setText(R.id.locationlog_item_tv_sign_out, "已签退")
                                        .setText(R.id.locationlog_item_tv_sign_time_out, recordInfos.getSignTime() + "")
                                        .setText(R.id.locationlog_item_tv_status_out, recordInfos.getStatusMessage())
                                        .setBackgroundRes(R.id.locationlog_item_tv_status_out, R.drawable.normal_shape);
                            }
                        } else if (noSignType == 2 && "未签退".equals(noSignTypeMessage)) {
                            //未签退
                            showUnsignedOut(helper);
                        } else if (noSignType == 2 && "未签到".equals(noSignTypeMessage)) {
                            //未签到
                            showUnsignedIn(helper);
                        } else if (signType == 3) {

                        } else {
                            //未签到未签退
                            showUnsignedIn(helper);
                            showUnsignedOut(helper);
                        }
                    }
                }
                // With exactly one record, the other half can't have been filled by it, so its
                // placeholders are written. Example: a single signType 1 record leaves type 0, so
                // showUnsignedOut runs; a single placeholder-only record also leaves type 0 and
                // gets the sign-out placeholders on top.
                if (lst.size() == 1) {
                    if (type != 0) {
                        //未签到
                        showUnsignedIn(helper);
                    } else {
                        //未签退
                        showUnsignedOut(helper);
                    }
                }
            } else {
                // A null or empty record list: both halves show placeholders.
                showUnsignedIn(helper);
                showUnsignedOut(helper);
            }
        }
    }

    //未签退
    private void showUnsignedOut(BaseViewHolder helper) {
        // Resets the sign-out icon, label, time, address and status chip to fixed placeholder
        // texts and normal_shape; it doesn't change any view's visibility.
        helper.setImageResource(R.id.location_log_iv_out, R.drawable.tui)
                .setText(R.id.locationlog_item_tv_sign_out, "未签退")
                .setText(R.id.locationlog_item_tv_sign_time_out, "暂无签退时间")
                .setText(R.id.locationlog_item_tv_address_out, "暂无签退地址")
                .setText(R.id.locationlog_item_tv_status_out, "未签退")
                .setBackgroundRes(R.id.locationlog_item_tv_status_out, R.drawable.normal_shape);

    }
    //未签到
    private void showUnsignedIn(BaseViewHolder helper) {
        // The sign-in counterpart of showUnsignedOut: the same five sign-in views get fixed
        // placeholder texts and normal_shape, and visibility is left as it was.
        helper.setImageResource(R.id.location_log_iv, R.drawable.dao)
                .setText(R.id.locationlog_item_tv_address, "暂无签到地址")
                .setText(R.id.locationlog_item_tv_sign, "未签到")
                .setText(R.id.locationlog_item_tv_sign_time, "暂无签到时间")
                .setText(R.id.locationlog_item_tv_status, "未签到")
                .setBackgroundRes(R.id.locationlog_item_tv_status, R.drawable.normal_shape);
    }
}
