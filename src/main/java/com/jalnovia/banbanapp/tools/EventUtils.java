/*
 * Posts objects to the default EventBus instance; all three overloads forward to the same post
 * call, so subscribers are matched by the posted object's runtime type.
 */
package com.jalnovia.banbanapp.tools;

import com.dalvevex.app.common.bean.MessageEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述：发射事件工具类
 */

public class EventUtils {

    public static void sendEvent(MessageEvent messageEvent) {
        EventBus.getDefault().post(messageEvent);
    }

    public static void sendEvent(Object object) {
        EventBus.getDefault().post(object);
    }

    public static void sendEvent(Integer object) {
        EventBus.getDefault().post(object);
    }
}
