package cn.com.milevia.rfBleService;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.util.UUID;

/**
 * One discovered GATT service of a connected device.
 */
public class GattService {

    private final BluetoothGattService service;

    GattService(BluetoothGattService service) {
        this.service = service;
    }

    /**
     * Returns null when the service has no characteristic with this UUID.
     */
    public GattCharacteristic getCharacteristic(UUID uuid) {
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(uuid);
        return characteristic == null ? null : new GattCharacteristic(characteristic);
    }
}
