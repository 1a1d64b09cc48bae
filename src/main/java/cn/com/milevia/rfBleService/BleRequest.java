package cn.com.milevia.rfBleService;

/**
 * One GATT operation waiting in BleService's queue. GATT runs one operation at a time, so each
 * request starts only when the one before it has called back.
 */
final class BleRequest {

    enum RequestType {
        DISCOVER, READ, WRITE, NOTIFY, INDICATE, NOTIFY_OFF, CLOSE
    }

    final RequestType type;
    final String address;
    final GattCharacteristic characteristic;
    /**
     * The bytes of a WRITE, one char per byte (ISO-8859-1).
     */
    final String value;

    BleRequest(RequestType type, String address) {
        this(type, address, null, null);
    }

    BleRequest(RequestType type, String address, GattCharacteristic characteristic) {
        this(type, address, characteristic, null);
    }

    BleRequest(RequestType type, String address, GattCharacteristic characteristic, String value) {
        this.type = type;
        this.address = address;
        this.characteristic = characteristic;
        this.value = value;
    }
}
