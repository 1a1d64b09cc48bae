/*
 * Binds member search results to rows that show the name, a head image built from the icon URL and
 * the name, and a selection indicator. The indicator is always visible, and its checked state
 * mirrors the item's select field; convert delegates to bindItem.
 */
package com.jalnovia.banbanapp.activity.organization.member;

import android.support.annotation.Nullable;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.FuzzyBean;
import com.dalvevex.app.common.widget.BaseHead;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SearchAdapter extends BaseQuickAdapter<FuzzyBean.InfosBean, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, FuzzyBean.InfosBean item) {
        bindItem(helper, item);
    }

    public SearchAdapter(@Nullable List<FuzzyBean.InfosBean> data) {
        super(R.layout.item_org_all_member_layout, data);
    }

    protected void bindItem(BaseViewHolder helper, FuzzyBean.InfosBean item) {
        helper.setText(R.id.item_org_member_tv_name, item.getUserName());
        ((BaseHead) helper.getView(R.id.item_org_member_bh)).setHead(item.getUserIcon(), item.getUserName());
        helper.setVisible(R.id.iv_icon_select, true);
        // The checked state is read from item.select each time the row binds, so after select
        // changes the adapter must be notified before the row redraws.
        helper.setChecked(R.id.iv_icon_select, item.select);
    }
}
