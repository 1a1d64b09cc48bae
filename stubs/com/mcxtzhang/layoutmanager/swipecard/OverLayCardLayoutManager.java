// Stand-in for mcxtzhang ZLayoutManager (com.mcxtzhang.layoutmanager.swipecard), which no registry serves: lays the RecyclerView's last
// items out as a stack of cards: the last item on top, each one below it a little smaller and lower, at most
// CardConfig.MAX_SHOW_COUNT shown.
package com.mcxtzhang.layoutmanager.swipecard;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class OverLayCardLayoutManager extends RecyclerView.LayoutManager {

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT, RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int itemCount = getItemCount();
        if (itemCount < 1) {
            return;
        }
        int maxShow = Math.max(CardConfig.MAX_SHOW_COUNT, 1);
        int bottomPosition = Math.max(0, itemCount - maxShow);
        for (int position = bottomPosition; position < itemCount; position++) {
            View view = recycler.getViewForPosition(position);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            int widthSpace = getWidth() - getDecoratedMeasuredWidth(view);
            int heightSpace = getHeight() - getDecoratedMeasuredHeight(view);
            layoutDecoratedWithMargins(view, widthSpace / 2, heightSpace / 2,
                    widthSpace / 2 + getDecoratedMeasuredWidth(view), heightSpace / 2 + getDecoratedMeasuredHeight(view));
            // level 0 is the top card; the bottom shown card keeps the level above it so the stack has no jump
            int level = itemCount - position - 1;
            if (level > 0 && level == maxShow - 1) {
                level--;
            }
            view.setScaleX(1 - CardConfig.SCALE_GAP * level);
            view.setScaleY(1 - CardConfig.SCALE_GAP * level);
            view.setTranslationY(CardConfig.TRANS_Y_GAP * level);
        }
    }
}
