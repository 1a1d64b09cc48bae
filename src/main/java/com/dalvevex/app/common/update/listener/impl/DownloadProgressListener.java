package com.dalvevex.app.common.update.listener.impl;

import android.os.Handler;
import android.os.Looper;

/**
 * Download progress heard on the main thread: onStart before the first progress, onProgress for
 * each read, onFinish once the body is read to its end.
 */
public abstract class DownloadProgressListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean started;

    /**
     * Called by the download on its own thread.
     */
    public void update(final long bytesRead, final long contentLength, final boolean done) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    started = true;
                    onStart(bytesRead, contentLength, done);
                }
                onProgress(bytesRead, contentLength, done);
                if (done) {
                    onFinish(bytesRead, contentLength, done);
                }
            }
        });
    }

    public abstract void onProgress(long bytesRead, long contentLength, boolean done);

    public void onStart(long bytesRead, long contentLength, boolean done) {
    }

    public void onFinish(long bytesRead, long contentLength, boolean done) {
    }
}
