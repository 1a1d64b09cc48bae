/*
 * Receives GATT events for connections opened by the owning BleGattManager and reports them to its
 * BleService: connection changes, discovery, reads, writes, pushed values and descriptor writes.
 * Failures go to service.onRequestFailed tagged with a request type. A disconnect, or a connection
 * change with a failing status, removes the device's gatt from the manager's gattMap, closes it
 * and clears connectedGatt; a successful connect queues a DISCOVER request. Descriptor-write
 * handling reads the service's current request to choose its report, so that request must still be
 * current when the event arrives.
 */
package cn.com.milevia.rfBleService;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothProfile;

import java.util.UUID;

final class GattEventCallback extends BluetoothGattCallback {
	
	/**
	 * Gives access to the manager's package-private gattMap, connectedGatt and service, which this
	 * class changes.
	 */
	private BleGattManager	owner;

	@Override
	public final void onConnectionStateChange(BluetoothGatt bleGatt, int status, int newState) {
		String devAddress = bleGatt.getDevice().getAddress();
		      // Any non-success status is handled as a disconnect whatever newState says: the
		      // service is told, the gatt leaves gattMap and is closed, and connectedGatt is
		      // cleared.
		      if (status != BluetoothGatt.GATT_SUCCESS) {
		        this.owner.service.bleGattDisConnected(devAddress);
		        this.owner.gattMap.remove(devAddress);
		        bleGatt.close();
		        this.owner.connectedGatt = null;
		      }
		      else if (newState == BluetoothProfile.STATE_CONNECTED) {
		        this.owner.service.bleGattConnected(bleGatt.getDevice());
		        // Discovery is queued on the service as a DISCOVER request rather than started
		        // here.
		        BleRequest request = new BleRequest(BleRequest.RequestType.DISCOVER, devAddress);
		        this.owner.service.addRequest(request);
		      }
		      else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
		        this.owner.service.bleGattDisConnected(devAddress);
		        this.owner.gattMap.remove(devAddress);
		        bleGatt.close();
		        this.owner.connectedGatt = null;
		      }
	}
	
	@Override
	public final void onServicesDiscovered(BluetoothGatt bleGatt, int status) {
	    bleGatt.getDevice().getAddress();
	    // A failed discovery is reported by request type only, without the device address.
	    if (status != BluetoothGatt.GATT_SUCCESS){
	      this.owner.service.onRequestFailed(BleRequest.RequestType.DISCOVER);
	      return;
	      }
	    this.owner.service.bleServiceDiscovered(bleGatt.getDevice().getAddress());
	}

	@Override
	public final void onCharacteristicRead(BluetoothGatt bleGatt, BluetoothGattCharacteristic ch, int status) {    
		bleGatt.getDevice().getAddress();    
		// On success only the static BleService.onCharacteristicReadDone hook runs, and it takes
		// no arguments.
		if(status != BluetoothGatt.GATT_SUCCESS)    
		{      
			this.owner.service.onRequestFailed(  BleRequest.RequestType.READ);      
			return;   
		}    
		
			bleGatt.getDevice().getAddress();    
			ch.getUuid();    
			ch.getValue();    
			BleService.onCharacteristicReadDone();   
		
	}

	@Override
	public final void onCharacteristicWrite(BluetoothGatt bleGatt, BluetoothGattCharacteristic ch, int status) {    
		bleGatt.getDevice().getAddress();    
		if(status != BluetoothGatt.GATT_SUCCESS)    
		{     
			this.owner.service.onRequestFailed( BleRequest.RequestType.WRITE);      
			return;    
			}   
		
			// The status passed on here is always GATT_SUCCESS, since failures returned above.
			this.owner.service.bleCharacteristicWrite(bleGatt.getDevice().getAddress(),ch.getUuid().toString(), status);   
		
	}

	@Override
	public final void onCharacteristicChanged(BluetoothGatt bleGatt, BluetoothGattCharacteristic characteristic) {    
		  String address = bleGatt.getDevice().getAddress();    
		  UUID uuid = characteristic.getUuid();    
		  byte value[] = characteristic.getValue();    
		  // Values pushed by the device arrive here with no request involved and go straight to
		  // the service with address, UUID string and value bytes.
		  this.owner.service.bleCharacteristicChanged(address, uuid.toString(), value);   
		}
	
	
   
	@Override
	public final void onDescriptorWrite(BluetoothGatt bleGatt, BluetoothGattDescriptor descriptor, int status) {    
		String address = bleGatt.getDevice().getAddress();    
		// Which report to make depends on the service's current request, so it must be the request
		// whose descriptor write just finished; other request types are ignored.
		BleRequest request = this.owner.service.getCurrentRequest();    
		if(request.type == BleRequest.RequestType.NOTIFY || request.type == BleRequest.RequestType.INDICATE || request.type == BleRequest.RequestType.NOTIFY_OFF)    
		{      
			if(status != BluetoothGatt.GATT_SUCCESS)      
			{       
				// Failures of all three request types are reported under NOTIFY.
				this.owner.service.onRequestFailed(  BleRequest.RequestType.NOTIFY);        
				return;        
				} 
			// INDICATE reports to the service with address, UUID string and status, while NOTIFY
			// and NOTIFY_OFF only call the static BleService.onDescriptorWritten hook.
			if(request.type == BleRequest.RequestType.NOTIFY)      
			{        
				descriptor.getCharacteristic().getUuid();        
				BleService.onDescriptorWritten();      }      
			else if(request.type == BleRequest.RequestType.INDICATE)      
			{        this.owner.service.bleCharacteristicIndication(address, descriptor.getCharacteristic().getUuid().toString(), status);        
			return;      
			} 
			else      
			{        UUID uuid1 = descriptor.getCharacteristic().getUuid();        
			BleService.onDescriptorWritten();      
			}    }  
		}

	 /**
	  * Created by the BleGattManager constructor, which passes itself as owner.
	  */
	 GattEventCallback(BleGattManager bleGattManager) {
		super();
		owner = bleGattManager;
		
	}

}
