/*
 * Shows the payment confirmation screen. launch packs the price, order id, time and order type
 * into intent extras. onCreate makes the status bar transparent and sets up the title bar. It then
 * reads those extras, hosts a CheckPayFragment built from them, and wires a new CheckPayPresenter
 * into that fragment.
 */
package com.jalnovia.banbanapp.google_mvp.meetingroom.pay;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jalnovia.banbanapp.R;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;

@Route(path = "/main/CheckPayActivity")
public class CheckPayActivity extends TitleActivity {

    private CheckPayFragment fragment;
    private static final String TAG = "CHECK_PAY";

    private double price;
    private String orderId;
    private int time;

    private int orderType;

    /**
     * The extra keys must match the ones init reads. The order type uses the bare "order_type"
     * literal, which CheckPayFragment also uses, so all of these places change together.
     */
    public static void launch(Context context, double price, String orderId, int time, int orderType) {
        Intent intent = new Intent(context, CheckPayActivity.class);
        intent.putExtra(CheckPayFragment.KEY_PRICE, price);
        intent.putExtra(CheckPayFragment.KEY_ORDER_ID, orderId);
        intent.putExtra(CheckPayFragment.KEY_TIME, time);
        intent.putExtra("order_type", orderType);
        context.startActivity(intent);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        initTitle();
        init();
    }

    private void init() {
        Bundle extras = getIntent().getExtras();
        // With no extras, the fields keep their defaults (0 and null), and the fragment is built
        // with those values.
        if (extras != null) {
            price = extras.getDouble(CheckPayFragment.KEY_PRICE);
            orderId = extras.getString(CheckPayFragment.KEY_ORDER_ID);
            time = extras.getInt(CheckPayFragment.KEY_TIME);
            orderType = extras.getInt("order_type");
        }
        // After recreation, the fragment manager restores the tagged fragment, so looking it up
        // first avoids adding a second copy. The presenter is still rebuilt on every onCreate and
        // set on whichever instance is in use.
        fragment = (CheckPayFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (null == fragment) {
            fragment = CheckPayFragment.newInstance(price, orderId, time, orderType);
            getSupportFragmentManager().beginTransaction().add(R.id.title_ll_contect, fragment, TAG).commit();
        }
        CheckPayPresenter mPresenter = new CheckPayPresenter(fragment);
        fragment.setPresenter(mPresenter);
    }

    private void initTitle() {
        setTopLineVisible(false);
        setTitleColor2("#ffffff");
        setTitle(getString(R.string.confirm_payment));
        setLeftIconDefault(R.drawable.fanhui);
    }

}
