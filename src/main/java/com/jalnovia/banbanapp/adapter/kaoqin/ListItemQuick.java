/*
 * Shows a list of plain strings, writing each one into the list_item_tv view of the row layout
 * given to the constructor; convert delegates to bindText.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import com.jalnovia.banbanapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ListItemQuick extends BaseQuickAdapter<String, BaseViewHolder> {

    public ListItemQuick(int layoutResId, List list) {
        super(layoutResId, list);

    }

    protected void bindText(BaseViewHolder helper,String s) {
        helper.setText(R.id.list_item_tv,s);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindText(helper, item);
    }

}
