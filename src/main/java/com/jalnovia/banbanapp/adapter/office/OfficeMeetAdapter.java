/*
 * Backs a ListView of agenda items and recycles rows through a ViewHolder kept in the convertView
 * tag. Each row shows the agenda title and a time line built from the start and end timestamps.
 * That line is the start date with dashes turned into slashes, followed by an hour-and-minute
 * range when both timestamps carry a time part.
 */
package com.jalnovia.banbanapp.adapter.office;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.office.DetailBean;

import java.util.List;

public class OfficeMeetAdapter extends BaseAdapter {

    private List<DetailBean.DataBean.Result1Bean.ListAgendaBean> listAgenda;

    private Context ctx;

    public OfficeMeetAdapter(Context context, List<DetailBean.DataBean.Result1Bean.ListAgendaBean> listAgenda) {
        this.ctx = context;
        this.listAgenda = listAgenda;
    }

    @Override
    public int getCount() {
        return listAgenda.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.office_listview_item_meet, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        DetailBean.DataBean.Result1Bean.ListAgendaBean listAgendaBean = listAgenda.get(position);
        holder.office_detailed_tv_top.setText(listAgendaBean.getAgendaTitle());

        // A value of the form date, space, time splits in two, and only the date part of the start
        // is shown, with each '-' replaced by '/'.
        String[] startParts = listAgendaBean.getStartTime().split(" ");
        String meetData = startParts[0].replace("-", "/");

        String[] endParts = listAgendaBean.getEndTime().split(" ");
        String meetTime = "";
        // The range is built only when both values have a time part; otherwise the line ends in a
        // trailing space with no range.
        if (startParts.length > 1 && endParts.length > 1) {
            // Keeps the first five characters of the time, so a start of 09:30:00 and an end of
            // 11:00:00 give "09:30-11:00". A time part shorter than five characters throws here.
            String meetStartTime = startParts[1].substring(0, 5);
            String meetEndTime = endParts[1].substring(0, 5);
            meetTime = meetStartTime + "-" + meetEndTime;
        }

        holder.office_detailed_tv_yicheng_time.setText(meetData + " " +meetTime);
        return convertView;
    }

    public static class ViewHolder {

        public View rootView;

        public TextView office_detailed_tv_top ;
        public TextView office_detailed_tv_yicheng_time;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.office_detailed_tv_yicheng_time = rootView.findViewById(R.id.office_detailed_tv_yicheng_time);
            this.office_detailed_tv_top = rootView.findViewById(R.id.office_detailed_tv_top);
        }

    }
}
