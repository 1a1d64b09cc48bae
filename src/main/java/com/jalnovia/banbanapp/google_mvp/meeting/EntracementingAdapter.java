/*
 * Renders each participant cell of the setup grid from a UserBean. The entry with userId -1
 * becomes the add button; every other entry shows an avatar and name, with a delete icon for
 * everyone except the current user. Delete taps reach the fragment as child clicks.
 */
package com.jalnovia.banbanapp.google_mvp.meeting;

import android.support.annotation.Nullable;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.widget.BaseHead;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class EntracementingAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    public EntracementingAdapter(@Nullable List<UserBean> data) {
        super(R.layout.item_entracementing_layout, data);
    }

    /**
     * 在“+”添加按钮之前添加一个用户
     */
    public void addBeforeAddButton(UserBean userBean) {
        // Assumes the add entry is last. For example, with [me, +] of size 2, the user goes to
        // index 1.
        addData(mData.size() - 1, userBean);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        if(item!=null) {
            BaseHead baseHead = helper.getView(R.id.head);
            if (item.userId == -1) {
                baseHead.setImgHead(R.drawable.icon_add);
                helper.setVisible(R.id.iv_delete, false)
                        .setText(R.id.tv_name, "");
            } else {
                baseHead.setHead(item.userIcon, item.userName, 40);
                // The current user's cell gets no delete icon, so it cannot be removed from the
                // grid.
                helper.setVisible(R.id.iv_delete, item.userId != UserPrefs.getUserId())
                        .setText(R.id.tv_name, item.getUserName());
            }

            // Registers the delete icon for child clicks; the fragment decides which positions can
            // really be removed.
            helper.addOnClickListener(R.id.iv_delete);
        }
    }
}
