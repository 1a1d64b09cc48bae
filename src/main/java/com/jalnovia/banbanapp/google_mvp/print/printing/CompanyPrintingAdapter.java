/*
 * Renders each PrinterDetail.ResultBean as one item_company_printing_layout row: user display
 * name, page count with the localized page suffix, job out time, document name and total cost.
 * convert forwards to bindItem, which is protected so a subclass can change the binding.
 */
package com.jalnovia.banbanapp.google_mvp.print.printing;

import android.support.annotation.Nullable;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.print.PrinterDetail;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class CompanyPrintingAdapter extends BaseQuickAdapter<PrinterDetail.ResultBean,BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, PrinterDetail.ResultBean item) {
        bindItem(helper, item);
    }

    public CompanyPrintingAdapter(@Nullable List<PrinterDetail.ResultBean> data) {
        super(R.layout.item_company_printing_layout, data);
    }

    protected void bindItem(BaseViewHolder helper, PrinterDetail.ResultBean item) {
        // The page count and the page string are joined by concatenation: a count of 3 and a
        // suffix X give 3 directly followed by X, so any spacing must come from the resource.
        helper.setText(R.id.tv_name, item.getUser_display_name())
                .setText(R.id.tv_number, item.getPage_count() + mContext.getString(R.string.page))
                .setText(R.id.tv_time,item.getJob_out_time())
                .setText(R.id.tv_info,item.getDocument_name())
        .setText(R.id.tv_money,item.getTotal_cost());
    }
}
