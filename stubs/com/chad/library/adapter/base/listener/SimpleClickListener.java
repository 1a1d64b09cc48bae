// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library), which no registry serves: a touch listener
// added to a RecyclerView (addOnItemTouchListener) that turns taps on its quick adapter's rows into item clicks, or child clicks when they land on a view the row registered with addOnClickListener.
package com.chad.library.adapter.base.listener;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Turns a single tap on a row of the RecyclerView's quick adapter into onItemClick, or into
 * onItemChildClick when the tap lands inside a shown child view that the row registered with
 * addOnClickListener. The position it passes is the layout position minus the header rows, and
 * taps on header, footer, empty and loading rows are ignored. Unlike the library's class, this
 * stub has no long-click callbacks (onItemLongClick, onItemChildLongClick); only taps are
 * reported.
 */
public abstract class SimpleClickListener implements RecyclerView.OnItemTouchListener {

    private GestureDetectorCompat mGestureDetector;
    private RecyclerView recyclerView;
    protected BaseQuickAdapter baseQuickAdapter;

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        if (recyclerView == null || recyclerView != rv) {
            recyclerView = rv;
            mGestureDetector = new GestureDetectorCompat(rv.getContext(), new ItemGesture());
        }
        baseQuickAdapter = (BaseQuickAdapter) rv.getAdapter();
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(e);
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    public abstract void onItemClick(BaseQuickAdapter adapter, View view, int position);

    public abstract void onItemChildClick(BaseQuickAdapter adapter, View view, int position);

    private class ItemGesture extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            return dispatch(e);
        }
    }

    private boolean dispatch(MotionEvent e) {
        if (recyclerView == null || baseQuickAdapter == null) {
            return false;
        }
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child == null) {
            return false;
        }
        RecyclerView.ViewHolder vh = recyclerView.getChildViewHolder(child);
        int type = vh.getItemViewType();
        if (type == BaseQuickAdapter.HEADER_VIEW || type == BaseQuickAdapter.FOOTER_VIEW
                || type == BaseQuickAdapter.EMPTY_VIEW || type == BaseQuickAdapter.LOADING_VIEW) {
            return false;
        }
        int position = vh.getLayoutPosition() - baseQuickAdapter.getHeaderLayoutCount();
        if (position < 0) {
            return false;
        }
        if (vh instanceof BaseViewHolder) {
            BaseViewHolder holder = (BaseViewHolder) vh;
            for (Integer id : holder.getChildClickViewIds()) {
                View childView = child.findViewById(id);
                if (childView != null && childView.isShown() && hits(child, childView, e)) {
                    onItemChildClick(baseQuickAdapter, childView, position);
                    return true;
                }
            }
        }
        onItemClick(baseQuickAdapter, child, position);
        return true;
    }

    /** Whether the touch point (in RecyclerView coordinates) lies in view, a descendant of the row. */
    private static boolean hits(View row, View view, MotionEvent e) {
        float left = 0;
        float top = 0;
        View v = view;
        while (v != row && v != null) {
            left += v.getLeft() - v.getScrollX() + v.getTranslationX();
            top += v.getTop() - v.getScrollY() + v.getTranslationY();
            ViewParent parent = v.getParent();
            v = parent instanceof View ? (View) parent : null;
        }
        left += row.getLeft() + row.getTranslationX();
        top += row.getTop() + row.getTranslationY();
        return e.getX() >= left && e.getX() < left + view.getWidth()
                && e.getY() >= top && e.getY() < top + view.getHeight();
    }
}
