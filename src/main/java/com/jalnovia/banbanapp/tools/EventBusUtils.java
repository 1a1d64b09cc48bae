package com.jalnovia.banbanapp.tools;

import org.greenrobot.eventbus.EventBus;

/**
 * Posts events on the app's default EventBus.
 */
public class EventBusUtils {

    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }
}
