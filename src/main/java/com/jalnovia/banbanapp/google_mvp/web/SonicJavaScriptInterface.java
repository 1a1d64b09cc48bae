/*
 * Acts as the JavaScript bridge for pages loaded through the Sonic session client. It offers the
 * same stored-user getters as MyWebJavaScriptInterface, plus language, user level, bill sharing,
 * company-detail navigation, meeting start and meeting-room selection. Getters read DalvevexPrefs
 * or LanguageUtils on each call. Navigation methods check their arguments, show an error toast and
 * return on bad input, and otherwise open a RouteNavigator route or start an activity. Calls that
 * change an activity are posted to the UI thread only in share and finish.
 */
package com.jalnovia.banbanapp.google_mvp.web;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;

import androidx.annotation.Keep;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.google_mvp.home.company_detail.CompanyDetailActivity;
import com.jalnovia.banbanapp.google_mvp.my.user.UserCenterActivity;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class SonicJavaScriptInterface {

    public final static String PARAM_CLICK_TIME = "clickTime";
    public final static String PARAM_LOAD_URL_TIME = "loadUrlTime";

    private final SonicSessionClientImpl sessionClient;
    private Activity mActivity;

    public SonicJavaScriptInterface(SonicSessionClientImpl client, Activity activity) {
        sessionClient = client;
        mActivity = activity;
    }

    /**
     * H5调用，将参数交给 BrowserActivity 处理
     */
    @JavascriptInterface
    public void share(int billId) {
        // Only a BrowserActivity receives the bill ID; in any other host activity the call has no
        // effect. The setter is posted to the UI thread because bridge calls arrive on a WebView
        // background thread.
        if (mActivity instanceof BrowserActivity) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((BrowserActivity) mActivity).setBillId(billId);
                }
            });

        }
    }


    @JavascriptInterface
    public void finish() {
        // Finishing is posted to the UI thread, so JavaScript gets control back before the
        // activity closes.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mActivity.finish();
            }
        });
    }

    @JavascriptInterface
    public int isApp() {

        return AppUrls.getPropertyId();
    }

    @JavascriptInterface
    public String getToken() {
        return DalvevexPrefs.getToken();
    }


    @JavascriptInterface
    public String getLanguage() {
        // Returns whatever LanguageUtils reports as the current language, so the page can follow
        // the app's language setting.
        return LanguageUtils.getCurrentLanguage();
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
    public String getUserLevel() {
        return DalvevexPrefs.getUserLevel();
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


    /**
     * h5用户点击人名接口
     */
    @JavascriptInterface
    public void jumpToUserDetail(int userType, String userId) {
        // A user type of 0, or a null or empty ID, shows the no_params toast with an empty suffix.
        // For example, (0, "7") stops here, while (1, "7") opens the user center and closes this
        // page.
        if (userType == 0 || TextUtils.isEmpty(userId)) {
            ToastUtils.showErrorToast(mActivity.getString(R.string.no_params, ""));
            return;
        }
        UserCenterActivity.launch(mActivity, userId, userType);
        mActivity.finish();
    }

    /**
     * h5跳转公司详情页
     */
    @JavascriptInterface
    public void jumpToCompanyDetail(String companyId) {
        // A missing company ID shows the no_params toast with ":companyId" appended as its
        // argument.
        if (TextUtils.isEmpty(companyId)) {
            ToastUtils.showErrorToast(mActivity.getString(R.string.no_params, ":companyId"));
            return;
        }
        // Starts the company detail screen for this ID, then finishes the web activity so that
        // going back skips the page.
        mActivity.startActivity(CompanyDetailActivity.createIntent(mActivity, companyId));
        mActivity.finish();
    }

    //开始会议
    @JavascriptInterface
    public void startMeeting(String waName, String tkName, int tkUserId, String tkUserPhoto, String tkUserPhone) {
        //5个 分别是 会议名称，接收人昵称，接收人id，接收人头像，接收人的手机号

        if (tkUserId == 0) {
            // A receiver ID of 0 is rejected first, so a page that sends no ID gets this toast
            // before the phone check runs.
            ToastUtils.showErrorToast("userId  = 0 ");
            return;
        }

        // An empty phone number uses the no_params toast with ":userPhone" as its argument.
        if (TextUtils.isEmpty(tkUserPhone)) {
            ToastUtils.showErrorToast(mActivity.getString(R.string.no_params, ":userPhone"));
            return;
        }

        // The meeting is opened with exactly one invitee built from the receiver fields. The int
        // ID is widened to Long for UserBean; for example, 1024 becomes 1024L.
        ArrayList<UserBean> lists = new ArrayList<>();
        UserBean users = new UserBean(tkUserPhone, tkName,
                Long.valueOf(tkUserId), tkUserPhoto);
        lists.add(users);
        // Meeting type 1 and an empty fourth argument are fixed values passed to the entrance
        // route.
        int meetingType = 1;
        RouteNavigator.AppRouter.openEntranceMeeting(mActivity, meetingType, waName, "", lists);
    }


    @JavascriptInterface
    public String getWorkPlaceInfo() {
        Log.e("h5:", "H5 调用 getWorkPlaceInfo:" + DalvevexPrefs.getOrderId());
        return DalvevexPrefs.getOrderId();
    }

    @JavascriptInterface
    public void popToSelectPage() {
        Log.e("h5:", "H5 调用 popToSelectPage:");
        // Unlike MyWebJavaScriptInterface, which closes its activity here, this opens the
        // meeting-room chooser.
        RouteNavigator.MeetingRoomRouter.openChooseMeetingRoom(mActivity);
    }

    @JavascriptInterface
    public void openFileWithFilePath(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            ToastUtils.showErrorToast("文件路径不正确");
            return;
        }
        Map<String, Object> map = getMap(filePath);
        // Only fileUrl is required. The download opens with an empty file name, so any fileName
        // key in the JSON is not used.
        if (map == null || map.get("fileUrl") == null) {
            ToastUtils.showErrorToast("文件路径不正确");
            return;
        }
        Log.e("h5:", "H5 调用 openFileWithFilePath:" + (map.get("fileUrl")).toString());
        RouteNavigator.openDownload(mActivity, "", map.get("fileUrl").toString());

    }

    /**
     * Performs the same conversion as MyWebJavaScriptInterface.getMap: it copies only top-level
     * keys and returns null, after printing the stack trace, when the JSON is invalid.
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
