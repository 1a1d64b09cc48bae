// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), which no registry serves and whose service commands other machines: a plain in-process stand-in with only the members the app calls.
package com.yuntongxun.ecsdk.im;

public class ECImageMessageBody extends ECFileMessageBody {
    /** The service keeps no smaller copy: the thumbnail is the picture. */
    public String getThumbnailFileUrl() {
        return getRemoteUrl();
    }
}
