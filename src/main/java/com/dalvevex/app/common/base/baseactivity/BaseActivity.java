/*
 * Base activity for the app. onCreate applies the saved language and status bar, registers with
 * EventBus and adds the activity to ActivityStack, and onDestroy undoes these after closing
 * dialogs. With the "shake" preference on, onResume registers for accelerometer events and onPause
 * drops them, and a strong shake toasts the activity's class name. Helpers cover JSON POSTs
 * through OkHttpUtils, one reusable loading dialog and runtime permissions through AndPermission.
 */
package com.dalvevex.app.common.base.baseactivity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;

import com.dalvevex.app.common.R;
import com.dalvevex.app.common.base.BaseFragment;
import com.dalvevex.app.common.bean.MessageEvent;
import com.dalvevex.app.common.cache.PrefsHelper;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.device.StatusBarUtil;
import com.dalvevex.app.common.utils.permission.ActivityPermissionSetting;
import com.dalvevex.app.common.utils.permission.PermissionCallback;
import com.dalvevex.app.common.utils.permission.PermissionSettingHandler;
import com.dalvevex.app.common.utils.permission.RationaleDialogHandler;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.util.List;

import okhttp3.MediaType;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BaseActivity extends RxAppCompatActivity implements
        SensorEventListener {

    /**
     * Created lazily on first show and kept for reuse, so each activity has at most one loading
     * dialog.
     */
    private SweetAlertDialog pDialog;

    private SensorManager mSensorManager;

    /**
     * True only while this activity is a registered sensor listener, so onPause unregisters only
     * what initShake registered.
     */
    private boolean shakeOpen;//是否已注册摇一摇监听

    private PrefsHelper preferences;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before any subclass code that follows super.onCreate, so layouts inflated there
        // already see the applied language.
        LanguageUtils.applyLanguage(this);
        initStatusBar();
        //默认开启事件
        EventBus.getDefault().register(this);
        // Paired with removeActivity in onDestroy, so the stack holds only activities not yet
        // destroyed.
        ActivityStack.getInstance().addActivity(this);
        preferences = new PrefsHelper(this, "config");//初始化偏好设置
    }

    /** The older screens' call for their status bar; some override it with their own colour. */
    public void setStatus() {
        initStatusBar();
    }

    public void initStatusBar() {
        StatusBarUtil.setStatusBarColorWithTranslucent(this, 0x00000000);
    }

    @Override
    protected void onResume() {
        super.onResume();
        initShake();
    }

    /**
     * With the preference off, mSensorManager is cleared so nothing registers. With it on, a
     * BaseFragment in the fragment manager keeps this step from fetching the sensor service.
     */
    private void initShake() {
        // 检测是否开启摇一摇设置
        if (preferences.getBoolean("shake")) {
            // 界面中含有BaseFragment时不获取传感器
            boolean isFragment = false;
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            if (fragments != null) {
                for (Fragment f : fragments) {
                    if (f instanceof BaseFragment) {
                        isFragment = true;
                        break;
                    }
                }
            }
            if (!isFragment) {
                mSensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            }
        } else {
            mSensorManager = null;
        }
        if (mSensorManager != null) {
            // 传感器类型：加速度传感器
            // 获取传感器类型
            Sensor sensor = mSensorManager
                    .getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // Devices without an accelerometer return null here; shakeOpen then stays false and
            // onPause skips unregistering.
            if (sensor != null) {
                // 注册回调和使用标记
                mSensorManager.registerListener(this, sensor,
                        2);
                shakeOpen = true;
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSensorManager != null && shakeOpen) {
            mSensorManager.unregisterListener(this);
            shakeOpen = false;
        }
    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float X, Y, Z;
        // Only accelerometer samples are read; their values hold acceleration in m/s² along x, y
        // and z.
        if (Sensor.TYPE_ACCELEROMETER != event.sensor.getType())
            return;
        X = event.values[0];
        Y = event.values[1];
        Z = event.values[2];
        // Any axis beyond 17 counts as a shake, while resting gravity is about 9.8, so a still
        // device stays below it. For example, values (2, 18.5, 9) trigger through Y. Each sample
        // past the limit shows its own toast.
        if (Math.abs(X) > 17 || Math.abs(Y) > 17
                || Math.abs(Z) > 17) {
            ToastUtils.showErrorToast("Activity:" + getClass().getSimpleName());
        }


    }

    @Override
    protected void onDestroy() {
        // Cleanup runs before super.onDestroy: the stack entry goes, both the loading dialog and
        // DialogUtils' dialog are dismissed so none outlives the window, and the EventBus
        // registration from onCreate ends.
        ActivityStack.getInstance().removeActivity(this);
        closeLoadingDialog();
        DialogUtils.dismissSweetDialog();
        //取消事件
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through onBackPressed and is consumed, so a subclass overriding onBackPressed
        // also handles the hardware key; other keys get default handling.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            onBackPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With a null root, the layout_ attributes of the layout's root element are ignored.
     */
    public View InflaterView(Context context, int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, null);
    }

    public void showToast(String msg) {
        ToastUtils.showErrorToast(msg);
    }


    //请求JSONObject
    public <T> void requestData(String url, JSONObject jsonBody, Callback<T> callback) {
        // Nothing is sent and the callback is never called when body or callback is null.
        // Otherwise the JSONObject's toString is posted as UTF-8 JSON.
        if (null != jsonBody && null != callback) {
            OkHttpUtils
                    .postString()
                    .url(url)
                    .content(String.valueOf(jsonBody))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(callback);
        }
    }

    //请求json字符串
    public <T> void requestData(String url, String jsonBody, Callback<T> callback) {
        // A String argument binds to this overload, so the text is sent unchanged and must already
        // be JSON.
        if (null != jsonBody && null != callback) {
            OkHttpUtils
                    .postString()
                    .url(url)
                    .content(String.valueOf(jsonBody))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(callback);
        }
    }


    //请求任意对象，以String.valueOf的结果作为请求体
    public <T> void requestData(String url, Object jsonBody, Callback<T> callback) {
        // Fallback for any other type: the body is whatever toString returns, sent with the JSON
        // media type; a null body or callback again sends nothing.
        if (null != jsonBody && null != callback) {
            OkHttpUtils
                    .postString()
                    .url(url)
                    .content(String.valueOf(jsonBody))
                    .mediaType(MediaType.parse("application/json; charset=utf-8"))
                    .build()
                    .execute(callback);
        }
    }


    public void gotoActivity(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        startActivity(intent);

    }

    public void showLoadingDialog() {
        if (null == pDialog) {//避免同时出现多次加载对话框
            pDialog = new SweetAlertDialog(this, 5).setTitleText(getString(R.string.loading));
        }
        //显示ProgrssDialog
        if (!pDialog.isShowing()) {
            pDialog.show();
        }

    }

    /**
     * Dismisses but keeps the instance, so the next showLoadingDialog reuses it; does nothing when
     * no dialog was ever created.
     */
    public void closeLoadingDialog() {
        if (null != pDialog) {
            pDialog.dismiss();
        }

    }

    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEvent(MessageEvent event) {
    }

    /**
     * On denial, a list that AndPermission reports as always denied opens the settings dialog from
     * getSetting and the callback is not called; otherwise onPermissionFaild runs. The callback
     * may be null.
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
                        LogUtils.logError("onDenied*********************************");
                        if (hasAlwaysDeniedPermission(denied)) {
                            showPermissionSetting(denied);
                        } else {
                            if (null != callback) {
                                callback.onPermissionFaild();
                            }
                        }

                    }
                })
                .start();
    }


    /**
     * Override point for the settings handler; a fresh ActivityPermissionSetting is built on each
     * call.
     */
    protected PermissionSettingHandler getSetting() {
        return new ActivityPermissionSetting(this);
    }

    public Rationale getRational() {
        return new RationaleDialogHandler();
    }


    public boolean hasAlwaysDeniedPermission(List<String> deniedPermissions) {
        return AndPermission.hasAlwaysDeniedPermission(this, deniedPermissions);
    }

    public void showPermissionSetting(List<String> deniedPermissions) {
        getSetting().showSettingDialog(deniedPermissions, 0x0C9);
    }


}
