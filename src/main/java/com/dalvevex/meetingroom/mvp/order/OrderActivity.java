/*
 * Shows the user's orders in one container that switches between the meeting-room order pager
 * (OrderFragment) and the work-station list (GongWeiFragment). On creation it reads whether it was
 * opened after payment and which tab to select. It then adds or reuses the OrderFragment and
 * prepares a GongWeiFragment that is added only when its title option is first chosen. Title
 * callbacks route to switchFragment, and back handling depends on the after-payment flag.
 */
package com.dalvevex.meetingroom.mvp.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.dalvevex.app.common.base.baseactivity.MyTitleActivity;
import com.dalvevex.app.common.mvp.BaseFragment;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.meetingroom.R2;
import com.jaeger.library.StatusBarUtil;

/**
 * <p/>
 * 功能描述: 我的订单页面
 */

@com.alibaba.android.arouter.facade.annotation.Route(extras = 1234, path = "/meetingroom/OrderActivity")
public class OrderActivity extends MyTitleActivity {

    private static final String TAG = "ORDER_FRAGMENT";
    private BaseFragment currentFragment;
    public static final String IS_FROM_PAY = "is_from_pay";

    private boolean isFromPay;
    private int position;

    private GongWeiFragment gongWeiFragment;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparent(this);
        initTitle();
        init();
    }

    private void init() {
        Bundle extras = getIntent().getExtras();

        if (extras != null) {
            isFromPay = extras.getBoolean(IS_FROM_PAY);
            // Missing extras leave isFromPay false and position 0, the first tab.
            position = extras.getInt("position", 0);
        }

        // Reusing the tagged fragment avoids stacking a second OrderFragment after the activity is
        // recreated.
        currentFragment = (OrderFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (currentFragment == null) {
            // Create the fragment
            currentFragment = OrderFragment.newInstance(position);
            getSupportFragmentManager().beginTransaction().add(R2.id.title_ll_contect, currentFragment, TAG).commit();
        }
        gongWeiFragment = (GongWeiFragment) getSupportFragmentManager().findFragmentByTag("GongWeiFragment");
        // The work-station fragment is only created here, not added; switchFragment adds it on
        // first use.
        if(gongWeiFragment == null){
            gongWeiFragment = GongWeiFragment.newInstance();
        }
    }

    private void initTitle() {
        setLeftIconDefault(R2.drawable.fanhui_zhuce_icon);
    }

    public static void start(Context context, boolean isFromPay, int position) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra(IS_FROM_PAY, isFromPay);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    protected void onMeetOrderClick() {
        switchFragment(currentFragment);
    }

    @Override
    protected void onGongweiOrderClick() {
        switchFragment(gongWeiFragment);
    }

    /**
     * Hides the other fragment, then adds the target on first use (tagged so it is found again after
     * recreation) or just shows it when it is already added.
     */
    private void switchFragment(Fragment targetFragment){
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // There are only two pages, so whichever one is not the target is the one to hide.
        Fragment otherFragment = targetFragment == gongWeiFragment ? currentFragment : gongWeiFragment;
        if (otherFragment.isAdded()) {
            fragmentTransaction.hide(otherFragment);
        }
        if(!targetFragment.isAdded()){//判断是否被添加
            fragmentTransaction.add(R2.id.title_ll_contect,targetFragment,"GongWeiFragment").commit();
        }else{
            fragmentTransaction.show(targetFragment).commit();
        }
    }

    @Override
    protected void onLeftTextClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // When opened after payment, back goes to the meeting-room picker and closes this screen
        // instead of the normal back behaviour.
        if (isFromPay) {
            RouteNavigator.MeetingRoomRouter.openChooseMeetingRoom(this);
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it always passes through the after-payment check in
        // onBackPressed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
