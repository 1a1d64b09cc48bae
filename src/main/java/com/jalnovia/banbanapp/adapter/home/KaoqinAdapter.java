/*
 * Renders attendance sign records in a RecyclerView. For each record it picks the icon, time text,
 * action button and optional description from the record's status and sign type, or from its
 * leave-out data when that is present. For abnormal statuses, buildTimeSpan builds the time text
 * by appending a label for the sign type and colouring part of the string's end red. Tapping the
 * action button passes the row's sign type and sign time to the presenter. Holders are recycled,
 * so each branch sets the views it depends on.
 */
package com.jalnovia.banbanapp.adapter.home;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinSignBean;
import com.jalnovia.banbanapp.mvp.presenter.KaoqinPresenter;

import java.util.List;

public class KaoqinAdapter extends RecyclerView.Adapter<KaoqinAdapter.KaoqinViewHolder> {
    private KaoqinPresenter presenter;
    private List<KaoqinSignBean> items;
    private Context context;
    /**
     * Index 0 marks a normal sign of type 2, index 1 a normal sign of type 1 or 3, and index 2
     * every abnormal status and every leave-out row.
     */
    int[] statusIcons = new int[]{R.drawable.qiantuixiansi, R.drawable.item_qiandao, R.drawable.yichang};

    public KaoqinAdapter(Context context,
                         List<KaoqinSignBean> items,
                         KaoqinPresenter presenter) {
        this.context = context;
        this.items = items;
        this.presenter = presenter;
    }

    @Override
    public KaoqinViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.kaoqin_fragment_item, parent, false);
        return new KaoqinViewHolder(view);
    }

    @Override
    public void onBindViewHolder(KaoqinViewHolder holder, int position) {
        KaoqinSignBean bean = items.get(position);
        KaoqinSignBean.LeaveOut leaveOut = bean.getLeaveOut();
        SpannableStringBuilder timeStr = null;
        holder.addressText.setText(bean.getSignAddress());
        // Reset first because only type-3 paths show the description; without this, a recycled
        // holder could keep showing an earlier row's text.
        holder.descText.setVisibility(View.GONE);
        if (leaveOut == null) {
            int status = bean.getStatus();
            String signTime = bean.getSignTime();
            int signType = bean.getSignType();
            // Statuses 1 and 3 leave the button enabled so the user can act on the record;
            // statuses 4 and 5 disable it, and status 6 enables it again.
            if (status == 1 || status == 3) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.descText.setVisibility(View.GONE);
                holder.actionButton.setText(R.string.complain);
                holder.actionButton.setEnabled(true);
                holder.typeIcon.setImageResource(statusIcons[2]);
                timeStr = buildTimeSpan(holder, bean, signTime, signType);
            } else if (status == 2) {
                holder.descText.setVisibility(View.GONE);
                holder.actionButton.setVisibility(View.GONE);
                holder.actionButton.setEnabled(false);
                if (signType == 1) {
                    holder.typeIcon.setImageResource(statusIcons[1]);
                    signTime += context.getString(R.string.signed_in);
                } else if (signType == 2) {
                    holder.typeIcon.setImageResource(statusIcons[0]);
                    signTime += context.getString(R.string.signed_back);
                } else if (signType == 3) {
                    holder.descText.setVisibility(View.VISIBLE);
                    holder.descText.setText(bean.getSignDesc());
                    holder.typeIcon.setImageResource(statusIcons[1]);
                    signTime += context.getString(R.string.Field_sign_in);
                }
            } else if (status == 4) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText(R.string.In_the_complaint);
                holder.actionButton.setEnabled(false);
                holder.typeIcon.setImageResource(statusIcons[2]);
                timeStr = buildTimeSpan(holder, bean, signTime, signType);
            } else if (status == 5) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText(R.string.pass);
                holder.actionButton.setEnabled(false);
                holder.typeIcon.setImageResource(statusIcons[2]);
                timeStr = buildTimeSpan(holder, bean, signTime, signType);
            } else if (status == 6) {
                holder.actionButton.setVisibility(View.VISIBLE);
                holder.actionButton.setText(R.string.reject);
                holder.actionButton.setEnabled(true);
                holder.typeIcon.setImageResource(statusIcons[2]);
                timeStr = buildTimeSpan(holder, bean, signTime, signType);
            }
            // timeStr is null for status 2 and for any status outside 1 to 6, and then the raw or
            // labelled signTime string is used instead.
            if(timeStr == null){
                holder.timeText.setText(signTime);
            }else {
                holder.timeText.setText(timeStr);
            }
        } else {
            // A leave-out row ignores status and sign type: the time text becomes the kind of
            // leave, and the button shows the approval stage.
            holder.actionButton.setVisibility(View.VISIBLE);
            holder.timeText.setText("");
            int outType = leaveOut.getOutType();
            int process = leaveOut.getProcess();
            if (outType == 1) {
                holder.timeText.setText(R.string.absent);
            } else if (outType == 2) {
                holder.timeText.setText(R.string.go_out);
            } else if (outType == 3) {
                holder.timeText.setText(R.string.chucai);
            }
            String processText = null;
            // Any process value other than 1 or 2 falls through to the reject label.
            if (process == 1) {
                processText = context.getString(R.string.check_pending);
            } else if (process == 2) {
                processText = context.getString(R.string.pass);
            } else {
                processText = context.getString(R.string.reject);
            }
            holder.actionButton.setText(processText);
            holder.typeIcon.setImageResource(statusIcons[2]);
        }
    }

    /**
     * signTime is a parameter, so appending to it here does not change the caller's variable; the
     * caller receives only the returned span.
     */
    private SpannableStringBuilder buildTimeSpan(KaoqinViewHolder holder, KaoqinSignBean bean, String signTime, int signType) {
        if (signType == 1) {
            signTime += context.getString(R.string.be_late);
        } else if (signType == 2) {
            signTime += context.getString(R.string.leave_early);
        } else if (signType == 3) {
            holder.descText.setVisibility(View.VISIBLE);
            holder.descText.setText(bean.getSignDesc());
            // The label is wrapped in brackets, so the red span lands on the label's last two
            // characters before the closing bracket.
            signTime = signTime + "(" + context.getString(R.string.Field_sign_in)+")";
        }
        SpannableStringBuilder timeStr = new SpannableStringBuilder(signTime);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.RED);
        // Colours the characters at indexes length-3 and length-2. For example, "09:05" with an
        // appended three-character label "abc" gives "09:05abc" of length 8, so indexes 5 and 6
        // ("ab") turn red and "c" does not.
        timeStr.setSpan(redSpan, signTime.length() - 3, signTime.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return timeStr;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }



    class KaoqinViewHolder extends RecyclerView.ViewHolder {
        public View view;
        public TextView timeText;
        public TextView addressText;
        public ImageView typeIcon;
        public TextView actionButton;
        public TextView descText;

        public KaoqinViewHolder(View view) {
            super(view);
            this.view = view;
            timeText = view.findViewById(R.id.kaoqin_item_time_tv);
            addressText = view.findViewById(R.id.kaoqin_item_address_tv);
            typeIcon = view.findViewById(R.id.kaoqin_item_type_iv);
            actionButton = view.findViewById(R.id.kaoqin_item_ss_tv);
            descText = view.findViewById(R.id.kaoqin_item_desc_tv);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the record at the holder's layout position at tap time, because the
                    // same holder is reused for different rows.
                    KaoqinSignBean bean = items.get(getLayoutPosition());
                    int signType = bean.getSignType();
                    presenter.openApplyActivity(signType, bean.getSignTime());
                }
            });
        }

    }
}
