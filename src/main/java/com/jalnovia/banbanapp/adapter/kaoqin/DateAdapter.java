/*
 * Shows an editable list of GuizeTime rows, each with a work-or-rest type and a start and end
 * date, and writes every edit straight into the list passed to the constructor. getView binds each
 * row through a cached ViewHolder and attaches four click handlers. Delete removes the row and
 * refreshes, the type row opens an OptionPicker whose chosen index becomes the row's type, and the
 * start and end rows open a DatePicker through showTimeSelect. Because the list is shared by
 * reference, the caller sees added, changed and removed rows without any copy-back step.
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

import cn.qqtheme.framework.picker.DatePicker;
import cn.qqtheme.framework.picker.OptionPicker;
import cn.qqtheme.framework.widget.WheelView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeTime;
import com.jalnovia.banbanapp.mvp.presenter.KaoqinDatePresenter;
import com.jalnovia.banbanapp.tools.LogUtil;

import java.util.List;

public class DateAdapter extends BaseAdapter {


    private final Activity context;
    private List<GuizeTime> guizeTimes;
    private KaoqinDatePresenter presenter;
    /**
     * Picker options in index order; the chosen index is stored as the type, so index 0 matches
     * the type-0 label in getView and index 1 matches any other type.
     */
    private String[] itmes = new String[]{"工作","休息"};
    /**
     * Last date string built by the date listener; it is shared by all rows and overwritten on
     * each pick.
     */
    private String time;

    public DateAdapter(Activity context, List<GuizeTime> guizeTimes, KaoqinDatePresenter presenter) {
        this.context = context;
        this.guizeTimes = guizeTimes;
        this.presenter = presenter;
    }

    @Override
    public int getCount() {
        return guizeTimes.size();
    }

    /**
     * Rows are addressed only by position; no item object or stable id is exposed.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        final GuizeTime guizeTime;
        // Inflates a row only when no recycled view is offered; otherwise it reuses the holder
        // kept in the view's tag, so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.add_kaoqin_guize, parent, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        guizeTime = guizeTimes.get(position);
        // Type 0 shows the work label; every other value, including 1, shows the rest label.
        if (guizeTime.getType() == 0) {
            holder.kaoqin_guize_tv_type.setText("工作");

        } else {
            holder.kaoqin_guize_tv_type.setText("休息");

        }

        holder.kaoqin_guize_tv_start.setText(guizeTime.getStartTime());
        holder.kaoqin_guize_tv_end.setText(guizeTime.getEndTime());

        // The position is stored in the tag again on every bind, so a recycled view's handlers
        // read the row it currently shows rather than the row it was first built for.
        holder.delete_iv.setTag(position);
        holder.delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int tag = ((Integer) holder.delete_iv.getTag());
                LogUtil.yu("看看是啥"+tag);

                // tag is an int, so this calls List.remove(int) and removes by index; an Integer
                // argument would remove by equality instead. notifyDataSetChanged then rebinds the
                // rows, so later rows move up by one: deleting row 1 of 3 makes the old row 2 the
                // new row 1.
                guizeTimes.remove(tag);
                notifyDataSetChanged();
            }
        });

        holder.add_kaoqin_ll_date_type.setTag(position);
        holder.add_kaoqin_ll_date_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int typePosition = ((Integer) holder.add_kaoqin_ll_date_type.getTag());
                OptionPicker picker = new OptionPicker(context, itmes);
                picker.setTitleText("请假类型");
                picker.setCancelText("取消");
                picker.setSubmitText("确定");
                picker.setTitleTextColor(context.getResources().getColor(R.color.blue));
                picker.setOffset(2);
                picker.setSelectedIndex(3);
                picker.setTextSize(14);
                picker.setLineConfig(new WheelView.LineConfig(0.0F));
                picker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                    @Override
                    public void onOptionPicked(int index, String item) {

                        LogUtil.yu("选项类型" + item);

                        // Writes the picked index (0 or 1) into the row's model and updates the
                        // label directly, without a full refresh.
                        guizeTimes.get(typePosition).setType(index);
                        holder.kaoqin_guize_tv_type.setText(item);
                    }
                });
                picker.show();
            }

        });


        // These listeners capture position for this bind and are replaced on each rebind, so they
        // stay in step with recycled views.
        holder.kaoqin_ll_start_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSelect(true, holder.kaoqin_guize_tv_start, guizeTimes.get(position));

            }
        });

        holder.kaoqin_ll_end_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTimeSelect(false, holder.kaoqin_guize_tv_end, guizeTimes.get(position));
            }
        });

        return convertView;
    }


    /**
     * Opens a date picker for one row. On confirm it formats the pick as year-month-day, shows it
     * in tv, and stores it as the start or end time depending on isStart. show() returns before
     * the user picks, so the returned value is whatever time held at that moment.
     */
    private String showTimeSelect(final boolean isStart, final TextView tv, final GuizeTime guizeTime) {

        DatePicker picker = new DatePicker(context);
        // The selectable range runs from 2017-01-01 through 2099-01-01.
        picker.setRangeStart(2017, 1, 1);
        picker.setRangeEnd(2099, 1, 1);
        picker.setOnDatePickListener(new DatePicker.OnYearMonthDayPickListener() {
            @Override
            public void onDatePicked(String year, String month, String day) {
                LogUtil.yu(year + "-" + month + "-" + day);
                time = year + "-" + month + "-" + day;
                tv.setText(time);
                if (isStart) {
                    guizeTime.setStartTime(time);
                } else {
                    guizeTime.setEndTime(time);
                }
            }
        });
        picker.show();
        return time;
    }


    /**
     * Caches the row's child views so getView and its click handlers reach them without repeated
     * lookups.
     */
    public class ViewHolder {
        public View rootView;
        public LinearLayout add_kaoqin_ll_date_type;
        public LinearLayout kaoqin_ll_start_time;
        public LinearLayout kaoqin_ll_end_time;
        public TextView kaoqin_guize_tv_type;
        public TextView kaoqin_guize_tv_start;
        public TextView kaoqin_guize_tv_end;
        public ImageView delete_iv;


        public ViewHolder(View rootView) {
            this.rootView = rootView;
            this.add_kaoqin_ll_date_type = rootView.findViewById(R.id.add_kaoqin_ll_date_type);
            this.kaoqin_ll_start_time = rootView.findViewById(R.id.kaoqin_ll_start_time);
            this.kaoqin_ll_end_time = rootView.findViewById(R.id.kaoqin_ll_end_time);
            this.kaoqin_guize_tv_type = rootView.findViewById(R.id.kaoqin_guize_tv_type);
            this.kaoqin_guize_tv_start = rootView.findViewById(R.id.kaoqin_guize_tv_start);
            this.kaoqin_guize_tv_end = rootView.findViewById(R.id.kaoqin_guize_tv_end);
            this.delete_iv = rootView.findViewById(R.id.guize_item_delete_iv);


        }
    }
}
