package cn.com.milevia.rfBleService;

/**
 * A door lock found by the scan.
 */
public class BleDevContext {

    /**
     * The lock's 9-byte id from its advertisement. Its 18 hex digits are the door's bluetoothCode.
     */
    public final byte[] mac;
    /**
     * Signal strength of the last advertisement seen.
     */
    public final int rssi;
    /**
     * The Bluetooth device address used to connect to the lock.
     */
    final String address;

    BleDevContext(String address, byte[] mac, int rssi) {
        this.address = address;
        this.mac = mac;
        this.rssi = rssi;
    }
}
