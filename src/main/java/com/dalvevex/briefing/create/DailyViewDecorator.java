/*
 * Marks calendar days for a date picker. Days that shouldDecorate accepts get grey text and the
 * bf_select_time background, and getHint supplies the picker's hint string.
 */
package com.dalvevex.briefing.create;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.text.style.ForegroundColorSpan;

import com.dalvevex.app.common.calendar.HintProvider;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.briefing.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

/**
 * 修饰时间选择
 */
public class DailyViewDecorator implements HintProvider {

    private Context context;

    public DailyViewDecorator(Context context) {
        this.context= context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Both dates are formatted as yyyy-MM-dd before comparing, so time of day plays no part. A
        // day is decorated only when DateUtils.compareDates returns 1.
        return DateUtils.compareDates(DateUtils.formatWithPattern(day.getDate(), "yyyy-MM-dd")
                , DateUtils.nowFormatted("yyyy-MM-dd"), "yyyy-MM-dd") == 1;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.v2_c1c1c1)));
        // A failure to load the background is printed and ignored, and the grey span added above
        // still applies.
        try {
            view.setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(), R.drawable.bf_select_time, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getHint() {
        return context.getString(R.string.reset_select_time);
    }
}
