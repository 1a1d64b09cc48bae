/*
 * Binds the filter list as two row kinds. Type 1 rows are section headings that show only the
 * name. Type 0 rows are selectable options whose background and text colour follow isSelect().
 */
package com.jalnovia.banbanapp.google_mvp.examine.filter;

import android.graphics.Color;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.ExamineHomeBean;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class FilterAdapter extends BaseMultiItemQuickAdapter<ExamineHomeBean.ResultBean, BaseViewHolder> {
    public FilterAdapter(List<ExamineHomeBean.ResultBean> data) {
        super(data);
        // These type numbers match addDefaultItems (1 for headings, 0 for options) and the
        // fragment's span lookup, which gives type 0 one grid cell.
        addItemType(1, R.layout.item_examine_title_layout);//标题
        addItemType(0, R.layout.item_examine_filter_layout);//内容
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamineHomeBean.ResultBean item) {
        switch (helper.getItemViewType()) {
            case 1://标题
                helper.setText(R.id.item_examine_home_title, item.getAuditFormName());
                break;
            case 0://内容
                // The presenter only flips isSelect() on the bean, so the next bind after
                // notifyDataSetChanged redraws the option as white on the selected shape or
                // #666666 on the plain shape.
                helper.setText(R.id.item_examine_filter_tv, item.getAuditFormName())
                        .setBackgroundRes(R.id.item_examine_filter_tv, item.isSelect() ? R.drawable.shape_tv_filter_select_item : R.drawable.shape_tv_filter_item)
                        .setTextColor(R.id.item_examine_filter_tv, item.isSelect() ? Color.WHITE : Color.parseColor("#666666"));
                break;
        }

    }
}
