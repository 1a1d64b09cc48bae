/*
 * Renders each AccAllBean of the list as one item_acc_alltask row for a list view. getView
 * inflates a row only when no recycled view is given, caches its child views in a ViewHolder kept
 * as the view's tag, and then rebinds every field from the bean at that position, so a reused row
 * never shows the previous row's values. The list is held by reference, so changes the caller
 * makes to it show up here. clear() empties that same list without calling notifyDataSetChanged.
 */
package com.jalnovia.banbanapp.adapter.task;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.task.AccAllBean;

import java.util.List;

public class AccAllAdapter extends BaseAdapter {

    /**
     * Backing list shared with the caller; its size and order define the rows.
     */
    private List<AccAllBean> list;
    private Context context;

    public AccAllAdapter(Context context, List<AccAllBean> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Empties the caller's list in place, so the caller sees it emptied too; no change
     * notification is sent from here.
     */
    public  void clear() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the bean at that position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        AccAllBean bean = list.get(position);
        // Only a fresh row is inflated and has its views looked up; a reused row takes the cached
        // holder from its tag.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_acc_alltask, null);
            holder = new ViewHolder();
            holder.difficulty_acc_all = convertView.findViewById(R.id.difficulty_acc_all);
            holder.countdown_acc_all = convertView.findViewById(R.id.countdown_acc_all);
            holder.taskname_acc_all = convertView.findViewById(R.id.taskname_acc_all);
            holder.openstatus_acc_all = convertView.findViewById(R.id.openstatus_acc_all);
            holder.cycle_acc_all = convertView.findViewById(R.id.cycle_acc_all);
            holder.details_acc_all = convertView.findViewById(R.id.details_acc_all);
            holder.initiator_acc_all = convertView.findViewById(R.id.initiator_acc_all);
            holder.starttime_acc_all = convertView.findViewById(R.id.starttime_acc_all);
            holder.endtime_acc_all = convertView.findViewById(R.id.endtime_acc_all);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // Difficulty picks the badge background: 1 and 2 have their own drawables, and any other
        // value, such as 3 or 0, falls through to jinjizhongyao_bg.
        if (bean.getDifficulty() == 1) {
            holder.difficulty_acc_all.setBackgroundResource(R.drawable.zhongyao_task_bg);
        } else if (bean.getDifficulty() == 2) {
            holder.difficulty_acc_all.setBackgroundResource(R.drawable.jinji_task_bg);
        } else {
            holder.difficulty_acc_all.setBackgroundResource(R.drawable.jinjizhongyao_bg);
        }


        holder.taskname_acc_all.setText(bean.getTaskname());
        // Open status 1 to 4 each pick their own icon; any other value, such as 0 or 5, shows the
        // yiquxiao icon.
        if (bean.getOpenstatus() == 1){
            holder.openstatus_acc_all.setImageResource(R.drawable.pending);
        }else if (bean.getOpenstatus() == 2){
            holder.openstatus_acc_all.setImageResource(R.drawable.inhanding);
        }else if (bean.getOpenstatus() == 3){
            holder.openstatus_acc_all.setImageResource(R.drawable.jujue);
        }else if (bean.getOpenstatus() == 4){
            holder.openstatus_acc_all.setImageResource(R.drawable.finish);
        }else{
            holder.openstatus_acc_all.setImageResource(R.drawable.yiquxiao);
        }


        // Only cycle 1 shows once_task; every other value, including 0, shows any_task.
        if (bean.getCycle() == 1) {
            holder.cycle_acc_all.setImageResource(R.drawable.once_task);
        } else {
            holder.cycle_acc_all.setImageResource(R.drawable.any_task);
        }

        // This is set on the TextView's paint, which stays with the view, so a recycled row keeps
        // it; setting it again on each bind does no harm.
        holder.taskname_acc_all.getPaint().setFakeBoldText(true);

        holder.details_acc_all.setText(bean.getDetails());
        holder.initiator_acc_all.setText(bean.getInitiator());
        holder.starttime_acc_all.setText(bean.getStarttime());
        holder.endtime_acc_all.setText(bean.getEndtime());


        return convertView;
    }


    /**
     * Holds the row's child views so findViewById runs once per inflated row instead of on every
     * bind.
     */
    private class ViewHolder {
        LinearLayout difficulty_acc_all;
        TextView countdown_acc_all;
        TextView taskname_acc_all;
        ImageView openstatus_acc_all;
        ImageView cycle_acc_all;
        TextView details_acc_all;
        TextView initiator_acc_all;
        TextView starttime_acc_all;
        TextView endtime_acc_all;
    }


}
