/*
 * Decides per adapter position whether a header is due, reserves that height above the item in
 * getItemOffsets, then paints the band and letter into the gap in onDraw. setDatas must get the
 * list in adapter order; offsets are only asked for again on the next layout.
 */
package com.cyrinex.app.organization.recycler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.dalvevex.app.common.utils.ContactsUtils;

import java.util.List;

/**
 * Draws a letter header above the first contact of each sort-key group. The contacts must be the
 * sorted list the adapter shows (see CommonUtil.sortData), and tags their keys (CommonUtil.getTags).
 */
public class CustomItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * 28 dp in pixels, truncated; at density 2.0 this is 56 px.
     */
    private final int headerHeight;
    private final int textLeft;
    private final Paint bgPaint = new Paint();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<ContactsUtils.Contact> datas;
    private String tags;

    public CustomItemDecoration(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (28 * density);
        textLeft = (int) (16 * density);
        bgPaint.setColor(Color.parseColor("#F2F2F2"));
        textPaint.setColor(Color.parseColor("#666666"));
        textPaint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setDatas(List<ContactsUtils.Contact> datas, String tags) {
        this.datas = datas;
        this.tags = tags;
    }

    /**
     * Returns the key only where a group starts: for sort keys A, A, B it yields A at 0, null at 1
     * and B at 2. An out-of-range position, including -1 for a view without an adapter position, a
     * null key, or a key not found in tags by substring match, gives null.
     */
    private String headerOf(int position) {
        if (datas == null || position < 0 || position >= datas.size()) {
            return null;
        }
        String key = datas.get(position).getSortKey();
        if (key == null || tags == null || !tags.contains(key)) {
            return null;
        }
        if (position == 0 || !TextUtils.equals(key, datas.get(position - 1).getSortKey())) {
            return key;
        }
        return null;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (headerOf(parent.getChildAdapterPosition(view)) != null) {
            outRect.set(0, headerHeight, 0, 0);
        } else {
            outRect.set(0, 0, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String header = headerOf(parent.getChildAdapterPosition(child));
            if (header == null) {
                continue;
            }
            // The band ends at the child's top minus its top margin, so it sits above the margin
            // inside the reserved gap.
            int bottom = child.getTop() - ((RecyclerView.LayoutParams) child.getLayoutParams()).topMargin;
            c.drawRect(parent.getPaddingLeft(), bottom - headerHeight, parent.getWidth() - parent.getPaddingRight(), bottom, bgPaint);
            // Baseline that centres the text: with bottom 200, headerHeight 56, ascent -26 and
            // descent 7 it is 200 - 28 + 9.5 = 181.5.
            c.drawText(header, parent.getPaddingLeft() + textLeft,
                    bottom - headerHeight / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
        }
    }
}
