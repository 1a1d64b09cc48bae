package com.jalnovia.banbanapp.tools;

import android.content.Context;
import android.graphics.Bitmap;

import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.utils.AbsRequest;
import com.dalvevex.app.common.utils.OssUploader;
import com.jalnovia.banbanapp.bean.kaoqin.NewGuizeBean;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * The older screens' plain requests: a signed {"object", "commonParam"} body posted to a path
 * under banbanbao-api/ (AbsRequest does the work).
 */
public class HttpUtils extends AbsRequest {
    private static HttpUtils httpUtils;

    public static synchronized HttpUtils getInstance() {
        if (httpUtils == null) {
            httpUtils = new HttpUtils();
        }
        return httpUtils;
    }

    /**
     * Puts the request's payload under "object" into the map.
     */
    public interface PutObjectListener {
        void putObject(Map map);
    }

    /**
     * Puts the request's payload under "object" into the map, and may change the common params
     * (page, page size).
     */
    public interface PutParmartListener extends ParamsInitializer {
        void putObject(Map map, CommonParams params);

        /** So the older presenters' doNet takes one as its ParamsInitializer. */
        @Override
        default void initParams(Map<String, Object> params, CommonParams commonParams) {
            putObject(params, commonParams);
        }
    }

    public void request(String url, final PutParmartListener listener, StringCallback callback) {
        postWithSignedParams("banbanbao-api/" + url, new ParamsInitializer() {
            @Override
            public void initParams(Map<String, Object> params, CommonParams commonParams) {
                listener.putObject(params, commonParams);
            }
        }, callback);
    }

    public void requestData(String url, final PutObjectListener listener, StringCallback callback) {
        postWithSignedParams("banbanbao-api/" + url, new ParamsInitializer() {
            @Override
            public void initParams(Map<String, Object> params, CommonParams commonParams) {
                listener.putObject(params);
            }
        }, callback);
    }

    /**
     * Told on the main thread when an upload of upBitmap ends: the file's URL, its name and size.
     */
    public interface UPFileListener {
        void onUpSuccess(String url, String name, long size);

        void onUpFailure();
    }

    /**
     * Told on the main thread when an upload of upFile or initPhoto ends: the file's URL.
     */
    public interface UpListener {
        void onUpSuccess(String url);

        void onUpFailure();
    }

    private UPFileListener upFileListener;
    private UpListener upListener;

    public void setUPFileListener(UPFileListener listener) {
        upFileListener = listener;
    }

    public void setUpListener(UpListener listener) {
        upListener = listener;
    }

    /** Uploads a picture file in the background; the UPFileListener set by then is told. */
    public void upBitmap(String path) {
        OssUploader uploader = OssUploader.getInstance();
        uploader.setProgressListener(new OssUploader.UploadProgressListener() {
            @Override
            public void onSuccess2(String url, String objectName, long size) {
                if (upFileListener != null) {
                    upFileListener.onUpSuccess(url, objectName, size);
                }
            }

            @Override
            public void onFailure2() {
                if (upFileListener != null) {
                    upFileListener.onUpFailure();
                }
            }
        });
        uploader.uploadPngAsync(path);
    }

    /** Uploads a file (a recording, say) in the background; the UpListener set by then is told. */
    public void upFile(String path) {
        OssUploader uploader = OssUploader.getInstance();
        uploader.setProgressListener(new OssUploader.UploadProgressListener() {
            @Override
            public void onSuccess2(String url, String objectName, long size) {
                if (upListener != null) {
                    upListener.onUpSuccess(url);
                }
            }

            @Override
            public void onFailure2() {
                if (upListener != null) {
                    upListener.onUpFailure();
                }
            }
        });
        uploader.uploadPngAsync(path);
    }

    /** Uploads a picture held in memory (saved as a PNG first), as upFile. */
    public void initPhoto(Bitmap bitmap) {
        try {
            File file = File.createTempFile("photo", ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            upFile(file.getPath());
        } catch (IOException e) {
            if (upListener != null) {
                upListener.onUpFailure();
            }
        }
    }

    /** Saves an attendance rule as the rule screens do (KaoqinRuleSaver). */
    public void upGuizeData(NewGuizeBean bean, Context context) {
        new KaoqinRuleSaver().saveAttendanceRule(bean, context);
    }
}
