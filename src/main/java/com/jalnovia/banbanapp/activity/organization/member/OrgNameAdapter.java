/*
 * Shows a row of organization name strings in which the last item stands out. Every row except the
 * last shows the right-hand icon, and the last row's text is colored v2_blue while the others use
 * v2_black_9.
 */
package com.jalnovia.banbanapp.activity.organization.member;

import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;

import com.jalnovia.banbanapp.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class OrgNameAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder helper, String item) {
        bindItem(helper,item);
    }

    public OrgNameAdapter(@Nullable List<String> data) {
        super(R.layout.item_org_member_layout, data);
    }

    protected void bindItem(BaseViewHolder helper, String item) {
        // Both checks compare a position with mData.size()-1. With three names, rows 0 and 1 show
        // the icon in gray text, and row 2 hides it in blue text.
        helper.setVisible(R.id.item_org_member_right_iv, helper.getLayoutPosition() != mData.size()-1);
        helper.setText(R.id.item_org_member_tv, item);
        if(helper.getAdapterPosition()==mData.size()-1)
            helper.setTextColor(R.id.item_org_member_tv, ContextCompat.getColor(mContext, R.color.v2_blue));
        else
            helper.setTextColor(R.id.item_org_member_tv, ContextCompat.getColor(mContext, R.color.v2_black_9));
    }
}
