/*
 * Lays out children left to right and wraps to a new line when the next child, margins included,
 * would pass the inner width. onMeasure sums the line heights and takes the widest line to size
 * itself, and onLayout repeats the same wrapping to place each child. setList and setLabelList
 * fill it with a title view followed by one tappable view per list element. Tapping removes that
 * element from the passed-in list and removes its view from the layout.
 */
package com.dalvevex.briefing.widget;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalvevex.app.common.bean.CompanyBean;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.LabelBean;

import java.util.ArrayList;
import java.util.List;

public class DailyFlowLayout extends ViewGroup {
    /**
     * Last measured size, written in onMeasure just before setMeasuredDimension.
     */
    private int mWidth;
    private int mHeight;

    public DailyFlowLayout(Context context) {
        this(context, null);
    }

    public DailyFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DailyFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int lineWidth = 0;
        int lineHeight = 0;

        int totalWidth = 0;
        int totalHeight = 0;

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (GONE == childView.getVisibility()) {
                continue;
            }
            // measureChild does not account for margins, so they are added to the measured size
            // below rather than taken from the space offered to the child.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);

            MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = childView.getMeasuredHeight() + params.topMargin + params.bottomMargin;
            // 换行

            if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) {
                // The finished line is folded into the totals and the child starts a new line.
                // Example with inner width 300 and children 120, 120 and 100 wide, each 40 tall:
                // the third child makes 340 > 300. The totals become width 240 and height 40, and
                // the new line holds 100 by 40.
                totalWidth = Math.max(totalWidth, lineWidth);
                totalHeight += lineHeight;

                lineWidth = childWidth;
                lineHeight = childHeight;

            } else {
                // The child fits, so the line widens and keeps the height of its tallest child.
                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);
            }
            // 最后一行处理
            if (i == childCount - 1) {
                // The final line is added here because no later child would flush it; in the
                // example the totals end at 240 by 80.
                totalWidth = Math.max(totalWidth, lineWidth);
                totalHeight += lineHeight;
            }
        }

        // For wrap-content or unbounded specs the size is the content plus padding, for example
        // 240 plus left and right padding. An exact spec is used as given, whatever the content
        // needs.
        if (widthMode == MeasureSpec.AT_MOST) {

            mWidth = totalWidth + getPaddingLeft() + getPaddingRight();
        } else if (widthMode == MeasureSpec.UNSPECIFIED) {
            mWidth = totalWidth + getPaddingLeft() + getPaddingRight();
        } else if (widthMode == MeasureSpec.EXACTLY) {
            mWidth = widthSize;
        }
        if (heightMode == MeasureSpec.AT_MOST) {

            mHeight = totalHeight + getPaddingTop() + getPaddingBottom();
        } else if (heightMode == MeasureSpec.UNSPECIFIED) {
            mHeight = totalHeight + getPaddingTop() + getPaddingBottom();
        } else if (heightMode == MeasureSpec.EXACTLY) {
            mHeight = heightSize;
        }

        setMeasuredDimension(mWidth, mHeight);

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        int lineWidth = 0;
        int lineTop = 0;
        int lineHeight = 0;

        int left;
        int top;
        int right;
        int bottom;

        int childCount = getChildCount();

        for (int i = 0; i < childCount; i++) {
            View childView = getChildAt(i);
            if (GONE == childView.getVisibility()) {
                continue;
            }
            MarginLayoutParams params = (MarginLayoutParams) childView.getLayoutParams();
            int childWidth = childView.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            int childHeight = childView.getMeasuredHeight() + params.topMargin + params.bottomMargin;

            // Places children with the same greedy rule as onMeasure, but against getWidth(), the
            // width actually assigned.
            if (lineWidth + childWidth > getWidth() - getPaddingLeft() - getPaddingRight()) {
                // 换行
                lineTop += lineHeight;
                // A wrapped child starts at the left padding of the next line, whose top is the
                // sum of the earlier line heights.
                left = getPaddingLeft() + params.leftMargin;
                top = getPaddingTop() + lineTop + params.topMargin;
                right = left + childView.getMeasuredWidth();
                bottom = top + childView.getMeasuredHeight();

                lineWidth = childWidth;
                lineHeight = childHeight;
            } else {
                // Otherwise the child sits after the widths already used on this line; its margins
                // shift the drawn box but stay counted in lineWidth.
                left = getPaddingLeft() + lineWidth + params.leftMargin;
                top = getPaddingTop() + lineTop + params.topMargin;
                right = left + childView.getMeasuredWidth();
                bottom = top + childView.getMeasuredHeight();

                lineWidth += childWidth;
                lineHeight = Math.max(lineHeight, childHeight);

            }

            childView.layout(left, top, right, bottom);

        }


    }

    /**
     * Both overrides hand out MarginLayoutParams, which onMeasure and onLayout cast every child's
     * params to.
     */
    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return super.generateDefaultLayoutParams();
    }

    /**
     * A null or empty list still shows the title alone. The title is not clickable. Each name
     * view, when tapped, removes its ListBean from userArray, the same list the caller passed, and
     * removes itself from the layout.
     */
    public void setList(List<CompanyBean.ListBean> userArray, String title) {
        if (userArray == null || userArray.size() == 0) {
            removeAllViews();
            addNameView(title, userArray, true, null);
            return;
        }
        removeAllViews();
        addNameView(title, userArray, true, null);
        for (CompanyBean.ListBean item : userArray) {
            addNameView(item.getUserName(), userArray, false, item);
        }

    }


    private void addNameView(String name, List<CompanyBean.ListBean> userArray, boolean isTitle, CompanyBean.ListBean item) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as parent but without attaching gives the view params from
        // generateLayoutParams(AttributeSet), so its XML margins survive into addView.
        final TextView textView = (TextView) inflater.inflate(R.layout.bf_item_flow_layout, this, false);

        if (isTitle) {
            textView.setTextSize(15);
            textView.setTextColor(getResources().getColor(R.color.v2_black_6));
        } else {
            textView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes only while the list still has elements; List.remove drops the first
                    // element equal to item.
                    if (userArray != null && userArray.size() != 0 && item != null) {
                        userArray.remove(item);
                        removeView(textView);
                    }
                }
            });
        }
        textView.setText(name);
        addView(textView);
    }

    /**
     * Same pattern as setList, but the title is marked by color 0 instead of a flag, so a label
     * whose getBgColor() is 0 is styled and behaves like the title.
     */
    public void setLabelList(ArrayList<LabelBean> labelArray, String title) {
        if (labelArray == null || labelArray.size() == 0) {
            removeAllViews();
            addLabelView(title, 0, labelArray, null);
            return;
        }

        removeAllViews();
        addLabelView(title, 0, labelArray, null);
        for (LabelBean item : labelArray) {
            addLabelView(item.getTitle(), item.getBgColor(), labelArray, item);
        }

    }

    private void addLabelView(String name, int color, ArrayList<LabelBean> labelArray, LabelBean item) {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        final TextView labelView = (TextView) inflater.inflate(R.layout.bf_item_flow_label_layout, this, false);

        if (color == 0) {
            labelView.setTextSize(15);
            labelView.setTextColor(getResources().getColor(R.color.v2_black_6));
        } else {

            // Colored labels get a rounded outline with a 13dp radius and a 1dp stroke in the
            // label color, and their text uses the same color.
            GradientDrawable gd = new GradientDrawable();
            gd.setCornerRadius(AppUtils.dpToPx(getContext(), 13.0F));
            gd.setStroke(AppUtils.dpToPx(getContext(), 1.0F), color);

            labelView.setBackground(gd);
            labelView.setTextColor(color);
            labelView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (labelArray != null && labelArray.size() != 0 && item != null) {
                        labelArray.remove(item);
                        removeView(labelView);
                    }

                }
            });
        }

        labelView.setText(name);
        addView(labelView);
    }

}
