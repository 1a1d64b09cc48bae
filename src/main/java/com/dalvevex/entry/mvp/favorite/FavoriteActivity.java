/*
 * Screen for choosing and ordering favorite functions. The top grid, backed by
 * FavoriteDragAdapter, holds the current favorites, and FunctionSection entries with a null t act
 * as empty placeholder slots. The bottom grid, backed by FunctionAdapter, lists all functions,
 * with favorites flagged through setMyapp. Tapping a function adds that same object to the
 * favorites, tapping a favorite removes it and clears the flag on the matching function by id, and
 * dragging reorders favorites while pushing placeholders to the end. Done saves the favorite ids
 * in display order and returns RESULT_OK, while back closes without saving.
 */
package com.dalvevex.entry.mvp.favorite;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.R;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.GridDividerDecoration;
import com.dalvevex.entry.bean.FunctionSection;
import com.dalvevex.entry.mvp.func.FunctionAdapter;
import com.dalvevex.entry.mvp.func.FunctionListHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnItemDragListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Route(path = "/entry/FavoriteActivity")
public class FavoriteActivity extends BaseToolbarActivity {

    /**
     * Top grid of favorites, appended to by the function grid's click handler and read by
     * getFavoriteIds when saving.
     */
    private FavoriteDragAdapter dragAdapter;
    /**
     * Bottom grid of all functions; it stays null until initFunctionList runs, which the favorite
     * click handler checks for.
     */
    private FunctionAdapter functionAdapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, FavoriteActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.dalvevex.entry.R.layout.e_activity_favorite);
        initTitle();
        // initFavoriteList must run first, because initFunctionList reads dragAdapter's data to
        // flag functions that are already favorites.
        initFavoriteList();
        initFunctionList();
    }

    private void initTitle() {
        setTitle(getString(com.dalvevex.entry.R.string.app));
        TextView tvRight = (TextView) LayoutInflater.from(this).inflate(R.layout.view_toolbar_right_text, null, false);
        tvRight.setTextColor(getResources().getColor(com.dalvevex.entry.R.color.colorPrimaryDark));
        tvRight.setText(com.dalvevex.entry.R.string.done);
        setRightView(tvRight);
        setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Persists the current top-grid order before returning, so the caller can reload
                // after RESULT_OK.
                FunctionListHelper.saveFavoriteIds(getFavoriteIds());
                setResult(RESULT_OK);
                finish();
                ToastUtils.showErrorToast(getString(com.dalvevex.entry.R.string.modify_successfully));
            }
        });

        // 做共享元素动画
        if (Build.VERSION.SDK_INT >= 21) {
            // Shared-element transitions need API 21, so the toolbar only gets a transition name
            // on those versions.
            getToolbar().setTransitionName(getString(com.dalvevex.entry.R.string.lg_sharedElement3));
        }
    }

    /**
     * Collects ids of the real favorites in on-screen order and skips placeholder slots whose t is
     * null, e.g. [A, empty, B] gives [A.id, B.id].
     */
    private Integer[] getFavoriteIds() {
        List<Integer> list = new ArrayList<>();
        for (FunctionSection section : (List<FunctionSection>) dragAdapter.getData()) {
            if (section.t != null) {
                LogUtils.logDebug("id:" + section.t.id);
                list.add(section.t.id);
            }
        }
        return list.toArray(new Integer[0]);
    }

    private void initFavoriteList() {
        RecyclerView rvFavorite = findViewById(com.dalvevex.entry.R.id.rv_favorite);
        // 4列的grid效果
        rvFavorite.setLayoutManager(new GridLayoutManager(this, 4));
        // 分割线
        rvFavorite.addItemDecoration(new GridDividerDecoration(AppUtils.dpToPx(this, 5), 0));
        // 已收藏的功能列表
        List<FunctionSection> list = FunctionListHelper.getFavoriteFunctions();
        dragAdapter = new FavoriteDragAdapter(list);

        final ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(dragAdapter);
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(itemDragAndSwipeCallback);
        itemTouchHelper.attachToRecyclerView(rvFavorite);

        // The ItemTouchHelper attached above is what lets enableDragItem move items within
        // dragAdapter's list on drag.
        dragAdapter.enableDragItem(itemTouchHelper);
        dragAdapter.setOnItemDragListener(new OnItemDragListener() {

            // Card background saved when a drag starts and restored when it ends, because the
            // lifted card is drawn with edit_bg.
            private Drawable background;

            @Override
            public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                // 空view
                if (((FunctionSection) dragAdapter.getData().get(pos)).t == null) {
                    // A placeholder slot was picked up, so it is rebound as it is and the
                    // lifted-card styling is skipped.
                    dragAdapter.notifyItemChanged(pos);
                    return;
                }
                View cv = dragAdapter.getViewByPosition(pos, com.dalvevex.entry.R.id.cv_item);
                if (cv != null) {
                    // 强制震动反馈
                    cv.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS, HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);

                    // Lifts the card with a 4dp top margin and the edit background; onItemDragEnd
                    // resets the margin to 0 and restores the saved drawable.
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cv.getLayoutParams();
                    lp.topMargin = AppUtils.dpToPx(FavoriteActivity.this, 4);
                    cv.setLayoutParams(lp);
                    background = cv.getBackground();
                    cv.setBackgroundResource(com.dalvevex.entry.R.drawable.edit_bg);
                }
            }

            @Override
            public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

            }

            @Override
            public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                View cv = viewHolder.itemView.findViewById(com.dalvevex.entry.R.id.cv_item);
                if (cv != null) {
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) cv.getLayoutParams();
                    lp.topMargin = AppUtils.dpToPx(FavoriteActivity.this, 0);
                    cv.setLayoutParams(lp);
                    cv.setBackground(background);
                }
                // Keeps empty slots at the tail by removing every placeholder and appending the
                // same number, e.g. [A, empty, B] becomes [A, B, empty]. The grid is only redrawn
                // when there was at least one placeholder.
                List<FunctionSection> list = dragAdapter.getData();
                int count = 0;
                Iterator<FunctionSection> iterator = list.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().t == null) {
                        iterator.remove();
                        count++;
                    }
                }
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
                        list.add(new FunctionSection());
                    }
                    dragAdapter.notifyDataSetChanged();
                }
            }
        });
        dragAdapter.bindToRecyclerView(rvFavorite);
        rvFavorite.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tapped favorite is removed outright. If it was a real function, the matching
                // entry in the bottom grid is found by id, unflagged and redrawn, so it can be
                // added again.
                FunctionSection moved = (FunctionSection) dragAdapter.getData().remove(position);
                if ((null != functionAdapter) && (0 != functionAdapter.getData().size())) {
                    for (int i = 0; i < functionAdapter.getData().size(); i++) {
                        FunctionSection function = (FunctionSection) functionAdapter.getData().get(i);
                        if ((function.t != null) && (moved.t != null) && function.t.id == moved.t.id) {
                            function.setMyapp(false);
                            functionAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
                // A tapped placeholder is removed too, and it finds no match in the function list.
                dragAdapter.notifyItemRemoved(position);
            }
        });
    }

    private void initFunctionList() {
        RecyclerView rvFunc = findViewById(com.dalvevex.entry.R.id.rv_func);
        // 4列的grid效果
        rvFunc.setLayoutManager(new GridLayoutManager(this, 4) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // 分割线
        rvFunc.addItemDecoration(new GridDividerDecoration(AppUtils.dpToPx(this, 5), 0));
        // 全部功能分组列表
        List<FunctionSection> list = FunctionListHelper.getSectionedFunctions(this);
        // Functions are matched to favorites by id, so each function already among the favorites
        // is flagged before the adapter first binds.
        List<FunctionSection> listFavorite = dragAdapter.getData();
        // 标记已经收藏的选项
        if (listFavorite.size() != 0) {
            for (FunctionSection function : list) {
                for (FunctionSection favorite : listFavorite) {
                    if ((function.t != null) && (favorite.t != null) && function.t.id == favorite.t.id) {
                        function.setMyapp(true);
                        break;
                    }
                }
            }
        }
        functionAdapter = new FunctionAdapter(list, 2);
        rvFunc.setAdapter(functionAdapter);
        rvFunc.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                FunctionSection func = (FunctionSection) adapter.getData().get(position);
                // Functions that are already flagged only show a toast, and entries with a null t
                // are ignored.
                if (func.isMyapp()) {
                    showToast(getString(com.dalvevex.entry.R.string.e_already_exit));
                } else if (func.t != null) {
                    // Adds only while the top grid holds fewer than 11 entries, placeholder slots
                    // included. The same object goes into both lists, so they share its flag.
                    if (dragAdapter.getData().size() < 11) {
                        func.setMyapp(!func.isMyapp());
                        dragAdapter.addData(func);
                        functionAdapter.notifyItemChanged(position);
                    } else {
                        showToast(getString(com.dalvevex.entry.R.string.e_four_at_most));
                    }
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes without calling saveFavoriteIds or setResult, so the caller receives the
        // default cancelled result.
        finish();
    }
}
