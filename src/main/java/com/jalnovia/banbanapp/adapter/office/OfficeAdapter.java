/*
 * Backs a ListView of meetings and recycles rows through a ViewHolder kept in the convertView tag.
 * Each row shows the meeting name, its time with the weekday in parentheses, and its address. The
 * conflict value picks one of four degree drawables for the conflict icon. The meeting type and
 * status pick the background image, which is loaded through ImageLoader.
 */
package com.jalnovia.banbanapp.adapter.office;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.office.OfficeListBean;
import com.jalnovia.banbanapp.tools.LogUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OfficeAdapter extends BaseAdapter {

    private Context context;
    private List<OfficeListBean.DataBean.ListMeetInfoOutBean> officeListBeanList;

    public OfficeAdapter(Context context, List<OfficeListBean.DataBean.ListMeetInfoOutBean> officeListBeanList) {
        this.context = context;
        this.officeListBeanList = officeListBeanList;
    }

    @Override
    public int getCount() {
        return officeListBeanList.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.office_list_item,null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        OfficeListBean.DataBean.ListMeetInfoOutBean listMeetInfoOutBean = officeListBeanList.get(position);
        holder.office_item_tv_top.setText(listMeetInfoOutBean.getMeetName());
        // Time "09:00" and week "Mon" show as "09:00(Mon)".
        holder.office_item_tv_time.setText(listMeetInfoOutBean.getMeetTime()+"("+listMeetInfoOutBean.getWeek()+")");
        holder.office_item_tv_location.setText(listMeetInfoOutBean.getMeetAddress());
        // The starting 0 never survives: the chain below covers every double, and NaN fails each
        // comparison and falls to the last branch.
        int conflict_value = 0;
        double conflict = listMeetInfoOutBean.getConflict();
        LogUtil.yu("999999999》》》》》》》"+conflict);
        // Exactly 0 gives degree 1. Up to 0.2, negatives included, gives degree 2. Above 0.2 up to
        // 0.6 gives degree 3, and anything higher, such as 0.75, gives degree 4. So 0.2 maps to
        // degree 2 and 0.6 to degree 3.
        if (conflict == 0) {
            conflict_value = R.drawable.conflict_degree1;
        }else if (conflict <= 0.2) {
            conflict_value = R.drawable.conflict_degree2;
        }else if (conflict > 0.2 && conflict <=0.6) {
            conflict_value = R.drawable.conflict_degree3;
        }else {
            conflict_value = R.drawable.conflict_degree4;
        }
        holder.office_item_iv_conflict.setImageResource(conflict_value);

        // The type must not be null, and neither may the status for the four types handled below,
        // because equals is called on them directly and would throw.
        String type = listMeetInfoOutBean.getType();
        // Each of the four types chooses between two backgrounds: one for a meeting that is in
        // progress ("进行") or not yet started ("未开始"), and another for any other status.
        if(type.equals("文字会议")) {
            if (listMeetInfoOutBean.getStatus().equals("进行")||listMeetInfoOutBean.getStatus().equals("未开始")){   //正在进行中的   和  未开始的
                ImageLoader.getInstance().displayImage("drawable://2130903134", holder.office_item_iv_bg);
            }else {
                ImageLoader.getInstance().displayImage("drawable://2130903135", holder.office_item_iv_bg);
            }
        } else if(type.equals("集中式会议")) {
            if (listMeetInfoOutBean.getStatus().equals("进行")||listMeetInfoOutBean.getStatus().equals("未开始")){   //正在进行中的   和  未开始的
                ImageLoader.getInstance().displayImage("drawable://2130903054", holder.office_item_iv_bg);
            }else {
                ImageLoader.getInstance().displayImage("drawable://2130903055", holder.office_item_iv_bg);
            }
        } else if(type.equals("语音会议")) {
            if (listMeetInfoOutBean.getStatus().equals("进行")||listMeetInfoOutBean.getStatus().equals("未开始")){   //正在进行中的   和  未开始的
                ImageLoader.getInstance().displayImage("drawable://2130903141", holder.office_item_iv_bg);
            }else {
                ImageLoader.getInstance().displayImage("drawable://2130903142", holder.office_item_iv_bg);
            }
        } else if(type.equals("视频会议")) {
            if (listMeetInfoOutBean.getStatus().equals("进行")||listMeetInfoOutBean.getStatus().equals("未开始")){   //正在进行中的   和  未开始的
                ImageLoader.getInstance().displayImage("drawable://2130903144", holder.office_item_iv_bg);
            }else {
                ImageLoader.getInstance().displayImage("drawable://2130903145", holder.office_item_iv_bg);
            }
        }
        // For a type outside the four, the background is not set, so a recycled row keeps the
        // image from its previous meeting.
        return convertView;
    }

    /**
     * Finds the row views once at inflation; ll_item_bg comes from id office_item_bg and
     * office_item_iv_bg from fragment_office_iv.
     */
    public static class ViewHolder {
        public View rootView;

        public TextView office_item_tv_office_type;
        public TextView office_item_conflict;
        public ImageView office_item_iv_conflict;
        public TextView office_item_tv_top;
        public TextView office_item_tv_time;
        public TextView office_item_tv_location;
        public LinearLayout ll_item_bg;
        public ImageView office_item_iv_bg;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.office_item_tv_office_type = rootView.findViewById(R.id.office_item_tv_office_type);
            this.office_item_conflict = rootView.findViewById(R.id.office_item_conflict);
            this.office_item_iv_conflict = rootView.findViewById(R.id.office_item_iv_conflict);
            this.office_item_tv_top = rootView.findViewById(R.id.office_item_tv_top);
            this.office_item_tv_time = rootView.findViewById(R.id.office_item_tv_time);
            this.office_item_tv_location = rootView.findViewById(R.id.office_item_tv_location);
            this.ll_item_bg = rootView.findViewById(R.id.office_item_bg);
            this.office_item_iv_bg = rootView.findViewById(R.id.fragment_office_iv);
        }
    }
}
