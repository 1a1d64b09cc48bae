/*
 * Shows the user's notice types and keeps the unread total in step with the tab badge and the
 * launcher badge. The list reloads through the presenter on each return to a visible fragment
 * (resume while not hidden, or being unhidden) and on pull-to-refresh. The presenter answers with
 * showMessages or showEmpty. msgTotal holds the last total passed on, so that marking one row read
 * can work out the new total before the server confirms it. Every change to the total goes through
 * setUnReadCount.
 */
package com.dalvevex.entry.mvp.message;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.msg.Message;
import com.dalvevex.entry.util.BadgeManager;
import com.dalvevex.entry.widget.QQPoint.SwipeRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.Collections;
import java.util.List;

/**
 * 消息: the user's notice types in the current company. A row opens the type's list; the total of
 * unread notices goes to the host (the tab badge) and to the launcher badge.
 */
@Route(path = "/entry/MessageFragment")
public class MessageFragment extends BaseViewImplFragment<MessageContract.MessagePresenter>
        implements MessageContract.MessageView, MessageAdapter.OnMessageActionListener {

    /**
     * Both showMessages and showEmpty end its refresh, so the spinner stops whichever way a load
     * ends.
     */
    private SmartRefreshLayout refreshLayout;
    private SwipeRecycleView recyclerView;
    private View emptyView;
    private MessageAdapter adapter;
    private OnUnReadCountListener unReadCountListener;
    /**
     * The total last handed to the badges. onMarkRead subtracts a row's unread count from it: a
     * total of 7 and a row with 3 leaves 4.
     */
    private int msgTotal;

    public static MessageFragment newInstance() {
        Bundle args = new Bundle();
        MessageFragment fragment = new MessageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.e_fragment_message;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a host activity that implements the listener is told the count; otherwise only the
        // launcher badge changes.
        if (context instanceof OnUnReadCountListener) {
            unReadCountListener = (OnUnReadCountListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter exists from onCreate, before any view callback, so the refresh listener,
        // onResume and onHiddenChanged can all use mPresenter.
        setPresenter(new MessagePresenterImpl(this));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = view.findViewById(R.id.refresh_layout);
        recyclerView = view.findViewById(R.id.mRv);
        emptyView = view.findViewById(R.id.empty);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new LinearDividerDecoration(
                AppUtils.dpToPx(mContext, 0.5f), getResources().getColor(R.color.v2_line_color)));
        adapter = new MessageAdapter(this);
        recyclerView.setAdapter(adapter);
        // Only pulling down reloads, through loadMessages; pulling up does nothing.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                mPresenter.loadMessages();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A hidden tab fragment is not loaded here; onHiddenChanged loads it once it is shown.
        if (!isHidden()) {
            mPresenter.loadMessages();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mPresenter.loadMessages();
        }
    }

    @Override
    public void showMessages(List<Message.ResultBean> result, int msgTotal) {
        refreshLayout.finishRefresh();
        adapter.setItems(result);
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        // The total goes through setUnReadCount so the field, the launcher badge and the host all
        // get the same value.
        setUnReadCount(msgTotal);
    }

    @Override
    public void showEmpty() {
        refreshLayout.finishRefresh();
        // Clears the rows so stale ones do not reappear. The unread total is left as it was.
        adapter.setItems(Collections.<Message.ResultBean>emptyList());
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void setUnReadCount(int unReadCount) {
        msgTotal = unReadCount;
        BadgeManager.getInstance().setBadgeCount(mContext, unReadCount);
        if (unReadCountListener != null) {
            unReadCountListener.onUnReadCountChanged(unReadCount);
        }
    }

    @Override
    public void scrollListToTop() {
        // Sorts the adapter's own list in place by the ordering ResultBean defines, redraws all
        // rows and jumps to the first one.
        Collections.sort(adapter.getItems());
        adapter.notifyDataSetChanged();
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void onItemClick(Message.ResultBean item) {
        RouteNavigator.EntryRouter.openMsgType(mContext, item.getTypeId(), item.getSendType());
    }

    /**
     * The row's badge goes at once; the total follows when the server has marked the type read.
     */
    @Override
    public void onMarkRead(Message.ResultBean item) {
        // Clamped at zero: a total of 2 and a row showing 5 gives 0, not -3.
        int remaining = Math.max(msgTotal - item.getUnReadNum(), 0);
        // The row's badge is cleared locally at once. The total reaches the badges later, through
        // setUnReadCount, when the presenter reports back.
        item.setUnReadNum(0);
        adapter.notifyDataSetChanged();
        mPresenter.onUnReadClicked(item.getTypeId(), item.getSendType(), remaining);
    }

    @Override
    public void onSetTop(Message.ResultBean item) {
        // Toggles the pin: a row with isTop 1 sends 0, and any other value sends 1.
        mPresenter.setTop(item.getTypeId(), item.getIsTop() == 1 ? 0 : 1, item);
    }

    /**
     * Told the total of unread notices whenever it changes.
     */
    public interface OnUnReadCountListener {
        void onUnReadCountChanged(int count);
    }
}
