/*
 * Binds each PrintListBean to one item_printer_list row, showing its job name in the title view
 * and its print time in the time view; convert, which BaseQuickAdapter calls for each row,
 * forwards to bindItem, which a subclass can override.
 */
package com.jalnovia.banbanapp.google_mvp.print.list;

import android.support.annotation.Nullable;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.print.PrintListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ListAdapter extends BaseQuickAdapter<PrintListBean,BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, PrintListBean item) {
        bindItem(helper, item);
    }

    public ListAdapter(@Nullable List<PrintListBean> data) {
        super(R.layout.item_printer_list, data);
    }


    protected void bindItem(BaseViewHolder helper, PrintListBean item) {
        helper.setText(R.id.tv_title,item.job_name)
                .setText(R.id.tv_time,item.print_time);
    }
}
