/*
 * Base for MVP fragments built on RxFragment. onCreateView builds the presenter, attaches this
 * fragment to it as its view and registers with EventBus. It then inflates getLayoutId and calls
 * initView2, initData and initListener in that order, and onDestroy ends the EventBus
 * registration. Permissions go through AndPermission, with a rationale from getRational and a
 * settings dialog from getSetting, both of which subclasses can override.
 */
package com.dalvevex.app.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.MessageEvent;
import com.dalvevex.app.common.mvp2.BasePresenter;
import com.dalvevex.app.common.mvp2.BaseView;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.permission.FragmentPermissionSetting;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.app.common.utils.permission.PermissionSettingHandler;
import com.dalvevex.app.common.utils.permission.RationaleDialogHandler;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.components.support.RxFragment;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends RxFragment implements
        BaseView {


    /**
     * Set anew on each onCreateView, and null when createPresenter returns null.
     */
    public P presenter;

    public Context mContext;

    private View view;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Set here rather than in onAttach, so it is null until the view is first created.
        mContext = getActivity();
        presenter = createPresenter();
        if (presenter != null) {
            presenter.attachView(this);
        }
        // onCreateView can run again on the same instance when its view is rebuilt, and EventBus
        // throws on a second register of one subscriber, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        View view = inflater.inflate(getLayoutId(), container, false);
        // Subclasses can rely on initView2 having run before initData and initListener.
        initView2(view);
        initData();
        initListener();
        return view;
    }


    public abstract P createPresenter();

    public abstract void initView2(View view);

    public abstract void initData();

    public abstract void initListener();

    public abstract int getLayoutId();


    @Override
    public void onDestroy() {
        super.onDestroy();
        //取消注册EventBus
        EventBus.getDefault().unregister(this);
        AppUrls.getLogConfig().watch(this);
    }


    /**
     * 提供上下文环境
     */
    @Override
    public Context getAppContext() {
        return getActivity();
    }

    @Override
    public void showLoading() {
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showError(String msg) {
        //显示错误信息
        ToastUtils.showErrorToast(msg);
    }


    /**
     * 获取生命周期管理组件，可以针对界面绑定生命周期
     */
    @Override
    public <V> LifecycleTransformer<V> getLifecycleProvider() {
        // RxLifecycle's bindToLifecycle ends a stream at the event opposite to the one where it
        // was subscribed, e.g. subscribed in onStart, disposed in onStop.
        return bindToLifecycle();
    }


    /**
     * The callback may be null. On denial the callback hears of failure first, and if
     * AndPermission reports the denied list as always denied the settings dialog is shown as well;
     * BaseActivity instead skips the callback in that case.
     */
    public void getPermission(final PermissionCallback callback, String... permissions) {
        AndPermission.with(this)
                .permission(permissions)
                .rationale(getRational())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> granted) {
                        if (null != callback) {
                            callback.onPermissionSuccess();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> denied) {
                        if (null != callback) {
                            callback.onPermissionFaild();
                        }
                        if (hasAlwaysDeniedPermission(denied)) {
                            showPermissionSetting(denied);
                        }
                    }
                })
                .start();
    }

    public Rationale getRational() {
        return new RationaleDialogHandler();
    }

    public boolean hasAlwaysDeniedPermission(List<String> deniedPermissions) {
        return AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions);
    }

    /**
     * Protected so a subclass can supply its own settings handler; a new one is built on each
     * call.
     */
    protected PermissionSettingHandler getSetting() {
        return new FragmentPermissionSetting(this);
    }

    public void showPermissionSetting(List<String> deniedPermissions) {
        getSetting().showSettingDialog(deniedPermissions, 0x0C9);
    }


    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
    }


}
