/*
 * Exposes stored session data and navigation actions to web pages in a WebView, as methods the
 * page's JavaScript calls once an object of this class is added to that WebView. The getters read
 * the logged-in user's token, IDs, name, phone, photo, company and order ID from DalvevexPrefs on
 * every call, so a page sees whatever is stored at that moment. Actions that change the activity's
 * views or lifecycle are posted to the UI thread, because bridge calls arrive on a WebView
 * background thread. A file-open request passes a JSON string, which getMap turns into a key/value
 * map before the download route is opened.
 */
package com.jalnovia.banbanapp.google_mvp.web;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.my.user.UserCenterActivity;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * JavaScriptInterface，用于JS端调用
 */

public class MyWebJavaScriptInterface {
    public static final String NATIVE_METHOD_NAME = "nativeMethod";
    private Activity mActivity = null;
    private WebView webView = null;
    private Handler handler = new Handler();

    /**
     * hideToolBar casts this activity without checking its type, so it must be a MyWebActivity
     * whenever the page may call that method.
     */
    public MyWebJavaScriptInterface(Activity activity, WebView webView) {
        this.mActivity = activity;
        this.webView = webView;
    }


    /**
     * 该方法用于隐藏原生导航栏
     */
    @JavascriptInterface
    public void hideToolBar() {
        LogUtils.logError("H5 调用 hideToolBar");
        // Bridge methods run on a WebView background thread, so the toolbar change is posted to
        // the UI thread, where view updates are allowed.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((MyWebActivity) mActivity).hideHeaderToolBar();
            }
        });
    }

    @JavascriptInterface
    public void finish() {
        // Finishing is also posted to the UI thread, so the call returns to JavaScript before the
        // activity actually closes.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }

    @JavascriptInterface
    public int isApp() {
        // The page receives the property ID from AppUrls as an int, not as a boolean flag.
        return AppUrls.getPropertyId();
    }

    @JavascriptInterface
    public String getToken() {
        return DalvevexPrefs.getToken();
    }


    @JavascriptInterface
    public int getUserId() {
        Log.e("h5:", "H5 调用 getUserId");
        return DalvevexPrefs.getUserId();
    }

    @JavascriptInterface
    public int getMiddleUserId() {
        Log.e("h5:", "H5 调用 getMiddleUserId" + DalvevexPrefs.getMiddleUserId());
        return DalvevexPrefs.getMiddleUserId();
    }

    @JavascriptInterface
    public String getUserName() {
        return DalvevexPrefs.getUserName();
    }

    @JavascriptInterface
    public String getCompanyId() {
        Log.e("h5:", "H5 调用 getCompanyId");
        return DalvevexPrefs.getCompanyId();
    }

    @JavascriptInterface
    public String getUserPhone() {
        LogUtils.logError("H5 调用 getUserPhone");
        return DalvevexPrefs.getUserPhone();
    }

    @JavascriptInterface
    public String getCompanyName() {
        return DalvevexPrefs.getCompanyName();
    }

    @JavascriptInterface
    public String getUserPhoto() {
        Log.e("h5:", "H5 调用 getCompanyId");
        return DalvevexPrefs.getUserPhoto();
    }

    @JavascriptInterface
    public int getUserType() {
        Log.e("h5:", "H5 调用 getUserType" + DalvevexPrefs.getUserType());
        return DalvevexPrefs.getUserType();
    }

    /**
     * h5用户点击人名接口
     */
    @JavascriptInterface
    public void jumpToUserDetail(int userType, String userId) {
        // A user type of 0, or a null or empty user ID, stops here with an error toast built from
        // the no_params string and an empty suffix. For example, (0, "42") and (2, "") both show
        // the toast and keep the page open.
        if (userType == 0 || TextUtils.isEmpty(userId)) {
            ToastUtils.showErrorToast(mActivity.getString(R.string.no_params, ""));
            return;
        }
        // Opens the user center for this ID and type, then finishes the web activity so that going
        // back does not return to the page.
        UserCenterActivity.launch(mActivity, userId, userType);
        mActivity.finish();
    }

    @JavascriptInterface
    public void popToSelectPage() {
        Log.e("h5:", "H5 调用 popToSelectPage:");

        // This only closes the activity, on the UI thread, which returns to the screen beneath it.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });

    }

    @JavascriptInterface
    public void openFileWithFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showErrorToast("文件路径不正确");
            return;
        }
        Log.e("h5", "字符:" + filePath);
        // The argument is a JSON object string, not a path. For example,
        // {"fileUrl":"u","fileName":"a.pdf"} yields a two-entry map.
        Map<String, Object> map = getMap(filePath);
        // getMap returns null for malformed JSON. Both fileUrl and fileName must be present, and
        // any of these failures gives the same toast as an empty argument.
        if (map == null || map.get("fileUrl") == null || map.get("fileName") == null) {
            ToastUtils.showErrorToast("文件路径不正确");
            return;
        }
        Log.e("h5:", "H5 调用 openFileWithFilePath:" + (map.get("fileUrl")).toString());
        // Values are converted with toString, so non-string JSON values such as numbers are passed
        // on as their text.
        RouteNavigator.openDownload(mActivity, map.get("fileName").toString(), map.get("fileUrl").toString());

    }

    @JavascriptInterface
    public void operationSuccessAction() {
        // Unlike hideToolBar, this checks the activity type first, so calls from a page hosted by
        // any other activity do nothing. onSuccess runs on the calling bridge thread.
        if (null != mActivity && mActivity instanceof MyWebActivity) {
            ((MyWebActivity) mActivity).onSuccess();
        }
    }

    @JavascriptInterface
    public String getWorkPlaceInfo() {
        Log.e("h5:", "H5 调用 getWorkPlaceInfo:" + DalvevexPrefs.getOrderId());
        return DalvevexPrefs.getOrderId();
    }

    /**
     * Copies only the top-level keys of a JSON object into a HashMap; nested objects and arrays
     * stay as org.json values. Malformed text prints the stack trace and returns null, so callers
     * must null-check the result.
     */
    public static Map<String, Object> getMap(String jsonString) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(jsonString);
            Iterator keyIter = jsonObject.keys();
            String key;
            Object value;
            Map<String, Object> valueMap = new HashMap<>();
            while (keyIter.hasNext()) {
                key = (String) keyIter.next();
                value = jsonObject.get(key);
                valueMap.put(key, value);
            }
            return valueMap;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
