// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), which no registry serves and whose service commands other machines: a plain in-process stand-in with only the members the app calls.
package com.yuntongxun.ecsdk;

import com.yuntongxun.ecsdk.im.ECFileMessageBody;

/** Sends messages through the IM service and fetches the files of received ones. */
public class ECChatManager {
    public interface OnSendMessageListener {
        void onSendMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    public interface OnDownloadMessageListener {
        void onDownloadMessageComplete(ECError error, ECMessage message);

        void onProgress(String msgId, int totalByte, int progressByte);
    }

    public interface OnStopVoiceRecordingListener {
        void onRecordingComplete();
    }

    ECChatManager() {
    }

    /** Sends from this device; a file's local path becomes its address in the service. */
    public void sendMessage(final ECMessage message, final OnSendMessageListener listener) {
        if (message.getBody() instanceof ECFileMessageBody) {
            ECFileMessageBody file = (ECFileMessageBody) message.getBody();
            if (file.getRemoteUrl() == null && file.getLocalUrl() != null) {
                file.setRemoteUrl("file://" + file.getLocalUrl());
            }
        }
        message.from = ECDevice.Cloud.deviceAccount;
        final boolean sent = message.getTo() != null && !message.getTo().isEmpty();
        if (sent) {
            ECDevice.Cloud.deliver(message);
        }
        ECDevice.Cloud.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSendMessageComplete(sent ? new ECError(200, "ok") : new ECError(170001, "no addressee"), message);
                }
            }
        });
    }

    /** Fetches a received file: its copy is at its local path (the path it was sent from, on this machine). */
    public void downloadMediaMessage(final ECMessage message, final OnDownloadMessageListener listener) {
        final ECFileMessageBody file = (ECFileMessageBody) message.getBody();
        ECDevice.Cloud.post(new Runnable() {
            @Override
            public void run() {
                String remote = file.getRemoteUrl();
                boolean found = remote != null && new java.io.File(remote.replaceFirst("^file://", "")).exists();
                if (found && file.getLocalUrl() != null && !file.getLocalUrl().equals(remote.replaceFirst("^file://", ""))) {
                    try {
                        java.nio.file.Files.copy(java.nio.file.Paths.get(remote.replaceFirst("^file://", "")),
                                java.nio.file.Paths.get(file.getLocalUrl()), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                    } catch (java.io.IOException e) {
                        found = false;
                    }
                }
                listener.onDownloadMessageComplete(found ? new ECError(200, "ok") : new ECError(404, "not found"), message);
            }
        });
    }
}
