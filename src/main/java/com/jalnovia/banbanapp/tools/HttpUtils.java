package com.jalnovia.banbanapp.tools;

import com.dalvevex.app.common.bean.CommonParams;
import com.dalvevex.app.common.utils.AbsRequest;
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
}
