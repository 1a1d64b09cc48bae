package com.jalnovia.banbanapp.tools;

import android.content.Context;

import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.utils.AbsRequest;
import com.dalvevex.app.common.utils.OssUploader;
import com.jalnovia.banbanapp.bean.kaoqin.NewGuizeBean;
import com.zhy.http.okhttp.callback.StringCallback;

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

    public void requestData(String url, final PutObjectListener listener, StringCallback callback) {
        postWithSignedParams("banbanbao-api/" + url, new ParamsInitializer() {
            @Override
            public void initParams(Map<String, Object> params, CommonParams commonParams) {
                listener.putObject(params);
            }
        }, callback);
    }

    /**
     * Puts the request's payload under "object" into the map (and may set common params); usable
     * wherever a ParamsInitializer is asked for.
     */
    public interface PutParmartListener extends ParamsInitializer {
        void putObject(Map map, CommonParams params);

        @Override
        default void initParams(Map<String, Object> params, CommonParams commonParams) {
            putObject(params, commonParams);
        }
    }

    /** Heard on the main thread once per picture upload (see OssUploader). */
    public interface UPFileListener {
        void onUpSuccess(String url, String name, long size);

        void onUpFailure();
    }

    public void request(String url, PutParmartListener listener, StringCallback callback) {
        postWithSignedParams("banbanbao-api/" + url, listener, callback);
    }

    /** The listener told when an upload of upBitmap ends. */
    public void setUPFileListener(final UPFileListener listener) {
        OssUploader.getInstance().setProgressListener(new OssUploader.UploadProgressListener() {
            @Override
            public void onSuccess2(String url, String objectName, long size) {
                listener.onUpSuccess(url, objectName, size);
            }

            @Override
            public void onFailure2() {
                listener.onUpFailure();
            }
        });
    }

    /** Uploads a picture in the background (OssUploader). */
    public void upBitmap(String path) {
        OssUploader.getInstance().uploadPngAsync(path);
    }

    /** Saves an attendance rule as the rule screens do (KaoqinRuleSaver). */
    public void upGuizeData(NewGuizeBean bean, Context context) {
        new KaoqinRuleSaver().saveAttendanceRule(bean, context);
    }
}
