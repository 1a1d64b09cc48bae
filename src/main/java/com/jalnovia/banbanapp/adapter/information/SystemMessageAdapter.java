/*
 * Binds system messages into system_message_item rows through BaseQuickAdapter, which calls
 * convert once for each item it shows. convert passes the work to bindMessage.
 */
package com.jalnovia.banbanapp.adapter.information;

import android.support.annotation.Nullable;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.information.SystemMessageModel;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

//系统消息
public class SystemMessageAdapter extends BaseQuickAdapter<SystemMessageModel.ResultBean, BaseViewHolder> {
    /**
     * The raw list goes to the superclass unchanged together with the row layout id.
     */
    public SystemMessageAdapter(@Nullable List data) {
        super(R.layout.system_message_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SystemMessageModel.ResultBean item) {
        bindMessage(helper, item);
    }

    /**
     * Sets type remark, creation time and content in one chain, since each setText returns the
     * helper.
     */
    protected void bindMessage(BaseViewHolder helper, SystemMessageModel.ResultBean item) {
        helper.setText(R.id.system_message_name, item.getEmsTypeRemarks())
                .setText(R.id.system_message_time, item.getCreateTime())
                .setText(R.id.system_message_context, item.getMsgContent());
    }
}
