package com.dalvevex.app.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.webkit.MimeTypeMap;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zhy.http.okhttp.OkHttpUtils;

import java.io.File;
import java.io.IOException;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads files to the app's backend (POST "upload" under the base URL, multipart with one
 * "file" part typed by its name; the answer {"status":"0000","data":{"url":...}} gives the file's URL). Also makes
 * the plain requests of AbsRequest.
 */
public class OssUploader extends AbsRequest {

    /**
     * Heard on the main thread, once per async upload.
     */
    public interface UploadProgressListener {
        void onSuccess2(String url, String objectName, long size);

        void onFailure2();
    }

    private static final MediaType PNG = MediaType.parse("image/png");

    private static OssUploader instance;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private UploadProgressListener progressListener;

    public static synchronized OssUploader getInstance() {
        if (instance == null) {
            instance = new OssUploader();
        }
        return instance;
    }

    /**
     * One shared listener; the one set when an upload ends is told.
     */
    public void setProgressListener(UploadProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Uploads on the calling thread (not the main thread). The file is typed by its name's
     * extension, as a PNG when that tells nothing.
     *
     * @return the file's URL, or null when the upload failed
     */
    public String uploadPngSync(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            return null;
        }
        int dot = file.getName().lastIndexOf('.');
        String kind = dot < 0 ? null
                : MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getName().substring(dot + 1).toLowerCase(Locale.ROOT));
        RequestBody body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(), RequestBody.create(kind != null ? MediaType.parse(kind) : PNG, file))
                .build();
        Request request = new Request.Builder().url(AppUrls.getUrl() + "upload").post(body).build();
        try (Response response = OkHttpUtils.getInstance().getOkHttpClient().newCall(request).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                return null;
            }
            JsonObject result = JsonParser.parseString(response.body().string()).getAsJsonObject();
            JsonElement data = result.get("data");
            if (!"0000".equals(result.get("status").getAsString()) || data == null || !data.isJsonObject()) {
                return null;
            }
            return data.getAsJsonObject().get("url").getAsString();
        } catch (IOException | RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Uploads in the background (one at a time, in call order) and tells the listener.
     */
    public void uploadPngAsync(final String path) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final String url = uploadPngSync(path);
                final long size = new File(path).length();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        UploadProgressListener listener = progressListener;
                        if (listener == null) {
                            return;
                        }
                        if (url != null) {
                            listener.onSuccess2(url, url.substring(url.lastIndexOf('/') + 1), size);
                        } else {
                            listener.onFailure2();
                        }
                    }
                });
            }
        });
    }
}
