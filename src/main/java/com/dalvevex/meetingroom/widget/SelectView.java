/*
 * Keeps booked areas as [start, count] lists and the selection as one [start, count] pair; callers
 * add areas and then call refresh. After any change to the selection or the areas, updateOverlap
 * recomputes the overlap state, and listeners hear of it only when it flips. Touch tells a drag
 * from a tap by the touch slop: a drag moves a pixel offset, while a tap turns x plus offset into
 * a slot index. onDraw paints only the visible slots, and the selection's colour takes precedence
 * over the area colours.
 */
package com.dalvevex.meetingroom.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * A day's time line in half-hour slots (slot i runs from TIME_LABELS[i] to TIME_LABELS[i + 1]),
 * scrolled sideways. Disabled areas (time past, rooms booked by others) and typed areas (booked by
 * the user's own company) can't be chosen; a tap on a free slot selects an hour from it, and a
 * selection that overlaps a booked or past slot is reported as overlapping. A tap on a typed area
 * is reported as a special click.
 */
public class SelectView extends View {

    /**
     * 49 labels bound 48 slots: i = 3 gives "01:30", and i = 48 gives "24:00".
     */
    public static final String[] TIME_LABELS = new String[49];

    static {
        for (int i = 0; i < TIME_LABELS.length; i++) {
            // i / 2 is the hour and i % 2 * 30 the minute, so i = 5 gives 2 and 30.
            TIME_LABELS[i] = String.format(Locale.US, "%02d:%02d", i / 2, i % 2 * 30);
        }
    }

    /** Slots a tap selects. */
    private static final int TAP_COUNT = 2;

    private static final int COLOR_FREE = Color.parseColor("#E8F1FB");
    private static final int COLOR_DISABLED = Color.parseColor("#C8C8C8");
    private static final int COLOR_OWN = Color.parseColor("#F5A623");
    private static final int COLOR_SELECTED = Color.parseColor("#2D8CF0");
    private static final int COLOR_OVERLAP = Color.parseColor("#E8443A");
    private static final int COLOR_TEXT = Color.parseColor("#333333");

    public interface SpecialClickListener {
        void onSpecialClicked();
    }

    public interface OverlapStateListener {
        void onOverlappingStateChanged(boolean isOverlapping);
    }

    public interface SelectChangeListener {
        void onSelected();

        void onSelectChanged(int start, int count);
    }

    /** [start, count] pairs. */
    private final List<int[]> disabledAreas = new ArrayList<>();
    private final List<int[]> typedAreas = new ArrayList<>();
    /**
     * Null when nothing is chosen.
     */
    private int[] selected;
    /**
     * The last state reported to overlapStateListener, so that only changes are sent.
     */
    private boolean overlapping;
    /**
     * Horizontal scroll in pixels, kept between 0 and maxOffset.
     */
    private int offset;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 40 dp per slot, so density 2 gives 80 px.
     */
    private final float slotWidth;
    private final int touchSlop;
    /**
     * downX is for the slop test; lastX is for the delta of each move.
     */
    private float downX;
    private float lastX;
    private boolean dragging;

    private SpecialClickListener specialClickListener;
    private OverlapStateListener overlapStateListener;
    private SelectChangeListener selectChangeListener;

    public SelectView(Context context) {
        this(context, null);
    }

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        slotWidth = 40 * density;
        paint.setTextSize(11 * density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The end index a selection may reach (the slot count of a day). */
    public int getMaxCount() {
        // Returns 48, the number of half-hour slots in a day.
        return TIME_LABELS.length - 1;
    }

    /** The fewest slots a selection holds. */
    public int getMinCount() {
        return 1;
    }

    public void reset() {
        disabledAreas.clear();
        typedAreas.clear();
        selected = null;
        // Does not redraw; if the old selection overlapped, the listener hears false here.
        updateOverlap();
    }

    public void addDisabledArea(int start, int count) {
        disabledAreas.add(new int[]{start, count});
    }

    public void addArea(int type, int start, int count) {
        // The type is stored third; the overlap and hit tests read only start and count.
        typedAreas.add(new int[]{start, count, type});
    }

    /** Redraws after the areas changed and reports whether the selection now overlaps them. */
    public void refresh() {
        updateOverlap();
        invalidate();
    }

    /** The selection as [start, count], or null. */
    public int[] getSelectedArea() {
        // Returns a copy, so callers cannot change the selection.
        return selected == null ? null : selected.clone();
    }

    public void setSelectedArea(int start, int count) {
        // Start 46 with count 2 ends at 48 and is kept; start 47 with count 2 reaches 49 and is
        // silently ignored.
        if (start < 0 || count < getMinCount() || start + count > getMaxCount()) {
            return;
        }
        selected = new int[]{start, count};
        if (selectChangeListener != null) {
            // The listener hears of the change before refresh, so any overlap notice follows it.
            selectChangeListener.onSelectChanged(start, count);
        }
        refresh();
    }

    /** Scrolls so that the slot is the first one shown. */
    public void setPosition(int slot) {
        // With 80 px slots, slot 10 gives 800 px, capped at maxOffset.
        offset = Math.max(0, Math.min((int) (slot * slotWidth), maxOffset()));
        invalidate();
    }

    public int getPosition() {
        // Truncates, so a partly scrolled slot counts as the one shown.
        return (int) (offset / slotWidth);
    }

    public void setOnSpecialClickListener(SpecialClickListener listener) {
        specialClickListener = listener;
    }

    /** The listener hears the current state at once, then each change. */
    public void setOverlappingStateListener(OverlapStateListener listener) {
        overlapStateListener = listener;
        if (listener != null) {
            listener.onOverlappingStateChanged(overlapping);
        }
    }

    /** The listener hears the current selection at once, if there is one, then each change. */
    public void setSelectChangeListener(SelectChangeListener listener) {
        selectChangeListener = listener;
        if (listener != null && selected != null) {
            listener.onSelectChanged(selected[0], selected[1]);
        }
    }

    private void updateOverlap() {
        // Having no selection always counts as not overlapping.
        boolean now = selected != null && (overlaps(disabledAreas) || overlaps(typedAreas));
        if (now != overlapping) {
            overlapping = now;
            if (overlapStateListener != null) {
                overlapStateListener.onOverlappingStateChanged(now);
            }
        }
    }

    private boolean overlaps(List<int[]> areas) {
        for (int[] area : areas) {
            // Intervals are half-open: selection [10, 2] overlaps area [11, 3] (11 < 12 and 10 <
            // 14), but not area [12, 1] (12 < 12 fails).
            if (area[0] < selected[0] + selected[1] && selected[0] < area[0] + area[1]) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(List<int[]> areas, int slot) {
        for (int[] area : areas) {
            // Area [4, 2] contains slots 4 and 5, but not 6.
            if (slot >= area[0] && slot < area[0] + area[1]) {
                return true;
            }
        }
        return false;
    }

    private int maxOffset() {
        // With 80 px slots the day spans 3840 px; on a 1080 px view, maxOffset is 2760.
        return Math.max(0, (int) (getMaxCount() * slotWidth) - getWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Returning true keeps the MOVE and UP events coming to this view.
                downX = lastX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                    // Once the drag starts, the parent can no longer take the gesture away.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (dragging) {
                    // Moving the finger right lowers the offset, which shows earlier times.
                    offset = Math.max(0, Math.min(offset - (int) (event.getX() - lastX), maxOffset()));
                    invalidate();
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    // With x = 100, offset 2760 and 80 px slots, (100 + 2760) / 80 gives slot 35,
                    // which is 17:30.
                    onTap((int) ((event.getX() + offset) / slotWidth));
                }
                return true;
            default:
                return true;
        }
    }

    private void onTap(int slot) {
        // Taps past the last slot's right edge are ignored.
        if (slot < 0 || slot >= getMaxCount()) {
            return;
        }
        // Typed areas are checked first, so a slot that is in both lists gives a special click.
        if (contains(typedAreas, slot)) {
            if (specialClickListener != null) {
                specialClickListener.onSpecialClicked();
            }
            return;
        }
        if (contains(disabledAreas, slot)) {
            // A tap on a disabled slot leaves the current selection as it is.
            return;
        }
        if (selectChangeListener != null) {
            // onSelected fires before setSelectedArea reports onSelectChanged.
            selectChangeListener.onSelected();
        }
        // A tap on slot 47 has only one slot left, so it selects 23:30 to 24:00.
        setSelectedArea(slot, Math.min(TAP_COUNT, getMaxCount() - slot));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 48 dp of height, while the width comes from the spec.
        int height = (int) (48 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Labels sit in the top half and slot bars in the bottom half.
        float labelHeight = getHeight() / 2f;
        for (int i = 0; i < getMaxCount(); i++) {
            float left = i * slotWidth - offset;
            // Slots wholly outside the visible width are skipped.
            if (left + slotWidth < 0 || left > getWidth()) {
                continue;
            }
            int color = COLOR_FREE;
            // Disabled takes precedence over typed, and the selection colour overrides both.
            if (contains(disabledAreas, i)) {
                color = COLOR_DISABLED;
            } else if (contains(typedAreas, i)) {
                color = COLOR_OWN;
            }
            if (selected != null && i >= selected[0] && i < selected[0] + selected[1]) {
                color = overlapping ? COLOR_OVERLAP : COLOR_SELECTED;
            }
            paint.setColor(color);
            // The 1 px inset on each side leaves a gap between slots.
            canvas.drawRect(left + 1, labelHeight, left + slotWidth - 1, getHeight(), paint);
            // Only even slots, the whole hours, get a label; "24:00" is never drawn, since the
            // loop stops at slot 47.
            if (i % 2 == 0) {
                paint.setColor(COLOR_TEXT);
                canvas.drawText(TIME_LABELS[i], left + 2, labelHeight - 4, paint);
            }
        }
    }
}
