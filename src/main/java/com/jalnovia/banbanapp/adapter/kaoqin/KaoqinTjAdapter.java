/*
 * Renders selectable filter chips from KaoqinTbSelect items, one text view per item. The view is
 * styled as selected (highlight drawable, white text) or unselected (plain drawable, grey text)
 * from the item's isSelect flag. Taps on the item container go to the adapter's child-click
 * listener; the adapter never changes the flags itself.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import android.app.Activity;
import android.graphics.Color;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinTbSelect;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class KaoqinTjAdapter extends BaseQuickAdapter<KaoqinTbSelect, BaseViewHolder> {

    private Activity activity;

    public KaoqinTjAdapter(Activity activity,int layoutResId, List<KaoqinTbSelect> data) {
        super(layoutResId, data);
        this.activity = activity;
    }
    /**
     * The list is raw-typed, so the compiler does not check that it holds KaoqinTbSelect items.
     */
    public KaoqinTjAdapter(int layoutResId, List list) {
        super(layoutResId, list);
    }
    public KaoqinTjAdapter(List list) {
        super(list);
    }

    @Override
    protected void convert(BaseViewHolder helper, KaoqinTbSelect item) {
        bindSelect(helper, item);
    }

    protected void bindSelect(BaseViewHolder helper, KaoqinTbSelect item) {
        if (item != null) {
            // Both branches set background, text and text color together, so a recycled view
            // always ends up styled to match the current flag.
            if(item.isSelect()){
                helper.setBackgroundRes(R.id.kaoqin_tj_layout_item_tv,R.drawable.kaoqin_tj_select_shape)
                        .setText(R.id.kaoqin_tj_layout_item_tv, item.getSelectName())
                        .setTextColor(R.id.kaoqin_tj_layout_item_tv, Color.WHITE);
            }else {
                helper.setBackgroundRes(R.id.kaoqin_tj_layout_item_tv,R.drawable.kaoqin_tj_shape)
                        .setText(R.id.kaoqin_tj_layout_item_tv, item.getSelectName())
                        .setTextColor(R.id.kaoqin_tj_layout_item_tv, Color.parseColor("#8b9299"));
            }
            // Registers the container as a child-click target, so a tap reaches the listener set
            // with setOnItemChildClickListener together with the view and its position.
            helper.addOnClickListener(R.id.kaoqin_tj_layout_item);

        }
    }
}
