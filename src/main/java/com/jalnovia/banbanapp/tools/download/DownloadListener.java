package com.jalnovia.banbanapp.tools.download;

/**
 * Progress of a FileDownloader download, told on the main thread.
 */
public interface DownloadListener {

    void onStart();

    void onError(Throwable e);

    void onComplete();

    /**
     * totalSize is -1 when the server does not say. isSpeedEnough is false while the download runs
     * slower than FileDownloader.MIN_SPEED.
     */
    void onProgress(long soFarSize, long totalSize, boolean isSpeedEnough);
}
