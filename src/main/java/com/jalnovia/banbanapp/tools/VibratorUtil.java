/*
 * Vibrates the device once for a given time or by a pattern, and keeps the last Vibrator in a
 * static field so cancle can stop it.
 */
package com.jalnovia.banbanapp.tools;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibratorUtil {
	private static Vibrator vib;

    public static void Vibrate(Activity activity, long milliseconds) { //震动 
    	vib =(Vibrator)activity.getSystemService(Service.VIBRATOR_SERVICE);
    	
        vib.vibrate(milliseconds); 
    }
    public static void Vibrate(Activity activity, long[] pattern,boolean isRepeat) { //自定义震动模式 
    	vib =(Vibrator)activity.getSystemService(Service.VIBRATOR_SERVICE);
        // Repeat index 1 loops from the pattern's second element, while -1 plays it once; for {0,
        // 200, 100}, each repeat restarts at 200.
        vib.vibrate(pattern,isRepeat?1:-1); 
    }
    public static void cancle(){
    	// Does nothing before the first Vibrate call.
    	if(vib!=null)
    		vib.cancel();
    }

}
