/*
 * Backs a ListView of members marked absent from a meeting, using the list_office_member_item row
 * layout. Each row shows the user's name twice: as a text head in the round avatar at size 10, and
 * in the name label. The location label is hidden. Rows are recycled through a ViewHolder in the
 * convertView tag, whose three views are looked up once at inflation.
 */
package com.jalnovia.banbanapp.adapter.office;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.office.OfficeMemberBean;
import com.jalnovia.banbanapp.custom.RoundHead;

import java.util.List;

public class OfficeMemberAbsentAdapter extends BaseAdapter {
    private List<OfficeMemberBean.DataBean.MeetMemberCountBean.ListAbsentBean> listAbsent;
    private Context ctx;

    public OfficeMemberAbsentAdapter(Context ctx, List<OfficeMemberBean.DataBean.MeetMemberCountBean.ListAbsentBean> listAbsent) {
        this.ctx = ctx;
        this.listAbsent = listAbsent;
    }

    @Override
    public int getCount() {
        return listAbsent.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(ctx, R.layout.list_office_member_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }
        OfficeMemberBean.DataBean.MeetMemberCountBean.ListAbsentBean listAbsentBean = listAbsent.get(position);

        // The same user name feeds both the avatar text and the label, so a row with no name shows
        // nothing in either place.
        holder.office_member_head.setTextHead(listAbsentBean.getUserName(),10);
        holder.office_member_name.setText(listAbsentBean.getUserName());
        // Hidden on every bind rather than only at inflation, so new and recycled rows alike hide
        // the label.
        holder.office_member_location.setVisibility(View.GONE);

        return convertView;
    }

    /**
     * Finds the avatar, name and location views of one row once, when the row is inflated.
     */
    public static class ViewHolder {

        public View rootView;

        public RoundHead office_member_head;
        public TextView office_member_name;
        public TextView office_member_location;

        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.office_member_head = rootView.findViewById(R.id.office_member_head);
            this.office_member_name = rootView.findViewById(R.id.office_member_name);
            this.office_member_location = rootView.findViewById(R.id.office_member_location);
        }
    }
}
