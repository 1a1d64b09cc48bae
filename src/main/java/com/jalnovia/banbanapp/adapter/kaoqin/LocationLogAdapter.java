/*
 * Renders one card per attendance rule for a single day from KaoqinLogByUserJson result beans,
 * each card with a sign-in half and a sign-out half. bindItem walks the rule's records: signType 1
 * fills the sign-in half and signType 2 the sign-out half, with text, colour and background chosen
 * from the status code. showUnsignedIn and showUnsignedOut fill a half with "none yet"
 * placeholders when no record covers it. The date given to the constructor is shown unchanged on
 * every card.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.app.Activity;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinLogByUserJson;
import com.dalvevex.app.common.utils.LogUtils;

import java.util.List;

public class LocationLogAdapter extends RecyclerView.Adapter<LocationLogAdapter.LocationLogViewHolder> {

    private final Activity activity;
    private List<KaoqinLogByUserJson.DataBean.ResultBean> list;
    /**
     * One date label shared by all rows; it is not read from the records.
     */
    private String date;

    public LocationLogAdapter(Activity activity, List<KaoqinLogByUserJson.DataBean.ResultBean> list, String date) {
        this.activity = activity;
        this.list = list;
        this.date = date;
    }

    @Override
    public LocationLogViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(LocationLogViewHolder holder, int position) {
        this.bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public LocationLogViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new LocationLogViewHolder(LayoutInflater.from(activity).inflate(R.layout.locationlog_item_layout, parent, false));
    }

    public void bindItem(LocationLogViewHolder holder, int position) {
        KaoqinLogByUserJson.DataBean.ResultBean bean = list.get(position);
        holder.dateView.setText(date);
        holder.ruleNameView.setText(bean.getRuleName());
        LogUtils.logDebugMessage("名称" + bean.getRuleName()+"----");
        if (bean != null) {
            // A rule with a null or empty record list gets placeholders in both halves.
            if (bean.getRecordInfos() != null && bean.getRecordInfos().size() > 0) {
                List<KaoqinLogByUserJson.DataBean.ResultBean.RecordInfosBean> recordInfos = bean.getRecordInfos();
                //如果只有一次签到,则在那个时间段没有进行签到或外勤；需要进行状态显示，如果数据多余一条，则系统自动显示出来了
                int clockHome = 0;
                // Every record writes into the same holder, so when several records touch the same
                // views, the one later in the list wins.
                for (KaoqinLogByUserJson.DataBean.ResultBean.RecordInfosBean b : recordInfos) {
                    if (b != null) {
                        LogUtils.logError(b.getRuleSignTime()+"---->"+b.getSignType());
                        String signAddress = b.getSignAddress();
                        int status = b.getStatus();
                        int signType = b.getSignType();
                        int noSignType = b.getNoSignType();
                        String noSignTypeMessage = b.getNoSignTypeMessage();
                        // Sign-in record: the half is made visible and its address shown, or
                        // "暂无地址" if null. Status values other than 1 and 3 change nothing beyond
                        // the address and visibility.
                        if (signType == 1) {
                            if(recordInfos.size()==1){
                                clockHome = 0;
                            }
                            holder.statusView.setVisibility(View.VISIBLE);
                            if (signAddress != null) {
                                holder.signAddressView.setText(signAddress);
                            } else {
                                holder.signAddressView.setText("暂无地址");
                            }
                            // Status 1 is shown as late ("迟到") in #f80606 on the exception
                            // background. Status 3 is shown as signed in ("已签到") in #333333 on the
                            // normal background. Both show the sign time and the server's status
                            // message.
                            if (status == 1) {
                                holder.signView.setText("迟到");
                                holder.signView.setTextColor(Color.parseColor("#f80606"));
                                holder.signTimeView.setText("签到时间 " + b.getSignTime());
                                holder.statusView.setText(b.getStatusMessage());
                                holder.statusView.setBackgroundResource(R.drawable.sign_exception_shape);
                            } else if (status == 3) {
                                holder.signView.setText("已签到");
                                holder.signView.setTextColor(Color.parseColor("#333333"));
                                holder.signTimeView.setText("签到时间 " + b.getSignTime());
                                holder.statusView.setText(b.getStatusMessage());
                                holder.statusView.setBackgroundResource(R.drawable.sign_normal_shape);
                            }

                        } else if (signType == 2) {
                            if(recordInfos.size()==1){
                                clockHome = 1;
                            }
                            holder.statusOutView.setVisibility(View.VISIBLE);
                            if (signAddress != null) {
                                holder.signOutAddressView.setText(signAddress);
                            } else {
                                holder.signOutAddressView.setText("暂无地址");
                            }
                            if (status == 2) {
                                holder.signOutView.setTextColor(Color.parseColor("#f80606"));
                                holder.signOutView.setText("早退");
                                holder.signOutTimeView.setText("签退时间 " + b.getSignTime());
                                holder.statusOutView.setText(b.getStatusMessage());
                                holder.statusOutView.setBackgroundResource(R.drawable.sign_exception_shape);
                            } else if (status == 3) {
                                holder.signOutView.setTextColor(Color.parseColor("#333333"));
                                holder.signOutView.setText("已签退");
                                holder.signOutTimeView.setText("签退时间 " + b.getSignTime());
                                holder.statusOutView.setText(b.getStatusMessage());
                                holder.statusOutView.setBackgroundResource(R.drawable.normal_shape);
                            }
                        }else if(noSignType == 2 && "未签退".equals(noSignTypeMessage)){
                            showUnsignedOut(holder);
                        }else if(noSignType == 2 && "未签到".equals(noSignTypeMessage)){
                            showUnsignedIn(holder);
                        }else if(signType==3){

                        }
                        else {
                           //nosigntype是2的没考虑
                            showUnsignedIn(holder);
                            showUnsignedOut(holder);
                        }
                    }
                }
                // Example: a single record with signType 2 sets clockHome to 1, so the sign-in
                // half gets placeholders. A single signType 1 record, or a single record of any
                // other kind, leaves clockHome at 0, so the sign-out half gets placeholders.
                if(recordInfos.size()==1){
                    if(clockHome==0) showUnsignedOut(holder);
                    else showUnsignedIn(holder);

                }
            }else {
                showUnsignedIn(holder);
                showUnsignedOut(holder);
            }

        }
    }

    /**
     * 处理那种上班卡没有数据的翻译工作
     */
    private void showUnsignedIn(LocationLogViewHolder holder) {
        // Overwrites the sign-in icon and all four sign-in texts and the background. It leaves
        // statusView's visibility as it was.
        holder.logIcon.setImageResource(R.drawable.dao);
        holder.signAddressView.setText("暂无签到地址");
        holder.signView.setText("未签到");
        holder.signTimeView.setText("暂无签到时间");
        holder.statusView.setText("未签到");
        holder.statusView.setBackgroundResource(R.drawable.normal_shape);
    }

    /**
     * 处理那种下班卡没有数据的翻译工作
     */
    private void showUnsignedOut(LocationLogViewHolder holder) {
        // Sign-out counterpart of showUnsignedIn: sets the out icon, the three sign-out texts, and
        // statusOutView's text and background.
        holder.logIconOut.setImageResource(R.drawable.tui);
        holder.signOutView.setText("未签退");
        holder.signOutTimeView.setText("暂无签退时间");
        holder.signOutAddressView.setText("暂无签退地址");
        holder.statusOutView.setText("未签到");
        holder.statusOutView.setBackgroundResource(R.drawable.normal_shape);
    }

    /**
     * Holds both halves of a locationlog_item_layout card. Sign-in views (logIcon, signView,
     * signTimeView, signAddressView, statusView) have parallel sign-out fields with "Out" in their
     * names.
     */
    class LocationLogViewHolder extends RecyclerView.ViewHolder {

        public View itemView;
        public TextView ruleNameView;
        public ImageView logIcon;
        public TextView dateView;
        public TextView signView;
        public TextView signTimeView;
        public TextView signAddressView;
        public TextView statusView;
        public TextView signOutView;
        public TextView signOutTimeView;
        public TextView signOutAddressView;
        public TextView statusOutView;
        public ImageView logIconOut;

        public LocationLogViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            ruleNameView = itemView.findViewById(R.id.locationlog_item_tv_rule_name);
            logIcon = itemView.findViewById(R.id.location_log_iv);
            dateView = itemView.findViewById(R.id.locationlog_tv_date);
            signView = itemView.findViewById(R.id.locationlog_item_tv_sign);
            signTimeView = itemView.findViewById(R.id.locationlog_item_tv_sign_time);
            signAddressView = itemView.findViewById(R.id.locationlog_item_tv_address);
            statusView = itemView.findViewById(R.id.locationlog_item_tv_status);
            signOutView = itemView.findViewById(R.id.locationlog_item_tv_sign_out);
            signOutTimeView = itemView.findViewById(R.id.locationlog_item_tv_sign_time_out);
            signOutAddressView = itemView.findViewById(R.id.locationlog_item_tv_address_out);
            statusOutView = itemView.findViewById(R.id.locationlog_item_tv_status_out);
            logIconOut = itemView.findViewById(R.id.location_log_iv_out);
        }
    }
}
