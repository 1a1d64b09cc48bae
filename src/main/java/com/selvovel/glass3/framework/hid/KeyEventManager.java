/*
 * Bridges a remote key event service to in-process listeners and turns raw press and release
 * actions into click and long-press callbacks. Each added KeyEventListener gets one callback stub,
 * kept in a map so that repeat adds reuse it and removal or release can unregister it; stub
 * callbacks are reposted to the main looper. Setting a click or long-press listener registers a
 * private listener once, and its press/release state machine decides which callback to post.
 * release() unregisters every stub and clears the listeners and the registration flag, so a later
 * set call registers again.
 */
package com.selvovel.glass3.framework.hid;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public class KeyEventManager implements KeyEventSource {
    private KeyEventSource.ClickListener clickListener;
    private KeyEventSource.LongPressListener longPressListener;

    private ConcurrentMap<KeyEventListener, com.selvovel.glass3.sdk.hid.KeyEventCallback.Stub> listenerMap = new ConcurrentHashMap<>();

    private com.selvovel.glass3.sdk.hid.KeyEventService hidService;

    /**
     * Holds the previous action value, not a key code. -1 means no event has been seen yet, and
     * the state machine uses that to ignore the first event; release() does not reset it.
     */
    private int lastKeyCode = -1;
    /**
     * Set when a long press was posted during the current hold, so the release that follows does
     * not also post a click.
     */
    private boolean longPressFired;
    /**
     * Counts consecutive events that carry the same action; it goes back to 0 whenever the action
     * changes.
     */
    private int repeatCount;

    /**
     * Every listener call runs on the main thread through this handler.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public KeyEventManager(com.selvovel.glass3.sdk.hid.KeyEventService service) {
        this.hidService = service;
    }

    @Override
    public void setClickListener(ClickListener clickListener) {
        // Registers the shared internal listener on first use. With an absent or dead service
        // nothing is registered, and the next set call tries again.
        registerInternalListener();

        this.clickListener = clickListener;
    }

    @Override
    public void setLongPressListener(LongPressListener longPressListener) {
        registerInternalListener();

        this.longPressListener = longPressListener;
    }

    /**
     * True once the internal listener has been added; it keeps repeated set calls from registering
     * it twice.
     */
    private boolean started;

    private void registerInternalListener() {
        if (hidService == null || !hidService.asBinder().isBinderAlive()) {
            return;
        }

        // internalListener is assigned by its field initializer before the constructor body runs,
        // so it is non-null here.
        if (internalListener != null && !started) {
            started = true;
            addKeyListener(internalListener);
        }
    }

    /**
     * State machine over consecutive actions. For a tap, a press (the first event, ignored) is
     * followed by a release; the action changed, so repeatCount is 0 and a click is posted. For a
     * hold, the first press sets repeatCount to 0 and 15 more presses bring it to 15, which posts
     * one long press; the release then sees longPressFired and posts no click.
     */
    private KeyEventListener internalListener = new KeyEventListener() {
        @Override
        public void onKeyEvent(int action, int keyCode) {
            boolean firstEvent = lastKeyCode == -1;
            if (lastKeyCode != action) {
                repeatCount = 0;
            } else {
                repeatCount++;
            }

            // a long press is reported after 15 repeated events in the same state
            boolean firstRepeat = repeatCount == 15;

            switch (action) {
                case VALUE_PRESSED:
                    if (!firstEvent) {
                        if (firstRepeat) {
                            longPressFired = true;

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (longPressListener != null) {
                                        longPressListener.onLongPress(keyCode);
                                    }
                                }
                            });
                        }
                    }
                    break;
                case VALUE_RELEASED:
                    if (!firstEvent) {
                        // repeatCount 0 on a release means the previous event was a press, so
                        // repeated releases never post another click.
                        if (!longPressFired && repeatCount == 0) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (clickListener != null) {
                                        clickListener.onClick(keyCode);
                                    }
                                }
                            });
                        }
                    }

                    // Cleared on every release so the next hold starts fresh.
                    if (longPressFired) {
                        longPressFired = false;
                    }
                    break;
            }
            lastKeyCode = action;
        }
    };

    @Override
    public boolean addKeyListener(KeyEventListener listener) {
        // Returns false without touching the map when the service is absent or its binder has
        // died.
        if (hidService == null || !hidService.asBinder().isBinderAlive()) {
            return false;
        }

        boolean result;
        try {
            com.selvovel.glass3.sdk.hid.KeyEventCallback.Stub callbackListener;

            // containsKey throws NullPointerException for a null listener because
            // ConcurrentHashMap allows no null keys; that exception is not caught here.
            if (!listenerMap.containsKey(listener)) {
                callbackListener = new com.selvovel.glass3.sdk.hid.KeyEventCallback.Stub() {
                    @Override
                    public void onKeyEvent(final int action, final int keyCode) throws RemoteException {
                        // Binder calls arrive on a binder thread; posting moves the listener call
                        // onto the main thread.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onKeyEvent(action, keyCode);
                                }
                            }
                        });
                    }
                };

                // The entry is stored before the remote call, so it stays mapped even if
                // registration returns false or throws, and release() will later try to unregister
                // it.
                listenerMap.put(listener, callbackListener);
            } else {
                callbackListener = listenerMap.get(listener);
            }
            // Adding a listener that is already known registers the same stub again; the result is
            // whatever the service reports.
            result = hidService.registerKeyEventCallback(callbackListener);
        } catch (RemoteException e) {
            e.printStackTrace();
            result = false;
        }

        return result;
    }

    @Override
    public boolean removeKeyListener(KeyEventListener listener) {
        if (hidService == null || !hidService.asBinder().isBinderAlive()) {
            return false;
        }

        boolean result;
        if (listenerMap.containsKey(listener)) {
            try {
                // The entry is removed before the remote call, so it is gone even if unregistering
                // throws.
                com.selvovel.glass3.sdk.hid.KeyEventCallback.Stub callbackListener = listenerMap.remove(listener);
                result = hidService.unregisterKeyEventCallback(callbackListener);
            } catch (RemoteException e) {
                e.printStackTrace();
                result = false;
            }
        } else {
            // An unknown listener yields false without any remote call.
            result = false;
        }

        return result;
    }

    public void release() {
        if (listenerMap != null) {
            Iterator entries = listenerMap.entrySet().iterator();

            while (entries.hasNext()) {
                Map.Entry entry = (Map.Entry) entries.next();
                com.selvovel.glass3.sdk.hid.KeyEventCallback.Stub listener = (com.selvovel.glass3.sdk.hid.KeyEventCallback.Stub) entry.getValue();

                try {
                    // Entries whose binder has died are skipped here but are still cleared below.
                    if (hidService.asBinder().isBinderAlive()) {
                        hidService.unregisterKeyEventCallback(listener);
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            listenerMap.clear();
        }

        // Clearing started lets the next setClickListener or setLongPressListener register the
        // internal listener again; lastKeyCode and longPressFired keep their values.
        clickListener = null;
        longPressListener = null;
        started = false;
        repeatCount = 0;
    }
}
