/*
 * Relays each location fix from the Baidu location SDK to a single callback; fixes that arrive
 * while no callback is set are dropped.
 */
package com.jalnovia.banbanapp.model;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public class MyBdLocation implements BDLocationListener {
    private OnReceiveListener listener;
    @Override
    public void onReceiveLocation(BDLocation bdLocation) {
        if(listener!=null){
            listener.onReceiveLocationListener(bdLocation);
        }
    }

    public interface OnReceiveListener {
        void onReceiveLocationListener(BDLocation bdLocation);
    }
    /**
     * Replaces any earlier callback; null stops forwarding.
     */
    public void setOnReceiveListener(OnReceiveListener listener){
        this.listener=listener;
    }


}
