// Stand-in for cn.qqtheme AndroidPicker (cn.qqtheme.framework), which no registry serves: a confirm popup with an
// hour wheel (00-23) and a minute wheel (00-59) that reports the picked hour and minute as two-digit text.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import cn.qqtheme.framework.widget.WheelView;

public class TimePicker extends WheelPicker {

    /** The 24-hour mode; the only one this stand-in shows. */
    public static final int HOUR_24 = 3;

    public interface OnTimePickListener {
        void onTimePicked(String hour, String minute);
    }

    private String hour = "00";
    private String minute = "00";
    private OnTimePickListener onTimePickListener;

    /**
     * The mode argument is ignored, so the hour wheel always runs 00 to 23; the library's picker
     * uses it to choose between 24-hour and 12-hour hours.
     */
    public TimePicker(Activity activity, int mode) {
        super(activity);
    }

    public void setOnTimePickListener(OnTimePickListener listener) {
        this.onTimePickListener = listener;
    }

    @Override
    protected View makeCenterView() {
        LinearLayout layout = new LinearLayout(activity);
        layout.setGravity(Gravity.CENTER);
        WheelView hours = createWheelView();
        hours.setItems(numbers(24), hour);
        hours.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                hour = item;
            }
        });
        WheelView minutes = createWheelView();
        minutes.setItems(numbers(60), minute);
        minutes.setOnWheelViewListener(new WheelView.OnWheelViewListener() {
            @Override
            public void onSelected(boolean isUserScroll, int index, String item) {
                minute = item;
            }
        });
        layout.addView(hours);
        layout.addView(minutes);
        return layout;
    }

    @Override
    protected void onSubmit() {
        if (onTimePickListener != null) {
            onTimePickListener.onTimePicked(hour, minute);
        }
    }

    private static List<String> numbers(int count) {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(String.format(Locale.ROOT, "%02d", i));
        }
        return list;
    }
}
