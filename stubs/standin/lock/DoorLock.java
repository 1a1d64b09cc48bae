/*
 * Stand-in for a Bluetooth door or locker lock (a device, which can't be had here). The lock knows
 * its 9-byte id (the 18 hex digits of the door's bluetoothCode or the cabinet's code) and the app
 * key of its company. It advertises its id in its manufacturer data and offers one GATT service:
 * the app writes its 16-byte open frame to the command characteristic and reads the lock's answer
 * from the answer characteristic. The frame is checked as the app's BlePacketBuilder lays it out:
 * bytes 0-3 the first four bytes of the lock's id; 4 and 5 the sums of the key's bytes 0+1 and
 * 2+3; 6 bytes 4 xor 5; 7-9 the key's bytes 6-8; 10 the flags (a door's open command, or the
 * number of the box to open); 11-14 a seed; 15 the value 1. The answer is one byte: 0 opened,
 * 1 refused. The host (under Robolectric, the test harness) hands the lock what the app writes.
 */
package standin.lock;

import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.com.milevia.rfBleService.BleService;

public final class DoorLock {

    private final byte[] id;
    private final byte[] key;
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic answer;
    private final List<Integer> openings = new ArrayList<>();

    /** A lock whose id is bluetoothCode (18 hex digits) and which opens for appKey. */
    public DoorLock(String bluetoothCode, String appKey) {
        id = new byte[9];
        for (int i = 0; i < 9; i++) {
            id[i] = (byte) Integer.parseInt(bluetoothCode.substring(2 * i, 2 * i + 2), 16);
        }
        key = Arrays.copyOf(appKey.getBytes(StandardCharsets.UTF_8), 9);
        service = new BluetoothGattService(BleService.LOCK_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(BleService.LOCK_COMMAND,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        answer = new BluetoothGattCharacteristic(BleService.LOCK_ANSWER,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(answer);
    }

    /** The lock's GATT service. */
    public BluetoothGattService service() {
        return service;
    }

    /** What the lock advertises: its flags, then manufacturer data (type 0xFF) of a company id and the lock's id. */
    public byte[] advertisement() {
        byte[] record = new byte[16];
        record[0] = 2;
        record[1] = 0x01;
        record[2] = 0x06;
        record[3] = 12;
        record[4] = (byte) 0xff;
        record[5] = (byte) 0xff;
        record[6] = (byte) 0xff;
        System.arraycopy(id, 0, record, 7, 9);
        return record;
    }

    /** A value the app wrote to one of the lock's characteristics: an open frame is answered. */
    public synchronized void written(BluetoothGattCharacteristic characteristic, byte[] value) {
        if (!BleService.LOCK_COMMAND.equals(characteristic.getUuid())) {
            return;
        }
        boolean opens = value != null && value.length == 16
                && Arrays.equals(Arrays.copyOf(value, 4), Arrays.copyOf(id, 4))
                && value[4] == (byte) (key[0] + key[1]) && value[5] == (byte) (key[2] + key[3])
                && value[6] == (byte) (key[4] ^ key[5])
                && Arrays.equals(Arrays.copyOfRange(value, 7, 10), Arrays.copyOfRange(key, 6, 9))
                && value[15] == 1;
        if (opens) {
            openings.add(value[10] & 0xff);
        }
        answer.setValue(new byte[]{(byte) (opens ? 0 : 1)});
    }

    /** The flags of each open command the lock obeyed, oldest first. */
    public synchronized List<Integer> openings() {
        return new ArrayList<>(openings);
    }
}
