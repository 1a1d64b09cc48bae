/*
 * Hosts the login screens, placing a password-login or SMS-login fragment in the login_fl
 * container according to the "position" extra. Each fragment gets its own LoginYzmPresenter. All
 * static starters go through launch, which stores the guest flag under "youke" together with the
 * position. onCreate reads both back, defaulting to false and POSITION_PASSWORD, and closes
 * SplashActivity once the screen is built.
 */
package com.dalvevex.login.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.app.common.utils.device.RomUtils;
import com.dalvevex.login.R;
import com.dalvevex.login.splash.SplashActivity;

/**
 * 登录模块
 */
@Route(path = "/login/LoginActivity")
public class LoginActivity extends BaseActivity {
    public static final int POSITION_PASSWORD = 1;
    public static final int POSITION_SMS = 2;
    private boolean isGuest;

    public static void start(Context context) {
        launch(context, false, POSITION_PASSWORD);
    }

    public static void startAtPosition(Context context, int position) {
        launch(context, false, position);
    }

    public static void startAsGuest(Context context, boolean isGuest) {
        launch(context, isGuest, POSITION_PASSWORD);
    }

    /**
     * These extra keys must match the ones onCreate reads. For example, start(context) sends
     * youke=false and position=1, which shows the password fragment.
     */
    public static void launch(Context context, boolean isGuest, int position) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("youke", isGuest);
        intent.putExtra("position", position);
        context.startActivity(intent);
    }

    @Override
    public void initStatusBar() {
        // When isMiuiNewVersion is true, the base status-bar setup is skipped and onCreate adds
        // FLAG_TRANSLUCENT_STATUS instead.
        if (!RomUtils.getInstance().isMiuiNewVersion()) {
            super.initStatusBar();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (RomUtils.getInstance().isMiuiNewVersion()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.lg_activity_login2);
        isGuest = getIntent().getBooleanExtra("youke", false);
        int position = getIntent().getIntExtra("position", POSITION_PASSWORD);
        LoginFragment loginFragment = LoginFragment.newInstance(isGuest);
        loginFragment.setPresenter(new LoginYzmPresenter(loginFragment));
        showFragment(position, null, null);
        ActivityStack.getInstance().finishActivity(SplashActivity.class);
    }

    /**
     * Each call builds a new fragment and presenter, passes in the intent's guest flag, and
     * replaces whatever is in login_fl. A position other than 1 or 2 leaves the container
     * unchanged.
     */
    public void showFragment(int position, View container, String transitionName) {
        if (position == POSITION_PASSWORD) {
            LoginFragment loginFragment = LoginFragment.newInstance(isGuest);
            loginFragment.setPresenter(new LoginYzmPresenter(loginFragment));
            FragmentUtils.replaceFragment(getSupportFragmentManager(),loginFragment,R.id.login_fl);
        } else if (position == POSITION_SMS) {
            LoginFragmentYZM loginFragmentYZM = LoginFragmentYZM.newInstance(isGuest);
            loginFragmentYZM.setPresenter(new LoginYzmPresenter(loginFragmentYZM));
            FragmentUtils.replaceFragment(getSupportFragmentManager(),loginFragmentYZM,R.id.login_fl);
        }
    }

}
