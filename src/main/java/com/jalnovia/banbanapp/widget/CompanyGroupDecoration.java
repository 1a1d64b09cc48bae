/*
 * Draws section headers into a RecyclerView list of company entries, labelling each run as
 * sub-departments or department members. getItemOffsets opens a gap above every item whose drawOrg
 * or drawMember flag is set. onDraw paints a labelled band into that gap for each visible flagged
 * child. onDrawOver paints a pinned band at the top of the list, labelled for the first visible
 * item's kind. All three read the list given to setData, and the draw paths share one Paint whose
 * colour is switched between background and text for each band.
 */
package com.jalnovia.banbanapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.bean.CompanyBean;
import com.dalvevex.app.common.utils.AppUtils;

import java.util.List;

public class CompanyGroupDecoration extends RecyclerView.ItemDecoration {

    private Rect mBounds = new Rect();
    /**
     * Header band height in pixels, used for the reserved gap, each band and the text baseline,
     * which sits a third of it (80/3 = 26) above the band's bottom.
     */
    private int dividerHeight = 80;
    private int bgColor;
    private Paint mPaint;
    private Context context;
    private int offset;
    private List<CompanyBean.ListBean> data;
    private int textColor;

    public CompanyGroupDecoration(Context context, int bgC, int textC, int offset){
        this.context = context;
        this.bgColor = bgC;
        this.offset = offset;
        this.textColor = textC;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);// 去除画笔锯齿
        mPaint.setDither(true);// 设定是否使用图像抖动处理
        mPaint.setColor(bgC);
    }

    /**
     * Empties the previously held list in place before storing the new reference, so the caller's
     * old list object is cleared as well.
     */
    public void setData(List<CompanyBean.ListBean> data){
        if (this.data != null){
            this.data.clear();
        }
        this.data = data;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A view with no adapter position (-1), or a position past the end of the list, gets no
        // extra offset.
        if (data == null || data.size() == 0 || data.size() <= position || position < 0){
            super.getItemOffsets(outRect, view, parent, state);
            return;
        }
        CompanyBean.ListBean item = data.get(position);
        // Either flag reserves dividerHeight at the top; onDraw then picks the label from isOrg().
        if (item.drawOrg || item.drawMember){
            outRect.set(0,dividerHeight,0,0);
        }else {
            super.getItemOffsets(outRect, view, parent, state);
        }
    }


    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        c.save();
        for (int i = 0; i < parent.getChildCount(); i++){
            int left = parent.getLeft();
            int right = parent.getWidth();
            View child = parent.getChildAt(i);
            // Uses the layout position, which can differ from the adapter position used in
            // getItemOffsets while changes are still being laid out.
            int position = ((RecyclerView.LayoutParams)child.getLayoutParams()).getViewLayoutPosition();
            if (data == null || data.size() == 0 || data.size() <= position || position < 0){
                continue;
            }
            CompanyBean.ListBean item = data.get(position);
            if (item.isOrg()){
                if (item.drawOrg){
                    drawHeader(c, parent, left, right, child, context.getString(R.string.sub_department));
                }
            }else {
                if (item.drawMember) {
                    drawHeader(c, parent, left, right, child, context.getString(R.string.Department_members));
                }
            }
        }

        c.restore();

    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {

        // Requires a LinearLayoutManager; any other manager makes this cast throw. An empty list
        // yields -1, which the guard below rejects.
        LinearLayoutManager layoutManager = (LinearLayoutManager)parent.getLayoutManager();
        int position = layoutManager.findFirstVisibleItemPosition();
        if (data == null || data.size() == 0 || data.size() <= position || position < 0){
            return;
        }
        // With zero top padding the pinned band covers 0 to 80 and the text baseline is 80 - 26 =
        // 54.
        int viewBottom = dividerHeight + parent.getPaddingTop();
        mPaint.setColor(bgColor);
        c.drawRect(parent.getLeft(), parent.getPaddingTop(), parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + dividerHeight, mPaint);
        mPaint.setColor(textColor);
        mPaint.setTextSize(40);
        String text = "";
        if (data.get(position).isOrg()){
            text = context.getString(R.string.sub_department);
        }else {
            text = context.getString(R.string.Department_members);
        }
        c.drawText(text,  parent.getLeft() + AppUtils.dpToPx(context, 13.0F), viewBottom - dividerHeight /3, mPaint);

    }

    private void drawHeader(Canvas c, RecyclerView parent, int left, int r, View child, String text){
       int right = child.getWidth();
       // The decorated bounds include the gap from getItemOffsets, so mBounds.top is the top of
       // the reserved header area.
       parent.getDecoratedBoundsWithMargins(child, mBounds);
       int top = mBounds.top ;
       // Adding the child's translation keeps the band with the item as it moves; for example, top
       // 200 with no translation gives bottom 280 and baseline 254.
       int bottom = mBounds.top + dividerHeight + Math.round(ViewCompat.getTranslationY(child));
       mPaint.setColor(bgColor);
       c.drawRect(0, top, right, bottom, mPaint);
       mPaint.setColor(textColor);
       mPaint.setTextSize(40);
       c.drawText(text, left + AppUtils.dpToPx(context, 13.0F), bottom - dividerHeight /3, mPaint);
    }

}
