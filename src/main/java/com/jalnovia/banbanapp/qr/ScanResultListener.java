/*
 * Callback that receives the text of one scan result, as QrResultDispatcher does.
 */
package com.jalnovia.banbanapp.qr;

public interface ScanResultListener {
    void handleResult(String result);
}
