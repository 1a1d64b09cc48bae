/*
 * Streams an HTTP GET into a file on an RxJava io thread and relays progress to the listener on
 * the Android main thread. download calls onStart on the caller's thread first. The observable
 * then resolves the address, writes the body in 8 KiB chunks and emits arrays of bytes so far,
 * total length and elapsed milliseconds. It emits at most once per 100 ms, plus one final time
 * after the file is closed. The observer turns each array into a speed check against MIN_SPEED.
 * Every exception thrown inside the observable ends in onError on the main thread.
 */
package com.jalnovia.banbanapp.tools.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads one file into a local file, off the main thread. The address may be absolute or
 * relative to baseUrl. A failed download leaves no partial file.
 */
public class FileDownloader {

    /**
     * Bytes per second below which a download counts as slow.
     */
    public static final long MIN_SPEED = 10 * 1024;
    /**
     * Minimum gap between progress emissions while bytes are still arriving.
     */
    private static final long PROGRESS_INTERVAL_MS = 100;

    private final String baseUrl;
    private final DownloadListener listener;

    public FileDownloader(String baseUrl, DownloadListener listener) {
        this.baseUrl = baseUrl;
        this.listener = listener;
    }

    /**
     * Each call builds its own OkHttpClient and subscription, so several downloads can run side by
     * side.
     */
    public void download(final String url, final File file) {
        listener.onStart();
        Observable.create(new ObservableOnSubscribe<long[]>() {
            @Override
            public void subscribe(ObservableEmitter<long[]> emitter) throws Exception {
                HttpUrl address = HttpUrl.get(baseUrl).resolve(url);
                if (address == null) {
                    throw new IOException("bad address: " + url);
                }
                // execute blocks, which is why the whole body runs on Schedulers.io().
                Response response = new OkHttpClient().newCall(new Request.Builder().url(address).build()).execute();
                try {
                    ResponseBody body = response.body();
                    if (!response.isSuccessful() || body == null) {
                        throw new IOException("HTTP " + response.code() + " for " + address);
                    }
                    // -1 when the response gives no length, passed through unchanged as the
                    // listener's totalSize.
                    long total = body.contentLength();
                    File dir = file.getParentFile();
                    // Parent directories are made only when missing. Failing to make them aborts
                    // before the output file is opened.
                    if (dir != null && !dir.exists() && !dir.mkdirs()) {
                        throw new IOException("cannot create " + dir);
                    }
                    long start = System.currentTimeMillis();
                    // Starts at 0, so the first chunk is always reported.
                    long lastReport = 0;
                    long soFar = 0;
                    InputStream in = body.byteStream();
                    OutputStream out = new FileOutputStream(file);
                    try {
                        byte[] buffer = new byte[8192];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                            soFar += n;
                            long now = System.currentTimeMillis();
                            if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                                lastReport = now;
                                // Array layout is {soFar, total, elapsed ms}; onNext below reads
                                // the entries by these positions.
                                emitter.onNext(new long[]{soFar, total, now - start});
                            }
                        }
                    } finally {
                        // Closed in finally, so the file handle is released even when a read or
                        // write throws; the exception still propagates.
                        out.close();
                    }
                    // Final emission after the loop, so the listener always sees the full byte
                    // count even when the last chunk fell inside the 100 ms window.
                    emitter.onNext(new long[]{soFar, total, System.currentTimeMillis() - start});
                } finally {
                    // The response is closed on success and on every error path.
                    response.close();
                }
                // Completion is signalled only after both the file and the response are closed.
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<long[]>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(long[] progress) {
                        // Elapsed is clamped to at least 1 ms so the speed division never divides
                        // by zero. For example, 40960 bytes in 2000 ms gives 20480 B/s, which is
                        // at least MIN_SPEED (10240), so the flag is true.
                        long elapsed = Math.max(1, progress[2]);
                        listener.onProgress(progress[0], progress[1], progress[0] * 1000 / elapsed >= MIN_SPEED);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The file is removed before the listener hears the error.
                        file.delete();
                        listener.onError(e);
                    }

                    @Override
                    public void onComplete() {
                        listener.onComplete();
                    }
                });
    }
}
