package com.dalvevex.app.common.utils;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.bean.RequestBean;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

/**
 * Plain requests to the app's backend outside Retrofit: a signed {"object", "commonParam"} body
 * posted to a path under the base URL, or a form posted to any URL. Callbacks run on the main
 * thread.
 */
public abstract class AbsRequest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Fills the request: params.put("object", payload), and any change to the common params.
     */
    public interface ParamsInitializer {
        void initParams(Map<String, Object> params, CommonParams commonParams);
    }

    /**
     * Fills the request's payload only: params.put("object", payload).
     */
    public interface ParamsFiller {
        void fillParams(Map<String, Object> params);
    }

    /**
     * @param path relative to the base URL, e.g. "banbanbao-api/secBoard/untiedBoard"
     */
    public void postWithSignedParams(String path, ParamsInitializer initializer, StringCallback callback) {
        RequestBean<Object> request = new RequestBean<>();
        Map<String, Object> params = new HashMap<>();
        initializer.initParams(params, request.getCommonParam());
        // Set last, so the sign covers the common params as the initializer left them.
        request.setObject(params.get("object"));
        OkHttpUtils.postString()
                .url(AppUrls.getUrl() + path)
                .content(GsonUtils.getGson().toJson(request))
                .mediaType(JSON)
                .build()
                .execute(callback);
    }

    /** As postWithSignedParams, with the common params left as they are. */
    public void postWithFilledParams(String path, final ParamsFiller filler, StringCallback callback) {
        postWithSignedParams(path, new ParamsInitializer() {
            @Override
            public void initParams(Map<String, Object> params, CommonParams commonParams) {
                filler.fillParams(params);
            }
        }, callback);
    }

    public void postForm(String url, Map<String, String> params, StringCallback callback) {
        OkHttpUtils.post()
                .url(url)
                .params(params)
                .build()
                .execute(callback);
    }
}
