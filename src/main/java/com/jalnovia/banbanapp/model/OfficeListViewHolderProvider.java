package com.jalnovia.banbanapp.model;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.adapter.custom.ViewHolderProvider;
import com.jalnovia.banbanapp.bean.office.OfficeListBean;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OfficeListViewHolderProvider extends ViewHolderProvider<OfficeListBean.DataBean.ListMeetInfoOutBean, OfficeListViewHolderProvider.OfficeViewHolder> {

    @Override
    public OfficeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.office_list_item, parent, false);
        return new OfficeViewHolder(root);
    }

    @Override
    public void onBindViewHolder(OfficeListBean.DataBean.ListMeetInfoOutBean meetInfoOutBean, OfficeViewHolder holder, int position) {
        holder.mRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.office_item_tv_top.setText(meetInfoOutBean.getMeetName());
        // A time of 09:30 with week 周一 shows as 09:30(周一).
        holder.office_item_tv_time.setText(meetInfoOutBean.getMeetTime() + "(" + meetInfoOutBean.getWeek() + ")");
        holder.office_item_tv_location.setText(meetInfoOutBean.getMeetAddress());
        // i receives the drawable id of the conflict image; each branch below assigns it before it
        // is used.
        int i=0;
        //判断冲突度
        double position_marker = meetInfoOutBean.getConflict();
        //判断冲突度应该加载哪张冲突图
        if(position_marker ==0){
            // Exactly 0 selects the first image.
            i = R.drawable.conflict_degree1;
        }else if(position_marker <=0.2){
           // Values up to 0.2 reach here, negative values included, since zero was caught above.
           i = R.drawable.conflict_degree2;
        }else if(position_marker >0.2&&position_marker<=0.6){
            // Above 0.2 up to 0.6; for example 0.35 lands here.
            i = R.drawable.conflict_degree3;
        }else{
            // Values above 0.6 select the fourth image, and so does NaN, which fails every
            // comparison above.
            i = R.drawable.conflict_degree4;
        }
        holder.office_item_iv_conflict.setImageResource(i);
        // Four meeting types get a background: text, centralized, voice and video meetings. Any
        // other type leaves the background as it was. Within each type, status 进行 or 未开始 picks the
        // first image and any other status picks the second.
        String type = meetInfoOutBean.getType();

        if (type.equals("文字会议")) {
            if (meetInfoOutBean.getStatus().equals("进行") || meetInfoOutBean.getStatus().equals("未开始")) {
                ImageLoader.getInstance().displayImage("drawable://2130903134", holder.office_item_iv_bg);
            } else {
                ImageLoader.getInstance().displayImage("drawable://2130903135", holder.office_item_iv_bg);
            }
        } else if (type.equals("集中式会议")) {
            if (meetInfoOutBean.getStatus().equals("进行") || meetInfoOutBean.getStatus().equals("未开始")) {
                ImageLoader.getInstance().displayImage("drawable://2130903054", holder.office_item_iv_bg);
            } else {
                ImageLoader.getInstance().displayImage("drawable://2130903055", holder.office_item_iv_bg);
            }
        } else if (type.equals("语音会议")) {
            if (meetInfoOutBean.getStatus().equals("进行") || meetInfoOutBean.getStatus().equals("未开始")) {
                ImageLoader.getInstance().displayImage("drawable://2130903141", holder.office_item_iv_bg);
            } else {
                ImageLoader.getInstance().displayImage("drawable://2130903142", holder.office_item_iv_bg);
            }
        } else if (type.equals("视频会议")) {
            if (meetInfoOutBean.getStatus().equals("进行") || meetInfoOutBean.getStatus().equals("未开始")) {
                ImageLoader.getInstance().displayImage("drawable://2130903144", holder.office_item_iv_bg);
            } else {
                ImageLoader.getInstance().displayImage("drawable://2130903145", holder.office_item_iv_bg);
            }
        }
    }

    /**
     * Holds the row's child views so that binding avoids repeated lookups.
     */
    class OfficeViewHolder extends RecyclerView.ViewHolder {
        public View mRoot;
        public TextView office_item_tv_office_type;
        public TextView office_item_conflict;
        public ImageView office_item_iv_conflict;
        public TextView office_item_tv_top;
        public TextView office_item_tv_time;
        public TextView office_item_tv_location;
        public LinearLayout ll_item_bg;
        public ImageView office_item_iv_bg;

        /**
         * Two fields differ from their ids: ll_item_bg is read from office_item_bg, and
         * office_item_iv_bg from fragment_office_iv.
         */
        public OfficeViewHolder(View rootView) {
            super(rootView);
            mRoot = rootView;
            office_item_tv_office_type = rootView.findViewById(R.id.office_item_tv_office_type);
            office_item_conflict = rootView.findViewById(R.id.office_item_conflict);
            office_item_iv_conflict = rootView.findViewById(R.id.office_item_iv_conflict);
            office_item_tv_top = rootView.findViewById(R.id.office_item_tv_top);
            office_item_tv_time = rootView.findViewById(R.id.office_item_tv_time);
            office_item_tv_location = rootView.findViewById(R.id.office_item_tv_location);
            ll_item_bg = rootView.findViewById(R.id.office_item_bg);
            office_item_iv_bg = rootView.findViewById(R.id.fragment_office_iv);
        }
    }
}
