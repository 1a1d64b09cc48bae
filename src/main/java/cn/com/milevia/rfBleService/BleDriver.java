package cn.com.milevia.rfBleService;

import java.util.ArrayList;
import java.util.UUID;

/**
 * The adapter side of the BLE driver: switching Bluetooth, scanning, and opening, finding and
 * closing the GATT connection of a device by its address.
 */
interface BleDriver {

    boolean enable();

    boolean disable();

    boolean isEnabled();

    boolean isScanning();

    void clearDevices();

    void stopScan();

    String getLocalAddress();

    boolean bond(String address);

    boolean isPaired(String address);

    boolean isConnected(String address);

    boolean isDeviceKnown(String address);

    void disconnect(String address);

    GattService connect(String address, UUID serviceUuid);

    ArrayList getConnectedDevices(String address);
}
