/*
 * Binds each city entry to a one-line row showing its English or Chinese name. The selected city
 * gets a visible line and a white background, and every other row is pale gray. The language is
 * read once, in the constructor, so rows bound later keep that choice even if the locale changes.
 */
package com.jalnovia.banbanapp.google_mvp.space.list;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.space.SpaceCityBean;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CityListAdapter extends BaseQuickAdapter<SpaceCityBean.AreaSimpleDtoListBean, BaseViewHolder> {

    private final boolean isEnglish;

    public CityListAdapter(@Nullable List<SpaceCityBean.AreaSimpleDtoListBean> data) {
        super(R.layout.item_space_city_layout, data);
        isEnglish = LanguageUtils.isNotChinese(AppUrls.getContext());
    }

    @Override
    protected void convert(BaseViewHolder helper, SpaceCityBean.AreaSimpleDtoListBean item) {
        convertCity(helper, item);
    }

    protected void convertCity(BaseViewHolder helper, SpaceCityBean.AreaSimpleDtoListBean item) {
        // A null item returns early, so a recycled row keeps whatever text and colors it showed
        // before.
        if (item == null) return;

        if (isEnglish) {
            helper.setText(R.id.tv, item.getEnName());
        } else {
            helper.setText(R.id.tv, item.getCnName());
        }

        // Selection drives both the line and the background, so the two always agree. The fragment
        // flips isSelect and calls notifyDataSetChanged to redraw them.
        helper.setVisible(R.id.line, item.isSelect());
        helper.itemView.setBackgroundColor(item.isSelect() ? 0xFFFFFFFF : Color.parseColor("#FFF7F7F7"));
    }
}
