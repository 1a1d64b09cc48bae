/*
 * Binds each size label string to a row's text view in the company-size popup grid.
 */
package com.dalvevex.login.create;

import android.support.annotation.Nullable;

import com.dalvevex.login.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CreateCompanySizeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public CreateCompanySizeAdapter(@Nullable List<String> data) {
        super(R.layout.lg_item_create_company_size_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindItem(helper, item);
    }

    /**
     * Shows the string unchanged, so the text that is tapped is exactly the text later read back
     * as the chosen size.
     */
    protected void bindItem(BaseViewHolder helper, String item) {
        helper.setText(R.id.item_create_company_size_tv, item);
    }
}
