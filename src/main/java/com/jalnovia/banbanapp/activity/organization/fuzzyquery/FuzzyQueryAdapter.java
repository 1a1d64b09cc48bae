/*
 * Binds each search result to a row that shows only the member's user name. convert delegates to
 * bindItem, so a subclass can change the binding by overriding bindItem.
 */
package com.jalnovia.banbanapp.activity.organization.fuzzyquery;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.FuzzyBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FuzzyQueryAdapter extends BaseQuickAdapter<FuzzyBean.InfosBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, FuzzyBean.InfosBean item) {
        bindItem(helper, item);
    }

    /**
     * The list is raw-typed, so any element that is not a FuzzyBean.InfosBean fails with a
     * ClassCastException only when its row is bound.
     */
    public FuzzyQueryAdapter(int layoutResId, List data) {
        super(layoutResId, data);

    }

    protected void bindItem(BaseViewHolder helper, FuzzyBean.InfosBean item) {
         helper.setText(R.id.item_fuzzy_query_tv_name, item.getUserName());
    }
}
