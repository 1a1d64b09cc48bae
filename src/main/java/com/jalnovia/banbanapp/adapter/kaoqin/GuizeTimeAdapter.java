/*
 * Lists editable time-rule entries, one row each, showing a type label and start and end texts.
 * The adapter keeps the caller's list reference and edits it in place. The delete icon removes an
 * entry and refreshes every row. The type row opens an option picker that stores the chosen index
 * as the entry's type. The start and end rows open a date picker that writes a year-month-day
 * string into both the row and the entry, so the caller sees each change in its own list.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.qqtheme.framework.widget.WheelView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeTime;
import com.jalnovia.banbanapp.mvp.presenter.SignRuleEditPresenter;
import com.dalvevex.app.common.utils.LogUtils;

import java.util.List;

public class GuizeTimeAdapter extends BaseAdapter {

    private final Activity activity;
    /**
     * The caller's list itself, not a copy; every delete, type pick and date pick changes it
     * directly.
     */
    private List<GuizeTime> guizeTimes;
    private SignRuleEditPresenter presenter;
    /**
     * The last date string picked, shared by all rows; each pick overwrites it before it is shown
     * and stored.
     */
    private String time;
    /**
     * Picker labels; the picked index becomes the entry type, so index 0 matches the type-0 label
     * that getView shows.
     */
    private String[] types={"工作","休息"};


    public GuizeTimeAdapter(Activity activity, List<GuizeTime> guizeTimes, SignRuleEditPresenter presenter) {
        this.activity = activity;
        this.guizeTimes = guizeTimes;
        this.presenter = presenter;

    }

    @Override
    public int getCount() {
        // The row count follows the list size, so a removal shows once notifyDataSetChanged runs.
        return guizeTimes.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View itemView, ViewGroup parent) {
         final GuizeViewHolder holder;
        // Inflates a row only when there is no view to recycle and caches its holder in the tag,
        // so recycled rows skip the view lookups.
        if (null == itemView) {
            itemView = LayoutInflater.from(activity).inflate(R.layout.add_kaoqin_guize, parent, false);
            holder = new GuizeViewHolder(itemView);
            itemView.setTag(holder);
        } else {
            holder = (GuizeViewHolder) itemView.getTag();
        }
            GuizeTime guizeTime=guizeTimes.get(position);
            // Type 0 shows the first label; any other value, not only 1, shows the second.
            if (guizeTime.getType() == 0) {
                holder.typeText.setText("工作");
            }else {
                holder.typeText.setText("休息");
            }
            holder.startText.setText(guizeTime.getStartTime());
            holder.endText.setText(guizeTime.getEndTime());

        // The tag is rewritten on every bind, so a click reads the position the recycled view
        // shows now. For example, a view first bound at 5 and then at 2 removes entry 2.
        holder.deleteIcon.setTag(position);
        final GuizeViewHolder finalHolder = holder;
        holder.deleteIcon.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                    int index= (int) finalHolder.deleteIcon.getTag();
                   LogUtils.logDebug("看看是啥"+index);
                   // An int argument picks List.remove(int index). The full refresh that follows
                   // rebinds every row, so later rows get their shifted positions in their tags.
                   guizeTimes.remove(index);
                   notifyDataSetChanged();
                 }
        });


        // Same tag scheme as the delete icon, so the picker edits the entry this row shows now.
        holder.typeLayout.setTag(position);
        holder.typeLayout.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View view) {
                   final int index=  (Integer) finalHolder.typeLayout.getTag();

                  final cn.qqtheme.framework.picker.OptionPicker picker = new cn.qqtheme.framework.picker.OptionPicker(activity, types);
                   picker.setTitleText("请假类型");
                   picker.setCancelText("取消");
                   picker.setSubmitText("确定");
                   picker.setTitleTextColor(activity.getResources().getColor(R.color.blue));
                   picker.setOffset(2);//偏移量
                   picker.setSelectedIndex(3);
                   picker.setTextSize(14);
                   picker.setLineConfig(new WheelView.LineConfig(0f));
                   picker.setOnOptionPickListener(new cn.qqtheme.framework.picker.OptionPicker.OnOptionPickListener() {
                       @Override
                       public void onOptionPicked(int which, String item) {

                           LogUtils.logDebug("选项类型"+item);
                           // Stores the picked index as the type and updates only this row's text,
                           // with no full refresh; picking index 1 sets type 1 and shows the
                           // second label.
                           guizeTimes.get(index).setType(which);
                           finalHolder.typeText.setText(item);

                       }
                   });
                   picker.show();

               }

           });

        // Each bind sets a new listener, so the captured position is the one from this row's
        // latest bind.
        holder.startLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker(true,finalHolder.startText,guizeTimes.get(position));
            }
        });

        holder.endLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                showDatePicker(false,finalHolder.endText,guizeTimes.get(position));
            }
        });

        return itemView;
    }

    /**
     * Builds a date picker limited to the set year range and shows it. When the user picks, it
     * writes the date into the given text view and into the entry's start or end time, as chosen
     * by the start flag. It returns the shared time field as it stands when the method returns.
     */
    private String showDatePicker(final boolean start, final TextView timeView, final GuizeTime guizeTime) {
        cn.qqtheme.framework.picker.DatePicker datePicker = new cn.qqtheme.framework.picker.DatePicker(activity);
        datePicker.setRangeStart(2017, 1, 1);
        datePicker.setRangeEnd(2099, 1, 1);
        datePicker.setOnDatePickListener(new cn.qqtheme.framework.picker.DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {

                LogUtils.logDebug(year + "-" + month + "-" + day);
                // Joins the picker's strings with dashes, so "2018", "3", "7" gives "2018-3-7".
                time=(year+"-"+month+"-"+day);
                timeView.setText(time);
                if (start) {
                    guizeTime.setStartTime(time);
                } else {
                    guizeTime.setEndTime(time);
                }
            }
        });
        datePicker.show();
        return time;
    }

    /**
     * Holds each row's child views, looked up once when the row is inflated and reused on every
     * rebind.
     */
    public class GuizeViewHolder {
        public View itemView;
        public TextView typeText;
        public TextView startText;
        public TextView endText;
        public LinearLayout typeLayout;
        public LinearLayout startLayout;
        public LinearLayout endLayout;
        public ImageView deleteIcon;


        public GuizeViewHolder(View itemView) {
            this.itemView=itemView;
            typeLayout= itemView.findViewById(R.id.add_kaoqin_ll_date_type);
            startLayout= itemView.findViewById(R.id.kaoqin_ll_start_time);
            endLayout= itemView.findViewById(R.id.kaoqin_ll_end_time);
            typeText= itemView.findViewById(R.id.kaoqin_guize_tv_type);
            startText= itemView.findViewById(R.id.kaoqin_guize_tv_start);
            endText= itemView.findViewById(R.id.kaoqin_guize_tv_end);
            deleteIcon= itemView.findViewById(R.id.guize_item_delete_iv);
        }
    }
}
