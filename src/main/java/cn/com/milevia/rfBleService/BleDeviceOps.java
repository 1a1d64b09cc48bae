package cn.com.milevia.rfBleService;

/**
 * The characteristic side of the BLE driver: reading, writing and notification settings of one
 * characteristic of a connected device.
 */
interface BleDeviceOps {

    boolean bondWithOptions(String address, GattCharacteristic characteristic);

    boolean bondWithOptionsAndPin(String address, GattCharacteristic characteristic, String value);

    boolean connectWithOptions(String address, GattCharacteristic characteristic);

    boolean isPairedWithOptions(String address, GattCharacteristic characteristic);

    boolean isConnectedWithOptions(String address, GattCharacteristic characteristic);

    boolean read(String address, GattCharacteristic characteristic);

    boolean write(String address, GattCharacteristic characteristic);

    boolean readWithOptions(String address, GattCharacteristic characteristic);

    boolean writeWithOptions(String address, GattCharacteristic characteristic);
}
