// Stand-in for haibin CalendarView (com.haibin.calendarview), which no registry serves: one week (the one
// holding the selected day); a subclass draws each day's selection, scheme mark and number.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    @Override
    int rows() {
        return 1;
    }

    @Override
    void drawCell(Canvas canvas, Calendar calendar, int x, int y) {
        boolean hasScheme = calendar.hasScheme();
        boolean selected = isSelected(calendar);
        if (selected) {
            boolean drawScheme = onDrawSelected(canvas, calendar, x, hasScheme);
            if (drawScheme && hasScheme) {
                onDrawScheme(canvas, calendar, x);
            }
        } else if (hasScheme) {
            onDrawScheme(canvas, calendar, x);
        }
        onDrawText(canvas, calendar, x, hasScheme, selected);
    }

    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);
}
