/*
 * Forwards every LE scan result from the adapter to the owning manager's BleService as
 * bleDeviceFound, passing the device, signal strength and raw scan record plus a constant 0.
 */
package cn.com.milevia.rfBleService;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

final class LeScanForwarder implements BluetoothAdapter.LeScanCallback {
	
	private BleGattManager	owner;

	LeScanForwarder(BleGattManager bleGattManager) {		
		owner = bleGattManager;		
	}	
	
	@Override
	public final void onLeScan  (BluetoothDevice device, int rssi, byte[] scanRecord) {    	
		owner.service.bleDeviceFound(device, rssi, scanRecord, 0);    
		}   

}
