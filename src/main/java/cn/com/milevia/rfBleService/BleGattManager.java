/*
 * Wraps the Android Bluetooth adapter and per-device BluetoothGatt connections behind the
 * BleDriver and BleDeviceOps methods. isPaired is the one place that opens a GATT connection and
 * stores it in gattMap under the device address. Most other methods look that entry up and then
 * either act on the BluetoothGatt at once or queue a BleRequest on the BleService. write() reads
 * the service's current request to choose between enabling notifications, enabling indications or
 * disabling both. GattEventCallback shares gattMap, connectedGatt and service, removing and
 * closing entries on disconnect, while LeScanForwarder passes scan results to the service.
 */
package cn.com.milevia.rfBleService;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleGattManager implements BleDriver, BleDeviceOps{
	/**
	 * The BluetoothGatt most recently opened by isPaired; it is closed before the next connect
	 * attempt and cleared by GattEventCallback on disconnect.
	 */
	BluetoothGatt connectedGatt;
	/**
	 * True only when the constructor switched the adapter on itself; isScanning returns this flag.
	 */
	private boolean adapterEnabledByApp;
	private BluetoothAdapter bluetoothAdapter;
	/**
	 * One BluetoothGatt per device address string; entries are added only in isPaired and dropped
	 * by disconnect, isConnected, a failed isPaired or isDeviceKnown, and GattEventCallback on
	 * disconnect.
	 */
	Map<String, BluetoothGatt> gattMap;
	private BluetoothAdapter.LeScanCallback scanCallback;
	private BluetoothGattCallback gattCallback;
	private static String TAG = "AndroidBle18";
	BleService service;

	// Calls the hidden BluetoothDevice.removeBond() via reflection.
	public static boolean removeBondReflect(Class deviceClass, BluetoothDevice device)
            throws Exception
    {
        // getMethod throws if the hidden method is absent and that exception reaches the caller;
        // the Boolean result is unboxed on return.
        return (Boolean) deviceClass.getMethod("removeBond").invoke(device);
    }
	
	public BleGattManager(){		
		}

	public BleGattManager(BleService bleService)	{		
		adapterEnabledByApp = false;		
		connectedGatt = null;		
		scanCallback = new LeScanForwarder(this);		
		gattCallback = new GattEventCallback(this);		
		service = bleService;		
		adapterEnabledByApp = false;		
		// Without the BLE system feature only the callbacks and service are set; the adapter and
		// gattMap stay null.
		if(!service.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le"))			
			BleService.onBleNotSupported();		
		else		{			
			bluetoothAdapter = ((BluetoothManager)service.getSystemService("bluetooth")).getAdapter();			
			if(bluetoothAdapter == null)				
				BleService.onBluetoothAdapterUnavailable();			
			else if(!bluetoothAdapter.isEnabled())			
			{		
				// enable() only requests the switch-on and returns before the adapter is on; the
				// flag records that this manager asked for it.
				bluetoothAdapter.enable();		
				adapterEnabledByApp = true;	
			}	
			// gattMap is created whenever the BLE feature exists, even when no adapter was
			// obtained.
			gattMap = new HashMap<String, BluetoothGatt>();		
			}	
		
	}

	
	
	// Calls the hidden BluetoothDevice.createBond() via reflection.
	private static boolean createBondReflect(Class deviceClass, BluetoothDevice device)
            throws Exception
    {
        return (Boolean) deviceClass.getMethod("createBond").invoke(device);
    }

	
	@Override
	public final GattService connect(String address, UUID serviceUuid) {
	    // Looks up an already opened connection; the result is null when isPaired has stored no
	    // gatt for the address or the service is not among those found, so discovery must have
	    // completed first.
	    BluetoothGatt gatt = gattMap
	      .get(address);
	    if (gatt == null)
	      return null; 
	    BluetoothGattService gattService = gatt.getService(serviceUuid);
	    if (gattService == null)
	      return null; 
	    return new GattService(gattService);
	  }
	
	@Override
	public final boolean bond(String address) {
	    boolean found = false;
	    // Only checks that the adapter is on and that it yields a BluetoothDevice for the address;
	    // no bond is created or changed.
	    if (bluetoothAdapter.getState() != BluetoothAdapter.STATE_ON)
	      return false;
	    BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
	    if (device != null)
	      found = true;
	    return found;
	  }

	
	@Override
	public final boolean bondWithOptions(String address, GattCharacteristic characteristic) {
	    BluetoothGatt gatt = this.gattMap.get(address);
	    if ((gatt == null) || (characteristic == null))
	      return false;
	    // Queues a READ request on the service instead of reading here; the request uses the
	    // address reported by the gatt's own device.
	    this.service.addRequest(new BleRequest(BleRequest.RequestType.READ,gatt.getDevice().getAddress(),characteristic));
	    return true;
	  }
	
	@Override
	public final boolean bondWithOptionsAndPin(String address, GattCharacteristic characteristic, String value)
	  {
	    BluetoothGatt gatt = this.gattMap.get(address);
	    if ((gatt == null) || (characteristic == null))
	      return false;
	    // Same as the read variant, but queues a WRITE request carrying the string value.
	    this.service.addRequest(new BleRequest(BleRequest.RequestType.WRITE,gatt.getDevice().getAddress(),characteristic,value));
	    return true;
	  }

	
	@Override
	public final boolean connectWithOptions(String address, GattCharacteristic characteristic){
	    BluetoothGatt gatt = this.gattMap.get(address);
	    if ((gatt == null) || (characteristic == null))
	      return false;
	    // Queues a NOTIFY request; write() handles it once it is the service's current request.
	    this.service.addRequest(new BleRequest(
	      BleRequest.RequestType.NOTIFY,gatt.getDevice().getAddress(),characteristic));
	    return true;
	  }


	 @Override
	 public final boolean disable(){
		    // Returns the adapter's own result for the switch-off request; a null adapter is
		    // reported to BleService and gives false.
		    if (this.bluetoothAdapter != null)
		    {
		      return this.bluetoothAdapter.disable();
		    }
		    BleService.onBluetoothAdapterUnavailable();
		    return false;	    
		  }


	 @Override
	 public final void disconnect(String address){
	    // The entry leaves gattMap before disconnect() is called; the gatt is not closed here but
	    // in GattEventCallback when the disconnected state arrives.
	    if (!this.gattMap.containsKey(address)){	    	
	    return;
	    }
	    
	    BluetoothGatt gatt = gattMap.remove(address);
	    if (gatt == null){    	
	    return;
	    } 
	    gatt.disconnect();    	
	    return;    
	    
	}

	 @Override
	 public final void clearDevices(){
		      	    // Starts an LE scan whose results go through scanCallback to the service;
		      	    // stopScan must pass this same callback instance to end it.
		      	    this.bluetoothAdapter.startLeScan(this.scanCallback);
	 }

	 
	 @Override
	 public final boolean isPaired(String address) {
		    BluetoothDevice bluetoothDevice = this.bluetoothAdapter.getRemoteDevice(address);
		      // A bonded device first has its bond removed through reflection; any failure there
		      // is printed and the connect still goes ahead.
		      if (bluetoothDevice.getBondState() == BluetoothDevice.BOND_BONDED) {    
			        try{	      
			          removeBondReflect(BluetoothDevice.class, bluetoothDevice);
			        }
		      catch (Exception e2){       
		        e2.printStackTrace();     
		      }      
		    }
		      // Closes the previous connection held in connectedGatt, so this field tracks one
		      // gatt at a time.
		      if (this.connectedGatt != null){    
		    	  this.connectedGatt.close();      
		    	  this.connectedGatt = null;   
		    	  }      
		      // autoConnect is false, so this is a direct connect attempt; every event for it goes
		      // to gattCallback.
		      BluetoothGatt gatt = bluetoothDevice.connectGatt(this.service, false, this.gattCallback);     
		      boolean connecting;
		      
		      // A null result also drops and closes any gatt stored earlier for this address.
		      if (gatt == null){     
		    	  BluetoothGatt previousGatt = this.gattMap.remove(address);    
		    	  if (previousGatt != null)
		    		  previousGatt.close();     
		    	  connecting = false;     
		    	  }      
		      else  {      
		    	  this.gattMap.put(address, gatt);    
		    	  this.connectedGatt = gatt;      
		    	  connecting = true;     
		    	  }     			    		      	       
		      // True means only that a connection attempt started; the outcome arrives in
		      // GattEventCallback.onConnectionStateChange.
		      return connecting;	    
		}

 @Override
 public final boolean isPairedWithOptions(String address, GattCharacteristic characteristic){
	    BluetoothGatt gatt = this.gattMap.get(address);
	    
	     if(gatt == null){
		    	  return false;
		      } 
	
	    // Starts a direct read on the gatt, bypassing the service queue; the value arrives in
	    // onCharacteristicRead.
	    return gatt.readCharacteristic(characteristic.getCharacteristic());    	  
	  }
 

	@Override
	public final boolean isConnected(String deviceAddress) {
		// Closes and forgets any gatt for the address, then queues a CLOSE request whether or not
		// one existed, so the result is always true.
		if (this.gattMap.containsKey(deviceAddress)){
			BluetoothGatt gatt = this.gattMap
					.remove(deviceAddress);
			gatt.close();			
		}

		service.addRequest(new BleRequest(BleRequest.RequestType.CLOSE,
				deviceAddress));

		return true;
	}

	
	@Override
	public final boolean isConnectedWithOptions(String deviceAddress,
			GattCharacteristic characteristic) {
		BluetoothGatt gatt = this.gattMap
				.get(deviceAddress);
		if ((gatt == null) || (characteristic == null)){
			return false;
		}
		else {
			// Switches off local notification delivery only; no descriptor is written, unlike the
			// NOTIFY_OFF path through write().
			return gatt.setCharacteristicNotification(
					characteristic.getCharacteristic(), false);
		}
	}

	@Override
	public final boolean enable() {
		// Fetches the adapter again rather than reusing the one obtained by the constructor.
		this.bluetoothAdapter = ((BluetoothManager) this.service
				.getSystemService("bluetooth")).getAdapter();

		if (this.bluetoothAdapter == null) {
			BleService.onBluetoothAdapterUnavailable();
			return false;
		}

		int waits = 0;

		try {
			// Wait up to about 4 seconds for the adapter to be off before enabling it.
			while (this.bluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF) {
				// Trace: each pass sleeps 200 ms and waits reaches 21 after 21 sleeps (4.2 s), so
				// an adapter that never reports STATE_OFF gives false after blocking the calling
				// thread that long.
				if (waits > 20) {
					return false;
				}

				Thread.sleep(200L);
				waits++;
			} 
			
			this.bluetoothAdapter.enable();
			// Returns true after a fixed 1 s pause without checking that the adapter reached
			// STATE_ON.
			Thread.sleep(1000L);				
			return true;
		} 
		catch (InterruptedException e) {
			// An interrupt during either sleep ends up here and gives false.
			e.printStackTrace();
		}	
		
		return false;
	
	}

	@Override
	public final ArrayList getConnectedDevices( String address) {
		
		ArrayList services;
		BluetoothGatt gatt = this.gattMap
				.get(address);

		if (gatt == null){
			return null;
		}
			
		
		// Before service discovery finishes this list is empty, so the result is an empty list,
		// while null means no gatt exists for the address.
		List gattServices = gatt.getServices();

		services = new ArrayList();
		Iterator iterator = gattServices.iterator();
		while (true) {
			if (!iterator.hasNext()) {
				return services;
			}
			BluetoothGattService gattService = (BluetoothGattService) iterator
					.next();
			services.add(new GattService(gattService));
		}
		
		
	}

	@Override
	public final String getLocalAddress() {
		    // Null when no adapter was obtained.
		    String address = null;
		    if (this.bluetoothAdapter != null)
		      address = this.bluetoothAdapter.getAddress();
		    return address;
		  }

	@Override
	public final boolean isDeviceKnown(String address) {
		BluetoothGatt gatt = this.gattMap
				.get(address);
		boolean discovering;
		if (gatt == null) {
			discovering = false;
		} else {
			// Starts service discovery; if it cannot start, disconnect() drops the map entry, and
			// a started discovery reports through onServicesDiscovered.
			discovering = gatt.discoverServices();
			if (discovering == false)
				disconnect(address);
			
		}
		return discovering;		
	
	}

	@Override
	public final boolean isEnabled() {
		boolean enabled = false;
	    if (this.bluetoothAdapter != null){
	      int state = this.bluetoothAdapter.getState();
	      // Only STATE_ON counts; an adapter that is turning on or off reports false.
	      if (state == BluetoothAdapter.STATE_ON)
	        enabled = true;
	    }
	    return enabled;
	  }

	 @Override
	 public final boolean isScanning(){
		    // Returns the constructor's adapter-enabled flag; this class keeps no separate scan
		    // state.
		    return this.adapterEnabledByApp;
		  }

	@Override
	public final void stopScan() {
		if (this.bluetoothAdapter != null) {
			this.bluetoothAdapter.stopLeScan(this.scanCallback);			
		}
	}

	@Override
	public final boolean read( String address,
			GattCharacteristic characteristic) {		
		boolean written;
		
		BluetoothGatt gatt = this.gattMap
				.get(address);

		if (gatt == null) {
			written = false;
		} else {

			// Sends the characteristic's current value with writeCharacteristic, not a read; the
			// result comes back in onCharacteristicWrite.
			written = gatt.writeCharacteristic(characteristic
					.getCharacteristic());
		}

		return written;
	}

	@Override
	public final boolean writeWithOptions(String deviceAddress, GattCharacteristic characteristic) {
		
		    BluetoothGatt gatt = this.gattMap.get(deviceAddress);
		    if ((gatt == null) || (characteristic == null))
		      return false;
		    // Queues an INDICATE request for write() to handle once it is the service's current
		    // request.
		    this.service.addRequest(new BleRequest(BleRequest.RequestType.INDICATE, gatt.getDevice().getAddress(), characteristic));
		    return true;		  
	}

	
	@Override
	public final boolean readWithOptions( String address,
			GattCharacteristic characteristic) {
		
		BluetoothGatt gatt = this.gattMap
				.get(address);
		
		if ((gatt == null) || (characteristic == null)){
			return false;
		}
			
		// Queues a NOTIFY_OFF request, which write() turns into disabling local notification and
		// writing the disable value.
		this.service.addRequest(new BleRequest(BleRequest.RequestType.NOTIFY_OFF, gatt.getDevice().getAddress(),
				characteristic));

		return true;
	}

	@Override
	public final boolean write(String deviceAddress, GattCharacteristic characteristic) {
		boolean written = false;
		// Precondition: the service's current request must be the NOTIFY, INDICATE or NOTIFY_OFF
		// request for this characteristic, because its type alone decides what is written.
		BleRequest request = this.service.getCurrentRequest();
		BluetoothGatt gatt = this.gattMap
				.get(deviceAddress);
		if ((gatt == null) || (characteristic == null)){		
		written = false;
		}
		else{		
			boolean enable = false;
			// Every type except NOTIFY_OFF enables local delivery, e.g. INDICATE gives enable true
			// and NOTIFY_OFF gives false.
			if (request.type != BleRequest.RequestType.NOTIFY_OFF){
				enable = true;
			}
			BluetoothGattCharacteristic gattCharacteristic = characteristic.getCharacteristic();
			boolean notificationSet = gatt.setCharacteristicNotification(
					gattCharacteristic, enable);
			if (!notificationSet) {				
				written = false;
			} else {
				BluetoothGattDescriptor descriptor = gattCharacteristic
						.getDescriptor(BleService.CLIENT_CHARACTERISTIC_CONFIG);
				if (descriptor != null) {

					byte[] value;
					// Worked mapping: NOTIFY writes the enable-notification value, INDICATE the
					// enable-indication value, and any other type, such as NOTIFY_OFF, the disable
					// value.
					if (request.type == BleRequest.RequestType.NOTIFY){	
						value = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
					}
					else{
						if (request.type == BleRequest.RequestType.INDICATE){
							value = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;					
						} else {
							value = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;											
						}
					}
					
					boolean valueSet = descriptor.setValue(value);
					if (!valueSet){						
						written = false;
					} else{

				// True means the descriptor write was started; onDescriptorWrite then reports it
				// using the same current request.
				written = gatt.writeDescriptor(descriptor);
					}
					
				}
			}
		}
		return written;
		
	
	}

}
