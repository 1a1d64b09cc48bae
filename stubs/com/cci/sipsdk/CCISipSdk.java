// Stand-in for the CCI SIP video SDK (com.cci.sipsdk), which no registry serves and whose service commands other
// machines: a plain in-process stand-in with only the members the app calls. A client registers an account with
// the SIP service, calls a video room's number and is then in that room with the others who called it; what it
// sends (its video, its microphone) is what the room's other parties see. Renderers are plain views: no video is
// drawn.
package com.cci.sipsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CCISipSdk {

    /** What the client hears from the service: registration, a call connected, a call ended. */
    public interface CallListener {
        void onRegistered(boolean success, String reason, int code);

        void onConnected(String sessionId);

        void onHungUp(String sessionId);
    }

    /** One party in a room: its account and what it sends. */
    public static final class Party {
        public final String account;
        public final String sessionId;
        public boolean video = true;
        public boolean microphoneMuted;

        Party(String account, String sessionId) {
            this.account = account;
            this.sessionId = sessionId;
        }
    }

    /** The video rooms of the service by number, with their parties. */
    private static final Map<String, List<Party>> ROOMS = new LinkedHashMap<>();
    private static int nextSession = 1;

    private final Handler main = new Handler(Looper.getMainLooper());
    private CallListener listener;
    private String account;
    private boolean speakerMuted;
    private boolean loudspeaker;
    private int videoQuality;
    private int orientation;
    private boolean frontCamera = true;

    public CCISipSdk(Context context) {
    }

    public void setCallListener(CallListener listener) {
        this.listener = listener;
    }

    /** The parties of a room, as the service sees them. */
    public static synchronized List<Party> room(String number) {
        List<Party> room = ROOMS.get(number);
        return room == null ? new ArrayList<Party>() : new ArrayList<>(room);
    }

    /** Forgets every room (a new service). */
    public static synchronized void reset() {
        ROOMS.clear();
    }

    /** Registers the account; 0 when the request was sent (the answer comes to the listener). */
    public int login(Context context, int type, final String account, String password) {
        final boolean ok = account != null && !account.isEmpty() && password != null && !password.isEmpty();
        if (ok) {
            this.account = account;
        }
        main.post(() -> {
            if (listener != null) {
                listener.onRegistered(ok, ok ? "registered" : "account or password missing", ok ? 200 : 401);
            }
        });
        return 0;
    }

    public void logout() {
        synchronized (CCISipSdk.class) {
            for (List<Party> room : ROOMS.values()) {
                room.removeIf(p -> p.account.equals(account));
            }
        }
        account = null;
    }

    /** Calls a room's number: the new session's id, or "-1" when not registered. */
    public String call(final String number, boolean video) {
        if (account == null || number == null || number.isEmpty()) {
            return "-1";
        }
        final Party party;
        synchronized (CCISipSdk.class) {
            party = new Party(account, String.valueOf(nextSession++));
            party.video = video;
            ROOMS.computeIfAbsent(number, k -> new ArrayList<>()).add(party);
        }
        main.post(() -> {
            if (listener != null) {
                listener.onConnected(party.sessionId);
            }
        });
        return party.sessionId;
    }

    private synchronized Party mine(String roomOrSession) {
        synchronized (CCISipSdk.class) {
            for (Map.Entry<String, List<Party>> room : ROOMS.entrySet()) {
                for (Party p : room.getValue()) {
                    if (p.account.equals(account) && (room.getKey().equals(roomOrSession) || p.sessionId.equals(roomOrSession))) {
                        return p;
                    }
                }
            }
            return null;
        }
    }

    /** Leaves the call (by its session id or its room's number). */
    public void hangUp(String roomOrSession) {
        final Party p = mine(roomOrSession);
        if (p == null) {
            return;
        }
        synchronized (CCISipSdk.class) {
            for (List<Party> room : ROOMS.values()) {
                room.remove(p);
            }
        }
        main.post(() -> {
            if (listener != null) {
                listener.onHungUp(p.sessionId);
            }
        });
    }

    public void sendVideo(String room, boolean send) {
        Party p = mine(room);
        if (p != null) {
            p.video = send;
        }
    }

    public void muteMicrophone(boolean mute) {
        synchronized (CCISipSdk.class) {
            for (List<Party> room : ROOMS.values()) {
                for (Party p : room) {
                    if (p.account.equals(account)) {
                        p.microphoneMuted = mute;
                    }
                }
            }
        }
    }

    public void muteSpeaker(boolean mute) {
        speakerMuted = mute;
    }

    public void setLoudspeakerStatus(boolean on) {
        loudspeaker = on;
    }

    public void setVideoQuality(int quality) {
        videoQuality = quality;
    }

    public void setVideoOrientation(int degrees) {
        orientation = degrees;
    }

    public void switchCamera() {
        frontCamera = !frontCamera;
    }

    public SurfaceView createLocalRenderer(Context context) {
        return new SurfaceView(context);
    }

    public SurfaceView createRenderer(Context context, boolean remote) {
        return new SurfaceView(context);
    }

    public SurfaceView createDataVideoRenderer(Context context) {
        return new SurfaceView(context);
    }

    public void addRendererToContainer(View renderer, ViewGroup container) {
        container.removeAllViews();
        container.addView(renderer);
    }
}
