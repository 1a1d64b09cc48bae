/*
 * Forwards lifecycle events from a LifecycleOwner to the matching no-argument method of a
 * BaseLifecycleView, in the GeneratedAdapter form the Android lifecycle library calls into. Each
 * event from ON_CREATE through ON_DESTROY maps to exactly one view method, and any other event
 * does nothing. When the library passes a MethodCallsLogger, the call goes ahead only if the
 * logger approves it; the library uses this to avoid calling the same handler twice.
 */
package com.dalvevex.app.common.mvvm;

import android.arch.lifecycle.GeneratedAdapter;
import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleOwner;
import android.arch.lifecycle.MethodCallsLogger;

public class BaseLifecycleView_LifecycleAdapter implements GeneratedAdapter {
    final BaseLifecycleView view;

    BaseLifecycleView_LifecycleAdapter(BaseLifecycleView view) {
        this.view = view;
    }


    @Override
    public void callMethods(LifecycleOwner owner, Lifecycle.Event event,
                  boolean onAny, MethodCallsLogger logger) {
        boolean hasLogger = logger != null;
        // The view has no ON_ANY handler, so the pass the library makes with onAny set is ignored
        // outright.
        if (onAny) {
            return;
        }
        if (event == Lifecycle.Event.ON_CREATE) {
            // A null logger skips the approval step and the view method is called directly; the
            // same pattern repeats for every event below.
            if (!hasLogger || logger.approveCall("onCreate", 1)) {
                view.onCreate();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_START) {
            if (!hasLogger || logger.approveCall("onStart", 1)) {
                view.onStart();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            if (!hasLogger || logger.approveCall("onResume", 1)) {
                view.onResume();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_PAUSE) {
            if (!hasLogger || logger.approveCall("onPause", 1)) {
                view.onPause();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_STOP) {
            if (!hasLogger || logger.approveCall("onStop", 1)) {
                view.onStop();
            }
            return;
        }
        if (event == Lifecycle.Event.ON_DESTROY) {
            if (!hasLogger || logger.approveCall("onDestroy", 1)) {
                view.onDestroy();
            }
            return;
        }
    }
}
