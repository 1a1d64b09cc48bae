package com.dalvevex.entry.mvp.msgtype;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;

import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.MeetRecordDetailBean;
import com.dalvevex.entry.bean.msg.MsgTypeBean;
import com.dalvevex.entry.mvp.message.MessageNotifyHelper;
import com.dalvevex.entry.widget.QQPoint.SwipeRecycleView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

/**
 * List of one notice type with All/Unread tabs. newsId of the last loaded item serves as the
 * paging cursor.
 */
public class MsgTypeFragment extends BaseViewImplFragment<MsgTypeContract.MsgTypePresenter> implements MsgTypeAdapter.OnItemSkipListener, MsgTypeContract.MsgTypeView {

    private TabLayout tabLayout;
    private SmartRefreshLayout refreshLayout;
    private SwipeRecycleView recyclerView;
    private View emptyView;
    private MsgTypeAdapter adapter;
    private int typeId;
    private int sendType;
    private long newsId;

    //0 表示未读，1 表示全部
    private int tag = 1;
    private MsgTypeBean.ResultBean selectedItem;

    public static MsgTypeFragment newInstance(int typeId, int sendType) {
        MsgTypeFragment fragment = new MsgTypeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("id", typeId);
        bundle.putInt("type", sendType);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return R.layout.e_fragment_msg;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Missing arguments leave typeId and sendType at 0.
        Bundle arguments = getArguments();
        if (arguments != null) {
            typeId = arguments.getInt("id");
            sendType = arguments.getInt("type");
        }
        view.findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        tabLayout = view.findViewById(R.id.tab_layout);
        // The tab tags 1 and 0 are the values stored in tag.
        tabLayout.addTab(tabLayout.newTab().setText(R.string.all).setTag(1));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.Unread).setTag(0));
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.refresh_layout);
        emptyView = view.findViewById(R.id.empty);
        recyclerView = view.findViewById(R.id.mRv);

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new LinearDividerDecoration
                (AppUtils.dpToPx(mContext, 0.5f), getResources().getColor(R.color.v2_line_color)));
        adapter = new MsgTypeAdapter(getActivity(), null, typeId, sendType, mPresenter, this);
        recyclerView.setAdapter(adapter);

        refreshLayout.setEnableOverScrollDrag(false);
        refreshLayout.setEnableOverScrollBounce(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                MsgTypeFragment.this.refreshLayout.setEnableLoadMore(true);
                mPresenter.loadMessages(tag, typeId,sendType, true);
            }
        });
        refreshLayout.setOnLoadMoreListener(new com.scwang.smartrefresh.layout.listener.OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                mPresenter.loadMessages(tag, typeId,sendType, false);
            }
        });
        refreshLayout.setEnableNestedScroll(true);

        // The first load uses the current tag (1, all) as a refresh.
        mPresenter.loadMessages(tag, typeId,sendType, true);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (adapter != null) {
                    refreshLayout.setEnableLoadMore(true);
                    adapter.clearItems();
                }
                // Resetting newsId makes the newly selected tab start from the first page.
                newsId = 0l;
                tag = (int) tab.getTag();
                mPresenter.loadMessages(tag, typeId,sendType, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * A refresh replaces the items; otherwise the page is appended. An empty refresh shows the
     * empty view and returns early, leaving newsId as it was.
     */
    @Override
    public void showMessages(List<MsgTypeBean.ResultBean> resultBeen, boolean refresh) {
        if (refresh) {
            refreshLayout.finishRefresh();
            adapter.setItems(resultBeen);
            if (resultBeen.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.INVISIBLE);
                return;
            }
        } else {
            refreshLayout.finishLoadMore();

            adapter.addAll(resultBeen);
        }

        // The last item's newsId is what getNewsId reports for the next page.
        newsId = adapter.getItems().get(adapter.getItems().size() - 1).getNewsId();
        emptyView.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public long getNewsId() {
        return newsId;
    }

    @Override
    public int getMsgType() {
        return tag;
    }

    /**
     * selectedItem is set in onItemSkip. Skip type 3401 opens the meeting only if no end date is
     * set; 3402 always opens it. Other types do nothing.
     */
    @Override
    public void showMeetDetail(MeetRecordDetailBean meetRecordDetailBean) {
        if (selectedItem == null) {
            return;
        }

        if (selectedItem.getSkipType() == 3401) {
            if (!TextUtils.isEmpty(meetRecordDetailBean.getMeetingEndDate())) {
                ToastUtils.showErrorToast("会议已结束");
            } else {
                MessageNotifyHelper.handleClick(getActivity(), meetRecordDetailBean.getMeetingId(), 3401);
            }
        } else if (selectedItem.getSkipType() == 3402) {
            MessageNotifyHelper.handleClick(getActivity(), meetRecordDetailBean.getMeetingId(), 3402);
        }
    }

    /**
     * Ends whichever indicator matches the failed request. The empty view appears only when no
     * items are loaded.
     */
    @Override
    public void onLoadFailed(boolean refresh) {
        if (refresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishLoadMore();

        }
        if (adapter != null && adapter.getItems().size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
            if (!refresh) refreshLayout.setEnableLoadMore(false);
        } else {
            if (!refresh) refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onItemSkip(MsgTypeBean.ResultBean item) {
        this.selectedItem = item;
        mPresenter.setMeetId(item.getUrl());
    }
}
