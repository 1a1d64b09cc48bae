/*
 * List adapter for plain strings using item_lost_layout. convert forwards each row to convertItem,
 * which subclasses can override to bind the row's views.
 */
package com.jalnovia.banbanapp.google_mvp.qr.lost;

import android.support.annotation.Nullable;

import com.jalnovia.banbanapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LostListAdapter extends BaseQuickAdapter<String,BaseViewHolder> {
    public LostListAdapter(@Nullable List<String> data) {
        super(R.layout.item_lost_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        convertItem(helper,item);
    }

    protected void convertItem(BaseViewHolder helper, String item){
        // nothing
    }
}
