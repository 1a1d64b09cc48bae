/*
 * Binds favorite FunctionSection items into the e_item_func cell of the draggable top grid. Each
 * entry is drawn either as a function card or as an empty slot, depending on whether its t is
 * null.
 */
package com.dalvevex.entry.mvp.favorite;

import android.view.View;
import android.widget.ImageView;

import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.FunctionSection;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 收藏列表适配器，支持拖拽移动
 */

public class FavoriteDragAdapter extends BaseItemDraggableAdapter {

    /**
     * Items must be FunctionSection, because convert casts every item to that type.
     */
    public FavoriteDragAdapter(List list) {
        super(R.layout.e_item_func, list);
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindItem(helper, (FunctionSection) item);
    }

    protected void bindItem(BaseViewHolder holder, FunctionSection function) {
        final FunctionSection.FunctionBean t = function.t;
        // A real function shows its icon, title and a delete marker on the grey card. A null t
        // hides these and uses the empty background, which FavoriteActivity relies on for
        // placeholder slots.
        if (t != null) {
            holder
                    .setBackgroundRes(R.id.cv_item, R.drawable.e_shape_func_grey_bg)
                    .setVisible(R.id.iv, true)
                    .setVisible(R.id.tv_title, true)
                    .setText(R.id.tv_title, t.title)
                    .setImageResource(R.id.iv, t.icon)
                    .setVisible(R.id.iv_new, false)
                    .setVisible(R.id.iv_edit, true);
            ImageView iv = holder.getView(R.id.iv_edit);
            iv.setVisibility(View.VISIBLE);
            iv.setImageResource(R.drawable.e_icon_delete);
        } else {
            holder
                    .setBackgroundRes(R.id.cv_item, R.drawable.e_shape_func_empty_bg)
                    .setVisible(R.id.iv, false)
                    .setVisible(R.id.tv_title, false)
                    .setVisible(R.id.iv_edit, false);
        }
    }
}
