/*
 * Wraps one platform BluetoothGattCharacteristic and hands the same object back, so callers can
 * set its value before a WRITE and read it after a read callback.
 */
package cn.com.milevia.rfBleService;

import android.bluetooth.BluetoothGattCharacteristic;

/**
 * One characteristic of a discovered GATT service.
 */
public class GattCharacteristic {

    private final BluetoothGattCharacteristic characteristic;

    GattCharacteristic(BluetoothGattCharacteristic characteristic) {
        this.characteristic = characteristic;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }
}
