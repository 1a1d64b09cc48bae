/*
 * Reads a scanned locker QR text from the launch intent and picks one of two fragment flows. Text
 * starting with "baoqingBox" gets the older fragment and presenter, and text containing "$$$MA;"
 * binds the BLE service and gets the newer fragment. Once the service connects, its key object is
 * initialised and handed to the newer fragment, and its completion listener reports each open
 * result to that fragment on the UI thread. onDestroy frees the key and unbinds if a bind was
 * requested. It can also launch the unlock screen when the fragment has called setUnlockOnDestroy.
 */
package com.dalvevex.bluetooth.ui.locker.open;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;

import cn.com.milevia.rfBleService.BleService;
import cn.com.milevia.rfBleService.OnCompletedListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.ui.locker.record.LockerRecordActivity;
import com.dalvevex.bluetooth.ui.locker.unlock.UnlockActivity;

import timber.log.Timber;

@Route(path = "/blue/OpenLockerActivity")
public class OpenLockerActivity extends BaseToolbarActivity {

    /**
     * Both flows add their fragment under this one tag, and each show method casts whatever it
     * finds under it to its own fragment type.
     */
    public static final String TAG = "open_locker_old";
    private OpenLockerFragment lockerFragment;
    private BleService bleService;
    private BleService.RfBleKey rfBleKey;
    /**
     * Set right after the bind request rather than on connection, so onDestroy unbinds even if the
     * service never connected.
     */
    private boolean bound;
    private String msg;

    public static void start(Context context) {
        startWithData(context, null);
    }

    /**
     * A null qrText leaves the "data" extra absent, so onCreate shows the empty-QR toast and
     * finishes; start() takes this path.
     */
    public static void startWithData(Context context, String qrText) {
        Intent intent = new Intent(context, OpenLockerActivity.class);
        if (qrText != null) {
            intent.putExtra("data", qrText);
        }
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blue_locker, menu);
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first so msg is set before the branch below; initTitle still runs when the
        // activity is already finishing.
        readIntentData();
        initTitle();
        // readIntentData() already reported the missing data and finished
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        // The prefix test comes first, so a text that starts with the prefix and also contains the
        // marker goes to the old flow.
        if (msg.startsWith("baoqingBox"))//老二维码
        {
            showOldFragment();
        } else if (msg.contains("$$$MA;"))//新二维码
        {
            // Binding is asynchronous, so showNewFragment runs and lockerFragment is set before
            // onServiceConnected can use it.
            bindBleService();
            bound = true;
            showNewFragment();
        } else {
            showEmptyErrorAndFinish();
        }
    }

    private void readIntentData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            msg = bundle.getString("data");
        }
        if (TextUtils.isEmpty(msg)) {
            showEmptyErrorAndFinish();
        }
    }

    private void showEmptyErrorAndFinish() {
        showToast("储物柜二维码信息为空！");
        finish();
    }

    private void showOldFragment() {
        // Reuses a fragment the fragment manager restored rather than adding a second one; in both
        // cases a new presenter is created and attached.
        OpenLockerOldFragment oldFragment = (OpenLockerOldFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (oldFragment == null) {
            oldFragment = OpenLockerOldFragment.newInstance(msg);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, oldFragment, TAG).commit();
        }
        OpenLockerOldPresenter oldPresenter = new OpenLockerOldPresenter(oldFragment);
        oldFragment.setPresenter(oldPresenter);
    }

    private void showNewFragment() {
        lockerFragment = (OpenLockerFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (lockerFragment == null) {
            lockerFragment = OpenLockerFragment.newInstance(msg);
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, lockerFragment, TAG).commit();
        }
        OpenLockerPresenter presenter = new OpenLockerPresenter(lockerFragment);
        lockerFragment.setPresenter(presenter);
    }

    private void initTitle() {
        setTitle(getString(R.string.blue_scan_result));
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.list) {
                    LockerRecordActivity.start(OpenLockerActivity.this);
                }
                return true;
            }
        });
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            BleService.LocalBinder binder = (BleService.LocalBinder) service;
            bleService = binder.getService();
            rfBleKey = bleService.getRfBleKey();
            // The key must be initialised here before the listener is set and before the fragment
            // can send commands with it.
            rfBleKey.init(null);
            rfBleKey.setOnCompletedListener(new OnCompletedListener() {
                @Override
                public void OnCompleted(byte[] bytes, final int result, Integer integer) {
                    Timber.d("开储物柜结果: %d", result);
                    // The listener's calling thread is not relied on, so fragment view updates are
                    // posted to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // A result of 0 makes the fragment show the open animation and upload
                            // an open record; any other value shows a retry tip and re-enables the
                            // open circle.
                            if (result == 0) {
                                lockerFragment.showOpenTimeout();
                                lockerFragment.showScanFailure();
                            } else {
                                lockerFragment.showTip("开门异常，请重新尝试。");
                            }
                        }
                    });
                }
            });
            // Until this runs, the fragment's key is null and tapping the open circle only shows a
            // wait toast.
            lockerFragment.setBleKey(rfBleKey);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the service reference is cleared; rfBleKey is kept so onDestroy can still free
            // it.
            bleService = null;
        }
    };

    private void bindBleService() {
        Intent intent = new Intent(this, BleService.class);
        bindService(intent, serviceConnection, BIND_AUTO_CREATE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The listener, which refers to lockerFragment, is detached before the key is freed.
        if (rfBleKey != null) {
            rfBleKey.setOnCompletedListener(null);
            rfBleKey.free();
        }
        if (bound) {
            unbindService(serviceConnection);
        }
        // The fragment sets this flag just after calling finish(), so the unlock screen starts as
        // this screen is torn down.
        if (unlockOnDestroy) {
            UnlockActivity.start(OpenLockerActivity.this);
        }
    }


    private boolean unlockOnDestroy;

    public void setUnlockOnDestroy(boolean unlockOnDestroy) {
        this.unlockOnDestroy = unlockOnDestroy;
    }
}
