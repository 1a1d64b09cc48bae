/*
 * Binds each approval item to one row of the list layout: the user head, title, time, status,
 * control names and contents, and an unread dot. convert hands every row to bindItem, and both
 * list fragments use this adapter.
 */
package com.jalnovia.banbanapp.google_mvp.examine.list;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.examine.ExamineListBean;
import com.dalvevex.app.common.widget.BaseHead;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ListAdapter extends BaseQuickAdapter<ExamineListBean.InfoBean, BaseViewHolder> {

    public ListAdapter(int layoutResId, List<ExamineListBean.InfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExamineListBean.InfoBean value) {
        bindItem(helper, value);
    }

    /**
     * Subclasses can change how a row is bound by overriding this method. The dot view is visible
     * only for notify type 1, the value that both fragments change to 2 after an item is handled.
     */
    protected void bindItem(BaseViewHolder helper, ExamineListBean.InfoBean item) {
        ((BaseHead) helper.getView(R.id.item_examine_list_head)).setHead(item.getUserIcon(), item.getNikeName());
        helper.setText(R.id.item_examine_list_tv_title, item.getAuditName())
                .setText(R.id.item_examine_list_tv_time, item.getAuditTime())
                .setText(R.id.item_examine_list_tv_status, item.getAuditStatus())
                .setVisible(R.id.item_examine_list_view_point, item.getNotifyType() == 1)
                .setText(R.id.item_examine_list_controlname, item.getControlName())
                .setText(R.id.item_examine_list_tv_type, item.getControlContent())
                .setText(R.id.item_examine_list_not_controlname, item.getNotControlName())
                .setText(R.id.item_examine_list_tv_start_time, item.getNotControlContent());
    }
}
