/*
 * Hosts the Bluetooth door-open screen: after an optional GPS prompt it adds OpendoorFragment,
 * attaches a DoorPassPresenter and binds BleService. When the service connects, its RfBleKey
 * becomes shared state, used here for scanning and by the fragment, through getRfBleKey, for
 * opening doors. The fragment starts scheduleBluetoothCheck, which runs checkBluetoothAdapter and
 * then collectDevices; scanned devices become sorted 18-digit hex addresses that reach the
 * fragment after a short countdown. Open results from the key's listener are relayed on the UI
 * thread to the fragment's showOpenResult.
 */
package com.dalvevex.bluetooth.ui.door;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import cn.com.milevia.rfBleService.BleDevContext;
import cn.com.milevia.rfBleService.BleService;
import cn.com.milevia.rfBleService.OnCompletedListener;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.dalvevex.app.common.base.baseactivity.BaseToolbarActivity;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp.RxTransformers2;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.CountdownObservable;
import com.dalvevex.app.common.utils.DialogUtils;
import com.dalvevex.app.common.utils.FragmentUtils;
import com.dalvevex.app.common.utils.GpsUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.bean.BluePassJson;
import com.dalvevex.bluetooth.bean.BluetoothDevice;
import com.dalvevex.bluetooth.ui.door_list.DoorlistActivity;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 门禁蓝牙权限验证
 */
@Route(path = "/blue/OpendoorActivity", extras = 1234)
public class OpendoorActivity extends BaseToolbarActivity {

    /**
     * Null until onServiceConnected fetches it from the bound service; released and set back to
     * null in onDestroy.
     */
    private BleService.RfBleKey rfBleKey = null;

    private BleService bleService;

    /**
     * The fragment is handed this same list object, so clearing it for the next scan also changes
     * what the fragment holds.
     */
    private List<String> doorAddresses = new ArrayList<String>();
    private OpendoorFragment opendoorFragment;
    private String tag = "opendoor";


