/*
 * Binds each cached locker entry to a blue_item_doorlist_layout row, showing only the entry's name
 * in item_tv_doorname; no click handling is set up here.
 */
package com.dalvevex.bluetooth.ui.locker.unlock;

import android.support.annotation.Nullable;

import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.bean.locker.LockerListBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LockerListAdapter extends BaseQuickAdapter<LockerListBean.ResultsBean, BaseViewHolder> {
    public LockerListAdapter(@Nullable List<LockerListBean.ResultsBean> data) {
        // The given list is passed to BaseQuickAdapter as the backing data.
        super(R.layout.blue_item_doorlist_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LockerListBean.ResultsBean item) {
        helper.setText(R.id.item_tv_doorname,item.getName());
    }
}
