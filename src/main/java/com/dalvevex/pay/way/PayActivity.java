/*
 * Routed screen that hosts PayFragment for one order. It reads the order number and a
 * result-screen class from its launching Intent, then adds the fragment or reuses an existing one,
 * and binds a fresh presenter to it. It also forwards activity results to the fragment, which is
 * how the coupon picker's answer reaches it.
 */
package com.dalvevex.pay.way;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.pay.R;

@Route(path = "/pay/CenterActivity")
public class PayActivity extends BaseToolbarActivity {
    private String orderId;//订单号
    private PayFragment payFragment;
    private Class targetClass;
    public static final String TAG = "pay";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderId = getIntent().getStringExtra("id");
        // Class of the screen that PayFragment opens with the payment result.
        targetClass = (Class) getIntent().getSerializableExtra("clazz");
        initTitle();
        initFragment();
    }

    private void initFragment() {
        //如果之前已经加载过这个fragment,直接复用
        payFragment = (PayFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (payFragment == null) {
            payFragment = PayFragment.newInstance(orderId, targetClass);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, payFragment, TAG).commit();
        }
        // Runs whether the fragment is new or reused, so a reused fragment also gets a presenter
        // bound to it.
        PayPresenterImpl presenter = new PayPresenterImpl(payFragment);
        payFragment.setPresenter(presenter);
    }

    private void initTitle() {
        setTitle(R.string.pay_way);
    }

    /**
     * Fragment 通过 Activity 打开页面,结果需要手动转交给 Fragment
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        payFragment.onActivityResult(requestCode, resultCode, data);
    }

}
