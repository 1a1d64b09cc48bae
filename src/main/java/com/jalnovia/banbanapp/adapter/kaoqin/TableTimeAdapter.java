/*
 * Lists attendance time periods for selection. Each row shows the period name and a selected or
 * unselected image from the item's isSelect flag. Taps on the row container go to the adapter's
 * child-click listener.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.KaoqinTableTime;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//考勤表时段
public class TableTimeAdapter extends BaseQuickAdapter<KaoqinTableTime, BaseViewHolder> {

    /**
     * Raw-typed list: nothing checks at compile time that it holds KaoqinTableTime items.
     */
    public TableTimeAdapter(int layoutResId, List data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, KaoqinTableTime item) {
        bindTime(helper, item);
    }

    protected void bindTime(BaseViewHolder helper, KaoqinTableTime item) {
        // A null item binds nothing, so the recycled row keeps its old name and image.
        if (item != null) {
            helper.setText(R.id.table_time_item_tv_name, item.getName());
            if (item.isSelect()){
                helper.setImageResource(R.id.table_time_item_iv_select,R.drawable.xuanzhe);
            }else{
                helper.setImageResource(R.id.table_time_item_iv_select,R.drawable.weixuanz);
            }
            // Makes the row container a child-click target so that taps reach the adapter's
            // child-click listener.
            helper.addOnClickListener(R.id.table_time_item_ll);
        }
    }

}
