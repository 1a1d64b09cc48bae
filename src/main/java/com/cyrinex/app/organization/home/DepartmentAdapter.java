/*
 * Renders the horizontal breadcrumb row of departments, one FragmentBean per item, showing its
 * department label.
 */
package com.cyrinex.app.organization.home;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.cyrinex.app.organization.R;
import com.cyrinex.app.organization.bean.FragmentBean;

import java.util.List;

public class DepartmentAdapter extends BaseQuickAdapter<FragmentBean, BaseViewHolder> {


    public DepartmentAdapter(@Nullable List<FragmentBean> data) {
        super(R.layout.org_item_fragment_layout, data);

    }

    @Override
    protected void convert(BaseViewHolder helper, FragmentBean item) {
        if (item != null) {
            helper.setText(R.id.tv_title, item.department);
            // The icon is hidden on the first crumb (position 0) and shown on every later crumb.
            helper.setGone(R.id.iv_icon, helper.getAdapterPosition() != 0);

        }

    }

}
