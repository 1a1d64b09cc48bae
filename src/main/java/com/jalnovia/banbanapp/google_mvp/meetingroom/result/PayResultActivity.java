/*
 * Shows the outcome of a meeting-room payment. The static start method packs the order number, pay
 * type, discount list, price, success flag and order type into intent extras, using the fragment's
 * key constants; onCreate reads them back. init then reuses the fragment found under the
 * PAY_RESULT tag, or creates one from those values, and attaches a new presenter to it. Presses on
 * the title's left icon, the back key and onBackPressed all go to the fragment, which decides
 * where the user goes next.
 */
package com.jalnovia.banbanapp.google_mvp.meetingroom.result;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.jalnovia.banbanapp.R;
import com.jaeger.library.StatusBarUtil;
import com.dalvevex.app.common.base.baseactivity.TitleActivity;

import java.util.ArrayList;

public class PayResultActivity extends TitleActivity {

    private static final String TAG = "PAY_RESULT";
    private String orderNo;
    private int type;
    private ArrayList<Integer> discountList;
    private double price;
    private PayResultFragment fragment;
    /**
     * Starts true, so when the intent carries no extras the fragment is still built on the success
     * path and asks the server for the result.
     */
    private boolean isSuccess = true;
    private int orderType;

    /**
     * The extras use the fragment's key constants, so onCreate here and the fragment's newInstance
     * and onCreate all read and write the same names.
     */
    public static void start(Context context, String orderNo, int type,ArrayList<Integer>discountList,double price,boolean isSuccess,int orderType) {
        Intent intent = new Intent(context, PayResultActivity.class);
        intent.putExtra(PayResultFragment.KEY_ORDER_NO, orderNo);
        intent.putExtra(PayResultFragment.TYPE, type);
        intent.putExtra(PayResultFragment.KEY_DISCOUNT,discountList);
        intent.putExtra(PayResultFragment.KEY_PRICE,price);
        intent.putExtra(PayResultFragment.KEY_IS_SUCCESS,isSuccess);
        intent.putExtra(PayResultFragment.KEY_ORDER_TYPE,orderType);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras, every field keeps its default: a null order number, a zero type, price
        // and order type, a null discount list, and success true.
        if (bundle!=null){
            orderNo = bundle.getString(PayResultFragment.KEY_ORDER_NO);
            type = bundle.getInt(PayResultFragment.TYPE);
            discountList = bundle.getIntegerArrayList(PayResultFragment.KEY_DISCOUNT);
            price = bundle.getDouble(PayResultFragment.KEY_PRICE);
            isSuccess = bundle.getBoolean(PayResultFragment.KEY_IS_SUCCESS);
            orderType = bundle.getInt(PayResultFragment.KEY_ORDER_TYPE);
        }
        initTitle();
        init();
    }

    private void init() {
        // After the activity is recreated, the fragment manager restores the earlier fragment
        // under TAG. Reusing it keeps a second copy from being added on top of the first.
        fragment = (PayResultFragment)getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null){
            fragment = PayResultFragment.newInstance(orderNo,type,discountList,price,isSuccess,orderType);
            getSupportFragmentManager().beginTransaction().add(R.id.title_ll_contect,fragment,TAG).commit();
        }
        // The presenter is not kept across recreation, so a fresh one is wired to the fragment
        // each time, whether the fragment was reused or newly made.
        PayResultPresenter presenter = new PayResultPresenter(fragment);
        fragment.setPresenter(presenter);
    }

    private void initTitle() {
        setTopLineVisible(false);
        setTitleColor2("#ffffff");
        setLeftIconDefault(R.drawable.fanhui);
        setTitle(getString(R.string.pay_result));
    }

    @Override
    protected void onLeftTextClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // The default back handling is not called here. The activity closes only when the fragment
        // finishes it, which happens in each of the fragment's back branches.
        fragment.onBackPressed();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed and sent through onBackPressed. Returning true stops the
        // system's own handling; every other key gets the default behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK){
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
