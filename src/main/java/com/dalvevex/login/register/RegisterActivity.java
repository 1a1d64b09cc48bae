/*
 * Hosts the registration screen. `start` or `startWithOptions` launches it with a guest flag under
 * the "youke" extra. `onCreate` reads that flag back, styles the toolbar, builds a
 * `RegisterFragment` wired to a new `RegisterPresenterImpl`, and puts it in the `fl_container`
 * view. Back presses, whether from the hardware key or elsewhere, finish with the activity exit
 * transition on Lollipop and later.
 */
package com.dalvevex.login.register;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;

import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.login.R;

public class RegisterActivity extends BaseToolbarActivity {

    public static void start(Context context, boolean guest) {
        Intent intent = new Intent(context, RegisterActivity.class);
        intent.putExtra("youke", guest);
        context.startActivity(intent);
    }

    /**
     * Same as `start`, but the options bundle, such as a transition animation, is handed through
     * to `startActivity`.
     */
    public static void startWithOptions(Activity activity, Bundle options, boolean guest) {
        Intent intent = new Intent(activity, RegisterActivity.class);
        intent.putExtra("youke", guest);
        activity.startActivity(intent, options);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false when the extra is absent, so a plain launch counts as a non-guest
        // registration.
        boolean isGuest = getIntent().getBooleanExtra("youke", false);
        //isGuest 是否是游客
        //注册页面
        setTitle(R.string.lg_register);
        setCenterColor(Color.WHITE);
        //设置背景颜色
        setToolbarBackground(R.color.transparent);
        setTopLineVisibile(false);
        RegisterFragment registerFragment = RegisterFragment.newInstance(isGuest);
        // The presenter is built with the fragment as its view, and the fragment then gets the
        // presenter. Both references are in place before the fragment is attached and can receive
        // clicks.
        registerFragment.setPresenter(new RegisterPresenterImpl(registerFragment));
        FragmentUtils.replaceFragment(getSupportFragmentManager(), registerFragment, R.id.fl_container);
    }

    @Override
    protected void initTheme() {
        setTheme(R.style.lg_Theme);
    }

    @Override
    public void onBackPressed() {
        if (AppUtils.isLollipopOrLater()) {
            finishAfterTransition();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a held Back key is handled here. Returning true consumes it
        // so the back action runs once, and repeats fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
