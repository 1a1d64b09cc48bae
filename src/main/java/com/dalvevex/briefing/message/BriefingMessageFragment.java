/*
 * Shows a paged list of briefing messages for one type, grouped under section headers that the
 * presenter builds. Refresh and load-more both ask the presenter for the requested page with the
 * stored type, and the presenter calls back into the view with header and message sections.
 * Tapping an unread message asks the presenter to mark it read, updates that row locally, then
 * opens the briefing detail screen.
 */
package com.dalvevex.briefing.message;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.imageloader.ImageOptions;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.mvp.BaseRvFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.dalvevex.briefing.bean.MessageBean;
import com.dalvevex.briefing.bean.MessageSection;
import com.dalvevex.briefing.R;
import com.dalvevex.briefing.detail.DailyDetailActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class BriefingMessageFragment extends BaseRvFragment<MessageSection, BriefingMessageContract.Presenter> implements BriefingMessageContract.View2 {

    /**
     * Read from the arguments in onCreate; stays 0 when there are no arguments.
     */
    private int type;

    public static BriefingMessageFragment newInstance(int type) {
        Bundle args = new Bundle();
        args.putInt("type", type);
        BriefingMessageFragment fragment = new BriefingMessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            type = arguments.getInt("type");
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.setBackgroundColor(Color.WHITE);
        recyclerView.addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(getContext(), 0.5f), Color.parseColor("#f2f2f2")));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the adapter data, which holds header sections as well as
                // message rows. A header has no message, so a tap on it does nothing.
                MessageBean messageBean = ((MessageSection) adapter.getData().get(position)).t;
                if (messageBean == null || messageBean.getBriefing() == null) {
                    return;
                }
                int operateType = messageBean.getOperateType();
                // An isRead of 1 means unread, matching the dot in convertItem. After the request
                // is sent the bean is set to 2 and only this row is rebound, so the dot hides at
                // once without waiting for the server.
                if (messageBean.getIsRead() == 1) {
                    mPresenter.markRead(messageBean.getId(), type, operateType, messageBean.getBriefing().getId());
                    messageBean.setIsRead(2);
                    adapter.notifyItemChanged(position);
                }
                // Opens the detail screen for every message that has a briefing, whether it was
                // read before or not.
                DailyDetailActivity.start(getContext(), messageBean.getBriefing().getId(),0);
            }
        });
    }

    @Override
    public int getEmptyViewId() {
        return R.layout.empty_view;
    }

    @Override
    public void onRefresh(int page) {
        // A page of 0 makes the presenter clear its header flags, so a refresh rebuilds the
        // headers from scratch.
        mPresenter.loadMessages(page, type);
    }

    @Override
    public void onLoadMore(int page) {
        mPresenter.loadMessages(page, type);
    }

    @Override
    public BaseQuickAdapter<MessageSection, BaseViewHolder> createAdapter(List<MessageSection> data) {
        // Message rows use bf_item_briefing_message and header sections use bf_item_briefing_head;
        // the section adapter picks the layout from each section's header flag.
        return new BaseSectionQuickAdapter<MessageSection, BaseViewHolder>(R.layout.bf_item_briefing_message, R.layout.bf_item_briefing_head, data) {
            @Override
            protected void convert(BaseViewHolder helper, MessageSection item) {
                convertItem(helper, item);
            }

            @Override
            protected void convertHead(BaseViewHolder helper, MessageSection item) {
                convertHeader(helper, item);
            }

            protected void convertHeader(BaseViewHolder help, MessageSection item) {
                TextView tvTitle = (TextView) help.getView(R.id.tv_title);
                tvTitle.setText(item.header);
            }

            protected void convertItem(BaseViewHolder help, MessageSection item) {
                TextView tvName = (TextView) help.getView(R.id.tv_name);
                TextView tvDesc = (TextView) help.getView(R.id.tv_desc);
                TextView tvTime = (TextView) help.getView(R.id.tv_time);
                ImageView ivUnread = (ImageView) help.getView(R.id.iv_unread);
                ImageView ivPic = (ImageView) help.getView(R.id.iv_pic);
                MessageBean messageBean = item.t;
                ImageLoaderFacade.getInstance().loadUrl(ivPic, messageBean.getUserIcon(), ImageOptions.create().setCenterCrop().setShape(ImageOptions.ImageShape.ROUND));
                ivUnread.setVisibility(messageBean.getIsRead() == 1 ? View.VISIBLE : View.GONE);
                tvName.setText(messageBean.getUserName());
                tvTime.setText(messageBean.getOperateTime());
                String desc = "";
                MessageBean.Briefing briefing = messageBean.getBriefing();
                // Picture, unread dot, name and time are already set above. A message without a
                // briefing returns before the description is written, so the recycled view keeps
                // its previous description text.
                if (briefing == null) {
                    return;
                }
                String createTime = briefing.getCreateTime();
                // Cuts a creation time in yyyy-MM-dd HH:mm:ss form down to its yyyy-MM-dd part; if
                // either call throws, the unformatted string is kept.
                try {
                    createTime = DateUtils.formatDatePattern(DateUtils.parseQuietly(createTime, "yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd");
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Operate types 1 to 4 each pick a format string, and types 3 and 4 also pass the
                // briefing creator's name. Any other type leaves the description empty.
                switch (messageBean.getOperateType()) {
                    case 1:
                        desc = getString(R.string.daily_useful, messageBean.getUserName(), createTime, briefing.getTypeName());
                        break;
                    case 2:
                        desc = getString(R.string.daily_comment, messageBean.getUserName(), createTime, briefing.getTypeName());
                        break;
                    case 3:
                        desc = getString(R.string.daily_at, messageBean.getUserName(), briefing.getCreateName(), createTime, briefing.getTypeName());
                        break;
                    case 4:
                        desc = getString(R.string.daily_replay, messageBean.getUserName(), briefing.getCreateName(), createTime, briefing.getTypeName());
                        break;
                }
                tvDesc.setText(desc);
            }
        };
    }
}
