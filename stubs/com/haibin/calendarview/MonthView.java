// Stand-in for haibin CalendarView (com.haibin.calendarview), which no registry serves: the month grid (six
// weeks from Sunday); a subclass draws each day's selection, scheme mark and number.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    @Override
    int rows() {
        return 6;
    }

    @Override
    void drawCell(Canvas canvas, Calendar calendar, int x, int y) {
        boolean hasScheme = calendar.hasScheme();
        boolean selected = isSelected(calendar);
        if (selected) {
            boolean drawScheme = onDrawSelected(canvas, calendar, x, y, hasScheme);
            if (drawScheme && hasScheme) {
                onDrawScheme(canvas, calendar, x, y);
            }
        } else if (hasScheme) {
            onDrawScheme(canvas, calendar, x, y);
        }
        onDrawText(canvas, calendar, x, y, hasScheme, selected);
    }

    /** Draws the selected day; returning true lets its scheme mark be drawn too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);
}
