/*
 * Fragment base that ties an MVP presenter to the fragment lifecycle and implements the MvpView
 * contract on top of BaseFragment. The presenter given to setPresenter is subscribed on resume and
 * unsubscribed on pause, after BaseFragment's shake handling. It also wraps AndPermission
 * requests: it reports success or failure to a callback and opens a settings dialog for
 * permissions that were denied for good.
 */
package com.dalvevex.app.common.mvp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.permission.FragmentPermissionSetting;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.app.common.utils.permission.PermissionSettingHandler;
import com.dalvevex.app.common.utils.permission.RationaleDialogHandler;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import io.reactivex.ObservableTransformer;

import java.util.List;

public abstract class BaseViewImplFragment<P extends Presenter> extends BaseFragment implements MvpView<P> {

    protected P mPresenter;
    /**
     * Captured in onCreate and returned by getContext instead of the framework value, so
     * getContext keeps giving this activity after the fragment detaches.
     */
    protected Activity mContext;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
    }

    @Override
    public void setPresenter(P presenter) {
        mPresenter = presenter;
    }

    @Override
    public void onResume() {
        super.onResume();
        // setPresenter must be called before the first resume, because mPresenter is used here
        // without a null check.
        mPresenter.subscribe();
    }

    @Override
    public void onPause() {
        super.onPause();
        mPresenter.unSubscribe();
    }

    @Override
    public boolean isActive() {
        // The view counts as active only while the fragment is added to its activity.
        return isAdded();
    }

    @Override
    public Context getContext() {
        return mContext;
    }

    @Override
    public void showLoading() {
        LogUtils.logErrorDebug("showLoading");
        showLoadingDialog();
    }

    @Override
    public void closeLoading() {
        LogUtils.logErrorDebug("closeLoading");
        closeLoadingDialog();
    }

    @Override
    public void showContent() {

    }

    @Override
    public <X> ObservableTransformer<X, X> bindToRxLifecycle() {
        // Uses RxFragment's bindToLifecycle, which disposes a stream at the lifecycle event
        // opposite the one where it was subscribed.
        return bindToLifecycle();
    }

    public void getPermission(PermissionCallback permissionCallback, String... permissions) {
        AndPermission.with(this)
                .permission(permissions)
                .rationale(getRational())
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> grantedPermissions) {
                        if (permissionCallback != null) {
                            permissionCallback.onPermissionSuccess();
                        }
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(@NonNull List<String> deniedPermissions) {
                        if (permissionCallback != null) {
                            permissionCallback.onPermissionFaild();
                        }
                        // Failure is reported first; the settings dialog follows only when
                        // AndPermission finds a denied permission that was refused permanently.
                        if (hasAlwaysDeniedPermission(deniedPermissions)) {
                            showPermissionSetting(deniedPermissions);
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

    protected PermissionSettingHandler getSetting() {
        return new FragmentPermissionSetting(this);
    }

    public void showPermissionSetting(List<String> deniedPermissions) {
        getSetting().showSettingDialog(deniedPermissions, 201);
    }
}
