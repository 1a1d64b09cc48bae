/*
 * Hosts the password-recovery screen. Two static launchers start it with a boolean "youke" extra.
 * onCreate styles the toolbar, builds a ForgetFragment from that extra and attaches a
 * ForgetPresenterImpl to it. It then places the fragment into the layout's container.
 */
package com.dalvevex.login.forget;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Window;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.login.R;

/**
 * 找回密码界面.
 */
@Route(path = "/login/ForgetActivity")
public class ForgetActivity extends BaseToolbarActivity{
    /**进入找回密码界面.    * @param context Context.*/
    public static void startWithBundle(Activity context, Bundle options, boolean isGuestMode) {
        // Same as start, except the options Bundle is passed to startActivity so the caller can
        // supply launch options such as an animation.
        Intent intent=new Intent(context, ForgetActivity.class);
        intent.putExtra("youke",isGuestMode);
        context.startActivity(intent, options);
    }

    /**进入找回密码界面.
     * @param context Context.*/
    public static void start(Activity context,boolean isGuestMode){
        Intent intent = new Intent(context,ForgetActivity.class);
        intent.putExtra("youke",isGuestMode);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lg_activity_forget2);
        setLeftIcon(R.drawable.fanhui_zhuce_icon);
        setToolbarBackground(R.color.transparent);
        setTopLineVisibile(false);
        setTitle(R.string.lg_wangjimima);
        setCenterColor(Color.WHITE);
        // A missing "youke" extra defaults to false. The presenter gets the fragment as its view,
        // and the fragment gets the presenter, so both are wired before the fragment is attached.
        ForgetFragment forgetFragment = ForgetFragment.newInstance(getIntent().getBooleanExtra("youke",false));
        forgetFragment.setPresenter(new ForgetPresenterImpl(forgetFragment));
        FragmentUtils.replaceFragment(getSupportFragmentManager(),forgetFragment,R.id.activity_forget_fl);
    }

    /**
     * Left empty, so this screen sets nothing on the window here.
     */
    @Override
    protected void initTransition(Window window) {
    }
}
