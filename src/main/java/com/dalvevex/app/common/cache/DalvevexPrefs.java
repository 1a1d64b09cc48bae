/*
 * Static store for the signed-in user's session, company profile, meeting values and UI flags, all
 * in one SharedPreferences file. init must run before any other method, since all of them use the
 * static prefs field. Each setter writes one key with its own editor and apply, so the new value
 * is readable at once while the disk write runs in the background. Each getter returns a fixed
 * default when its key is absent. clear wipes the file but writes back two values.
 */
package com.dalvevex.app.common.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.OrderDetailBean;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.google.gson.Gson;

/**
 * @description 应用服务数据保存
 */

public class DalvevexPrefs {

    /**
     * Name of the backing file; the key strings below are the stored names too, so renaming either
     * makes existing installs read defaults.
     */
    public static final String PREFS_NAME = "DALVEVEX_DN";
    private static SharedPreferences prefs;

    /**
     * Mode 0 is Context.MODE_PRIVATE. Until this runs, prefs is null and every accessor throws
     * NullPointerException.
     */
    public static void init(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, 0);
    }

    // 清空时保留国家区号和推送ID
    public static void clear() {
        // Both values are read before the wipe because clear removes them. If no country code was
        // stored, getCountryCode returns its language-based default here, and setCountryCode then
        // saves that default, so after clear it becomes a stored value.
        String countryCode = getCountryCode();
        String jpushId = getJpushId();
        prefs.edit().clear().apply();
        setCountryCode(countryCode);
        setJpushId(jpushId);
    }

    /********************
     * 数据缓存（登录数据）
     ****************/
    public static void setLoggedIn(boolean value) {
        prefs.edit().putBoolean("isLogin", value).apply();
    }

    public static boolean isLoggedIn() {
        return prefs.getBoolean("isLogin", false);
    }

    /**
     * 服务的用户标识
     *
     * @param id 用户标识
     */
    public static void setUserId(int id) {
        prefs.edit().putInt("userId", id).apply();
    }

    public static int getUserId() {
        // 0 when unset. FileCache builds its file names from this value, so with no stored ID its
        // files start with "0".
        return prefs.getInt("userId", 0);
    }

    /**
     * 服务的用户Token
     *
     * @param token 用户Token
     */
    public static void setToken(String token) {
        prefs.edit().putString("token", token).apply();
    }

    public static String getToken() {
        return prefs.getString("token", "");
    }

    /**
     * 公司标识
     */
    public static void setCompanyId(String company) {
        prefs.edit().putString("companyId", company).apply();
    }

    public static String getCompanyId() {
        return prefs.getString("companyId", "");
    }

    /*公司名称*/
    public static void setCompanyName(String company) {
        prefs.edit().putString("companyName", company).apply();
    }

    public static String getCompanyName() {
        return prefs.getString("companyName", "");
    }

    /**
     * 用户账号名称
     */

    public static void setUserName(String name) {
        prefs.edit().putString("userName", name).apply();
    }

    public static String getUserName() {
        return prefs.getString("userName", "");
    }

    public static void setStatus(String status) {
        prefs.edit().putString("status", status).apply();
    }

    public static String getStatus() {
        return prefs.getString("status", "");
    }

    /**
     * 公司编号
     *
     * @param companyCode 公司编号
     */
    public static void setCompanyCode(String companyCode) {
        prefs.edit().putString("code", companyCode).apply();
    }

    public static String getCompanyCode() {
        return prefs.getString("code", "");
    }

    /**
     * 主营产品
     *
     * @param business 主营产品
     */
    public static void setCompanyBusiness(String business) {
        prefs.edit().putString("business", business).apply();
    }

    public static String getCompanyBusiness() {
        return prefs.getString("business", "");
    }

    /**
     * 邮件
     */
    public static void setCompanyEmail(String email) {
        // Shares the "email" key with setEmail, so the company email and the user email overwrite
        // each other.
        prefs.edit().putString("email", email).apply();
    }

    public static String getCompanyEmail() {
        return prefs.getString("email", "");
    }

    /**
     * 公司logo图
     */
    public static void setCompanyPhotoUrl(String companyPhotoUrl) {
        prefs.edit().putString("companyurl", companyPhotoUrl).apply();
    }

    public static String getCompanyPhotoUrl() {
        return prefs.getString("companyurl","");
    }

    /**
     * 服务的用户密码
     *
     * @param userpw 用户密码
     */
    public static void setUserPassword(String userpw) {
        prefs.edit().putString("userpw", userpw).apply();
    }

    public static String getUserPassword() {
        return prefs.getString("userpw", "");
    }

    /*版本*/
    public static String getVersion() {
        // Stored under the key "versition"; getVersion and setVersion must keep using the same
        // string.
        return prefs.getString("versition", "");
    }

    public static void setVersion(String version) {
        prefs.edit().putString("versition", version).apply();
    }

    /*版本名*/
    public static String getVersionName() {
        return prefs.getString("VersionName", "");
    }

    public static void setVersionName(String versionName) {
        prefs.edit().putString("VersionName", versionName).apply();
    }


    /**
     * 手机号码
     *
     * @param phone 手机号码
     */
    public static void setUserPhone(String phone) {
        prefs.edit().putString("userPhone", phone).apply();
    }

    public static String getUserPhone() {
        return prefs.getString("userPhone", "");
    }

    /**
     * 头像
     *
     * @param photo 头像
     */
    public static void setUserPhoto(String photo) {
        prefs.edit().putString("userPhoto", photo).apply();
    }

    public static String getUserPhoto() {
        return prefs.getString("userPhoto", "");
    }

    /**
     * 邮箱
     */
    public static void setEmail(String email) {
        // Same key as setCompanyEmail.
        prefs.edit().putString("email", email).apply();
    }

    public static String getEmail() {
        return prefs.getString("email", "");
    }

    /**
     * 用户等级
     */
    public static void setUserLevel(String level) {
        prefs.edit().putString("userLevel", level).apply();
    }

    public static String getUserLevel() {
        return prefs.getString("userLevel", "");
    }

    public static void setCountryCode(String code) {
        // Null or empty input is replaced with "+86", so a value saved through this method is
        // never empty.
        if (TextUtils.isEmpty(code)) {
            code = "+86";
        }
        prefs.edit().putString("countryCode", code).apply();
    }

    public static String getCountryCode() {
        // With nothing stored, the default comes from LanguageUtils on the AppUrls context: "+65"
        // when it reports not Chinese, else "+86". The default is returned but not saved here.
        return prefs.getString("countryCode", LanguageUtils.isNotChinese(AppUrls.getContext()) ? "+65" : "+86");
    }

    /**
     * 公司简介
     *
     * @param desc 公司简介
     */
    public static void setCompanyDesc(String desc) {
        prefs.edit().putString("companyDesc", desc).apply();
    }

    public static String getCompanyDesc() {
        return prefs.getString("companyDesc", "");
    }

    /**
     * 极光推送ID
     *
     * @param jpushId 推送ID
     */
    public static void setJpushId(String jpushId) {
        prefs.edit().putString("jpushId", jpushId).apply();
    }

    public static String getJpushId() {
        return prefs.getString("jpushId", "");
    }

    /*
    *conNo数据
    *
    * */
    public static void setConfNo(String confNo) {
        prefs.edit().putString("confno", confNo).apply();
    }

    public static String getConfNo() {
        return prefs.getString("confno", "");
    }
    /************
     * 会议需要存储的值
     ***********/
    public static void setMeetingNumber(String conNumber) {
        prefs.edit().putString("mtnumber", conNumber).apply();
    }

    public static String getMeetingNumber() {
        return prefs.getString("mtnumber", "");
    }
    /************
     * 引导页
     *************/
    public static boolean isShow() {
        // Defaults to true, so the guide counts as shown-needed on a fresh install until
        // setShow(false) is stored.
        return prefs.getBoolean("guide", true);
    }

    public static void setShow(boolean mark) {
        prefs.edit().putBoolean("guide", mark).apply();
    }

    /*************
     * 零会存储的数据
     ******************/
    public static void setMtToken(String mtoken) {
        prefs.edit().putString("mt_token", mtoken).apply();
    }

    public static String getMtToken() {
        return prefs.getString("mt_token", "");
    }

    public static void setMtHost(boolean ifhost) {
        prefs.edit().putBoolean("mt_host", ifhost).apply();
    }

    /**
     * The boxed Boolean comes from getBoolean, which returns false when the key is absent.
     */
    public static Boolean getMtHost() {
        return prefs.getBoolean("mt_host", false);
    }

    public static void setMtUserId(String mtuserId) {
        prefs.edit().putString("mt_uuserId", mtuserId).apply();
    }

    public static String getMtUserId() {
        return prefs.getString("mt_uuserId", "");
    }

    public static void setMtShowId(String showId) {
        prefs.edit().putString("mt_show_Id", showId).apply();
    }

    public static String getMtShowId() { return prefs.getString("mt_show_Id","");}

    /**
     * 查看功能的提示是否需要显示
     */
    public static boolean isDateFirst() {
        // Defaults to true until set. LinghuiPrefs uses the same key name in a different file, so
        // the two flags do not affect each other.
        return prefs.getBoolean("mt_date_first", true);
    }
    public static void setDateFirst(boolean dateFirst) {
        prefs.edit().putBoolean("mt_date_first", dateFirst).apply();
    }

    /**
     * 查看功能的提示是否需要显示
     */
    public static boolean isRecordFirst() {
        return prefs.getBoolean("mt_record_first", true);
    }
    public static void setRecordFirst(boolean recordFirst) {
        prefs.edit().putBoolean("mt_record_first", recordFirst).apply();
    }

    /************
     * is_yaojiang 标记
     *************/
    public static void setYaojiang(boolean isyao) {
        prefs.edit().putBoolean("is_yaojiang", isyao).apply();
    }

    public static boolean isYaojiang() {
        return prefs.getBoolean("is_yaojiang", false);
    }

    /**
     * Whether the meeting-room centre being browsed is the special project (id 556).
     */
    public static void setSpecialProject(boolean special) {
        prefs.edit().putBoolean("special_project", special).apply();
    }

    /************
      * 订单信息
     */
    public static void setOrderInfo(String orderInfo) {
        // Expects a JSON string that getOrderInfo can parse into OrderDetailBean.InfoBean.
        prefs.edit().putString("order_info", orderInfo).apply();
    }

    public static OrderDetailBean.InfoBean getOrderInfo() {
        // An absent or empty value returns null. Otherwise Gson parses the stored JSON, and
        // malformed text makes Gson throw instead of returning null.
        String orderInfo = prefs.getString("order_info", "");
        if (!TextUtils.isEmpty(orderInfo)) {
            Gson gson = new Gson();
            return gson.fromJson(orderInfo, OrderDetailBean.InfoBean.class);
        }
        return null;
    }

    /**
     * 订单
     * @param orderId 订单ID
     */
    public static void setOrderId(String orderId) {
        prefs.edit().putString("mr_order_Id", orderId).apply();
    }

    public static String getOrderId() { return prefs.getString("mr_order_Id","");}

    /************
     * 记录一个id
     ******************/
    public static void setMiddleUserId(int middleUserId) {
        prefs.edit().putInt("middleUserId", middleUserId).apply();
    }

    public static int getMiddleUserId() {
        // 0 when unset, the same as getUserId and getUserType.
        return prefs.getInt("middleUserId", 0);
    }

    /******************
     * 用户类型
     **********************/

    public static void setUserType(int UserType) {
        prefs.edit().putInt("user_type", UserType).apply();
    }

    public static int getUserType() {
        return prefs.getInt("user_type", 0);
    }

    /******************
     * 参会者ID
     **********************/

    public static void setParticipantId(String id) {
        prefs.edit().putString("participantId", id).apply();
    }

    public static String getParticipantId() {
        return prefs.getString("participantId", "");
    }


}
