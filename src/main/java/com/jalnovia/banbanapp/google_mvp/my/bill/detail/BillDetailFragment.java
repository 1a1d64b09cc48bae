/*
 * Shows one bill. The id arrives through the fragment arguments, onViewCreated asks the presenter
 * to load it, and the presenter calls back showBill with the result. showBill fills a list of line
 * items under a header of bill facts. It writes the price, paid, tax and payable amounts as
 * label-plus-value text, and shows the deposit line only when the deposit is not numerically zero.
 * It also keeps the bill's project id for the activity's bank info action.
 */
package com.jalnovia.banbanapp.google_mvp.my.bill.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.bill.BillDetailBean;
import com.jalnovia.banbanapp.tools.SpannableStringUtils;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.widget.LinearDividerDecoration;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class BillDetailFragment extends BaseViewImplFragment<BillDetailContract.Presenter> implements BillDetailContract.View2 {


    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.tv_bill_price)
    TextView tvBillPrice;
    @BindView(R.id.tv_tax)
    TextView tvTax;
    @BindView(R.id.tv_payed)
    TextView tvPayed;
    @BindView(R.id.tv_antecedent_money)
    TextView tvAntecedentMoney;
    @BindView(R.id.tv_total)
    TextView tvTotal;

    private long id;
    /**
     * projectId is zero until showBill stores the value from the loaded bill.
     */
    private long projectId;

    /**
     * The id travels in the arguments bundle, which the framework keeps when it recreates the
     * fragment; a constructor argument would be lost.
     */
    public static BillDetailFragment newInstance(long id) {
        Bundle args = new Bundle();
        args.putLong("id", id);
        BillDetailFragment fragment = new BillDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // With no arguments, id stays 0 and is sent to the presenter as is.
            id = bundle.getLong("id");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // A light grey divider half a dp thick goes between rows, converted to pixels for the
        // current screen density.
        recyclerView.addItemDecoration(new LinearDividerDecoration(AppUtils.dpToPx(getContext(), 0.5f), 0xfff2f2f2));
        // mPresenter must already be set when the view is created; the hosting activity sets it in
        // its onCreate.
        mPresenter.loadBillDetail(id);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_bill_detail;
    }


    public long getProjectId() {
        return projectId;
    }

    @Override
    public void showBill(BillDetailBean data) {
        projectId = data.getProjectId();
        List<BillDetailBean.ItemsBean> lists = data.getItems();
        // A null item list is replaced with an empty one, so the adapter still gets a list and
        // only the header row shows.
        if (lists == null) {
            lists = new ArrayList<>();
        }
        // Each call builds a new adapter and header, so a repeated load replaces the list rather
        // than stacking a second header.
        BillDetailAdapter adapter = new BillDetailAdapter(lists);
        //header
        View header = LayoutInflater.from(getContext()).inflate(R.layout.item_bill_header, null);
        // These header views are looked up on the freshly inflated header, not on the fragment's
        // own layout, because the header is not part of it.
        TextView tvTitle = header.findViewById(R.id.tv_title);
        TextView tvId = header.findViewById(R.id.tv_id);
        TextView tvClient = header.findViewById(R.id.tv_client);
        TextView tvClientNo = header.findViewById(R.id.tv_client_no);
        TextView tvBillDate = header.findViewById(R.id.tv_bill_date);
        TextView tvDeadline = header.findViewById(R.id.tv_deadline);
        tvTitle.setText(data.getTitle());
        tvId.setText(data.getBillNo());
        tvClient.setText(data.getClientName());
        tvClientNo.setText(data.getClientNo());
        tvBillDate.setText(data.getCreateTime());
        tvDeadline.setText(data.getDeadTime());
        // The header becomes the first row of the recycler, above all item rows.
        adapter.addHeaderView(header);
        recyclerView.setAdapter(adapter);

        //算帐单
        tvBillPrice.setText(new SpannableStringUtils.Builder()
                .append(getString(R.string.bill_price))
                .append(data.getTotalMoney())
                .setForegroundColor(getResources().getColor(R.color.v2_black_9))
                .create());
        //已付
        tvPayed.setText(new SpannableStringUtils.Builder()
                .append(getString(R.string.payed_price))
                .append(data.getPayed())
                .setForegroundColor(getResources().getColor(R.color.v2_black_9))
                .create());
        //增值税
        tvTax.setText(new SpannableStringUtils.Builder()
                .append(getString(R.string.tax))
                .append(data.getTax())
                .setForegroundColor(getResources().getColor(R.color.v2_black_9))
                .create());
        //应付
        tvTotal.setText(new SpannableStringUtils.Builder()
                .append(getString(R.string.bill_total))
                .append(data.getObligation())
                .setForegroundColor(0xffca493a)
                .create());

        // The deposit line is hidden only when its text parses to zero. For example, "0.00" gives
        // 0.0 and is hidden, while "12.50" is shown with its label. Text that does not parse, null
        // included, since parseDouble throws on it, reaches the catch branch and is shown
        // unchanged.
        String deposit = data.getAntecedentMoney();
        try {
            double d = Double.parseDouble(deposit);
            // The float literal widens to 0.0, so both 0.0 and -0.0 take the hidden branch.
            if (d == 0f) {
                tvAntecedentMoney.setVisibility(View.GONE);
            } else {
                // Visibility is set in both directions because showBill can run again on a view
                // that an earlier zero deposit hid.
                tvAntecedentMoney.setVisibility(View.VISIBLE);
                tvAntecedentMoney.setText(new SpannableStringUtils.Builder()
                        .append(getString(R.string.deposit))
                        .append(deposit)
                        .setForegroundColor(getResources().getColor(R.color.v2_black_9))
                        .create());
            }
        } catch (Exception e) {
            tvAntecedentMoney.setVisibility(View.VISIBLE);
            tvAntecedentMoney.setText(new SpannableStringUtils.Builder()
                    .append(getString(R.string.deposit))
                    .append(deposit)
                    .setForegroundColor(getResources().getColor(R.color.v2_black_9))
                    .create());
        }
    }


    /**
     * Binds each ItemsBean to the item_bill_detail row layout; these rows appear below the header
     * that showBill adds.
     */
    public static class BillDetailAdapter extends BaseQuickAdapter<BillDetailBean.ItemsBean, BaseViewHolder> {

        public BillDetailAdapter(@Nullable List<BillDetailBean.ItemsBean> data) {
            super(R.layout.item_bill_detail, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BillDetailBean.ItemsBean item) {
            // convert passes all binding to the protected bindItem, so a subclass can replace the
            // row binding without overriding convert.
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, BillDetailBean.ItemsBean item) {
            // The count is turned into text with String.valueOf before setText; the title, detail,
            // cycle, price and subtotal are set as the bean supplies them.
            helper.setText(R.id.tv_title, item.getTitle())
                    .setText(R.id.tv_detail, item.getDetail())
                    .setText(R.id.tv_cycle, item.getBillCycle())
                    .setText(R.id.tv_price, item.getUnitPrice())
                    .setText(R.id.tv_count, String.valueOf(item.getCount()))
                    .setText(R.id.tv_subtotal, item.getSubtotal());
        }
    }
}
