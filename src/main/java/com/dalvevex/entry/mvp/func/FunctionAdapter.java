/*
 * Binds a sectioned list of FunctionSection entries to a grid: header entries show their title,
 * and function entries show an icon, a title and badges. A single mode fixed at construction sets
 * the background, the "new" badge and the edit badge. Entries with no function bean are drawn as
 * empty placeholder cells.
 */
package com.dalvevex.entry.mvp.func;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;

import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.FunctionSection;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.List;

public class FunctionAdapter extends BaseSectionQuickAdapter {

    /**
     * Only NORMAL, ADD and DELETE are tested in convertItem; any other mode, such as MODE_EDIT, is
     * bound like NORMAL but without the "new" badge.
     */
    public static final int MODE_NORMAL = 1;
    public static final int MODE_ADD = 2;
    public static final int MODE_DELETE = 3;
    public static final int MODE_EDIT = 4;

    /**
     * No setter is shown, so changing the mode means building a new adapter.
     */
    private int mode;

    public FunctionAdapter(List<FunctionSection> data, int mode) {
        super(R.layout.e_item_func, R.layout.e_item_function_head, data);
        this.mode = mode;
    }

    @Override
    protected void convertHead(BaseViewHolder helper, SectionEntity item) {
        // The library calls the raw-typed hooks; these casts assume the data holds only
        // FunctionSection entries.
        convertHeader(helper, (FunctionSection) item);
    }

    protected void convertHeader(BaseViewHolder helper, FunctionSection item) {
        helper.setText(R.id.tv_title, item.header);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (FunctionSection) item);
    }

    protected void convertItem(BaseViewHolder helper, FunctionSection item) {
        FunctionSection.FunctionBean function = item.t;
        CardView cvItem = helper.getView(R.id.cv_item);
        cvItem.setUseCompatPadding(false);
        if (null != function) {
            // Resource 0 clears the grey background a recycled holder may still carry from delete
            // mode.
            helper.setBackgroundRes(R.id.rl_bg_item, mode == MODE_DELETE ? R.drawable.e_shape_func_grey_bg : 0);
            helper.setVisible(R.id.iv, true).setVisible(R.id.tv_title, true)
                    .setText(R.id.tv_title, function.title)
                    .setImageResource(R.id.iv, function.icon)
                    .setVisible(R.id.iv_new, mode == MODE_NORMAL && function.isNew)
                    .setVisible(R.id.iv_edit, mode == MODE_ADD || mode == MODE_DELETE);
            // The edit badge is settled here and overrides the setVisible above. A favorite
            // (isMyapp) shows e_add_success in every mode; other entries show add or delete in
            // those modes and are hidden (GONE) otherwise.
            ImageView ivEdit = helper.getView(R.id.iv_edit);
            ivEdit.setVisibility(View.VISIBLE);
            if (item.isMyapp()) {
                ivEdit.setImageResource(R.drawable.e_add_success);
            } else if (mode == MODE_ADD) {
                ivEdit.setImageResource(R.drawable.e_icon_add);
            } else if (mode == MODE_DELETE) {
                ivEdit.setImageResource(R.drawable.e_icon_delete);
            } else {
                ivEdit.setVisibility(View.GONE);
            }
            return;
        }
        // Placeholder cells get the empty-cell background, and the icon, title and edit badge are
        // hidden.
        helper.setBackgroundRes(R.id.rl_bg, R.drawable.e_shape_func_empty_bg)
                .setVisible(R.id.iv, false)
                .setVisible(R.id.tv_title, false)
                .setVisible(R.id.iv_edit, false);
    }
}
