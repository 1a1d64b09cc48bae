/*
 * Holds one BleDevContext and an int connection state; all four accessors are private, so no other
 * class can read or change these values.
 */
package cn.com.milevia.rfBleService;

final class BleDevContextHolder {	
	private BleDevContext devContext;	
	private int connectionState;
		
	private BleDevContext getDevContext() {		
		return devContext;	
		}
		
	private void setDevContext(BleDevContext devContext) {	
		this.devContext=devContext;	
		}	
		
	private int getConnectionState() {	
		return connectionState;	
		}	
		
	private void setConnectionState(int connectionState) {		
		this.connectionState=connectionState;	
		}
}
