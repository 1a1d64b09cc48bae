/*
 * Marks the single day the user last tapped with a highlight background. The fragment calls
 * setSelectedDay and then invalidateDecorators; shouldDecorate compares each day's formatted
 * string with the stored one.
 */
package com.jalnovia.banbanapp.activity.kaoqin.calender;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.utils.DateUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;

import java.util.List;

public class KaoqinViewDecoratorSelect implements DayViewDecorator {

    private Drawable drawable;
    /**
     * Formatted form of the selected day; it is null until setSelectedDay runs, so no day matches
     * before the first tap.
     */
    private String date;
    private List<String> dates;

    public KaoqinViewDecoratorSelect(Context context) {
        drawable = context.getResources().getDrawable(R.drawable.yichangdianji_icon);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return date != null && date.equals(DateUtils.formatDateMinute(day.getDate()));
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.setBackgroundDrawable(drawable);
    }

    public void setSelectedDay(CalendarDay day) {
        this.date = DateUtils.formatDateMinute(day.getDate());
    }
}
