// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), which no registry serves and whose service commands other machines: a plain in-process stand-in with only the members the app calls.
package com.yuntongxun.ecsdk;

/** Only its listener type is used: a send listener. */
public class ECDeskManager {
    public interface OnSendDeskMessageListener extends ECChatManager.OnSendMessageListener {
    }
}
