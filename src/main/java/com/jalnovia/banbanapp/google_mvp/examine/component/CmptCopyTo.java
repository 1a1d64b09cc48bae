/*
 * Binds the copy-to row (item type 12), which shows the entry's copied users in a 6-column grid.
 * Each bind makes a new Adapter over the user list and a new child-click listener that opens the
 * tapped user's details. The listener from the last bind is kept in the RecyclerView's tag under
 * R.id.rv. It is removed at the start of the next bind, so recycled rows never stack listeners.
 */
package com.jalnovia.banbanapp.google_mvp.examine.component;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.organization.detail.PersonalDetailsActivity;
import com.jalnovia.banbanapp.bean.examine.DetailBean;
import com.jalnovia.banbanapp.bean.examine.ExamineDetailItemBean;
import com.dalvevex.app.common.widget.BaseHead;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.List;

public class CmptCopyTo implements ComponentItemConverter<ExamineDetailItemBean> {
    @Override
    public int getItemType() {
        return 12;
    }

    @Override
    public void convert(BaseViewHolder holder, ExamineDetailItemBean item) {
        final RecyclerView recyclerView = holder.getView(R.id.rv);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), 6));
        List<DetailBean.CopyUserInfoBean> copyUserInfo = item.getCopyUserInfo();
        // The tag is the only link to the listener from the earlier bind, and it is cleared once
        // that listener is removed.
        Object oldListener = recyclerView.getTag(R.id.rv);
        if (oldListener instanceof RecyclerView.OnItemTouchListener) {
            recyclerView.removeOnItemTouchListener((RecyclerView.OnItemTouchListener) oldListener);
            recyclerView.setTag(R.id.rv, null);
        }
        // With a null list the previous adapter and listener are cleared for this bind.
        if (copyUserInfo == null) {
            recyclerView.setAdapter(null);
        } else {
            // The listener reads from this bind's adapter, so a position always indexes the list
            // shown now.
            final Adapter copyAdapter = new Adapter(copyUserInfo);
            recyclerView.setAdapter(copyAdapter);
            OnItemChildClickListener listener = new OnItemChildClickListener() {
                @Override
                public void onSimpleItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                    DetailBean.CopyUserInfoBean user = copyAdapter.getData().get(position);
                    // The RecyclerView's context must be an Activity, or the cast throws
                    // ClassCastException.
                    PersonalDetailsActivity.startWithTransition((Activity) recyclerView.getContext(), user.getUserId(), view);
                }
            };
            recyclerView.addOnItemTouchListener(listener);
            // Stored so the next bind of this view can find and remove it.
            recyclerView.setTag(R.id.rv, listener);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_examine_copy_to;
    }

    public static class Adapter extends BaseQuickAdapter<DetailBean.CopyUserInfoBean, BaseViewHolder> {

        public Adapter(List<DetailBean.CopyUserInfoBean> data) {
            super(R.layout.item_examine_persion_per, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, DetailBean.CopyUserInfoBean item) {
            convertCopyUser(holder, item);
        }

        protected void convertCopyUser(BaseViewHolder holder, DetailBean.CopyUserInfoBean bean) {
            holder.setText(R.id.tv_name, bean.getUserName());
            // The arrow is hidden for copied users, and rl_pic is the only child registered, so
            // only a tap on it reaches the listener.
            holder.setVisible(R.id.iv_arrow, false)
                    .addOnClickListener(R.id.rl_pic);
            BaseHead head = holder.getView(R.id.head);
            head.setHead(bean.getUserIcon(),bean.getUserName(),3);
        }
    }
}
