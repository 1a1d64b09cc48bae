/*
 * Binds each IndustryBean to a grid cell that shows its name, and shows the check icon only while
 * its isSelect flag is true.
 */
package com.dalvevex.login.create;

import android.support.annotation.Nullable;

import com.dalvevex.login.bean.IndustryBean;
import com.dalvevex.login.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CreateCompanyAdapter extends BaseQuickAdapter<IndustryBean, BaseViewHolder> {

    public CreateCompanyAdapter(@Nullable List<IndustryBean> data) {
        super(R.layout.lg_item_create_company_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, IndustryBean item) {
        bindItem(helper, item);
    }

    /**
     * A cell reflects a changed isSelect only after the list is refreshed, as the activity does
     * after each tap.
     */
    protected void bindItem(BaseViewHolder helper, IndustryBean item) {
        helper.setText(R.id.item_create_company_tv, item.name)
                .setVisible(R.id.item_create_company_iv, item.isSelect);
    }
}
