/*
 * ARouter interceptor guarding routes flagged for login: a Postcard whose extra equals
 * REQUEST_LOGIN goes on only when AppUtils reports a logged-in user, otherwise navigation is
 * interrupted and the login screen opened. Every other route passes straight through.
 */
package com.dalvevex.app.common.base;

import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Interceptor;
import com.alibaba.android.arouter.facade.callback.InterceptorCallback;
import com.alibaba.android.arouter.facade.template.IInterceptor;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.DebugUtils;
import com.dalvevex.app.common.utils.RouteNavigator;

import timber.log.Timber;

@Interceptor(priority = 8, name = "登录拦截器")
public class LoginInterceptor implements IInterceptor {


    /**
     * The value a target's route extra must carry for this interceptor to demand login.
     */
    public final static int REQUEST_LOGIN = 1234;


    @Override
    public void process(Postcard postcard, InterceptorCallback callback) {
        int extra = postcard.getExtra();

        if (DebugUtils.isDebug()) {
            Timber.d("ARouter extra: %s", extra);
        }

        if (extra != REQUEST_LOGIN) {
            callback.onContinue(postcard);
            return;
        }

        if (AppUtils.isLoggedIn()) {
            callback.onContinue(postcard);
        } else {
            // Each branch calls exactly one of onContinue or onInterrupt, which ends this step of
            // the chain; the login screen is opened with the context from AppUrls.getContext(),
            // not the caller's.
            callback.onInterrupt(new RuntimeException("未登录"));
            RouteNavigator.LoginRouter.openLogin(AppUrls.getContext(), true);
        }

    }

    @Override
    public void init(Context context) {
        Timber.d("ARouter Interceptor init");
    }
}
