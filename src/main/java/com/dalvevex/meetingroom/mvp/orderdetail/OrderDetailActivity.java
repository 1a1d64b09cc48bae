/*
 * Hosts the order-detail screen: reads the coupon flag and order number from the intent, attaches
 * one OrderDetailFragment under a fixed tag and gives it a new OrderDetailPresenterImpl on each
 * creation. With the coupon flag set, back opens the meeting-room order list, passing the flag and
 * the value 2, and finishes this screen.
 */
package com.dalvevex.meetingroom.mvp.orderdetail;

import android.os.Bundle;
import android.view.KeyEvent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.meetingroom.R;

/**
 * 订单详情
 */
@Route(path = "/meetingroom/OrderDetailActivity")
public class OrderDetailActivity extends BaseToolbarActivity {

    public static final String TAG = "order_detail";
    private boolean showCoupon;
    private String orderNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        setContentView(R.layout.mr_activity_order_detail);
        // Must run before the fragment is built, since both values feed newInstance; without
        // extras showCoupon stays false and orderNo null.
        doIntent();
        initTitle();
        OrderDetailFragment orderDetailFragment = (OrderDetailFragment)
                getSupportFragmentManager().findFragmentByTag(
                        TAG);
        // A fragment restored under TAG after recreation is reused, so no duplicate is added.
        if (null == orderDetailFragment) {
            orderDetailFragment = OrderDetailFragment.newInstance(showCoupon,orderNo);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.activity_order_detail_fl,
                            orderDetailFragment, TAG)
                    .commit();
        }
        // Also runs for a restored fragment; commit() is asynchronous, so the presenter is set
        // before the fragment's onViewCreated loads the order through it.
        orderDetailFragment.setPresenter(new OrderDetailPresenterImpl(orderDetailFragment));
    }

    private void doIntent() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            showCoupon = bundle.getBoolean(OrderDetailFragment.EXTRA_SHOW_COUPON);
            orderNo = bundle.getString(OrderDetailFragment.EXTRA_ORDER_NO);
        }
    }

    private void initTitle() {
        setTitle(getString(R.string.order_detail));
    }


    @Override
    public void onBackPressed() {
        if (showCoupon) {
            RouteNavigator.MeetingRoomRouter.openMeetingRoomOrder(this,showCoupon,2);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through onBackPressed here, and the default key handling is skipped for it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
