/*
 * Single-layout BaseQuickAdapter that fills each row with a country's name and number and shows
 * the tick view only for the selected country.
 */
package com.dalvevex.login.create;

import android.support.annotation.Nullable;

import com.dalvevex.login.R;
import com.dalvevex.login.bean.AllCountryInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CountryCodeAdapter extends BaseQuickAdapter {
    public CountryCodeAdapter(@Nullable List data) {
        super(R.layout.lg_item_layout_countrycode, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object bean) {
        convertItem(baseViewHolder, (AllCountryInfo.CountryListBean) bean);
    }

    protected void convertItem(BaseViewHolder helper, AllCountryInfo.CountryListBean item) {
        helper.setText(R.id.item_layout_country_tv_name, item.getCountryName())
                .setText(R.id.item_layout_country_tv_code, item.getCountryNumber()).setVisible(R.id.iv_select, item.isSelect());
    }
}
