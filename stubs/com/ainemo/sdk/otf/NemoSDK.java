// Stand-in for the XYLink/Nemo video SDK (com.ainemo.sdk), a vendor SDK no registry serves: a plain stand-in that
// keeps the state of one call (account, microphone, camera, speaker, hand, layout) and reports the call's states to
// the app's listener on the main thread as the SDK does. No media flows: a call shows only the local preview.
package com.ainemo.sdk.otf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.ainemo.module.call.data.FECCCommand;
import com.ainemo.module.call.data.NewStatisticsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NemoSDK {
    public static final int ERROR_NOT_INITIALIZED = 1;

    private static NemoSDK instance;

    private final Handler main = new Handler(Looper.getMainLooper());
    private Context context;
    private Settings settings;
    private String account;
    private NemoSDKListener listener;
    private LayoutBuilder layoutBuilder;
    private String callNumber;
    private long callStart;
    private boolean micMuted;
    private boolean videoMuted;
    private boolean audioOnly;
    private boolean speakerOn = true;
    private boolean speakerMuted;
    private boolean cameraOpen;
    private int cameraId = 1;
    private boolean handUp;

    private NemoSDK() {
    }

    public static synchronized NemoSDK getInstance() {
        if (instance == null) {
            instance = new NemoSDK();
        }
        return instance;
    }

    public void init(Context context, Settings settings) {
        this.context = context.getApplicationContext();
        this.settings = settings;
    }

    /** Logs in with the app's own account; the answer comes on the main thread. */
    public void loginExternalAccount(String displayName, String externalUserId, ConnectNemoCallback callback) {
        main.post(() -> {
            if (settings == null) {
                callback.onFailed(ERROR_NOT_INITIALIZED);
                return;
            }
            account = externalUserId;
            LoginResponseData data = new LoginResponseData(externalUserId, displayName);
            callback.onNetworkTopologyDetectionFinished(data);
            callback.onSuccess(data, false);
        });
    }

    public void setNemoSDKListener(NemoSDKListener listener) {
        this.listener = listener;
    }

    /** Dials a meeting number: connecting, then connected with the streams the layout builder keeps. */
    public void makeCall(String number, String displayName) {
        if (account == null) {
            report(NemoSDKListener.CallState.DISCONNECTED, "NOT_LOGGED_IN");
            return;
        }
        callNumber = number;
        callStart = SystemClock.elapsedRealtime();
        handUp = false;
        report(NemoSDKListener.CallState.CONNECTING, "");
        main.post(() -> {
            if (listener != null && number.equals(callNumber)) {
                listener.onCallStateChange(NemoSDKListener.CallState.CONNECTED, "");
                List<VideoInfo> remotes = new ArrayList<>();
                listener.onVideoDataSourceChange(layoutBuilder != null ? layoutBuilder.build(remotes) : remotes);
            }
        });
    }

    public void hangup() {
        if (callNumber != null) {
            callNumber = null;
            report(NemoSDKListener.CallState.DISCONNECTED, "HANGUP");
        }
    }

    private void report(NemoSDKListener.CallState state, String reason) {
        main.post(() -> {
            if (listener != null) {
                listener.onCallStateChange(state, reason);
            }
        });
    }

    public void enableMic(boolean mute, boolean byUser) {
        micMuted = mute;
    }

    public boolean isMicMuted() {
        return micMuted;
    }

    public void setVideoMute(boolean mute) {
        videoMuted = mute;
    }

    public void requestCamera() {
        cameraOpen = true;
    }

    public void releaseCamera() {
        cameraOpen = false;
    }

    public void switchCamera(int cameraId) {
        this.cameraId = cameraId;
    }

    public int getCameraId() {
        return cameraId;
    }

    public void switchSpeakerOnModle(boolean on) {
        speakerOn = on;
    }


    public void setSpeakerMute(boolean mute) {
        speakerMuted = mute;
    }

    public void handUp() {
        handUp = true;
    }

    public void handDown() {
        handUp = false;
    }


    /** Ends the speech the host allowed: the microphone closes again. */
    public void endSpeech() {
        handUp = false;
        micMuted = true;
    }

    public void switchCallMode(boolean audioOnly) {
        this.audioOnly = audioOnly;
    }


    public void setLayoutBuilder(LayoutBuilder layoutBuilder) {
        this.layoutBuilder = layoutBuilder;
    }

    public LayoutBuilder getLayoutBuilder() {
        return layoutBuilder;
    }

    /** Pins a participant's stream; the stand-in receives no remote stream to pin. */
    public void forceLayout(int participantId) {
    }

    /** Sends keypad tones to a remote stream; the stand-in has no remote side to hear them. */
    public void sendDtmf(String remoteId, String key) {
    }

    /** Moves a far-end camera; the stand-in has no far end. */
    public void farEndHardwareControl(int participantId, FECCCommand command, int angle) {
    }

    /** Stops recording the call; the stand-in records nothing. */
    public void stopRecord() {
    }

    /** The running call's figures, or null outside a call. */
    public Map<String, Object> getStatistics() {
        if (callNumber == null) {
            return null;
        }
        Map<String, Object> layout = new HashMap<>();
        layout.put("callNumber", callNumber);
        layout.put("streams", 1);
        layout.put("audioOnly", audioOnly);
        Map<String, Object> map = new HashMap<>();
        map.put("layoutStatistics", layout);
        map.put("durationSeconds", (SystemClock.elapsedRealtime() - callStart) / 1000);
        map.put("micMuted", micMuted);
        map.put("videoMuted", videoMuted);
        map.put("speakerOn", speakerOn);
        map.put("speakerMuted", speakerMuted);
        map.put("handUp", handUp);
        map.put("camera", cameraOpen ? (cameraId == 1 ? "front" : "back") : "off");
        return map;
    }

    /** The running call's figures, or null outside a call. */
    public NewStatisticsInfo getStatisticsInfo() {
        if (callNumber == null) {
            return null;
        }
        return new NewStatisticsInfo(callNumber, SystemClock.elapsedRealtime() - callStart, micMuted, videoMuted, audioOnly);
    }
}
