/*
 * Lets a user pick a membership plan from a three-column grid, enter a promo code and pay. The
 * presenter fills the grid through showPriceList, which prices the first plan at once; tapping a
 * plan moves the selection flag and recomputes the price. showTotal, showDiscount and setPoints
 * share totalPrice, discount and payAmount. The pay button sends these with the chosen plan's num
 * and productId. The presenter must be set before the view is created, since initData calls it.
 */
package com.jalnovia.banbanapp.activity.vip.vippay;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.vip.MemberPriceList;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;

import java.math.BigDecimal;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link MemberFragment.FragmentListener} interface
 * to handle interaction events.
 */

public class MemberFragment extends BaseViewImplFragment<MemberContract.MemberPresenter> implements MemberContract.MemberView {

    private TextView nameText;
    private TextView timeText;
    private TextView phoneText;
    private RecyclerView memberList;
    private EditText inputEdit;
    private MemberPayAdapter payAdapter;
    private TextView infoText;
    private TextView payButton;
    /**
     * Index of the last tapped plan; -1 means none tapped yet, so item 0, whose values
     * showPriceList used, is the one to clear.
     */
    private int lastPosition = -1;
    private CheckBox agreeCheckBox;
    /**
     * Fee times num for the chosen plan, before any deduction.
     */
    private double totalPrice;
    /**
     * Last deduction received from showDiscount or setPoints; it is kept across plan changes and
     * subtracted by showTotal.
     */
    private double discount;
    private TextView payPriceText;
    /**
     * Amount due, parsed back from its formatted text so it matches what is shown.
     */
    private double payAmount;
    private int num;
    private long productId;
    private FragmentListener listener;

    /**
     * Required empty public constructor
     */
    public MemberFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentListener; MemberPayActivity does, and any other host
        // fails at attach time with a RuntimeException.
        if (context instanceof FragmentListener) {
            listener = (FragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public static MemberFragment newInstance(int type) {
        MemberFragment fragment = new MemberFragment();
        Bundle args = new Bundle();
        args.putInt("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);

        initListeners();

        initData();
    }

    private void initViews(View view) {
        nameText = view.findViewById(R.id.member_tv_name);
        phoneText = view.findViewById(R.id.member_tv_phone);
        timeText = view.findViewById(R.id.tv_time);
        memberList = view.findViewById(R.id.mrv);
        inputEdit = view.findViewById(R.id.et_input);
        agreeCheckBox = view.findViewById(R.id.cb);
        payPriceText = view.findViewById(R.id.tv_sub_title);
        infoText = view.findViewById(R.id.tv_info);
        payButton = view.findViewById(R.id.tv_pay);

        View viewLinster = view.findViewById(R.id.view);
        viewLinster.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserActivity.startWithUrl(getContext(), "http://www.service.example/pages/agreement.html");
            }
        });

        // The adapter starts with no data and is filled later by showPriceList.
        memberList.setLayoutManager(new GridLayoutManager(mContext, 3));
        payAdapter = new MemberPayAdapter(null);
        payAdapter.bindToRecyclerView(memberList);

        memberList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<MemberPriceList.ResultBean> data = adapter.getData();
                // The previous plan's flag is cleared before the new one is set, so one plan stays
                // flagged. notifyDataSetChanged then rebinds every cell to show it. Tapping the
                // same plan again clears and resets the same flag.
                if (lastPosition == -1) {
                    data.get(0).setSelect(false);
                } else {
                    data.get(lastPosition).setSelect(false);
                }
                MemberPriceList.ResultBean bean = data.get(position);
                bean.setSelect(true);
                productId = bean.getProductId();
                num = bean.getNum();
                //得到结算金额
                showTotal(bean.getFee(), bean.getNum());

                lastPosition = position;
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void initListeners() {
        //根据优惠码查询优惠金额
        inputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the Done action and an unspecified action trigger the promo lookup with the
                // trimmed code. Returning false leaves the keyboard's default handling of the key
                // in place.
                if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NONE) {
                    mPresenter.queryByKeyword(inputEdit.getText().toString().trim());
                    return false;
                } else {
                    return false;
                }
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (agreeCheckBox.isChecked()) {
                    // Nothing is sent until a plan has been priced: with a zero total or zero
                    // amount due, the tap does nothing.
                    if (totalPrice != 0 && payAmount != 0) {
                        mPresenter.submitPayment(totalPrice, payAmount, discount, num, productId);
                    }
                } else {
                    ToastUtils.showErrorToast(getString(R.string.dea_info));
                }
            }
        });
    }

    private void initData() {

        Bundle bundle = getArguments();
        if (bundle != null) {
            // Without arguments no plans are requested and the grid stays empty; a missing type
            // reads as 0.
            int type = bundle.getInt("type", 0);
            mPresenter.loadPriceList(type);
        }
        nameText.setText(UserPrefs.getUserName());
        phoneText.setText(UserPrefs.getUserPhone());
        timeText.setText(DateUtils.nowFormatted(getString(R.string.date_ymd)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_member;
    }

    public interface FragmentListener {

    }

    @Override
    public void showPriceList(List<MemberPriceList.ResultBean> memberPriceList) {
        // Expects at least one plan. The first entry's num and productId become the default order
        // and its fee is priced at once, without touching any selection flag.
        payAdapter.setNewData(memberPriceList);
        //初始化
        MemberPriceList.ResultBean bean = memberPriceList.get(0);
        num = bean.getNum();
        productId = bean.getProductId();

        showTotal(bean.getFee(), bean.getNum());
    }

    @Override
    public void showDiscount(double discount) {
        // The deduction is stored even when not applied, so showTotal subtracts it after the next
        // plan change. Example: a total of 90 with a discount of 10 gives 80 due. A discount of 90
        // or more leaves the previous amount and text as they were.
        this.discount = discount;
        if (totalPrice != 0 && totalPrice > discount) {
            payAmount = totalPrice - discount;
            String pyaStr = AppUtils.formatTwoDecimals(payAmount);
            payAmount = Double.parseDouble(pyaStr);
            payPriceText.setText(String.format(getString(R.string.member_pay_price), pyaStr));
        }
    }

    @Override
    public void setPoints(int points) {
        // Points are stored as the deduction, but the text shows the full total and payAmount is
        // left as it was. The points are subtracted only when showTotal or showDiscount next runs.
        this.discount = points;
        String pyaStr = AppUtils.formatTwoDecimals(totalPrice);
        payPriceText.setText(String.format(getString(R.string.member_pay_price), pyaStr));
    }

    private void showTotal(String fee, int num) {
        // BigDecimal parses the fee string before it becomes a double; a fee that is not a number
        // throws NumberFormatException.
        double price = new BigDecimal(fee).doubleValue();
        // Example: fee 30.00 with num 3 gives a total of 90; a stored discount of 10 leaves 80
        // due, and a discount of 90 or more leaves the full 90 due.
        totalPrice = payAmount = price * num;
        if (totalPrice != 0 && totalPrice > discount) {
            payAmount = totalPrice - discount;
        }
        String pyaStr = AppUtils.formatTwoDecimals(payAmount);
        // Parsing the formatted string back makes the submitted amount equal the displayed one.
        payAmount = Double.parseDouble(pyaStr);
        payPriceText.setText(String.format(getString(R.string.member_pay_price), pyaStr));
    }
}
