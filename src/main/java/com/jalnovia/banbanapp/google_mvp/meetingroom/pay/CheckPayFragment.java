/*
 * Payment confirmation view. It shows the amount and lets the user pick member, WeChat, Alipay or
 * a coupon, then hands the choice to the presenter. It also collects an invoice company name and a
 * remark. payType holds the chosen pay code, and 0 means nothing is chosen, which blocks paying.
 * When time > 0, the presenter's queryPayOptions answer greys out unavailable options through
 * showPayOptions; otherwise Alipay is preselected and the other options are hidden. Completion
 * arrives either from the presenter or from a broadcast on ACTION_WX_PAY. onPayFinished then saves
 * the invoice and opens PayResultActivity.
 */
package com.jalnovia.banbanapp.google_mvp.meetingroom.pay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.bean.meetingroom.CheckPayActionBean;
import com.jalnovia.banbanapp.google_mvp.meetingroom.coupon.CouPonActivity;
import com.jalnovia.banbanapp.google_mvp.meetingroom.result.PayResultActivity;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.wechat.WxApiManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CheckPayFragment extends BaseViewImplFragment<PayContract.PayPresenter> implements View.OnClickListener, PayContract.View {

    /**
     * Argument keys, also used by CheckPayActivity when building its intent.
     */
    public static final String KEY_PRICE = "price";
    public static final String KEY_ORDER_ID = "order_id";
    public static final String KEY_TIME = "time";
    public static final String KEY_COMPANY_ID = "company_id";

    public static final String KEY_WX_PAY_RESULT = "wx_pay_result";

    /**
     * Pay codes kept in payType. The presenter sends only ALIPAY (8) and WECHAT (9) to the server;
     * VIP (7) and COUPON (10) are reported finished at once without a request.
     */
    public static final int PAY_TYPE_VIP = 7;
    public static final int PAY_TYPE_ALIPAY = 8;
    public static final int PAY_TYPE_WECHAT = 9;
    public static final int PAY_TYPE_COUPON = 10;

    /**
     * Action of the broadcast that payResultReceiver listens for. It carries a boolean under
     * KEY_WX_PAY_RESULT.
     */
    public static final String ACTION_WX_PAY = "com.jalnovia.banbanapp.wxpay";
    private Button btnPay;
    private ImageView ivVip;
    private TextView tvVip;
    private View llVip;
    private View llInvoice;

    private double price;
    private String orderNo;
    private Switch switchInvoice;
    private LinearLayout llCheckRoot;
    /**
     * Natural height of the invoice panel, captured on its first layout. The open and close
     * animations run between 0 and this value.
     */
    private int invoiceHeight;
    private TextView tvPriceDown;
    /**
     * Tick views in a fixed order: 0 is member, 1 is WeChat, 2 is Alipay. This order matches the
     * index that selectPayType takes.
     */
    private List<View> selectIcons;

    private View invoiceDivider;
    private int payType;
    private LinearLayout llTicket;
    /**
     * Set only when the coupon picker returns a result; otherwise null. It is forwarded unchanged
     * to PayResultActivity.
     */
    private ArrayList<Integer> discounts;
    private TextView tvCompanyName;
    private TextView tvMore;
    private int time;
    private ImageView ivCoupon;
    private TextView tvCoupon;
    private LinearLayout llMore;
    private TextView tvTicketLabel;
    /**
     * Passed through only to PayResultActivity.
     */
    private int orderType;

    /**
     * Registered in onCreate and unregistered in onDestroy, so it lives as long as the fragment. A
     * missing boolean reads as false, and an intent without extras is ignored.
     */
    private BroadcastReceiver payResultReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                boolean result = extras.getBoolean(KEY_WX_PAY_RESULT);
                onPayFinished(result);
            }
        }
    };


    /**
     * The values go into the arguments bundle so they survive fragment recreation and are reread
     * in onCreate.
     */
    public static CheckPayFragment newInstance(double price, String orderId, int time, int orderType) {
        CheckPayFragment fragment = new CheckPayFragment();
        Bundle bundle = new Bundle();
        bundle.putDouble(KEY_PRICE, price);
        bundle.putString(KEY_ORDER_ID, orderId);
        bundle.putInt(KEY_TIME, time);
        bundle.putInt("order_type", orderType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            price = arguments.getDouble(KEY_PRICE);
            orderNo = arguments.getString(KEY_ORDER_ID);
            time = arguments.getInt(KEY_TIME);
            orderType = arguments.getInt("order_type");
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_WX_PAY);

        // Registered on the activity, because the WeChat result comes back as a broadcast rather
        // than through the presenter.
        getActivity().registerReceiver(payResultReceiver, filter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(payResultReceiver);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        llCheckRoot = view.findViewById(R.id.fragment_check_ll);

        ((TextView) view.findViewById(R.id.tv_price)).setText(getString(R.string.jin_e, price + ""));

        tvPriceDown = view.findViewById(R.id.tv_price_down);//抵扣金额
        tvCompanyName = view.findViewById(R.id.tv_company_name);
        tvMore = view.findViewById(R.id.tv_more);

        btnPay = view.findViewById(R.id.btn_pay);
        btnPay.setOnClickListener(this);
        view.findViewById(R.id.iv_invoice).setOnClickListener(this);
        // The remark row has the id iv_more, which is the id onClick matches for the remark
        // dialog.
        llMore = view.findViewById(R.id.iv_more);
        llMore.setOnClickListener(this);

        // initPaymentViews may call mPresenter.queryPayOptions, so the activity's setPresenter
        // must already have run by the time the view is created.
        initInvoiceViews(view);
        initPaymentViews(view);
        //初始化付款金额
        updatePayButton(price);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds the payment option rows. It decides between fetching the options from the server and
     * forcing Alipay only, and hides the WeChat and Alipay rows outside Chinese locales.
     */
    private void initPaymentViews(View view) {
        llVip = view.findViewById(R.id.ll_vip);
        llVip.setOnClickListener(this);
        ivVip = view.findViewById(R.id.iv_vip);
        tvVip = view.findViewById(R.id.tv_vip);

        View llWechatPay = view.findViewById(R.id.ll_wechat);
        ImageView ivWechat = view.findViewById(R.id.iv_wechat);
        TextView tvWechat = view.findViewById(R.id.tv_wechat);
        View llZhiFuBao = view.findViewById(R.id.ll_zhifubao);
        llZhiFuBao.setOnClickListener(this);

        // When the WeChat app is missing, the row gets no click listener and is greyed. payType
        // can then never become PAY_TYPE_WECHAT.
        if (WxApiManager.getInstance().getApi().isWXAppInstalled()){
            llWechatPay.setOnClickListener(this);
        }else {
            ivWechat.setColorFilter(getResources().getColor(R.color.hint_text_color));
            tvWechat.setTextColor(getResources().getColor(R.color.hint_text_color));
        }

        View ivSelectVip = view.findViewById(R.id.iv_select_vip);
        View ivSelectWeChat = view.findViewById(R.id.iv_select_wechat);
        View ivSelectZhiFuBao = view.findViewById(R.id.iv_select_zhifubao);
        selectIcons = new ArrayList<>();
        selectIcons.add(ivSelectVip);
        selectIcons.add(ivSelectWeChat);
        selectIcons.add(ivSelectZhiFuBao);
        tvTicketLabel = view.findViewById(R.id.textView7);//优惠券
        llTicket = view.findViewById(R.id.ll_ticket);
        llTicket.setOnClickListener(this);

        ivCoupon = view.findViewById(R.id.iv_coupon);
        tvCoupon = view.findViewById(R.id.tv_coupon);
        // An order with time > 0 asks the server which options apply. Otherwise the member, coupon
        // and remark rows are hidden and Alipay is preselected.
        if (time > 0) {
            mPresenter.queryPayOptions(orderNo);
        } else {
            llMore.setVisibility(View.GONE);
            tvTicketLabel.setVisibility(View.GONE);
            llVip.setVisibility(View.GONE);
            llTicket.setVisibility(View.GONE);
            view.findViewById(R.id.v_divider_ticket).setVisibility(View.GONE);
            //只有支付宝支付
            selectPayType(2);
            // selectPayType(2) resets payType to 0, so the code must be set after that call.
            payType = PAY_TYPE_ALIPAY;
        }
        // Hiding these rows does not change payType set above.
        if (LanguageUtils.isNotChinese(getContext())) {
            llWechatPay.setVisibility(View.GONE);
            llZhiFuBao.setVisibility(View.GONE);
        }
    }


    /**
     * Sets up the invoice panel. It is measured while visible and then collapsed, and the switch
     * animates it open and closed. The switch starts disabled.
     */
    private void initInvoiceViews(View view) {
        TextView tvInvoice = view.findViewById(R.id.tv_invoice);
        invoiceDivider = view.findViewById(R.id.v_invoice_divider);
        llInvoice = view.findViewById(R.id.ll_invoice);
        // This runs once, because the listener removes itself. The height is read before setting
        // GONE, since a GONE view has height 0.
        llInvoice.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                llInvoice.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                invoiceHeight = llInvoice.getHeight();
                llInvoice.setVisibility(View.GONE);
                invoiceDivider.setVisibility(View.GONE);
            }
        });
        switchInvoice = view.findViewById(R.id.switch_btn);
        // Both directions first make the panel and divider visible, then animate
        // layoutParams.height over 400 ms. Closing hides only the divider at the end, so the panel
        // stays VISIBLE at height 0.
        switchInvoice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                llInvoice.setVisibility(View.VISIBLE);
                invoiceDivider.setVisibility(View.VISIBLE);
                if (!b) {
                    // For example, with invoiceHeight 180, each animation frame sets a height
                    // stepping down from 180 to 0.
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(invoiceHeight, 0);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int height = (int) valueAnimator.getAnimatedValue();
                            ViewGroup.LayoutParams layoutParams = llInvoice.getLayoutParams();
                            layoutParams.height = height;
                            llInvoice.setLayoutParams(layoutParams);
                        }
                    });
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            invoiceDivider.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });

                    valueAnimator.setDuration(400).start();
                } else {

                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, invoiceHeight);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            int height = (int) valueAnimator.getAnimatedValue();
                            ViewGroup.LayoutParams layoutParams = llInvoice.getLayoutParams();
                            layoutParams.height = height;
                            llInvoice.setLayoutParams(layoutParams);
                        }
                    });
                    valueAnimator.setDuration(400).start();
                }
            }
        });
        // The switch starts disabled and its label is greyed. Setting it checked from code, as the
        // member branch does, still triggers the listener when the state changes.
        setInvoiceSwitchEnabled(false);
        tvInvoice.setTextColor(getResources().getColor(R.color.hint_text_color));
    }

    /**
     * 刷新付款金额
     *
     * @param i 付款金额
     */
    private void updatePayButton(double i) {
        // Formats the raw double into the text. For example, price 120 shows "120.0", and
        // updatePayButton(0) shows "0.0".
        btnPay.setText(getString(R.string.confirm_payment_x, "" + i));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay://支付
                // 0 also holds after tapping the coupon row until a coupon comes back, because
                // selectPayType(3) clears the code.
                if (payType == 0) {
                    showToast(getString(R.string.payment_method));
                } else {
                    mPresenter.pay(orderNo, payType);//发送交易申请,支付信息设置
                }
                break;
            case R.id.ll_vip:
                selectPayType(0);//选择会员
                // Unchecking the invoice switch runs the collapse animation if the panel was open.
                payType = PAY_TYPE_VIP;
                //开启vip后不能开发票
                switchInvoice.setChecked(false);
                break;
            case R.id.ll_wechat:
                selectPayType(1);//选择微信支付
                payType = PAY_TYPE_WECHAT;
                break;
            case R.id.ll_zhifubao:
                selectPayType(2);//选择支付宝支付
                payType = PAY_TYPE_ALIPAY;
                break;
            case R.id.ll_ticket:
                // Index 3 clears every tick and the pay code. The picker's answer is handled in
                // onActivityResult under request code 40000.
                selectPayType(3);//使用优惠券
                Intent intent = new Intent(mContext, CouPonActivity.class);
                intent.putExtra("time", time);
                startActivityForResult(intent, 40000);
                break;
            case R.id.iv_invoice:
                // The dialog writes into tvCompanyName, and onPayFinished later sends that text to
                // saveInvoice.
                showInputDialog(getString(R.string.invoice_title), tvCompanyName);
                break;
            case R.id.iv_more:
                showInputDialog(getString(R.string.input_remark_info), tvMore);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPayFinished(boolean result) {
        // The invoice is saved only for time > 0 orders, and for both success and failure. A
        // remark still showing the R.string.note placeholder is sent as null, so the presenter
        // leaves the remark unset.
        if (time > 0) {
            //保存发票
            String tvcommomt = tvMore.getText().toString();
            String mark = TextUtils.equals(tvcommomt,getString(R.string.note))?null:tvcommomt;
            mPresenter.saveInvoice(orderNo, tvCompanyName.getText().toString(), mark);
        }

        // PayResultActivity gets every outcome, success or not, together with the chosen code and
        // any coupon discounts.
        PayResultActivity.start(getActivity(), orderNo, payType, discounts, price, result, orderType);

    }

    private void setInvoiceSwitchEnabled(boolean enabled) {
        if (enabled) {
            switchInvoice.setEnabled(true);
        } else {
            switchInvoice.setEnabled(false);
        }
    }

    /**
     * The parameter is a tick index from 0 to 3, not a pay code, and it shadows the field. The
     * method clears the field to 0, restores the full price on the button and clears the deduction
     * text. Index 3 ticks nothing, and the caller sets the real code afterwards.
     */
    private void selectPayType(int payType) {
        this.payType = 0;
        updatePayButton(price);
        tvPriceDown.setText("");
        for (View selectIcon : selectIcons) {
            selectIcon.setSelected(false);
        }
        if (payType < 3) {
            selectIcons.get(payType).setSelected(true);//打钩
        }
    }

    @Override
    public void showInputDialog(String message, TextView showTv) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflating against the fragment's root gives the dialog layout parameters without
        // attaching the view to that root.
        View dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_invoice, (ViewGroup) getView(), false);
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        EditText et = dialogView.findViewById(R.id.et_input);
        ((TextView)dialogView.findViewById(R.id.tv_title)).setText(message);
        String tempstr = showTv.getText().toString();
        if (!TextUtils.equals(tempstr,getString(R.string.note))) {
            et.setText(tempstr);
            et.setSelection(tempstr.length());
        }
        dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTv.setText(et.getText());
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_check_pay;
    }

    @Override
    public void showPayOptions(CheckPayActionBean checkPayActionBean) {

        if (TextUtils.equals(checkPayActionBean.getHasContract(), "NO")) {
            llVip.setOnClickListener(null);
            ivVip.setColorFilter(getResources().getColor(R.color.hint_text_color));
            tvVip.setTextColor(getResources().getColor(R.color.hint_text_color));
        }
        if (TextUtils.equals(checkPayActionBean.getHasCoupon(), "NO")) {
            llTicket.setOnClickListener(null);
            ivCoupon.setColorFilter(getResources().getColor(R.color.hint_text_color));
            tvCoupon.setTextColor(getResources().getColor(R.color.hint_text_color));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 40000) {
            if (resultCode == 400001) {
                data.getIntExtra("time", 0);
                discounts = data.getIntegerArrayListExtra("discount");
                payType = PAY_TYPE_COUPON;
                tvPriceDown.setText(String.format(Locale.getDefault(), getString(R.string.deduction), price + ""));
                updatePayButton(0);
            }
        }
    }
}
