/*
 * Reports a call as a fast click when it comes within threshold milliseconds of the previous call.
 */
package com.jalnovia.banbanapp.custom.menu;

public class FastClickGuard {

    private long lastClickTime=0l;
    private int threshold;

    public FastClickGuard(int threshold) {
        this.threshold = threshold;
    }
    public boolean isFastClick(){
        boolean isFast;
        if ((System.currentTimeMillis()-lastClickTime) <= threshold){
            isFast = true;
        }else{
            isFast = false;
        }
        // Updated on fast clicks too, so taps 300 ms apart with threshold 500 keep counting as
        // fast.
        lastClickTime = System.currentTimeMillis();
        return isFast;
    }
}
