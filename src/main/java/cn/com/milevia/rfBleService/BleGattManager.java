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
	BluetoothGatt connectedGatt;
	private boolean adapterEnabledByApp;
	private BluetoothAdapter bluetoothAdapter;
	Map<String, BluetoothGatt> gattMap;
	private BluetoothAdapter.LeScanCallback scanCallback;
	private BluetoothGattCallback gattCallback;
	private static String TAG = "AndroidBle18";
	BleService service;

	// Calls the hidden BluetoothDevice.removeBond() via reflection.
	public static boolean removeBondReflect(Class class1, BluetoothDevice bluetoothdevice)
            throws Exception
    {
        return (Boolean) class1.getMethod("removeBond").invoke(bluetoothdevice);
    }
	
	public BleGattManager(){		
		}

	public BleGattManager(BleService service1)	{		
		adapterEnabledByApp = false;		
		connectedGatt = null;		
		scanCallback = new LeScanForwarder(this);		
		gattCallback = new GattEventCallback(this);		
		service = service1;		
		adapterEnabledByApp = false;		
		if(!service.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le"))			
			BleService.onBleNotSupported();		
		else		{			
			bluetoothAdapter = ((BluetoothManager)service.getSystemService("bluetooth")).getAdapter();			
			if(bluetoothAdapter == null)				
				BleService.onBluetoothAdapterUnavailable();			
			else if(!bluetoothAdapter.isEnabled())			
			{		
				bluetoothAdapter.enable();		
				adapterEnabledByApp = true;	
			}	
			gattMap = new HashMap<String, BluetoothGatt>();		
			}	
		
	}

	
	
	// Calls the hidden BluetoothDevice.createBond() via reflection.
	private static boolean createBondReflect(Class class1, BluetoothDevice bluetoothdevice)
            throws Exception
    {
        return (Boolean) class1.getMethod("createBond").invoke(bluetoothdevice);
    }

	
	@Override
	public final GattService connect(String s, UUID uuid) {
	    BluetoothGatt bluetoothGatt = gattMap
	      .get(s);
	    if (bluetoothGatt == null)
	      return null; 
	    BluetoothGattService bluetoothGattService = bluetoothGatt.getService(uuid);
	    if (bluetoothGattService == null)
	      return null; 
	    return new GattService(bluetoothGattService);
	  }
	
	@Override
	public final boolean bond(String addr) {
	    boolean bool = false;
	    if (bluetoothAdapter.getState() != 12)
	      return false;
	    BluetoothDevice localBluetoothDevice = bluetoothAdapter.getRemoteDevice(addr);
	    if (localBluetoothDevice != null)
	      bool = true;
	    return bool;
	  }

	
	@Override
	public final boolean bondWithOptions(String s, GattCharacteristic gattcharacteristic) {
	    BluetoothGatt localBluetoothGatt = this.gattMap.get(s);
	    if ((localBluetoothGatt == null) || (gattcharacteristic == null))
	      return false;
	    this.service.addRequest(new BleRequest(BleRequest.RequestType.READ,localBluetoothGatt.getDevice().getAddress(),gattcharacteristic));
	    return true;
	  }
	
	@Override
	public final boolean bondWithOptionsAndPin(String s, GattCharacteristic gattCharacteristic, String paramString)
	  {
	    BluetoothGatt localBluetoothGatt = this.gattMap.get(s);
	    if ((localBluetoothGatt == null) || (gattCharacteristic == null))
	      return false;
	    this.service.addRequest(new BleRequest(BleRequest.RequestType.WRITE,localBluetoothGatt.getDevice().getAddress(),gattCharacteristic,paramString));
	    return true;
	  }

	
	@Override
	public final boolean connectWithOptions(String s, GattCharacteristic gattcharacteristic){
	    BluetoothGatt localBluetoothGatt = this.gattMap.get(s);
	    if ((localBluetoothGatt == null) || (gattcharacteristic == null))
	      return false;
	    this.service.addRequest(new BleRequest(
	      BleRequest.RequestType.NOTIFY,localBluetoothGatt.getDevice().getAddress(),gattcharacteristic));
	    return true;
	  }


	 @Override
	 public final boolean disable(){
		    if (this.bluetoothAdapter != null)
		    {
		      boolean f = this.bluetoothAdapter.disable();
		      return f;
		    }
		    BleService.onBluetoothAdapterUnavailable();
		    return false;	    
		  }


	 @Override
	 public final void disconnect(String s){
	    if (!this.gattMap.containsKey(s)){	    	
	    return;
	    }
	    
	    BluetoothGatt bluetoothgatt = gattMap.remove(s);
	    if (bluetoothgatt == null){    	
	    return;
	    } 
	    bluetoothgatt.disconnect();    	
	    return;    
	    
	}

	 @Override
	 public final void clearDevices(){
		      	    this.bluetoothAdapter.startLeScan(this.scanCallback);
	 }

	 
	 @Override
	 public final boolean isPaired(String s) {
		    BluetoothDevice bluetoothDevice = this.bluetoothAdapter.getRemoteDevice(s);
		      if (bluetoothDevice.getBondState() == 12) {    
			        try{	      
			          removeBondReflect(BluetoothDevice.class, bluetoothDevice);
			        }
		      catch (Exception e2){       
		        e2.printStackTrace();     
		      }      
		    }
		      if (this.connectedGatt != null){    
		    	  this.connectedGatt.close();      
		    	  this.connectedGatt = null;   
		    	  }      
		      BluetoothGatt blutoothGatt = bluetoothDevice.connectGatt(this.service, false, this.gattCallback);     
		      boolean f;
		      
		      if (blutoothGatt == null){     
		    	  BluetoothGatt bluetoothGatt5 = this.gattMap.remove(s);    
		    	  if (bluetoothGatt5 != null)
		    		  bluetoothGatt5.close();     
		    	  f = false;     
		    	  }      
		      else  {      
		    	  this.gattMap.put(s, blutoothGatt);    
		    	  this.connectedGatt = blutoothGatt;      
		    	  f = true;     
		    	  }     			    		      	       
		      return f;	    
		}

 @Override
 public final boolean isPairedWithOptions(String s, GattCharacteristic gattcharacteristic){
	    boolean bool = false;
	    BluetoothGatt bluetoothGatt = this.gattMap.get(s);
	    
	     if(bluetoothGatt == null){
		    	  return false;
		      } 
	
	    bool = bluetoothGatt.readCharacteristic(gattcharacteristic.getCharacteristic());	
	    return bool;    	  
	  }
 

	@Override
	public final boolean isConnected(String deviceAddress) {
		if (this.gattMap.containsKey(deviceAddress)){
			BluetoothGatt localBluetoothGatt = this.gattMap
					.remove(deviceAddress);
			localBluetoothGatt.close();			
		}

		service.addRequest(new BleRequest(BleRequest.RequestType.CLOSE,
				deviceAddress));

		return true;
	}

	
	@Override
	public final boolean isConnectedWithOptions(String deviceAddress,
			GattCharacteristic paramGattCharacteristic) {
		BluetoothGatt localBluetoothGatt = this.gattMap
				.get(deviceAddress);
		if ((localBluetoothGatt == null) || (paramGattCharacteristic == null)){
			return false;
		}
		else {
			boolean bool = localBluetoothGatt.setCharacteristicNotification(
					paramGattCharacteristic.getCharacteristic(), false);
			return bool;
		}
	}

	@Override
	public final boolean enable() {
		this.bluetoothAdapter = ((BluetoothManager) this.service
				.getSystemService("bluetooth")).getAdapter();

		if (this.bluetoothAdapter == null) {
			BleService.onBluetoothAdapterUnavailable();
			return false;
		}

		int i = 0;

		try {
			// Wait up to about 4 seconds for the adapter to be off before enabling it.
			while (this.bluetoothAdapter.getState() != 10) {
				if (i > 20) {
					return false;
				}

				Thread.sleep(200L);
				i++;
			} 
			
			this.bluetoothAdapter.enable();
			Thread.sleep(1000L);				
			return true;
		} 
		catch (InterruptedException localInterruptedException) {
			localInterruptedException.printStackTrace();
		}	
		
		return false;
	
	}

	@Override
	public final ArrayList getConnectedDevices( String paramString) {
		
		ArrayList localArrayList;
		BluetoothGatt localBluetoothGatt = this.gattMap
				.get(paramString);

		if (localBluetoothGatt == null){
			return null;
		}
			
		
		List localList = localBluetoothGatt.getServices();

		localArrayList = new ArrayList();
		Iterator localIterator = localList.iterator();
		while (true) {
			if (!localIterator.hasNext()) {
				return localArrayList;
			}
			BluetoothGattService localBluetoothGattService = (BluetoothGattService) localIterator
					.next();
			localArrayList.add(new GattService(localBluetoothGattService));
		}
		
		
	}

	@Override
	public final String getLocalAddress() {
		    String str = null;
		    if (this.bluetoothAdapter != null)
		      str = this.bluetoothAdapter.getAddress();
		    return str;
		  }

	@Override
	public final boolean isDeviceKnown(String paramString) {
		BluetoothGatt localBluetoothGatt1 = this.gattMap
				.get(paramString);
		boolean f;
		if (localBluetoothGatt1 == null) {
			f = false;
		} else {
			f = localBluetoothGatt1.discoverServices();
			if (f == false)
				disconnect(paramString);
			
		}
		return f;		
	
	}

	@Override
	public final boolean isEnabled() {
		boolean f = false;
	    if (this.bluetoothAdapter != null){
	      int i = this.bluetoothAdapter.getState();
	      if (i == 12)
	        f = true;
	    }
	    return f;
	  }

	 @Override
	 public final boolean isScanning(){
		    boolean bool = this.adapterEnabledByApp;
		    return bool;
		  }

	@Override
	public final void stopScan() {
		if (this.bluetoothAdapter != null) {
			this.bluetoothAdapter.stopLeScan(this.scanCallback);			
		}
	}

	@Override
	public final boolean read( String paramString,
			GattCharacteristic paramGattCharacteristic) {		
		boolean f;
		
		BluetoothGatt localBluetoothGatt = this.gattMap
				.get(paramString);

		if (localBluetoothGatt == null) {
			f = false;
		} else {

			f = localBluetoothGatt.writeCharacteristic(paramGattCharacteristic
					.getCharacteristic());
		}

		return f;
	}

	@Override
	public final boolean writeWithOptions(String deviceAddress, GattCharacteristic paramGattCharacteristic) {
		
		    BluetoothGatt localBluetoothGatt = this.gattMap.get(deviceAddress);
		    if ((localBluetoothGatt == null) || (paramGattCharacteristic == null))
		      return false;
		    BleRequest.RequestType localBleRequestType = BleRequest.RequestType.INDICATE;
		    String str = localBluetoothGatt.getDevice().getAddress();
		    this.service.addRequest(new BleRequest(localBleRequestType, str, paramGattCharacteristic));
		    return true;		  
	}

	
	@Override
	public final boolean readWithOptions( String paramString,
			GattCharacteristic paramGattCharacteristic) {
		
		BluetoothGatt localBluetoothGatt = this.gattMap
				.get(paramString);
		
		if ((localBluetoothGatt == null) || (paramGattCharacteristic == null)){
			return false;
		}
			
		BleRequest.RequestType localBleRequestType = BleRequest.RequestType.NOTIFY_OFF;
		String str = localBluetoothGatt.getDevice().getAddress();
		this.service.addRequest(new BleRequest(localBleRequestType, str,
				paramGattCharacteristic));

		return true;
	}

	@Override
	public final boolean write(String deviceAddress, GattCharacteristic paramGattCharacteristic) {
		boolean f12 = false;
		BleRequest localBleRequest = this.service.getCurrentRequest();
		BluetoothGatt localBluetoothGatt = this.gattMap
				.get(deviceAddress);
		if ((localBluetoothGatt == null) || (paramGattCharacteristic == null)){		
		f12 = false;
		}
		else{		
			boolean bool2 = false;
			if (localBleRequest.type != BleRequest.RequestType.NOTIFY_OFF){
				bool2 = true;
			}
			BluetoothGattCharacteristic localCharacteristic = paramGattCharacteristic.getCharacteristic();
			boolean bool3 = localBluetoothGatt.setCharacteristicNotification(
					localCharacteristic, bool2);
			if (!bool3) {				
				f12 = false;
			} else {
				BluetoothGattDescriptor localBluetoothGattDescriptor = localCharacteristic
						.getDescriptor(BleService.CLIENT_CHARACTERISTIC_CONFIG);
				if (localBluetoothGattDescriptor != null) {

					byte[] bdata;
					BleRequest.RequestType localRequestType = localBleRequest.type;
					BleRequest.RequestType localRequestType1 = BleRequest.RequestType.NOTIFY;
					if (localRequestType == localRequestType1){	
						bdata = BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE;
					}
					else{
						localRequestType1 = localBleRequest.type;
						localRequestType = BleRequest.RequestType.INDICATE;
						if (localRequestType1 == localRequestType){
							bdata = BluetoothGattDescriptor.ENABLE_INDICATION_VALUE;					
						} else {
							bdata = BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE;											
						}
					}
					
					boolean bool4 = localBluetoothGattDescriptor.setValue(bdata);
					if (!bool4){						
						f12 = false;
					} else{

					boolean bool5 = localBluetoothGatt	.writeDescriptor(localBluetoothGattDescriptor);
				f12 = bool5;
					}
					
				}
			}
		}
		return f12;
		
	
	}

}
