package cn.com.milevia.rfBleService;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.UUID;

/**
 * The door lock service. Screens bind it and use its RfBleKey: init starts the scan for locks,
 * getDiscoveredDevices lists the locks seen, and openDoor connects to one lock over GATT, writes
 * the open command to the lock's command characteristic, reads the lock's answer and reports it
 * to the OnCompletedListener: 0 opened, 1 wrong password, 2 Bluetooth error or disconnect.
 * GATT operations run one at a time through a request queue.
 */
public class BleService extends Service {

    private static final String TAG = "BleService";

    /**
     * Client characteristic configuration descriptor, written to switch notifications.
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    /**
     * The lock's GATT service, its open command characteristic and its answer characteristic.
     */
    public static final UUID LOCK_SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    public static final UUID LOCK_COMMAND = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    public static final UUID LOCK_ANSWER = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");

    /**
     * The running service, reached by the static callbacks.
     */
    private static BleService running;

    private final LocalBinder binder = new LocalBinder();
    private final RfBleKey rfBleKey = new RfBleKey();
    private BleGattManager gattManager;
    private final LinkedList<BleRequest> requests = new LinkedList<BleRequest>();
    private BleRequest currentRequest;
    /**
     * Locks seen by the scan, by device address.
     */
    private final Map<String, BleDevContext> devices = new LinkedHashMap<String, BleDevContext>();
    private OnCompletedListener completedListener;
    private OnPasswordWriteListener passwordWriteListener;
    /**
     * False on a phone without Bluetooth LE or without an adapter: there is nothing to scan.
     */
    private boolean bleAvailable = true;
    /**
     * The lock being opened and the command written to it; null when no open is running.
     */
    private BleDevContext openingDevice;
    private byte[] openCommand;

    public class LocalBinder extends Binder {
        public BleService getService() {
            return BleService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        running = this;
        gattManager = new BleGattManager(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        rfBleKey.free();
        if (running == this) {
            running = null;
        }
        super.onDestroy();
    }

    public RfBleKey getRfBleKey() {
        return rfBleKey;
    }

    /**
     * The key the screens open doors with.
     */
    public class RfBleKey {

        /**
         * Forgets the locks seen so far and starts a new scan. The listener, which may be null,
         * hears each open command written to a lock.
         */
        public void init(OnPasswordWriteListener listener) {
            synchronized (BleService.this) {
                passwordWriteListener = listener;
                devices.clear();
                if (bleAvailable) {
                    gattManager.clearDevices();
                }
            }
        }

        public void setOnCompletedListener(OnCompletedListener listener) {
            completedListener = listener;
        }

        public ArrayList<BleDevContext> getDiscoveredDevices() {
            synchronized (BleService.this) {
                return new ArrayList<BleDevContext>(devices.values());
            }
        }

        /**
         * Starts opening the lock whose 9-byte id is lockId. Returns 0 when the connection was
         * started; the result then reaches the OnCompletedListener. Returns 1 when no such lock
         * was seen, 2 when the connection could not be started.
         */
        public int openDoor(byte[] lockId, int flags, String appKey) {
            synchronized (BleService.this) {
                BleDevContext device = null;
                for (BleDevContext dev : devices.values()) {
                    if (Arrays.equals(dev.mac, lockId)) {
                        device = dev;
                    }
                }
                if (device == null) {
                    return 1;
                }
                byte[] seed = new byte[4];
                new SecureRandom().nextBytes(seed);
                openCommand = BlePacketBuilder.buildFrame(lockId, Arrays.copyOf(appKey.getBytes(StandardCharsets.UTF_8), 9),
                        (byte) flags, seed);
                openingDevice = device;
                if (!gattManager.isPaired(device.address)) {
                    openingDevice = null;
                    return 2;
                }
                return 0;
            }
        }

        /**
         * Stops the scan and drops a running open and its connection.
         */
        public void free() {
            synchronized (BleService.this) {
                gattManager.stopScan();
                BleDevContext device = openingDevice;
                openingDevice = null;
                requests.clear();
                currentRequest = null;
                if (device != null) {
                    gattManager.disconnect(device.address);
                }
            }
        }
    }

    static void onBleNotSupported() {
        Log.w(TAG, "Bluetooth LE is not supported");
        if (running != null) {
            running.bleAvailable = false;
        }
    }

    static void onBluetoothAdapterUnavailable() {
        Log.w(TAG, "no Bluetooth adapter");
        if (running != null) {
            running.bleAvailable = false;
        }
    }

    static void onDescriptorWritten() {
        if (running != null) {
            running.requestDone();
        }
    }

    /**
     * A READ has called back: the value of its characteristic is the lock's answer.
     */
    static void onCharacteristicReadDone() {
        BleService service = running;
        if (service != null) {
            synchronized (service) {
                BleRequest request = service.currentRequest;
                if (request != null && request.characteristic != null) {
                    service.onAnswer(request.address, request.characteristic.getCharacteristic().getValue());
                }
                service.requestDone();
            }
        }
    }

    synchronized void addRequest(BleRequest request) {
        requests.add(request);
        processNext();
    }

    synchronized BleRequest getCurrentRequest() {
        return currentRequest;
    }

    private synchronized void processNext() {
        if (currentRequest != null || requests.isEmpty()) {
            return;
        }
        BleRequest request = requests.removeFirst();
        currentRequest = request;
        // The callback of the request may already have run and started the next one.
        if (!execute(request) && currentRequest == request) {
            onRequestFailed(request.type);
        }
    }

    private boolean execute(BleRequest request) {
        switch (request.type) {
            case DISCOVER:
                return gattManager.isDeviceKnown(request.address);
            case READ:
                return gattManager.isPairedWithOptions(request.address, request.characteristic);
            case WRITE:
                request.characteristic.getCharacteristic().setValue(request.value.getBytes(StandardCharsets.ISO_8859_1));
                return gattManager.read(request.address, request.characteristic);
            case NOTIFY:
            case INDICATE:
            case NOTIFY_OFF:
                return gattManager.write(request.address, request.characteristic);
            default:
                // CLOSE: the connection is already closed.
                requestDone();
                return true;
        }
    }

    private synchronized void requestDone() {
        currentRequest = null;
        processNext();
    }

    synchronized void onRequestFailed(BleRequest.RequestType type) {
        Log.w(TAG, "request failed: " + type);
        finishOpen(null, 2, null);
        requestDone();
    }

    synchronized void bleDeviceFound(BluetoothDevice device, int rssi, byte[] scanRecord, int source) {
        byte[] lockId = lockId(scanRecord);
        if (lockId != null) {
            devices.put(device.getAddress(), new BleDevContext(device.getAddress(), lockId, rssi));
        }
    }

    void bleGattConnected(BluetoothDevice device) {
        Log.d(TAG, "connected " + device.getAddress());
    }

    synchronized void bleGattDisConnected(String address) {
        Iterator<BleRequest> iterator = requests.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().address.equals(address)) {
                iterator.remove();
            }
        }
        if (currentRequest != null && currentRequest.address.equals(address)) {
            currentRequest = null;
        }
        if (openingDevice != null && openingDevice.address.equals(address)) {
            finishOpen(null, 2, null);
        }
        processNext();
    }

