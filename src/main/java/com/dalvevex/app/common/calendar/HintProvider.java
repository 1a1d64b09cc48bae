package com.dalvevex.app.common.calendar;

import com.prolificinteractive.materialcalendarview.DayViewDecorator;

/**
 * A date filter for the calendar that also says why a filtered day can't be picked.
 */
public interface HintProvider extends DayViewDecorator {

    String getHint();
}
