/*
 * Shows one paged bill list whose type and status filter decide both which query the presenter
 * runs and how each row is worded. Refresh and load-more both go through loadBills with the base
 * class's start index, and results, or an empty view on failure, are shown through showData and
 * showEmpty. The hosting screen creates it with a type, attaches a presenter, and later calls
 * onTypeAndFilterChanged, which replaces both fields and restarts loading.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import timber.log.Timber;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.bill.MyBillListBean;
import com.jalnovia.banbanapp.google_mvp.my.bill.account.HangingAccountActivity;
import com.jalnovia.banbanapp.google_mvp.my.bill.detail.BillDetailActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.bluetooth.bean.Results;
import com.dalvevex.app.common.mvp.BaseRvFragment;
import com.dalvevex.app.common.mvp.ResultObserver;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.widget.BaseHead;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.util.List;

public class BillListFragment extends BaseRvFragment<MyBillListBean, BillListContract.Presenter> implements BillListContract.View2 {
    /**
     * Set from the arguments in onCreate and changed by onTypeAndFilterChanged. Both the query and
     * the row wording read it.
     */
    private int type = 1;//1:上账单 2:下账单
    /**
     * Sent as the status in every query; starts unfiltered.
     */
    private int filter = 0;//状态过滤 1:上账单--未确认 下账单--未支付 2:上账单 已确认 下账单 -- 已支付 0：不做过滤

    public static BillListFragment newInstance(int type) {
        Bundle args = new Bundle();
        // The type travels in the arguments under this key and is read back in onCreate.
        args.putInt("select_Member_type", type);
        BillListFragment fragment = new BillListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments the default type 1 stays.
        if (args != null) {
            type = args.getInt("select_Member_type");
        }
    }

    @Override
    public void onRefresh(int startIndex) {
        loadBills(startIndex);
    }

    @Override
    public void onLoadMore(int startIndex) {
        loadBills(startIndex);
    }

    /**
     * On success the page's results go to showData. A failed request and a server error code both
     * show the empty view. A failed request then still goes through the base observer's handling,
     * while operationError returns true instead of calling it.
     */
    private void loadBills(int page) {
        mPresenter.queryBillList(page, type, filter).subscribe(new ResultObserver<BaseData<Results<MyBillListBean>>>(this) {
            @Override
            public void success(BaseData<Results<MyBillListBean>> response) {
                showData(response.data.results);
            }

            @Override
            public boolean error(Throwable throwable) {
                showEmpty();
                return super.error(throwable);
            }

            @Override
            public boolean operationError(BaseData<Results<MyBillListBean>> response, String code, String message) {
                showEmpty();
                return true;
            }
        });
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Converts a half-dp divider to pixels for the current screen.
        recyclerView.addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(getContext(), 0.5f), 0xfff2f2f2));
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Reads the row from this fragment's adapter. First-list rows open
                // HangingAccountActivity, and all others open BillDetailActivity, each with the
                // row's id.
                MyBillListBean bean = (MyBillListBean) BillListFragment.this.adapter.getData().get(position);
                if (type == 1) {
                    HangingAccountActivity.start(getContext(), bean.getId());
                } else {
                    BillDetailActivity.start(getContext(), bean.getId());
                }
            }
        });
    }

    @Override
    public void onTypeAndFilterChanged(int type, int filter) {
        // Returns early when the view is not built yet, leaving type and filter as they were.
        if (getRecyclerView() == null) return;
        Timber.d("onTypeAndFilterChanged,type:" + type + ",filter:" + filter);
        this.type = type;
        this.filter = filter;
        // Ends any load in progress before starting a refresh, so the reload uses the new type and
        // filter.
        finishLoading();
        startRefresh();
    }

    @Override
    public int getEmptyViewId() {
        return R.layout.empty_view_bill;
    }

    @Override
    public BaseQuickAdapter<MyBillListBean, BaseViewHolder> createAdapter(List<MyBillListBean> data) {
        return new BaseQuickAdapter<MyBillListBean, BaseViewHolder>(R.layout.item_bill_list, data) {
            @Override
            protected void convert(BaseViewHolder helper, MyBillListBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, MyBillListBean item) {
                BaseHead head = helper.getView(R.id.head);
                // A row with no icon gets the fixed bill drawable instead of a loaded image.
                if (!TextUtils.isEmpty(item.getIcon())) {
                    head.setHead(item.getIcon(), item.getName());
                } else {
                    head.setImgHead(R.drawable.icon_bill_gongshi);
                }

                TextView textView = helper.getView(R.id.tv_status);
                // Status 1 reads as pending (to be confirmed or to pay, by type); any other value
                // reads as done.
                if (item.getStatus() == 1) {
                    textView.setText(type == 1 ? R.string.to_be_confirmed : R.string.to_pay);
                } else {
                    textView.setText(type == 1 ? R.string.confirmed : R.string.payed);
                }

                helper.setText(R.id.tv_name, type == 1 ? getString(R.string.someone_account, item.getName()) : getString(R.string.someone_bill, item.getName()))
                        .setText(R.id.tv_title, item.getTitle())
                        .setText(R.id.tv_date, item.getDate());
            }
        };
    }
}
