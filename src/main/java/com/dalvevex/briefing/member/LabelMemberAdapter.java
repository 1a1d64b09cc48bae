/*
 * Binds each member wrapper to a grid cell that shows a name, an avatar and an administrator tag.
 * Entries of type 1 get a fixed drawable instead of a photo. The tag shows only when isAdmin
 * equals 1, so 2 or any other value hides it.
 */
package com.dalvevex.briefing.member;

import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.app.common.widget.BaseHead;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.bean.LabelMemberBean;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class LabelMemberAdapter extends BaseQuickAdapter<LabelMemberBean.MemberWrapper, BaseViewHolder> {

    public LabelMemberAdapter(@Nullable List<LabelMemberBean.MemberWrapper> data) {
        super(R.layout.bf_item_label_member, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LabelMemberBean.MemberWrapper item) {
        bindMember(helper, item);
    }

    protected void bindMember(BaseViewHolder helper, LabelMemberBean.MemberWrapper item) {
        TextView tvAdministrator = helper.getView(R.id.tv_administrator);
        TextView tvName = helper.getView(R.id.tv_name);
        BaseHead head = helper.getView(R.id.head);
        tvName.setText(item.member.getUserName());
        // Both branches set the head, and below both set the tag's visibility, because recycled
        // cells would otherwise keep a previous item's state.
        if (item.type == 1) {
            head.setImgHead(R.drawable.jiahao);
        } else {
            head.setHead(item.member.getUserPhoto(), item.member.getUserName());
        }
        if (item.member.getIsAdmin() == 1) {
            tvAdministrator.setVisibility(View.VISIBLE);
        } else {
            tvAdministrator.setVisibility(View.GONE);
        }
    }


}