    /**
     * The lock's services are known: the open command is written to it.
     */
    synchronized void bleServiceDiscovered(String address) {
        if (openingDevice != null && openingDevice.address.equals(address)) {
            GattService service = gattManager.connect(address, LOCK_SERVICE);
            GattCharacteristic command = service == null ? null : service.getCharacteristic(LOCK_COMMAND);
            if (!gattManager.bondWithOptionsAndPin(address, command, new String(openCommand, StandardCharsets.ISO_8859_1))) {
                finishOpen(null, 2, null);
            }
        }
        requestDone();
    }

    /**
     * The open command is written: the lock's answer is read next.
     */
    synchronized void bleCharacteristicWrite(String address, String uuid, int status) {
        if (openingDevice != null && openingDevice.address.equals(address) && LOCK_COMMAND.toString().equals(uuid)) {
            if (passwordWriteListener != null) {
                passwordWriteListener.OnPasswordWrite(openCommand, status);
            }
            GattService service = gattManager.connect(address, LOCK_SERVICE);
            if (!gattManager.bondWithOptions(address, service.getCharacteristic(LOCK_ANSWER))) {
                finishOpen(null, 2, null);
            }
        }
        requestDone();
    }

    synchronized void bleCharacteristicChanged(String address, String uuid, byte[] value) {
        if (LOCK_ANSWER.toString().equals(uuid)) {
            onAnswer(address, value);
        }
    }

    synchronized void bleCharacteristicIndication(String address, String uuid, int status) {
        requestDone();
    }

    /**
     * The answer's first byte is the result; the next four bytes, when present, are passed on as
     * the lock's extra value.
     */
    private void onAnswer(String address, byte[] answer) {
        if (openingDevice == null || !openingDevice.address.equals(address) || answer == null || answer.length == 0) {
            return;
        }
        Integer extra = null;
        if (answer.length >= 5) {
            extra = (answer[1] & 0xff) << 24 | (answer[2] & 0xff) << 16 | (answer[3] & 0xff) << 8 | (answer[4] & 0xff);
        }
        finishOpen(answer, answer[0] & 0xff, extra);
    }

    /**
     * Ends the running open, if any: closes the connection and tells the listener.
     */
    private void finishOpen(byte[] answer, int result, Integer extra) {
        BleDevContext device = openingDevice;
        if (device == null) {
            return;
        }
        openingDevice = null;
        gattManager.disconnect(device.address);
        OnCompletedListener listener = completedListener;
        if (listener != null) {
            listener.OnCompleted(answer, result, extra);
        }
    }

    /**
     * A lock advertises its 9-byte id in its manufacturer data (AD type 0xFF), after the 2-byte
     * company id. Returns null for other devices.
     */
    private static byte[] lockId(byte[] scanRecord) {
        int i = 0;
        while (scanRecord != null && i + 1 < scanRecord.length) {
            int length = scanRecord[i] & 0xff;
            if (length == 0) {
                break;
            }
            if ((scanRecord[i + 1] & 0xff) == 0xff && length >= 12 && i + 13 <= scanRecord.length) {
                return Arrays.copyOfRange(scanRecord, i + 4, i + 13);
            }
            i += length + 1;
        }
        return null;
    }
}
