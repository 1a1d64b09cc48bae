/*
 * Draws each participant of a phone meeting as a grid cell. An entry whose userId is -1 is the add
 * cell: it shows an add icon, with the delete mark, the status dot and the name hidden. Any other
 * entry shows its avatar, its name, a status dot coloured from its state, and a delete mark that
 * is hidden only for the signed-in user.
 */
package com.jalnovia.banbanapp.google_mvp.meeting.phone;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.jalnovia.banbanapp.R;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.widget.BaseHead;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class TeleconferenceAdapter extends BaseQuickAdapter<UserBean, BaseViewHolder> {

    public TeleconferenceAdapter(@Nullable List<UserBean> data) {
        super(R.layout.item_teleconference_layout, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBean item) {
        if (item != null) {
            BaseHead baseHead = helper.getView(R.id.head);
            // The -1 id is the same marker the fragment tests to open the add-participant chooser.
            if (item.userId == -1) {
                baseHead.setImgHead(R.drawable.icon_add);
                helper
                        .setVisible(R.id.iv_delete, false)
                        .setVisible(R.id.iv_status, false)
                        .setText(R.id.tv_name, "");
            } else {
                baseHead.setHead(item.userIcon, item.userName, 40);
                // userId is a boxed Long, so longValue() compares numbers, not object identity.
                // The delete mark is shown for everyone except the signed-in user.
                helper.setVisible(R.id.iv_delete, item.userId.longValue() != DalvevexPrefs.getUserId())
                        .setVisible(R.id.iv_status, true)
                        .setText(R.id.tv_name, item.getUserName());
                // State "0" shows a yellow dot and "1" a green one. Any other value, including
                // null, falls through to red.
                if (TextUtils.equals("0",item.getState())) {
                    helper.setImageResource(R.id.iv_status, R.drawable.shape_cicle_yellow);
                }else if (TextUtils.equals("1",item.getState())) {
                    helper.setImageResource(R.id.iv_status, R.drawable.shape_cicle_green);
                }else {
                    helper.setImageResource(R.id.iv_status, R.drawable.shape_cicle_red);
                }
            }
            // This registers the delete mark as a child-click target for every cell, including the
            // add cell where the mark is hidden. The fragment's child-click handler filters these
            // clicks by position.
            helper.addOnClickListener(R.id.iv_delete);
        }
    }
}
