/*
 * Binds the favorites strip by showing only each item's icon; titles and badges are not bound.
 * Every item must be a FunctionSection with a non-null bean, or reading its icon throws.
 */
package com.dalvevex.entry.mvp.func;

import android.support.annotation.Nullable;

import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.FunctionSection;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class MyFunctionAdapter extends BaseQuickAdapter {

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertItem(helper, (FunctionSection) item);
    }

    /**
     * Data may be null; FunctionFragment passes null and later supplies the list through
     * setNewData.
     */
    public MyFunctionAdapter(@Nullable List data) {
        super(R.layout.e_item_myfunction_layout, data);
    }

    protected void convertItem(BaseViewHolder helper, FunctionSection item) {
        FunctionSection.FunctionBean function = item.t;
        helper.setImageResource(R.id.iv_icon, function.icon);
    }
}
