package com.dalvevex.bluetooth.home;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import cn.com.milevia.rfBleService.BleDevContext;
import cn.com.milevia.rfBleService.BleService;

import com.dalvevex.app.common.mvp.BaseViewImplFragment;
import com.dalvevex.app.common.mvp.SimpleObserver;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.utils.CountdownObservable;
import com.dalvevex.app.common.utils.DateUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.bluetooth.R;
import com.dalvevex.bluetooth.bean.BluePassJson;
import com.dalvevex.bluetooth.bean.BluetoothDevice;
import com.dalvevex.bluetooth.ui.door.OpendoorContract;
import com.dalvevex.bluetooth.ui.door.OpendoorFragment;
import com.dalvevex.bluetooth.widget.BlueLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 蓝牙开门: the doors the user holds keys to (from the server, or from the phone's copy when the
 * server can't be reached) that the scan hears nearby, nearest first. Tapping one opens it over
 * Bluetooth (lock type 1); a successful open is recorded by the door screen's presenter.
 */
public class BluetoothFragment extends BaseViewImplFragment<OpendoorContract.OpendoorPresenter>
        implements OpendoorContract.OpendoorView, BlueLayout.OnDeviceClickListener {

    private BlueLayout blueLayout;
    private BleService.RfBleKey bleKey;
    private String appKey;
    private List<BluePassJson.ResultMapBean> doors;
    private final List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
    private BluetoothDevice opening;
    private long openTime;

    public static BluetoothFragment newInstance() {
        return new BluetoothFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.blue_fragment_bluetooth;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        blueLayout = view.findViewById(R.id.blue_layout);
        blueLayout.setFragment(this);
        blueLayout.setOnItemClickListener(this);
        getPermission(null, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        mPresenter.loadDoors();
    }

    /**
     * The key of the bound lock service; the search starts once the key and the doors are both
     * there.
     */
    public void setBleKey(BleService.RfBleKey bleKey) {
        this.bleKey = bleKey;
        startSearch();
    }

    @Override
    public void showDoors(String appKey, List<BluePassJson.ResultMapBean> resultMap) {
        this.appKey = appKey;
        this.doors = resultMap;
        startSearch();
    }

    private void startSearch() {
        if (bleKey != null && doors != null && blueLayout != null) {
            blueLayout.startSearch(false);
        }
    }

    /**
     * The scan runs for a second, then the locks it heard that open one of the user's doors are
     * listed.
     */
    @Override
    public void onSearchStart(boolean isSearchAgain) {
        CountdownObservable.countdown(1).compose(new SchedulerTransformer(bindToLifecycle()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleObserver<Integer>() {
                    @Override
                    public void onNext(Integer integer) {
                    }

                    @Override
                    public void onComplete() {
                        listNearbyDoors();
                    }
                });
    }

    private void listNearbyDoors() {
        devices.clear();
        for (BleDevContext found : bleKey.getDiscoveredDevices()) {
            StringBuilder code = new StringBuilder();
            for (byte b : found.mac) {
                code.append(String.format(Locale.US, "%02X", b & 0xff));
            }
            for (BluePassJson.ResultMapBean door : doors) {
                if (code.toString().equalsIgnoreCase(door.getBluetoothCode())) {
                    BluetoothDevice device = new BluetoothDevice(code.toString(), found.rssi);
                    device.name = door.getDoorName();
                    device.doorId = door.getDoorId();
                    device.key = appKey;
                    device.doorLockType = 1;
                    devices.add(device);
                    break;
                }
            }
        }
        Collections.sort(devices);
        blueLayout.setData(devices, true);
    }

    @Override
    public void onDeviceClick(int index, BluetoothDevice device) {
        opening = device;
        openTime = DateUtils.currentMillis();
        if (bleKey.openDoor(OpendoorFragment.hexToBytes(device.address), 0x1e, device.key) != 0) {
            showOpenResult(2);
        }
    }

    /**
     * The lock's answer: 0 opened, which is recorded.
     */
    public void showOpenResult(int result) {
        blueLayout.setResult(result);
        if (result == 0 && opening != null) {
            mPresenter.uploadOpenRecord(opening.address, opening.doorId, openTime);
        }
        opening = null;
    }

    /**
     * A door whose lock is not opened over Bluetooth.
     */
    public void updateDoorState(int doorLockType, String qrDoorRelationId, String name) {
        ToastUtils.showErrorToast(getString(R.string.blue_door_not_bluetooth, name));
    }
}
