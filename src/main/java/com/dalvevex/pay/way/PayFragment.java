/*
 * Payment-method screen for one order. When its view is created it asks the presenter for the
 * order detail and for coupon and contract availability, shows the price, and lets the user pick
 * coupon, Alipay, WeChat or the TYPE_GZ method; the pay row then calls startPay. Third-party
 * results come back from the presenter, or for WeChat through a broadcast receiver registered in
 * onAttach and removed in onDestroy. A success leads to submitPayment. The final result opens
 * targetClass, and the host activity finishes only on success.
 */
package com.dalvevex.pay.way;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalvevex.app.common.bean.PayResultBean;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.wechat.WxApiManager;
import com.dalvevex.pay.bean.CheckPayActionBean;
import com.dalvevex.pay.bean.OrderDetailBean;
import com.dalvevex.pay.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class PayFragment extends BaseViewImplFragment<PayContract.PayPresenter> implements View.OnClickListener, PayContract.PayView {
    /**
     * Pay type codes sent to the server as payType; 0, the field's default, means nothing has been
     * chosen yet.
     */
    public static final int TYPE_GZ = 7;
    public static final int TYPE_ALIPAY = 8;
    public static final int TYPE_WECHAT = 9;
    public static final int TYPE_COUPON = 10;

    /**
     * Broadcast action and extra key that carry the WeChat pay outcome to wxPayReceiver.
     */
    public static final String WX_PAY_RESULT_KEY = "wx_pay_result";
    public static final String WXPAY_ACTION = "com.dalvevex.pay.wxpay";
    private TextView couponDesc;
    private TextView gzText;
    /**
     * Coupon ids returned by the coupon picker; null until a coupon result arrives, and passed
     * unchanged to submitPayment.
     */
    private ArrayList<Integer> discounts;
    private TextView tvTotal;
    private TextView payButton;
    private Class targetClass;
    /**
     * Rental length in whole hours, rounded up; set in showOrderDetail and passed to the coupon
     * picker.
     */
    private int time;
    /**
     * Order total as text, shown as the deducted amount once a coupon is picked.
     */
    private String price;
    private ImageView wechatCheck;
    private ImageView aliCheck;
    private ImageView gzCheck;
    private RelativeLayout gzPayLayout;
    private String orderNo;//订单id
    private View couponLayout;
    /**
     * Zero until a row is tapped. It stays TYPE_COUPON after the coupon picker opens, even if the
     * picker returns no coupon.
     */
    @PayType
    private int payType;//选择的支付方式
    public static final int REQUEST_CODE_12 = 12;
    public static final int REQUEST_CODE_COUPON = 101;//优惠券

    /**
     * Default symbol, replaced by the order's own symbol in showOrderDetail.
     */
    private String currencySymbol = "￥";

    @Override
    public int getLayoutId() {
        return R.layout.pay_fragment;
    }

    /**
     * The arguments bundle carries the order number and the result class, so both come back when
     * the framework recreates the fragment.
     */
    public static PayFragment newInstance(String id, Class targetClazz) {
        Bundle args = new Bundle();
        args.putString("id", id);
        args.putSerializable("clazz", targetClazz);
        PayFragment fragment = new PayFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must be non-null here, so the fragment has to be created through
        // newInstance.
        orderNo = getArguments().getString("id");
        targetClass = (Class) getArguments().getSerializable("clazz");
    }

    @Override
    public void onAttach(Activity activity) {
        // Registers on the host activity, the same one that onDestroy unregisters from through
        // getActivity().
        registerWxReceiver(activity);
        super.onAttach(activity);
    }

    private void registerWxReceiver(Activity context) {
        IntentFilter filter = new IntentFilter(WXPAY_ACTION);
        context.registerReceiver(wxPayReceiver, filter);
    }

    @Override
    public void onDestroy() {
        getActivity().unregisterReceiver(wxPayReceiver);
        super.onDestroy();
    }


    /**
     * Reacts only to WXPAY_ACTION intents that have extras, then passes the boolean read from the
     * extras bundle to onPaymentResult.
     */
    private BroadcastReceiver wxPayReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            LogUtils.logDebug("onReceive---------------");
            if (intent != null && WXPAY_ACTION.equals(intent.getAction())) {
                Bundle bundle = intent.getExtras();
                // Only logged; the value actually used is read from the bundle below, and it is
                // false when the key is missing.
                final boolean paySuccess = intent.getBooleanExtra(WX_PAY_RESULT_KEY, false);
                LogUtils.logDebug("onReceive:" + paySuccess);
                if (bundle != null) {
                    boolean b = bundle.getBoolean(WX_PAY_RESULT_KEY);
                    LogUtils.logDebug("onReceive--Bundle:" + b);
                    onPaymentResult(b);
                }
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        couponLayout = view.findViewById(R.id.ll_coupon);
        couponLayout.setOnClickListener(this);
        View ll_wechat = view.findViewById(R.id.ll_wechat);
        ll_wechat.setOnClickListener(this);
        View ll_alipay = view.findViewById(R.id.ll_alipay);
        ll_alipay.setOnClickListener(this);
        View rl_pay = view.findViewById(R.id.rl_pay);
        rl_pay.setOnClickListener(this);
        tvTotal = view.findViewById(R.id.tv_total);
        payButton = view.findViewById(R.id.tv_pay);
        couponDesc = view.findViewById(R.id.tv_coupon_desc);
        wechatCheck = view.findViewById(R.id.iv_check_wechat);
        aliCheck = view.findViewById(R.id.iv_check_ali);
        gzPayLayout = view.findViewById(R.id.rl_pay_gz);
        gzCheck = view.findViewById(R.id.iv_check_gz);
        gzText = view.findViewById(R.id.tv_gz);
        gzPayLayout.setOnClickListener(this);

        // Both requests go out at once; one reply fills in the price and the other disables
        // unavailable rows, in whichever order they arrive.
        mPresenter.loadOrderDetail(orderNo); //加载订单详情
        mPresenter.loadCheckPayAction(orderNo); //支付页面

        // In non-Chinese locales the WeChat and Alipay rows and their dividers are hidden, while
        // the coupon and TYPE_GZ rows stay.
        if (LanguageUtils.isNotChinese(getContext())){
            ll_wechat.setVisibility(View.GONE);
            ll_alipay.setVisibility(View.GONE);
            view.findViewById(R.id.line1).setVisibility(View.GONE);
            view.findViewById(R.id.line2).setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Method rows only change the selection; only a click on rl_pay starts a payment.
        int i = v.getId();
        if (i == R.id.ll_coupon) {
            selectPayType(PayFragment.TYPE_COUPON);
        } else if (i == R.id.ll_alipay) {
            selectPayType(PayFragment.TYPE_ALIPAY);
        } else if (i == R.id.ll_wechat) {
            selectPayType(TYPE_WECHAT);
        } else if (i == R.id.rl_pay_gz) {
            selectPayType(PayFragment.TYPE_GZ);
        } else if (i == R.id.rl_pay) {
            // payType is still 0 when no method row has been tapped.
            if (payType == 0) {
                showToast(getString(R.string.payment_method));
                return;
            }
            // WeChat is checked first so that startPay is never called when the app cannot take
            // the request.
            if (payType == TYPE_WECHAT && !WxApiManager.getInstance().getApi().isWXAppInstalled()) {
                new AlertDialog.Builder(getContext())
                        .setTitle(R.string.mr_pay_shibai)
                        .setMessage("您未安装微信或微信版本太低")
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
                return;
            }

            // Alipay and WeChat create a server order first; coupon and TYPE_GZ come straight back
            // as onPaymentResult(true) and go on to submitPayment.
            mPresenter.startPay(orderNo, payType);
        }
    }

    /**
     * Stores the choice and ticks only the matching check icon. Coupon clears all three ticks and
     * opens the coupon picker with the rental hours, and its answer returns through
     * onActivityResult. The other methods hide couponDesc, which hides any deduction shown
     * earlier, but discounts keeps its ids.
     */
    private void selectPayType(@PayType int type) {
        this.payType = type;
        switch (type) {
            case TYPE_COUPON:
                wechatCheck.setSelected(false);
                aliCheck.setSelected(false);
                gzCheck.setSelected(false);
                // Uses getActivity() as the caller, so the result goes to PayActivity, which
                // forwards it to this fragment.
                RouteNavigator.openCouPonForResult(getActivity(), time, REQUEST_CODE_COUPON);
                break;
            case TYPE_ALIPAY:
                couponDesc.setVisibility(View.INVISIBLE);
                wechatCheck.setSelected(false);
                aliCheck.setSelected(true);
                gzCheck.setSelected(false);
                break;
            case TYPE_WECHAT:
                couponDesc.setVisibility(View.INVISIBLE);
                wechatCheck.setSelected(true);
                aliCheck.setSelected(false);
                gzCheck.setSelected(false);
                break;
            case TYPE_GZ:
                couponDesc.setVisibility(View.INVISIBLE);
                wechatCheck.setSelected(false);
                aliCheck.setSelected(false);
                gzCheck.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * The money argument already includes the currency symbol, for example ￥120.
     */
    private void updatePayButton(String money) {
        payButton.setText(getString(R.string.confirm_payment_x, money));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_COUPON:
                // Only this result code counts as a chosen coupon; any other code leaves discounts
                // and the display unchanged.
                if (resultCode == 400001) {
                    discounts = data.getIntegerArrayListExtra("discount");
                    couponDesc.setVisibility(View.VISIBLE);
                    // The coupon is shown as covering the whole price, so the button drops to the
                    // symbol plus 0, for example ￥0.
                    couponDesc.setText(getString(R.string.deduction, currencySymbol + price));
                    couponDesc.setTextColor(getResources().getColor(R.color.red));
                    updatePayButton(currencySymbol + "0");
                }
                break;
        }
    }

    @Override
    public void showOrderDetail(OrderDetailBean.InfoBean bean) {
        String startTime = bean.getRentStartTime();//租用开始时间
        String endTime = bean.getRentEndTime();//租用结束时间
        // Both times must parse as yyyy-MM-dd HH:mm. If either fails to parse, time keeps its
        // earlier value (0 the first time) and the price is still shown.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        Date startDate;
        try {
            startDate = format.parse(startTime);
            Date endDate = format.parse(endTime);
            // Example: 13:00 to 15:01 is 121 minutes; 121 / 60 = 2, plus 1 for the leftover
            // minute, gives 3 hours.
            long diff = (endDate.getTime() - startDate.getTime()) / 1000 / 60;
            time = (int) (diff / 60 + (diff % 60 > 0 ? 1 : 0));// 多少个小时,有一分钟即为一小时
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Cached for the coupon deduction text in onActivityResult.
        price = String.valueOf(bean.getTotalPrice());
        // From here on, the button and coupon texts use the order's own currency symbol.
        currencySymbol = bean.getCurrencySymbol();
        tvTotal.setText(getString(R.string.pay_price, currencySymbol + String.valueOf(bean.getTotalPrice())));
        updatePayButton(currencySymbol + bean.getTotalPrice());
    }

    @Override
    public void showCheckPayAction(CheckPayActionBean bean) {
        // Each NO reply removes that row's click listener so it can no longer be chosen, and greys
        // out its text.
        Log.d("HasCoupon", bean.getHasContract());
        if (TextUtils.equals(bean.getHasCoupon(), "NO")) {//没有优惠券
            couponLayout.setOnClickListener(null);
            couponDesc.setVisibility(View.VISIBLE);
            couponDesc.setText(R.string.pay_no_com);
            couponDesc.setTextColor(getResources().getColor(R.color.v4_text_desc));
        }
        // The contract flag controls the TYPE_GZ row.
        if (TextUtils.equals(bean.getHasContract(), "NO")) {
            gzPayLayout.setOnClickListener(null);
            gzText.setTextColor(getResources().getColor(R.color.v4_text_desc));
        }

    }

    @Override
    public void showPayResult(PayResultBean result) {
        // The order number is added to the result before it goes to targetClass as the data extra.
        result.setOrderId(orderNo);
        Intent intent = new Intent(getActivity(), targetClass);
        intent.putExtra("data", result);
        startActivity(intent);
        // On failure this screen stays under the result screen, so the user can come back and try
        // another method.
        if (result.isSuccess()) {
            getActivity().finish();
        }
    }

    @Override
    public void onPaymentResult(boolean success) {
        // A success is confirmed with the server using orderType 4 and any chosen coupon ids. A
        // failure opens a failed result with an empty message.
        if (success) {
            int orderType = 4;
            mPresenter.submitPayment(orderNo, payType, discounts, orderType);
        } else {
            showPayResult(PayResultBean.getFailedResult(""));
        }
    }

    /**
     * Limits payType to the four codes for lint checks; 0 falls outside this set but is the unset
     * default.
     */
    @IntDef({TYPE_GZ, TYPE_ALIPAY, TYPE_COUPON, TYPE_WECHAT})
    public @interface PayType {
    }
}
