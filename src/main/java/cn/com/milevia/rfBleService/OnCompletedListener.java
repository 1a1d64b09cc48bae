/*
 * Callback for a finished command, given its bytes, an int error code and a boxed Integer extra.
 */
package cn.com.milevia.rfBleService;

public interface OnCompletedListener {

	void OnCompleted(byte[] cmd, int err, Integer extra);

}
