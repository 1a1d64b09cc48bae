/*
 * Callback for a finished password write, given the command bytes and an int error code.
 */
package cn.com.milevia.rfBleService;

public interface OnPasswordWriteListener {
	public void OnPasswordWrite(byte[] cmd, int err);
}
