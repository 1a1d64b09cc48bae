package com.dalvevex.bluetooth.home;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import cn.com.milevia.rfBleService.BleService;
import cn.com.milevia.rfBleService.OnCompletedListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.ui.door.DoorPassPresenter;

/**
 * 蓝牙开门: the quick-open door screen reached from the home screen, the login page's emergency
 * door and the launcher shortcut. Its route needs no login: without one the doors come from the
 * phone's copy. It binds the lock service and hands its key to BluetoothFragment.
 */
@Route(path = "/blue/BluetoothActivity")
public class BluetoothActivity extends BaseToolbarActivity {

    private static final String TAG = "bluetooth";
    private BluetoothFragment fragment;
    private BleService.RfBleKey rfBleKey;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.blue_quick_open));
        fragment = (BluetoothFragment) getSupportFragmentManager().findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = BluetoothFragment.newInstance();
            getSupportFragmentManager().beginTransaction().add(R.id.fl_container, fragment, TAG).commit();
        }
        fragment.setPresenter(new DoorPassPresenter(fragment));
        bindService(new Intent(this, BleService.class), serviceConnection, BIND_AUTO_CREATE);
    }

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            rfBleKey = ((BleService.LocalBinder) iBinder).getService().getRfBleKey();
            rfBleKey.init(null);
            rfBleKey.setOnCompletedListener(new OnCompletedListener() {
                @Override
                public void OnCompleted(byte[] bytes, final int result, Integer extra) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            fragment.showOpenResult(result);
                        }
                    });
                }
            });
            fragment.setBleKey(rfBleKey);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindService(serviceConnection);
        if (rfBleKey != null) {
            rfBleKey.setOnCompletedListener(null);
            rfBleKey.free();
        }
    }
}
