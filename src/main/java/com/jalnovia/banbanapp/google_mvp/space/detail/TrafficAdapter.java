/*
 * Renders one traffic entry per row of item_traffic_layout. A metro entry shows its exit with a
 * coloured line number badge; a bus entry shows its line with the badge hidden. The metro flag
 * fixes each instance to one kind, and the language is fixed at construction.
 */
package com.jalnovia.banbanapp.google_mvp.space.detail;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.space.SpacesDetailBean;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TrafficAdapter extends BaseQuickAdapter<SpacesDetailBean.SpaceTrafficListBean, BaseViewHolder> {

    private final boolean metro;
    /**
     * Read once from the application context in the constructor, so a language change does not
     * reach an adapter that already exists.
     */
    private final boolean english;

    public TrafficAdapter(@Nullable List<SpacesDetailBean.SpaceTrafficListBean> data, boolean metro) {
        super(R.layout.item_traffic_layout, data);
        this.metro = metro;
        english = LanguageUtils.isNotChinese(AppUrls.getContext());
    }

    @Override
    protected void convert(BaseViewHolder helper, SpacesDetailBean.SpaceTrafficListBean item) {
        bindTraffic(helper, item);
    }

    /**
     * Metro rows show tv_number with the line number, on a background parsed from getLineRgbValue;
     * Color.parseColor throws IllegalArgumentException on text it cannot parse. Bus rows hide
     * tv_number and show only the bus number in tv_address.
     */
    protected void bindTraffic(BaseViewHolder helper, SpacesDetailBean.SpaceTrafficListBean item) {
        if (metro) { // 地铁
            if (english) {
                // English metro rows read getMetroExit, while the Chinese branch below reads
                // getCnMetroExit.
                helper.setGone(R.id.tv_number, true)
                        .setText(R.id.tv_address, item.getMetroExit())
                        .setText(R.id.tv_number, item.getLineNumber())
                        .setBackgroundColor(R.id.tv_number, Color.parseColor(item.getLineRgbValue()));
            } else {
                helper.setGone(R.id.tv_number, true)
                        .setText(R.id.tv_address, item.getCnMetroExit())
                        .setText(R.id.tv_number, item.getLineNumber())
                        .setBackgroundColor(R.id.tv_number, Color.parseColor(item.getLineRgbValue()));
            }
        } else {
            if (english) {
                helper.setGone(R.id.tv_number, false)
                        .setText(R.id.tv_address, item.getEnBusNumber());
            } else {
                helper.setGone(R.id.tv_number, false)
                        .setText(R.id.tv_address, item.getCnBusNumber());
            }
        }
    }
}
