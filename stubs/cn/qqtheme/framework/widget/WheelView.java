// Stand-in for cn.qqtheme AndroidPicker (cn.qqtheme.framework), which no registry serves: a wheel of text items.
// It shows offset items above and below the selected one (in the middle, between two lines); dragging turns
// the wheel, and on release it settles on the nearest item and tells its OnWheelViewListener.
package cn.qqtheme.framework.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {

    public interface OnWheelViewListener {
        void onSelected(boolean isUserScroll, int selectedIndex, String item);
    }

    /** Separator lines across (1 - ratio) of the width, centred. */
    public static class LineConfig {
        private final float ratio;

        public LineConfig(float ratio) {
            this.ratio = Math.max(0f, Math.min(1f, ratio));
        }
    }

    private final List<String> items = new ArrayList<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int offset = 1;
    private int selectedIndex;
    private int textColorNormal = 0xFF999999;
    private int textColorFocus = 0xFF0288CE;
    private boolean lineVisible = true;
    private float lineRatio;
    private float scrollOffset;
    private float downY;
    private OnWheelViewListener listener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextAlign(Paint.Align.CENTER);
        setTextSize(16);
        linePaint.setColor(0xFF83CDE6);
        linePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    /** Text size in sp. */
    public void setTextSize(float sp) {
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getResources().getDisplayMetrics()));
        requestLayout();
    }

    public void setTextColor(int normalColor, int focusColor) {
        textColorNormal = normalColor;
        textColorFocus = focusColor;
        invalidate();
    }

    /** Items shown above and below the selected one. */
    public void setOffset(int offset) {
        this.offset = Math.max(1, offset);
        requestLayout();
    }

    public void setLineVisible(boolean visible) {
        lineVisible = visible;
        invalidate();
    }

    /** An RGB or ARGB colour; an RGB one is made opaque. */
    public void setLineColor(int color) {
        linePaint.setColor((color & 0xFF000000) == 0 ? color | 0xFF000000 : color);
        invalidate();
    }

    public void setLineConfig(LineConfig config) {
        if (config != null) {
            lineRatio = config.ratio;
            lineVisible = true;
        } else {
            lineVisible = false;
        }
        invalidate();
    }

    /** Shows the items with selected (or the first item when it is absent) in the middle. */
    public void setItems(List<String> list, String selected) {
        items.clear();
        items.addAll(list);
        int index = items.indexOf(selected);
        setSelectedIndex(index < 0 ? 0 : index, false);
    }

    public void setItems(List<String> list, int index) {
        items.clear();
        items.addAll(list);
        setSelectedIndex(Math.max(0, Math.min(index, items.size() - 1)), false);
    }

    public void setOnWheelViewListener(OnWheelViewListener listener) {
        this.listener = listener;
    }

    private void setSelectedIndex(int index, boolean byUser) {
        selectedIndex = index;
        scrollOffset = 0;
        invalidate();
        if (listener != null && !items.isEmpty()) {
            listener.onSelected(byUser, selectedIndex, items.get(selectedIndex));
        }
    }

    private float itemHeight() {
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        return (fm.bottom - fm.top) * 2;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float widest = 0;
        for (String item : items) {
            widest = Math.max(widest, textPaint.measureText(item));
        }
        int width = resolveSize((int) (widest + itemHeight() * 2), widthMeasureSpec);
        int height = resolveSize((int) (itemHeight() * (offset * 2 + 1)), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        for (int i = 0; i < items.size(); i++) {
            float y = centerY + (i - selectedIndex) * h + scrollOffset;
            if (y < -h || y > getHeight() + h) {
                continue;
            }
            textPaint.setColor(i == selectedIndex && scrollOffset == 0 ? textColorFocus : textColorNormal);
            canvas.drawText(items.get(i), getWidth() / 2f, y - (fm.ascent + fm.descent) / 2, textPaint);
        }
        if (lineVisible) {
            float margin = getWidth() * lineRatio / 2;
            canvas.drawLine(margin, centerY - h / 2, getWidth() - margin, centerY - h / 2, linePaint);
            canvas.drawLine(margin, centerY + h / 2, getWidth() - margin, centerY + h / 2, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                scrollOffset = event.getY() - downY;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                float moved = event.getY() - downY;
                // The wheel jumps to the nearest item at once, without the smooth scrolling into
                // place that the library's wheel does.
                int steps = Math.round(-moved / itemHeight());
                if (Math.abs(moved) < itemHeight() / 4 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    // a tap on an item above or below the middle moves it to the middle
                    steps = Math.round((event.getY() - getHeight() / 2f) / itemHeight());
                }
                int index = Math.max(0, Math.min(items.size() - 1, selectedIndex + steps));
                setSelectedIndex(index, true);
                return true;
            default:
                return true;
        }
    }
}
