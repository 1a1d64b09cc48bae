/*
 * Highlights the current day whatever the selection is, so when the screen opens, today looks
 * selected before any tap has set the selection decorator.
 */
package com.jalnovia.banbanapp.activity.kaoqin.calender;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jalnovia.banbanapp.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.List;

/**
 * Decorates the day for which CalendarDay.today() is equal, using the same drawable as the
 * selected-day decorator.
 */
public class KaoqinViewDecoratorToday implements DayViewDecorator {
    private Drawable drawable;
    private CalendarDay day;

    private List<String> dates;

    public KaoqinViewDecoratorToday(Context context) {
        drawable = context.getResources().getDrawable(R.drawable.yichangdianji_icon);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        // today() is evaluated on every check, so the highlighted day follows the clock only when
        // the calendar re-runs its decorators.
        if(CalendarDay.today().equals(day))
            return true;
        else
            return false;
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(drawable);
    }

    public void setDay(CalendarDay day) {
        this.day = day;
    }

}
