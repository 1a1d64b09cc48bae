/*
 * Shows each member of an attendance rule as a name plus avatar in a row layout chosen by the
 * caller, which must contain list_member_tv_name and list_member_head. convert passes each bean to
 * bindMember, which hands BaseHead the picture URL and the user name.
 */
package com.jalnovia.banbanapp.adapter.kaoqin;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.kaoqin.GuizeListJson;
import com.dalvevex.app.common.widget.BaseHead;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class KaoqinListMemberQuick extends BaseQuickAdapter<GuizeListJson.DataBean.ResultBean.MembersBean,BaseViewHolder> {
    @Override
    protected void convert(BaseViewHolder baseViewHolder, GuizeListJson.DataBean.ResultBean.MembersBean membersBean) {
        bindMember(baseViewHolder,membersBean);
    }

    public KaoqinListMemberQuick(int layoutResId, List data) {
        super(layoutResId, data);
    }
    protected void  bindMember(BaseViewHolder helper,final GuizeListJson.DataBean.ResultBean.MembersBean item){
        // A null entry is skipped, so its row keeps whatever a recycled holder last showed.
        if(item!=null){
            helper.setText(R.id.list_member_tv_name,item.getUserName());
            BaseHead baseHead=helper.getView(R.id.list_member_head);

            baseHead.setHead(item.getPicUrl(),item.getUserName());

        }
    }
}