    public static void start(Context context) {
        Intent intent = new Intent(context, OpendoorActivity.class);
        context.startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blue_door_list, menu);
        return true;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //开启检测gps定位
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // GPS is checked only from Android 6.0 (API 23); when it is off, init waits for the
            // dialog's cancel button or the return from settings with request code 200.
            boolean enabled = GpsUtils.isGpsEnabled(this);
            if (!enabled) {
                showLocationDialog();
            } else {
                init();
            }
        } else {
            init();
        }

        setTopLineVisibile(false);
        setToolbarBackground(R.color.colorPrimary);
    }

    /**
     * The tagged lookup reuses a fragment that survived recreation instead of stacking a second
     * one; a new presenter is attached either way, then the service is bound.
     */
    private void init() {
        opendoorFragment = (OpendoorFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (opendoorFragment == null) {
            opendoorFragment = OpendoorFragment.newInstance();
            FragmentUtils.replaceFragmentWithTag(getSupportFragmentManager(), opendoorFragment,
                    R.id.fl_container, tag);
        }
        //crate presenter by this view
        DoorPassPresenter doorPassPresenter = new DoorPassPresenter(opendoorFragment);
        opendoorFragment.setPresenter(doorPassPresenter);

        // The door-list item passes the fragment's server door list, which is null until the
        // presenter has delivered it; returning false leaves the click unconsumed.
        getToolbar().setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                if (menuItem.getItemId() == R.id.door_list) {
                    ArrayList<BluePassJson.ResultMapBean> resultMap = opendoorFragment.getResultMap();
                    DoorlistActivity.start(OpendoorActivity.this, resultMap);
                }
                return false;
            }
        });
        bindBleService();
    }

    /**
     * The prompt cannot be dismissed by back; confirm opens GPS settings with request code 200,
     * handled in onActivityResult, and cancel carries on with init without GPS.
     */
    private void showLocationDialog() {
        //弹出对话框让用户打开gps
        DialogUtils.showSweetDialog(this, 3, getString(R.string.blue_gps_close))
                .setContentText(getString(R.string.blue_gps_bluetooth))
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        DialogUtils.dismissSweetDialog();
                        //跳转到设置界面
                        GpsUtils.openGpsSettings(OpendoorActivity.this, 200);
                    }
                })
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        DialogUtils.dismissSweetDialog();
                        init();
                    }
                }).setConfirmText(getString(R.string.ok))
                .setCancelText(getString(R.string.cancel)).showCancelButton(true)
                .setCancelable(false);
    }


    /**
     * 与底层通信的服务
     */
    private void bindBleService() {
        Intent intent = new Intent(this, BleService.class);
        bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * 定时检测是否有蓝牙设备，并进行采集
     */
    public void scheduleBluetoothCheck() {
        // Observable.timer emits a single 0L after 300 ms and completes, so this is one check, not
        // a repeating one; bindToLifecycle drops it if the activity ends first.
        Observable.timer(300L, TimeUnit.MILLISECONDS).compose(RxTransformers2.singleIoToMainTransformer())
                .compose(OpendoorActivity.this.bindToLifecycle())
                .subscribe(new SimpleObserver() {
                    @Override
                    public void onNext(Object o) {
                        onTick((Long) o);
                    }

                    public void onTick(Long aLong) {
                        checkBluetoothAdapter();
                    }
                });
    }

    /**
     * A missing adapter ends the activity; a disabled one is only asked to enable, and nothing is
     * collected in that pass, so devices are gathered on a later call such as the refresh button
     * or request code 1.
     */
    public void checkBluetoothAdapter() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.showSuccessToast(getString(R.string.blue_no_blue_device));
            finish();
        }

        // A separate null test is needed because finish() does not leave this method.
        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                bluetoothAdapter.enable();
            } else {
                collectDevices();
            }
        }
    }

    public void collectDevices() {
        // Without a key the else branch only tries to fetch one; scanning is not retried here. The
        // loading dialog is later dismissed by the fragment's list refresh, or below when there is
        // no fragment.
        if (rfBleKey != null) {
            DialogUtils.showSweetDialog(this, 5, "")
                    .setContentText(getString(R.string.blue_search_door));
            ArrayList<BleDevContext> resultList = rfBleKey.getDiscoveredDevices();
            // A null or empty first result is requested once more before use.
            if (resultList == null || resultList.size() == 0) {
                resultList = rfBleKey.getDiscoveredDevices();
            }

            doorAddresses.clear();

            //对扫描的列表进行排序
            List<BluetoothDevice> sortedList = new ArrayList<BluetoothDevice>();
            for (BleDevContext dev : resultList) {
                // Each of the first nine mac entries becomes two hex digits; e.g. -128 gives
                // toHexString "ffffff80", which padLeft cuts to "80", and 5 gives "5", padded to
                // "05".
                String mac1 = padLeft(Integer.toHexString(dev.mac[0]), 2);
                String mac2 = padLeft(Integer.toHexString(dev.mac[1]), 2);
                String mac3 = padLeft(Integer.toHexString(dev.mac[2]), 2);
                String mac4 = padLeft(Integer.toHexString(dev.mac[3]), 2);
                String mac5 = padLeft(Integer.toHexString(dev.mac[4]), 2);
                String mac6 = padLeft(Integer.toHexString(dev.mac[5]), 2);
                String mac7 = padLeft(Integer.toHexString(dev.mac[6]), 2);
                String mac8 = padLeft(Integer.toHexString(dev.mac[7]), 2);
                String mac9 = padLeft(Integer.toHexString(dev.mac[8]), 2);
                // The rssi suffix is cut off again by substring(0, 18), so the stored address is
                // exactly the 18 upper-case hex digits that the fragment compares with each door's
                // bluetooth code.
                String mac = mac1 + mac2 + mac3 + mac4 + mac5 + mac6 + mac7 + mac8 + mac9 + " (" + dev.rssi + ")";
                BluetoothDevice bluetoothDevice = new BluetoothDevice(mac.toUpperCase().substring(0, 18),
                        dev.rssi);
                sortedList.add(bluetoothDevice);
            }
            // Uses BluetoothDevice's own ordering; the copied addresses keep it, and it becomes
            // the order of doors in the picker.
            Collections.sort(sortedList);

            for (BluetoothDevice bluetoothDevice : sortedList) {
                doorAddresses.add(bluetoothDevice.address);
            }
            if (opendoorFragment != null) {
                notifyFragmentOfDoors();
            } else {
                DialogUtils.dismissSweetDialog();
            }
        } else {
            //重新获取RfBleKey
            getRfBleKey();
        }

    }

    /**
     * Delivers the addresses only when the one-step countdown completes, on the main thread; ticks
     * are ignored and the lifecycle binding stops delivery after the activity ends.
     */
    private void notifyFragmentOfDoors() {
        CountdownObservable.countdown(1).compose(new SchedulerTransformer(bindToLifecycle()))
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Integer>() {

                    @Override
                    public void onComplete() {
                        if (opendoorFragment != null) {
                            opendoorFragment.setScannedAddresses(doorAddresses);
                        }
                    }

                    @Override
                    public void onNext(Integer integer) {

                    }
                });

    }


    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            bleService = ((BleService.LocalBinder) iBinder).getService();
            rfBleKey = bleService.getRfBleKey();
            rfBleKey.init(null);
            // The callback may come off the main thread, so the result code is posted with
            // runOnUiThread before views are touched; the byte data and error code are unused.
            rfBleKey.setOnCompletedListener(new OnCompletedListener() {
                @Override
                public void OnCompleted(byte[] bytes, final int result, Integer errorCode) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (opendoorFragment != null) {
                                opendoorFragment.showOpenResult(result);
                            }
                        }
                    });
                }
            });
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Only the service reference is dropped; rfBleKey keeps its value.
            bleService = null;
        }
    };


    /**
     * Keeps at most the last two characters, then left-pads with zeros up to totalSize when
     * totalSize is at most 16; e.g. ("f", 2) gives "0f" and ("ffffff80", 2) gives "80".
     */
    public String padLeft(String text, int totalSize) {
        if (text.length() > 2) {
            text = text.substring(text.length() - 2);
        }
        if (totalSize > text.length()) {
            if (totalSize <= 16) {
                String buf = "0000000000000000";
                buf = buf.substring(0, totalSize - text.length());
                return buf + text;
            }
            return text;
        } else {
            return text;
        }
    }

    /**
     * Fetches the key lazily from the bound service; if the service is not connected it shows an
     * error toast, finishes the activity and returns null, so callers can receive null.
     */
    public BleService.RfBleKey getRfBleKey() {
        if (rfBleKey == null) {
            if (bleService != null) {
                rfBleKey = bleService.getRfBleKey();
            } else {
                ToastUtils.showErrorToast(getString(R.string.blue_open_bluetooth_again));
                finish();
            }
        }
        return rfBleKey;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 201 is ignored here; OpendoorFragment re-requests permissions on it. Code 1 re-runs
        // the adapter check, and 200 is the return from the GPS settings, after which init runs
        // whether or not GPS was turned on.
        if (requestCode != 201) {
            if (requestCode == 1) {
                checkBluetoothAdapter();
            } else if (requestCode == 200) {
                init();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbindService throws IllegalArgumentException when nothing is bound, e.g. if the
        // activity closes while the GPS dialog is still showing and init never ran.
        try {
            if (serviceConnection != null) {
                unbindService(serviceConnection);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        // Freeing the key and clearing its listener keeps a late result from reaching the
        // destroyed fragment.
        if (null != rfBleKey) {
            rfBleKey.free();
            rfBleKey.setOnCompletedListener(null);
            rfBleKey = null;
        }
    }

}
