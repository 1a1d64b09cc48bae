package com.dalvevex.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jalnovia.banbanapp.AppRun;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.com.milevia.rfBleService.BleService;
import standin.lock.DoorLock;

/**
 * The host's part for the door and locker screens under Robolectric: the phone has Bluetooth LE,
 * Android creates the app's own BleService and hands its binder to each binding (Robolectric binds
 * no service by itself), and stand-in locks nearby advertise, accept GATT connections and hear
 * what the app writes to them.
 */
public final class BlueHost {
    private static final Map<String, Object[]> LOCKS = new LinkedHashMap<>();

    private BlueHost() {
    }

    /**
     * A phone with location on, with or without Bluetooth (LE, its adapter on), and the app's
     * BleService, created as Android would, bound on request.
     */
    public static BleService install(boolean bluetooth) {
        Application app = RuntimeEnvironment.getApplication();
        ShadowBluetoothAdapter.setIsBluetoothSupported(bluetooth);
        Shadows.shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, bluetooth);
        if (bluetooth) {
            Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        }
        Shadows.shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        LocationManager location = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Shadows.shadowOf(location).setLocationEnabled(true);
        Shadows.shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        LOCKS.clear();
        BleService service = Robolectric.buildService(BleService.class).create().get();
        Intent bind = new Intent(app, BleService.class);
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, BleService.class), service.onBind(bind));
        return service;
    }

    /** Puts a lock at a device address, heard at rssi; it takes the app's connections. */
    public static void place(DoorLock lock, String address, int rssi) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        LOCKS.put(address, new Object[]{lock, rssi});
        Shadows.shadowOf(device).setGattConnectionInterceptor(gatt -> {
            ShadowBluetoothGatt shadow = Shadows.shadowOf(gatt);
            shadow.addDiscoverableService(lock.service());
            shadow.setGattCallback(new LockLink(lock, shadow.getGattCallback()));
            new Handler(Looper.getMainLooper()).post(() -> shadow.notifyConnection(address));
        });
    }

    /** Each placed lock advertises once to the scans running now. */
    public static void advertise() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        for (BluetoothAdapter.LeScanCallback scan : Shadows.shadowOf(adapter).getLeScanCallbacks()) {
            for (Map.Entry<String, Object[]> e : LOCKS.entrySet()) {
                scan.onLeScan(adapter.getRemoteDevice(e.getKey()), (Integer) e.getValue()[1],
                        ((DoorLock) e.getValue()[0]).advertisement());
            }
        }
    }

    /** Taps the function titled title in the app's function list; returns the start it asks for. */
    public static Intent function(int title) {
        Activity funcs = AppRun.openRoute("/entry/FunctionActivity");
        RecyclerView grid = funcs.findViewById(com.dalvevex.entry.R.id.recycler_view);
        AppRun.tap(grid, withText(grid, funcs.getString(title)));
        return AppRun.awaitStarted();
    }

    /** The first shown view under root whose text is text (null if none). */
    public static TextView withText(View root, String text) {
        for (TextView tv : AppRun.findAll(root, TextView.class)) {
            if (tv.isShown() && text.contentEquals(tv.getText())) {
                return tv;
            }
        }
        return null;
    }

    /** The radio link between the app's GATT client and a lock: what the app writes reaches the lock first. */
    private static final class LockLink extends BluetoothGattCallback {
        private final DoorLock lock;
        private final BluetoothGattCallback app;

        LockLink(DoorLock lock, BluetoothGattCallback app) {
            this.lock = lock;
            this.app = app;
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            lock.written(characteristic, characteristic.getValue());
            app.onCharacteristicWrite(gatt, characteristic, status);
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            app.onConnectionStateChange(gatt, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            app.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value, int status) {
            app.onCharacteristicRead(gatt, characteristic, value, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            app.onCharacteristicChanged(gatt, characteristic);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            app.onDescriptorWrite(gatt, descriptor, status);
        }
    }
}
