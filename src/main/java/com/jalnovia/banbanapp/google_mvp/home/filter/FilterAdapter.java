/*
 * Binds filter rows of two kinds into a grid: title rows show a heading, and label rows show a
 * name whose look follows the row's selected flag. A row's item type picks both its layout and the
 * branch in bindItem.
 */
package com.jalnovia.banbanapp.google_mvp.home.filter;

import android.graphics.Color;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.home2.CommunityFilterBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FilterAdapter extends BaseMultiItemQuickAdapter<CommunityFilterBean,BaseViewHolder> {


    @Override
    protected void convert(BaseViewHolder helper, CommunityFilterBean item) {
        bindItem(helper, item);
    }

    public FilterAdapter(List<CommunityFilterBean> data) {
        super(data);
        // 4: title row, 5: label row
        addItemType(4, R.layout.item_community_label_title);
        addItemType(5, R.layout.item_community_label);
    }


    /**
     * Selected labels get a filled background with white text, others an outlined one with the
     * v2_black_9 colour. Both branches set both properties because row views are reused, and a
     * reused view would keep the old look. Rows of other types are left unbound.
     */
    protected void bindItem(BaseViewHolder helper, CommunityFilterBean entity) {

        switch (entity.getItemType()) {
            case 4:
                helper.setText(R.id.tv_title, entity.getTitle());
                break;
            case 5:
                helper.setText(R.id.tv, entity.getLabel().getName());
                TextView tvLabel = helper.getView(R.id.tv);
                if (entity.isSelected()) {
                    tvLabel.setBackgroundResource(R.drawable.shape_btn_ok);
                    tvLabel.setTextColor(Color.WHITE);
                } else {
                    tvLabel.setBackgroundResource(R.drawable.shape_stroke);
                    tvLabel.setTextColor(tvLabel.getContext().getResources().getColor(R.color.v2_black_9));
                }
                break;

        }
    }}
