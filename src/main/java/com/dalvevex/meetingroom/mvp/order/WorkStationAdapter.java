/*
 * Binds workstation booking rows in a delegated list, showing time, a status label, picture,
 * station number and location. Each row also derives a check-in window from the booking's start.
 * Status and sign status choose which of the end and sign buttons appear, and both buttons pass
 * the row's bean to the caller's listener. Tapping the row stores the order detail id in UserPrefs
 * and opens a web page.
 */
package com.dalvevex.meetingroom.mvp.order;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevex.app.common.adapter.ItemViewDelegate;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.meetingroom.R;
import com.dalvevex.meetingroom.bean.MRGongWeiBean;

import java.text.SimpleDateFormat;

public class WorkStationAdapter extends ItemViewDelegate implements View.OnClickListener{


    /**
     * Both buttons call this with the clicked view, so that view is the only thing that tells end
     * from sign.
     */
    private final OnItemActionListener listener;
    private final Context mContext;

    @Override
    protected RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return inflateViewHolder(inflater, parent);
    }

    public WorkStationAdapter(OnItemActionListener listener, Context mContext) {
        this.listener = listener;
        this.mContext = mContext;
    }

    protected WorkStationViewHolder inflateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.mr_type_gongwei, parent, false);
        return new WorkStationViewHolder(view);
    }

    @Override
    protected void bindViewHolder(RecyclerView.ViewHolder holder, Object item) {
         WorkStationViewHolder viewHolder = (WorkStationViewHolder) holder;
        final MRGongWeiBean.ReulstBean bean = (MRGongWeiBean.ReulstBean) item;
        viewHolder.timeText.setText(bean.getOpenDate()+" "+bean.getStartTime()+"-"+bean.getEndTime());

        // Status "0" reads as booked, "1" as in use, "2" as ended, and any other value as
        // cancelled. The cancelled label is checked again below to hide all buttons.
        viewHolder.statusText.setText(bean.getStatus().equals("0")?"已预约":
                (bean.getStatus().equals("1"))?"使用中":
                        (bean.getStatus().equals("2"))?"已结束":"已取消");
        ImageLoaderFacade.getInstance().loadUrl(viewHolder.picture,bean.getAreaPictureUrl());
        viewHolder.idText.setText(bean.getWorkStationNun());
        viewHolder.placeText.setText(bean.getProjectName()+" "+bean.getBuildingName()+" "+bean.getFloorMsg()+" "+bean.getWorkAreaName());

        // parseDate returns 0 when the text does not match. That makes subs roughly the whole
        // epoch in minutes and keeps isTime false.
        long millis = parseDate(bean.getOpenDate()+" "+bean.getStartTime(), "yyyy-MM-dd HH:mm:ss");
        // Whole minutes since the booked start, truncated toward zero, and negative before the
        // start.
        long subs = (System.currentTimeMillis() - millis)/1000/60;
        boolean isTime = false;//false不可签到，true可签到
        // Check-in is open only for unsigned bookings less than 15 whole minutes either side of
        // the start. With a 10:00 start, 10:10 gives subs 10 and is open, 09:50 gives -10 and is
        // open, and 10:20 gives 20 and is closed.
        if (bean.getSignStatus().equals("0")&&subs<15&&subs>-15){
            isTime = true;
        }

        // Signed bookings read signed in. Unsigned bookings that are in use or ended read not
        // signed only outside the window. Everything else gets empty text.
        String signText = "";
        if (bean.getSignStatus().equals("1")){
            signText = "已签到";
        }else if (!isTime&&bean.getSignStatus().equals("0")&&(bean.getStatus().equals("1")||bean.getStatus().equals("2"))){
            signText = "未签到";
        }

        viewHolder.signStatusText.setText(signText);

        // In use and inside the window shows end, sign and the divider between them. In use
        // otherwise shows only end, and ended hides everything. Any other status inside the window
        // shows only sign, and the rest hide everything.
        if (bean.getStatus().equals("1")&&isTime){//使用中且在签到时间面  提前结束
            viewHolder.lineView.setVisibility(View.VISIBLE);
            viewHolder.overButton.setVisibility(View.VISIBLE);
            viewHolder.btnSign.setVisibility(View.VISIBLE);
            viewHolder.shuLineView.setVisibility(View.VISIBLE);
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
        }else if (bean.getStatus().equals("1")){
            viewHolder.lineView.setVisibility(View.VISIBLE);
            viewHolder.overButton.setVisibility(View.VISIBLE);
            viewHolder.btnSign.setVisibility(View.GONE);
            viewHolder.shuLineView.setVisibility(View.GONE);
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
        } else if ("2".equals(bean.getStatus())){
            viewHolder.lineView.setVisibility(View.GONE);
            viewHolder.overButton.setVisibility(View.GONE);
            viewHolder.btnSign.setVisibility(View.GONE);
            viewHolder.shuLineView.setVisibility(View.GONE);
            viewHolder.buttonLayout.setVisibility(View.GONE);
        }else if (isTime){
            viewHolder.lineView.setVisibility(View.VISIBLE);
            viewHolder.overButton.setVisibility(View.GONE);
            viewHolder.btnSign.setVisibility(View.VISIBLE);
            viewHolder.shuLineView.setVisibility(View.GONE);
            viewHolder.buttonLayout.setVisibility(View.VISIBLE);
        }else {
            viewHolder.lineView.setVisibility(View.GONE);
            viewHolder.overButton.setVisibility(View.GONE);
            viewHolder.btnSign.setVisibility(View.GONE);
            viewHolder.shuLineView.setVisibility(View.GONE);
            viewHolder.buttonLayout.setVisibility(View.GONE);
        }

        // Reads back the label set above, so a status outside 0 to 2 hides every button even when
        // the window would have shown sign.
        if (viewHolder.statusText.getText().toString().equals("已取消")){
            viewHolder.lineView.setVisibility(View.GONE);
            viewHolder.overButton.setVisibility(View.GONE);
            viewHolder.btnSign.setVisibility(View.GONE);
            viewHolder.shuLineView.setVisibility(View.GONE);
            viewHolder.buttonLayout.setVisibility(View.GONE);
        }



        // Listeners are set again on every bind because holders are recycled, and each closure
        // captures the current row's bean.
        viewHolder.overButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                listener.onItemAction(v,bean);
            }
        });

        viewHolder.btnSign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onItemAction(v,bean);
            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order detail id travels through UserPrefs, while the URL carries only a
                // fixed path after the H5 base URL.
                UserPrefs.setOrderId(bean.getOrderDetailId()+"");
                Log.d("OrderDetailId",bean.getOrderDetailId()+"   "+UserPrefs.getOrderId());
                RouteNavigator.openMyWeb(mContext,AppUrls.getSwdH5Url()+"/#!/information/","");
            }
        });
    }

    /**
     * Parses with the default locale and time zone. Any failure, including a null string, is
     * printed and yields 0 instead of throwing.
     */
    public static long parseDate(String dateString, String pattern) {
        long retTime = 0L;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(pattern);
            retTime = sdf.parse(dateString).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return retTime;
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){

        }
    }

    public class WorkStationViewHolder extends RecyclerView.ViewHolder {

        TextView timeText;
        TextView statusText;
        ImageView picture;
        TextView idText;
        TextView placeText;
        View lineView;
        LinearLayout buttonLayout;
        Button overButton;
        View shuLineView;
        Button btnSign;
        TextView signStatusText;

        public WorkStationViewHolder(View itemView) {
            super(itemView);
            timeText = itemView.findViewById(R.id.txt_time);
            statusText = itemView.findViewById(R.id.txt_status);
            picture = itemView.findViewById(R.id.img_pic);
            idText = itemView.findViewById(R.id.txt_id);
            placeText = itemView.findViewById(R.id.txt_place);
            lineView = itemView.findViewById(R.id.view_line);
            buttonLayout = itemView.findViewById(R.id.lin_button);
            overButton = itemView.findViewById(R.id.btn_over);
            shuLineView = itemView.findViewById(R.id.view_shuline);
            btnSign = itemView.findViewById(R.id.btn_sign);
            signStatusText = itemView.findViewById(R.id.txt_sign_status);
        }
    }

    public  interface OnItemActionListener {
        void onItemAction(View v, MRGongWeiBean.ReulstBean bean);
    }

}
