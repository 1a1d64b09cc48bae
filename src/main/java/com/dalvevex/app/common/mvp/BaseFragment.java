/*
 * Base fragment that inflates the subclass layout, binds its views with ButterKnife, passes
 * loading-dialog calls to a BaseActivity host and starts activities with shared-element
 * transitions. A debug shake feature reads the "shake" flag from the "config" preferences on each
 * resume. When the flag is set and an accelerometer exists, the fragment registers itself as the
 * listener, and a strong jolt toasts the simple names of the current activity and fragment. The
 * listener is removed in onPause, so registration lasts only from resume to pause.
 */
package com.dalvevex.app.common.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.dalvevex.app.common.base.baseactivity.BaseActivity;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.cache.PrefsHelper;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.app.common.utils.TransitionUtils;
import com.trello.rxlifecycle2.components.support.RxFragment;

public abstract class BaseFragment extends RxFragment implements SensorEventListener {

    private PrefsHelper sharedPrefs;
    private SensorManager mSensorManager;
    /**
     * True only while this fragment is registered with the sensor manager; onPause uses it to
     * decide whether to unregister.
     */
    private boolean shakeOpen;
    /**
     * Set in onCreateView and released in onDestroyView, so bound views are valid only between
     * those two calls.
     */
    Unbinder unbinder;

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Created here, before the first onResume, which reads the shake flag from it.
        sharedPrefs = new PrefsHelper(getContext(), "config");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    public abstract int getLayoutId();

    /**
     * 展示Loading
     */
    public void showLoadingDialog() {
        FragmentActivity activity = getActivity();
        // Without a BaseActivity host, or once detached, the call does nothing.
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoadingDialog();
        }
    }

    /**
     * 关闭Loading
     */
    public void closeLoadingDialog() {
        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof BaseActivity) {
            ((BaseActivity) getActivity()).closeLoadingDialog();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag is read on every resume, so a change takes effect the next time the fragment
        // comes to the foreground.
        boolean shakeOpen = sharedPrefs.getBoolean("shake");
        if (shakeOpen) {
            mSensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);
        } else {
            mSensorManager = null;
        }

        if (mSensorManager != null) {//摇一摇功能
            final Sensor sensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (sensor != null) {
                mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
                // Set only after an accelerometer was found and registered; with no accelerometer,
                // onPause skips unregistering.
                this.shakeOpen = true;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mSensorManager != null && shakeOpen) {
            mSensorManager.unregisterListener(this);
            shakeOpen = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            float x = event.values[SensorManager.DATA_X];
            float y = event.values[SensorManager.DATA_Y];
            float z = event.values[SensorManager.DATA_Z];

            // Readings are in m/s² and include gravity, about 9.8 at rest, so only a sharp shake
            // passes 17 on an axis; for example x = 18.2 shows the toast, while x = 9.8 does not.
            if (Math.abs(x) > 17 || Math.abs(y) > 17 || Math.abs(z) > 17) {
                ToastUtils.showErrorToast("Activity:" + getActivity().getClass().getSimpleName() +
                        "\nFragment:" + this.getClass().getSimpleName());
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passes the fragment to the object returned by AppUrls.getLogConfig() once it is
        // destroyed.
        AppUrls.getLogConfig().watch(this);
    }

    public void startActivityWithAnim(Intent intent, Pair... toSharedPair) {
        // Transitions are used only above API 21, so Lollipop itself and older versions start the
        // activity without options; the view and name pairs come from TransitionUtils for the
        // current activity.
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Pair<View, String>[] pairs = TransitionUtils.makeTransitionPairs(getActivity(), false, toSharedPair);
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pairs);
            startActivity(intent, optionsCompat.toBundle());
        } else
            startActivity(intent);
    }

    public void startActivityForResultWithAnim(Intent intent, int requestCode, Pair... toSharedPair) {
        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            Pair<View, String>[] pairs = TransitionUtils.makeTransitionPairs(getActivity(), false, toSharedPair);
            ActivityOptionsCompat optionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), pairs);
            startActivityForResult(intent, requestCode, optionsCompat.toBundle());
        } else {
            startActivityForResult(intent, requestCode);
        }
    }

    public void showToast(final String message) {
        // Posted to the main looper so a toast can be requested from any thread, such as an Rx
        // callback.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showErrorToast(message);
            }
        });
    }

    public void gotoActivity(Class<? extends Activity> activityClass) {
        startActivity(new Intent(getContext(), activityClass));
    }

}
