/*
 * Gives each day found in the list passed to setData the waiqin_calender background; the fragment
 * feeds it the wqDates list from showDecorations.
 */
package com.jalnovia.banbanapp.activity.kaoqin.calender;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.utils.DateUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.List;

public class KaoqinViewDecoratorWQ implements DayViewDecorator {
    private Drawable waiqinDrawable;
    private Drawable altDrawable;
    private List<String> dates;

    public KaoqinViewDecoratorWQ(Context context) {
        waiqinDrawable = context.getResources().getDrawable(R.drawable.waiqin_calender);
    }

    /**
     * Stores the reference without copying it; changes take effect only after the calendar re-runs
     * its decorators, and null turns marking off.
     */
    public void setData(List<String> dates) {
        this.dates = dates;
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // Matching is exact string equality, so entries must use yyyy-MM-dd with a zero-padded
        // month and day.
        String date = DateUtils.formatWithPattern(day.getDate(), "yyyy-MM-dd");
        return dates != null && !TextUtils.isEmpty(date) && dates.contains(date);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(waiqinDrawable);
    }
}
