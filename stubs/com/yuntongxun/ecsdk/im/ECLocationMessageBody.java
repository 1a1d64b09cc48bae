// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), which no registry serves and whose service commands other machines: a plain in-process stand-in with only the members the app calls.
package com.yuntongxun.ecsdk.im;

import com.yuntongxun.ecsdk.ECMessageBody;

public class ECLocationMessageBody extends ECMessageBody {
    private final double latitude;
    private final double longitude;
    private String title;

    public ECLocationMessageBody(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
