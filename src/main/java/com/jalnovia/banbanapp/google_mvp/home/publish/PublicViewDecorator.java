/*
 * Marks calendar days before today by tinting their text grey and giving them a background
 * drawable, and supplies a hint string for the calendar. Both dates are formatted as "yyyy-MM-dd"
 * before they are compared, so only the day counts and the time of day is ignored.
 */
package com.jalnovia.banbanapp.google_mvp.home.publish;

import android.content.Context;
import android.support.v4.content.res.ResourcesCompat;
import android.text.style.ForegroundColorSpan;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.calendar.HintProvider;
import com.dalvevex.app.common.utils.DateUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

public class PublicViewDecorator implements HintProvider {
    private Context context;

    public PublicViewDecorator(Context context) {
        this.context = context;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        int compareDate = DateUtils.compareDates(DateUtils.formatWithPattern(day.getDate(), "yyyy-MM-dd"), DateUtils.nowFormatted("yyyy-MM-dd"), "yyyy-MM-dd");
        // Only a compareDates result of -1 gets decorated; every other result, including today, is
        // left plain.
        return compareDate == -1 ? true : false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.gray_btn_bg_color)));
        // If the drawable fails to load, the grey text span is kept and only the background is
        // skipped.
        try {
            view.setBackgroundDrawable(ResourcesCompat.getDrawable(context.getResources(),R.drawable.bf_select_time,null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getHint() {
        return context.getString(R.string.selectTimeSmall);
    }
}
