/*
 * Shows one meeting-room booking: once its view exists it asks the presenter to load the order,
 * and showOrderDetail fills the fields, styles the action button by refund eligibility and order
 * status, and may open a coupon dialog. The button starts the refund flow: a confirm dialog calls
 * refundOrder, and on success showRefunding locks the button and opens a refund notice. The notice
 * text depends on the payType stored by the last showOrderDetail. Pay type and order status arrive
 * as integer codes matched against the constants below.
 */
package com.dalvevex.meetingroom.mvp.orderdetail;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.imageloader.ImageLoaderFacade;
import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.widget.dialog.CustomDialog;
import com.dalvevex.meetingroom.R;
import com.dalvevex.meetingroom.mvp.result.BookResultActivity;
import com.dalvevex.pay.bean.CouPonListBean;
import com.dalvevex.pay.bean.OrderDetailBean;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 订单详情
 */

public class OrderDetailFragment extends BaseViewImplFragment<OrderDetailContract.OrderDetailPresenter>
        implements View.OnClickListener,
        OrderDetailContract.OrderDetailView {


    /**
     * Codes matched against info.getPayAction() in getPayDescription; any other value yields empty
     * text.
     */
    public static final byte PAY_TYPE_ACCOUNT = 7;
    public static final byte PAY_TYPE_ALIPAY = 8;
    public static final byte PAY_TYPE_WECHAT = 9;
    public static final byte PAY_TYPE_COUPON = 10;
    public static final byte PAY_TYPE_NONE = 12;
    /**
     * Codes matched against info.getOrderStatus() to label the action button; an unlisted status
     * leaves the button text unchanged.
     */
    public static final byte ORDER_STATUS_SUCCESS = 1;
    public static final byte ORDER_STATUS_EXPIRED = 3;
    public static final byte ORDER_STATUS_UNPAID = 7;
    public static final byte ORDER_STATUS_PAY = 8;
    public static final byte ORDER_STATUS_REFUNDING = 11;
    public static final byte ORDER_STATUS_REFUNDED = 12;

    /**
     * Argument keys shared with OrderDetailActivity, which reads the same keys from its intent
     * extras.
     */
    public static final String EXTRA_SHOW_COUPON = "is_show_coupon";
    public static final String EXTRA_ORDER_NO = "order_no";
    private ImageView pictureView;
    private TextView tv_name;
    private TextView addressView;
    private TextView priceView;
    private TextView dateView;
    private TextView usedDurationView;
    private TextView reserveDurationView;
    private TextView companyNameView;
    private TextView reserveNameView;
    private TextView payTypeView;
    private TextView remarkView;
    private Button refundButton;

    private CustomDialog detailDialog;
    private TextView dialogInfoView;
    private TextView couponDialogTitleView;
    private CustomDialog couponDialog;
    private TextView couponUsedDurationView;
    private boolean showCoupon;
    private String orderNo;
    private int orderStatus;
    private int payType;
    private boolean canRefund;
    private TextView couponDialogLabelView;


    /**
     * Stores both values in the fragment arguments so they survive recreation; onCreate reads them
     * back.
     */
    public static OrderDetailFragment newInstance(boolean isShowCoupon,String orderNo) {
        OrderDetailFragment fragment = new OrderDetailFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_SHOW_COUPON, isShowCoupon);
        args.putString(EXTRA_ORDER_NO, orderNo);
        fragment.setArguments(args);
        return fragment;
    }

    public OrderDetailFragment() {
    }

    @Override
    public int getLayoutId() {
        return R.layout.mr_fragment_order_detail_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, showCoupon stays false and orderNo null, and loadOrderDetail is still
        // called with that null.
        Bundle arguments = getArguments();
        if (arguments != null) {
            showCoupon = arguments.getBoolean(EXTRA_SHOW_COUPON);
            orderNo = arguments.getString(EXTRA_ORDER_NO);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pictureView = view.findViewById(R.id.iv_pic);
        tv_name = view.findViewById(R.id.tv_name);
        addressView = view.findViewById(R.id.tv_address);
        priceView = view.findViewById(R.id.tv_price);
        dateView = view.findViewById(R.id.fragment_order_detail_tv_date);
        usedDurationView = view.findViewById(R.id.fragment_order_detail_tv_used_duration);
        reserveDurationView = view.findViewById(R.id.fragment_order_detail_tv_reserver_duration);
        companyNameView = view.findViewById(R.id.fragment_order_detail_tv_company_name);
        reserveNameView = view.findViewById(R.id.fragment_order_detail_tv_reserve_name);
        payTypeView = view.findViewById(R.id.fragment_order_detail_tv_pay_type);
        remarkView = view.findViewById(R.id.fragment_order_detail_tv_remark);
        refundButton = view.findViewById(R.id.fragment_order_detail_btn_refund);
        // The fragment itself handles this click; showOrderDetail later keeps, removes or replaces
        // this listener depending on the order.
        refundButton.setOnClickListener(this);
        initData();
    }

    private void initData() {
        // mPresenter must already be set here; OrderDetailActivity sets it in its onCreate, before
        // the fragment's view exists.
        mPresenter.loadOrderDetail(orderNo);

    }

    @Override
    public void onClick(View view) {
        // One handler serves the refund button and the coupon dialog's close icon, told apart by
        // view id.
        int id = view.getId();
        if ( id == R.id.fragment_order_detail_btn_refund) {
            showRefundConfirmDialog();
        } else if (id == R.id.dialog_iv_close) {
            couponDialog.dismiss();
        }
    }

    private void showCouponDialog(int couponCount,String date) {
        // The coupon dialog is inflated once and reused; later calls only refresh the title count
        // and the date range.
        if(couponDialog == null){
            final View dialogView = LayoutInflater.from(mContext).inflate(R.layout.mr_dialog_order_coupon_layout,null);
            couponDialogTitleView = dialogView.findViewById(R.id.dialog_tv1);
            couponDialog  = new CustomDialog(mContext, dialogView, R.style.mr_dialog);
            // Not cancelable, so the close icon, routed through onClick, is the only way to
            // dismiss it.
            couponDialog.setCancelable(false);
            dialogView.findViewById(R.id.dialog_iv_close).setOnClickListener(this);
            couponUsedDurationView = dialogView.findViewById(R.id.dialog_coupon_tv_used_duration);
        }
        couponDialogTitleView.setText(getString(R.string.get_coupon, couponCount));
        couponUsedDurationView.setText(date);

        couponDialog.show();
    }

    /**
     * 显示退款详情对话框
     */
    private void showDialog() {

        // Built lazily and reused like the coupon dialog; since it is not cancelable, only its own
        // button dismisses it.
        if (detailDialog == null) {
            final View detail_view = LayoutInflater.from(mContext).inflate(R.layout.mr_dialog_order_detail_layout, null);
            detailDialog = new CustomDialog(mContext, detail_view, R.style.mr_dialog);

            detailDialog.setCancelable(false);
            dialogInfoView = detail_view.findViewById(R.id.dialog_tv_info);
            detail_view.findViewById(R.id.dialog_tv_know).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    detailDialog.dismiss();
                }
            });
        }
        // Passing true selects the refund notice text for the current payType rather than the
        // payment method name.
        String payDescription = getPayDescription(true);
        dialogInfoView.setText(payDescription);
        detailDialog.show();
    }


    private void showRefundConfirmDialog() {
        // Only the positive button sends the refund request; the outcome arrives later through
        // showRefunding.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.check_refund)
                .setCancelable(false)
                .setPositiveButton(R.string.ok,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                mPresenter.refundOrder(orderNo);
                                dialog.dismiss();
                            }
                        })
                .setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        }).show();
    }

    @Override
    public void showRefunding() {
        // Called after a successful refund request: removing the listener stops a second request,
        // and the button takes the same background as a non-refundable order before the notice
        // dialog opens.
        refundButton.setText(R.string.refunding);
        refundButton.setBackgroundColor(Color.parseColor("#D7D7D7"));
        refundButton.setTextColor(Color.RED);
        refundButton.setOnClickListener(null);
        showDialog();
    }

    @Override
    public void showOrderDetail(final OrderDetailBean.InfoBean info) {
        String startRentTime;
        String endRentTime;
        // payType is kept because getPayDescription reads it both here and later from showDialog.
        canRefund = info.isCanRefunds();
        orderStatus = info.getOrderStatus();
        payType = info.getPayAction();
        ImageLoaderFacade.getInstance().loadUrl(pictureView, info.getMeetingroomPicUrl());
        tv_name.setText(info.getMeetingroomName());
        addressView.setText(info.getMeetingroomAddressDetail());
        // With both prices set the two-price string is used; otherwise whichever is nonzero is
        // shown alone, e.g. unit 50 and holiday 0 shows 50. With both zero the price text is left
        // as it was.
        if (info.getHolidayPrice() != 0 && info.getUnitPrice() != 0) {

            priceView.setText(getString(R.string.mr_order_detail_double_price, info.getHolidayPrice(), info.getUnitPrice()));
        } else if (info.getUnitPrice() != 0) {
            priceView.setText(getString(R.string.mr_mt_price, String.valueOf(info.getUnitPrice())));
        } else if (info.getHolidayPrice() != 0) {
            priceView.setText(getString(R.string.mr_mt_price, String.valueOf(info.getHolidayPrice())));
        }

        // Times are expected as date and time separated by a space; the HH:mm range is only filled
        // in when both contain one.
        if(info.getRentStartTime().contains(" ")&&info.getRentEndTime().contains(" ")){
            startRentTime = DateUtils.reformatDate(info.getRentStartTime(), "yyyy-MM-dd HH:mm", "HH:mm");
            endRentTime = DateUtils.reformatDate(info.getRentEndTime(), "yyyy-MM-dd HH:mm", "HH:mm");

            usedDurationView.setText(startRentTime  + "-" + endRentTime);
        }
        // The date is the part before the first space of the start time, or the whole string if it
        // has none.
        dateView.setText(info.getRentStartTime().split(" ")[0]);
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

        String startTime = info.getRentStartTime();
        String endTime = info.getRentEndTime();
        String durationInfo;
        try {
            Date dateStart = simpleDateFormat.parse(startTime);
            Date dateEnd = simpleDateFormat.parse(endTime);
            // Example: 09:00 to 10:30 gives 5,400,000 ms, formatted as 1 hour 30 minutes. If
            // either time fails to parse, the duration text is left unchanged.
            durationInfo = formatDuration(dateEnd.getTime() - dateStart.getTime());
            if (!TextUtils.isEmpty(durationInfo)) {

                reserveDurationView.setText(durationInfo);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }


        companyNameView.setText(DalvevexPrefs.getCompanyName());
        reserveNameView.setText(info.getUserName());
        payTypeView.setText(getPayDescription(false));
        remarkView.setText(info.getRemark());
        // A refundable order keeps the click listener set in onViewCreated; otherwise the listener
        // is removed so the button does nothing.
        if (info.isCanRefunds()) {
            refundButton.setBackgroundColor(getResources().getColor(R.color.mr_light_blue));
            refundButton.setTextColor(Color.WHITE);

        } else {
            refundButton.setOnClickListener(null);
            refundButton.setBackgroundColor(Color.parseColor("#D7D7D7"));
            refundButton.setTextColor(Color.WHITE);
        }

        // Runs after the refund styling, so the ORDER_STATUS_PAY case overrides both colours and
        // the listener with one that opens the pay center for this order.
        switch (info.getOrderStatus()) {
            case ORDER_STATUS_SUCCESS:
                refundButton.setText(R.string.successful_trade);
                break;
            case ORDER_STATUS_EXPIRED:
                refundButton.setText(R.string.expired);
                break;
            case ORDER_STATUS_UNPAID:
                refundButton.setText(R.string.info54);
                break;
            case ORDER_STATUS_PAY:
                refundButton.setText(R.string.pay);
                refundButton.setBackgroundColor(getResources().getColor(R.color.mr_light_blue));
                refundButton.setTextColor(Color.WHITE);
                refundButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        RouteNavigator.PayRouter.openPayCenter(getContext(), info.getOrderNo(), BookResultActivity.class);

                    }
                });
                break;
            case ORDER_STATUS_REFUNDING:
                refundButton.setText(R.string.Refunding);
                break;
            case ORDER_STATUS_REFUNDED:
                refundButton.setText(R.string.refunded);
                break;
            default:
                break;

        }

        List<CouPonListBean.ListCouponBean> couPonListUser = info.getCoupons();     //所获优惠券集合
        // The dialog appears only when the screen was opened with the coupon flag and the order
        // has coupons; the count is the list size, but the dates come from the first coupon only.
        if (couPonListUser != null && couPonListUser.size() > 0 && showCoupon) {
            CouPonListBean.ListCouponBean couPonBean = couPonListUser.get(0);
            String validTime = couPonBean.getValidTime();   //开始时间
            String expiredTime = couPonBean.getExpiredTime();   //截至时间
            SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd", Locale.getDefault());
            // Dates go from yyyy-MM-dd to yyyy.MM.dd; if a parse fails, that date and any not yet
            // converted stay in their raw form.
            try {
                validTime = sdf.format( timeFormat.parse(validTime));
                expiredTime = sdf.format( timeFormat.parse(expiredTime));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String date = validTime +"-"+ expiredTime;
            showCouponDialog(couPonListUser.size(),date);
        }

    }

    @NonNull
    private String getPayDescription(boolean isDescription) {
        // Both strings default to empty, so an unknown payType yields empty text in either mode.
        String payDescription = "";
       String description = "";
        switch (payType) {
            case PAY_TYPE_ACCOUNT:
                description = getString(R.string.unSubscribeOrder);
                payDescription = getString(R.string.Account);
                break;
            case PAY_TYPE_ALIPAY:
                description = getString(R.string.unSubscribeOrder);
                payDescription = getString(R.string.Alipay);
                break;
            case PAY_TYPE_WECHAT:
                description = getString(R.string.unSubscribeOrder);
                payDescription = getString(R.string.lg_wechat);
                break;
            case PAY_TYPE_COUPON:
                description = getString(R.string.unSubscribeOrder2);
                payDescription = getString(R.string.coup);
                break;

            case PAY_TYPE_NONE:
                description = getString(R.string.unSubscribeOrder);
                payDescription = "";
                break;
            default:
                break;
        }
        // Coupon payment has its own refund text and the other known types share one;
        // PAY_TYPE_NONE has a refund text but an empty method name.
        return isDescription? description : payDescription;
    }

    public String formatDuration(long time) {
        // Counts whole minutes only, dropping leftover seconds; anything under a minute, including
        // a negative span, returns empty so the caller skips it.
        long totalSeconds = time / 1000;
        if (totalSeconds < 60) {
            return "";

        } else {
            long totalMinutes = totalSeconds / 60;
            long totalHours = totalMinutes / 60;
            long surplusMinutes = totalMinutes % 60;

            // Example: 45 minutes gives 0 hours, so minutes only; 120 minutes gives 2 hours with
            // no remainder, so hours only; 90 minutes gives both.
            if(totalHours<=0){
                return surplusMinutes  + getString(R.string.minute);
            }else         if(surplusMinutes == 0){
                return totalHours+ getString(R.string.hour);
            }
            return totalHours + getString(R.string.hour) + surplusMinutes  + getString(R.string.minute);

        }
    }

    @Override
    public void showLoading() {
        // The loading animation belongs to the hosting activity; with any other host these calls
        // do nothing.
        if (mContext instanceof OrderDetailActivity) {
            ((OrderDetailActivity) mContext).startAnimate();
        }
    }

    @Override
    public void closeLoading() {
        if (mContext instanceof OrderDetailActivity) {
            ((OrderDetailActivity) mContext).stopAnimate();
        }
    }

}
