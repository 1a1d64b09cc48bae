/*
 * Renders the result of a payment. newInstance stores the arguments, onCreate reads them, and
 * onViewCreated does one of two things: it shows a loading dialog and asks the presenter to
 * confirm the payment with the server, or, when the caller already reported failure, it renders
 * the failure at once. showPayResult resets isSuccess from the server's flag, and both paths end
 * in showResult, which fills the icon, texts, price and button. isSuccess and orderType then
 * decide where the button and the back press lead: order detail, the VIP center, or simply
 * closing.
 */
package com.jalnovia.banbanapp.google_mvp.meetingroom.result;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.vip.center.VipCenterActivity;
import com.jalnovia.banbanapp.bean.meetingroom.PayBean;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.RouteNavigator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PayResultFragment extends BaseViewImplFragment<PayResultContract.Presenter> implements View.OnClickListener,PayResultContract.View2 {

    private TextView tvDesc,tvPrice, tvTime, tvExtra;
    private TextView btnAction;
    private TextView tvResult;
    private ImageView ivIcon;
    private String orderNo;
    public static final String KEY_PRICE = "price";
    public static final String KEY_IS_SUCCESS = "is_success";
    public static final String KEY_ORDER_NO = "order_no";
    public static final String KEY_DISCOUNT = "discount";
    public static final String KEY_ORDER_TYPE = "order_type";
    private List<Integer> discountList;
    public static final String TYPE = "type";
    private double price;
    private int type;
    /**
     * Starts as the caller's flag but is overwritten in showPayResult. After a server response it
     * therefore holds the server's answer, and that answer also drives onBackPressed.
     */
    private boolean isSuccess = true;
    private int orderType;
    /**
     * Order type 4 sends a successful payment back to the order detail; any other type goes to the
     * VIP center. The presenter also sends type 6 to a different endpoint.
     */
    public static final int ORDER_TYPE_DETAIL = 4;
    public static final int ORDER_TYPE_VIP = 5;
    public static final int ORDER_TYPE_RECHARGE = 6;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_pay_result;
    }

    public static PayResultFragment newInstance(String orderNo,int type,ArrayList<Integer>discountList,double price,boolean isSuccess,int orderType) {
        PayResultFragment f = new PayResultFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_ORDER_NO, orderNo);
        bundle.putInt(TYPE,type);
        bundle.putIntegerArrayList(KEY_DISCOUNT,discountList);
        bundle.putBoolean(KEY_IS_SUCCESS,isSuccess);
        bundle.putDouble(KEY_PRICE,price);
        bundle.putInt(KEY_ORDER_TYPE,orderType);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // With no arguments, the fields keep their defaults, and isSuccess stays true.
        if (bundle != null) {
            orderNo = bundle.getString(KEY_ORDER_NO);
            type = bundle.getInt(TYPE);
            discountList = bundle.getIntegerArrayList(KEY_DISCOUNT);
            isSuccess = bundle.getBoolean(KEY_IS_SUCCESS);
            price = bundle.getDouble(KEY_PRICE);
            orderType = bundle.getInt(KEY_ORDER_TYPE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        ivIcon = view.findViewById(R.id.iv);
        tvResult = view.findViewById(R.id.tv_result);
        tvDesc = view.findViewById(R.id.tv_desc);
        tvPrice = view.findViewById(R.id.tv_price);
        tvTime = view.findViewById(R.id.tv_time);
        btnAction = view.findViewById(R.id.tv_btn);
        tvExtra = view.findViewById(R.id.tv_extra);
        btnAction.setOnClickListener(this);
        // mPresenter must already be set at this point. The hosting activity calls setPresenter
        // right after committing the add, and since a fragment commit runs asynchronously, the
        // presenter is in place before the view is created.
        if (isSuccess){
            showLoadingDialog();
            mPresenter.requestPayResult(orderNo,type,discountList,orderType);
        }else {
            // A failure reported by the caller makes no request. The reason shown is a fixed
            // string resource, not a server message.
            showResult(getString(R.string.pay_error_and_retry));
        }
    }

    @Override
    public void showCountdown(int number) {
        // The remaining count is formatted into the button label through the return_detail string.
        btnAction.setText(getString(R.string.return_detail,number));
    }

    @Override
    public void jumpToOrderDetail() {
            RouteNavigator.MeetingRoomRouter.openMeetingRoomOrderDetail(mContext,orderNo,true);
            // Finishing the host removes this screen from the back stack, so backing out of the
            // order detail does not return here.
            getActivity().finish();
    }

    @Override
    public void showPayResult(PayBean bean) {
        // Only the flag "1" counts as success. Any other value, including the "0" the presenter
        // sets on a network error, shows the failure layout.
        isSuccess = TextUtils.equals(bean.getFlag(), "1");
        showResult(bean.getInfo());
    }

    private void showResult(String info) {
        String text = "";
        if (isSuccess){
            ivIcon.setImageResource(R.drawable.payment_success_icon);
            // Example: order type 4 labels the button with back_order_detail, and any other type
            // with back_user_center. onBackPressed makes the same split.
            text = getString(orderType == ORDER_TYPE_DETAIL ? R.string.back_order_detail : R.string.back_user_center);
            btnAction.setBackgroundResource(R.drawable.shape_btn_pay);
            btnAction.setTextColor(Color.parseColor("#ffffff"));
            tvResult.setText(R.string.pay_succeed);
            tvDesc.setText(getString(R.string.pay_number));
            tvDesc.setTextSize(18);
            tvPrice.setVisibility(View.VISIBLE);
            // The amount shown is the price passed in the arguments, not a value from the server.
            tvPrice.setText(getString(R.string.jin_e,price));
        }else {
            ivIcon.setImageResource(R.drawable.payment_wrong_icon);
            text = getString(R.string.repay);
            btnAction.setBackgroundResource(R.drawable.shape_btn_repay);
            btnAction.setTextColor(Color.parseColor("#f35a4a"));
            tvResult.setText(R.string.pay_failed);
            tvDesc.setTextSize(14);
            // On a network error the presenter's bean carries only a flag, so info here is
            // whatever that bean's getInfo returns.
            tvDesc.setText(getString(R.string.failed_reason,info));
            tvPrice.setVisibility(View.GONE);
        }
        btnAction.setText(text);
        // The time shown is the device's current time when the result is drawn, formatted as
        // year-month-day hour:minute in the default locale.
        Date date = new Date();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        String time = format.format(date);
        tvTime.setText(getString(R.string.pay_time,time));
        // The extra line depends only on the order type, not on success: it is visible for type 4
        // in both the success and failure layouts.
        tvExtra.setVisibility(orderType == ORDER_TYPE_DETAIL ?View.VISIBLE:View.GONE);
    }

    @Override
    public void hideLoading() {
        closeLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        // Only the action button registers this listener, and tapping it does the same as a back
        // press.
        if (v.getId() == R.id.tv_btn){
            onBackPressed();
        }
    }

    /**
     * Success with order type 4 opens the order detail; success with any other type opens the VIP
     * center; failure just closes the screen. Each branch finishes the host activity.
     */
    public void onBackPressed() {
        if (isSuccess){
            if (orderType == ORDER_TYPE_DETAIL){
                jumpToOrderDetail();
            }else {
                goToUserCenter();
            }
        }else {
            getActivity().finish();
        }
    }

    private void goToUserCenter() {
        // The user level is written to preferences before the VIP center opens. This happens for
        // every successful payment whose order type is not 4, including recharges.
        UserPrefs.setUserLevel("2");
        VipCenterActivity.start(mContext);
        getActivity().finish();
    }
}
