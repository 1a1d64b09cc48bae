// Stand-in for haibin CalendarView (com.haibin.calendarview), which no registry serves: what a month view and a
// week view share: the cell size, the text baseline and the paints a custom view draws with, and the tap that
// selects a day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseView extends View {

    protected Paint mCurMonthTextPaint = new Paint();
    protected Paint mOtherMonthTextPaint = new Paint();
    protected Paint mSchemeTextPaint = new Paint();
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mSchemePaint = new Paint();

    protected int mItemWidth;
    protected int mItemHeight;
    protected float mTextBaseLine;

    CalendarView mDelegate;
    final List<Calendar> mItems = new ArrayList<>();

    public BaseView(Context context) {
        super(context);
        float textSize = 14 * context.getResources().getDisplayMetrics().scaledDensity;
        Paint[] texts = {mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint};
        for (Paint p : texts) {
            p.setAntiAlias(true);
            p.setTextAlign(Paint.Align.CENTER);
            p.setTextSize(textSize);
        }
        // These colours and the 14sp text size are fixed here. The library takes them from the
        // CalendarView's XML attributes.
        mCurMonthTextPaint.setColor(0xff333333);
        mOtherMonthTextPaint.setColor(0xffe1e1e1);
        mSchemeTextPaint.setColor(0xff333333);
        mSelectTextPaint.setColor(0xffffffff);
        mCurDayTextPaint.setColor(0xff0890e6);
        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setColor(0xff0890e6);
        mSchemePaint.setAntiAlias(true);
        mSchemePaint.setStyle(Paint.Style.FILL);
        mSchemePaint.setColor(0xffff0000);
    }

    /** Called before drawing, once the cell size is known. */
    protected void onPreviewHook() {
    }

    protected boolean isSelected(Calendar calendar) {
        return mDelegate != null && calendar.equals(mDelegate.getSelectedCalendar());
    }

    abstract int rows();

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The cell height is fixed at 52dp in this stub. The library takes it from the
        // calendar_height attribute.
        int itemHeight = (int) (52 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(width, itemHeight * rows());
    }

    void layoutCells() {
        mItemWidth = getWidth() / 7;
        mItemHeight = rows() == 0 ? 0 : getHeight() / rows();
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - metrics.descent + (metrics.bottom - metrics.top) / 2;
        onPreviewHook();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layoutCells();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (int i = 0; i < mItems.size(); i++) {
            Calendar calendar = mItems.get(i);
            if (mDelegate != null) {
                Calendar marked = mDelegate.getScheme(calendar);
                calendar.setScheme(marked != null ? marked.getScheme() : null);
                calendar.setSchemeColor(marked != null ? marked.getSchemeColor() : 0);
            }
            drawCell(canvas, calendar, (i % 7) * mItemWidth, (i / 7) * mItemHeight);
        }
    }

    abstract void drawCell(Canvas canvas, Calendar calendar, int x, int y);

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && mItemWidth > 0 && mItemHeight > 0) {
            int index = (int) (event.getY() / mItemHeight) * 7 + (int) (event.getX() / mItemWidth);
            if (index >= 0 && index < mItems.size() && mDelegate != null) {
                mDelegate.onDayTapped(mItems.get(index));
            }
            return true;
        }
        return event.getAction() == MotionEvent.ACTION_DOWN || super.onTouchEvent(event);
    }
}
