/*
 * Copies a given OkHttp client and adds a network interceptor that swaps each response body for a
 * wrapper. On every read, the wrapper's forwarding source counts the bytes and reports three
 * things to a DownloadProgressListener: the running total, the content length, and whether the end
 * was reached. Type and length pass straight through from the original body.
 */
package com.dalvevex.app.common.update.http;

import com.dalvevex.app.common.update.listener.impl.DownloadProgressListener;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;
import okio.ForwardingSource;
import okio.Okio;

/**
 * Makes a client whose response bodies tell a listener how much of them has been read.
 */
public class UpdateClient {

    /**
     * The given client is left as it was, and newBuilder shares its connection pool and dispatcher
     * with the returned client.
     */
    public static OkHttpClient withProgress(OkHttpClient client, final DownloadProgressListener listener) {
        return client.newBuilder()
                .addNetworkInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        return response.newBuilder()
                                .body(new ProgressResponseBody(response.body(), listener))
                                .build();
                    }
                })
                .build();
    }

    private static class ProgressResponseBody extends ResponseBody {

        private final ResponseBody body;
        private final DownloadProgressListener listener;
        private BufferedSource source;

        ProgressResponseBody(ResponseBody body, DownloadProgressListener listener) {
            this.body = body;
            this.listener = listener;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() {
            return body.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (source == null) {
                // Built once and cached, so every caller of source() reads the same counting
                // stream and the total does not restart.
                source = Okio.buffer(new ForwardingSource(body.source()) {
                    long totalRead;

                    @Override
                    public long read(Buffer sink, long byteCount) throws IOException {
                        long read = super.read(sink, byteCount);
                        // read is -1 at the end of the stream and adds nothing then. An 8192-byte
                        // body read in two chunks reports 4096, then 8192, then 8192 with done
                        // true.
                        totalRead += read == -1 ? 0 : read;
                        // contentLength is -1 when the server gave no length, and the listener
                        // then gets -1 on every report.
                        listener.update(totalRead, body.contentLength(), read == -1);
                        return read;
                    }
                });
            }
            return source;
        }
    }
}
