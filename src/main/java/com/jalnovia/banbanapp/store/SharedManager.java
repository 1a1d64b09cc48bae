/*
 * Stores the app's login, user, company, attendance and update values as key–value pairs in one
 * private SharedPreferences file named by SHARE_NAME, and every method reaches that file through
 * AppUrls.getContext(). Each save method opens the file and writes a single key. All of them
 * except saveCache block on commit(). Each getter reads its key back with a fixed default: 0 for
 * ints, false for the boolean and an empty string for strings. So a missing value and a stored
 * default look the same. saveCache and readCache use caller-chosen keys in the same file, so they
 * share one namespace with the fixed keys, and clear() wipes all of them at once.
 */
package com.jalnovia.banbanapp.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.dalvevex.app.common.base.delegate.AppUrls;

public class SharedManager {

    /**
     * Name of the single preferences file behind every method here; if it changes, all getters
     * point at a new, empty file and return their defaults until values are saved again.
     */
    public static final String SHARE_NAME = "DALVEVEX_DN";

    //清空缓存
    public static void clear() {
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // Removes every key in the file, including userId, token and anything written through
        // saveCache; commit() writes to disk before returning, and its boolean result is ignored.
        preferences.edit().clear().commit();
    }

    //支持类型：Boolean,int,String,float,long,String
    // 保存uesr  ID
    public static void saveuesrID(int uesrID){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // Stored as an int under "userId"; FileCache builds its file names from the value read
        // back by getuesrID.
        preferences.edit().putInt("userId",uesrID).commit();
    }

    //取出userId
    public static int getuesrID(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // Returns 0 when no id has been saved or after clear(), so callers cannot tell an unsaved
        // id from a saved 0.
        return preferences.getInt("userId",0);
    }

    // 保存token
    public static void savetokenID(String token){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // mode进入的范围  MODE_PRIVATE本应用程序可读写
        SharedPreferences.Editor edit = preferences.edit();
        // A null token is accepted: putString with null removes the key, so gettokenID then
        // returns the empty default, as with every String saver here.
        edit.putString("token", token);
        edit.commit();
    }
    //取出tokenID
    public static String gettokenID(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // Gives an empty string, never null, when no token is stored.
        return preferences.getString("token", "");
    }

    //保存isfirst标记
    public static void saveIsFirst(boolean isfirst){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        preferences.edit().putBoolean("isfirst", isfirst).commit();
    }
    // 取出isfirst标记
    public boolean getIsFirst(){
        // Unlike the other getters this is an instance method, so a SharedManager object is needed
        // to read the flag; it returns false until saveIsFirst stores a value.
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getBoolean("isfirst",false);
    }
    //保存企业ID
    public static void saveCompanyId(String companyId){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // Company fields are saved one key at a time, each with its own commit, so a group of them
        // is not written atomically and a reader can see some updated and some not.
        preferences.edit().putString("companyId", companyId).commit();
    }
    //取出企业ID
    public static String getCompanyId(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("companyId","");
    }
    //保存用户officeroom
    public static void saveOfficeroom(String officeroom){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        preferences.edit().putString("officeroom", officeroom).commit();
    }
    //取出用户officeroom
    public static String getOfficeroom(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("officeroom","");
    }
    //保存用户公司名称
    public static void saveCompanyName(String company){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        preferences.edit().putString("companyName", company).commit();
    }
    //取出用户公司名称
    public static String getCompanyName(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("companyName","");
    }
    //保存用户名称
    public static void saveUserName(String userName){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        preferences.edit().putString("userName", userName).commit();
    }
    //取出用户名称
    public static String getUserName(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("userName","");
    }
    //保存userchannelId
    public static void savechannelId(String channelId){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        preferences.edit().putString("channelId", channelId).commit();
    }
    //取出userchannelId
    public static String getChannelId(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("channelId","");
    }

    //保存status
    public static void saveStatus(String status){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // Status is kept as a free-form String; nothing here checks which values are allowed.
        preferences.edit().putString("status", status).commit();
    }
    //取出status
    public static String getStatus(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("status","");
    }

    //保存路径
    public static void savePath(String path){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // The generic key "path" can also be overwritten by a saveCache("path", …) call, since
        // both write the same file.
        preferences.edit().putString("path", path).commit();
    }
    //取出路径
    public static String getPath(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("path","");
    }

    //保存公司地址
    public static void saveCompanyAddress(String path){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // Stored under the generic key "address", so a saveCache call with that key would replace
        // the company address.
        preferences.edit().putString("address", path).commit();
    }

    //取出公司地址
    public static String getCompanyAddress(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("address","");
    }

    //保存公司代码
    public static void saveCompanyCode(String path){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // The key is just "code", separate from any version key, so the company code and app
        // version don't overwrite each other.
        preferences.edit().putString("code", path).commit();
    }

    //取出公司代码
    public static String getCompanyCode(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("code","");
    }

    //保存公司经营范围
    public static void saveCompanyBusiness(String path){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        preferences.edit().putString("business", path).commit();
    }

    //取出公司经营范围
    public static String getCompanyBusiness(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("business","");
    }

    //保存公司邮箱
    public static void saveCompanyEmail(String path){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // Company email uses key "email", while saveFirstEmail uses "firstEmail", so the two
        // addresses are kept apart.
        preferences.edit().putString("email", path).commit();
    }

    //取出公司邮箱
    public static String getCompanyEmail(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("email","");
    }

    //保存公司电话号码
    public static void saveCompanyPhone(String path){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        preferences.edit().putString("companyPhone", path).commit();
    }

    //取出公司电话号码
    public static String getCompanyPhone(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("companyPhone","");
    }

    //保存公司图片地址
    public static void saveCompanyPhotoUrl(String path){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        preferences.edit().putString("companyurl", path).commit();
    }

    //取出公司图片地址
    public static String getCompanyPhotoUrl(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("companyurl","");
    }

    //保存sign  ruleid
    public static void saveRuleId(int path){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // Int key "ruleid"; writing a String under it through saveCache would make getRuleId throw
        // ClassCastException, since getInt does not convert between types.
        preferences.edit().putInt("ruleid", path).commit();
    }

    //取出sign  ruleid
    public static int getRuleId(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getInt("ruleid",0);
    }
    //保存sign  roomid
    public static void saveRoomId(String path){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // roomid is kept as a String while ruleid is an int, so the two use different getters and
        // defaults ("" versus 0).
        preferences.edit().putString("roomid", path).commit();
    }

    //取出sign  roomid
    public static String getRoomId(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("roomid","");
    }

    //保存fast
    public static void saveFast(String path){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        preferences.edit().putString("fast", path).commit();
    }

    //取出fast
    public static String getFast(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("fast","");
    }

    //保存groupid
    public static void saveGroupId(String path){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        preferences.edit().putString("groupid", path).commit();
    }

    //取出groupid
    public static String getGroupId(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("groupid","");
    }

    // 保存userlogin
    public static void saveUserlogin(String userlogin){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // mode进入的范围  MODE_PRIVATE本应用程序可读写
        SharedPreferences.Editor edit = preferences.edit();
        // putString and commit run on a held Editor here, with the same effect as the chained
        // edit().put…().commit() form used elsewhere.
        edit.putString("userlogin", userlogin);
        edit.commit();
    }

    //取出userlogin
    public static String getUserlogin(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("userlogin","");
    }

    // 保存userpw
    public static void saveUserpw(String userpw){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // mode进入的范围  MODE_PRIVATE本应用程序可读写
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("userpw", userpw);
        edit.commit();
    }

    //取出userpw
    public static String getUserpw(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("userpw","");
    }

    // 保存签退时间
    public static void savesignouttime(String signouttime){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // mode进入的范围  MODE_PRIVATE本应用程序可读写
        SharedPreferences.Editor edit = preferences.edit();
        // Times are kept as strings exactly as passed; nothing here parses or checks their format.
        edit.putString("signouttime", signouttime);
        edit.commit();
    }

    //取出签退时间
    public static String getsignouttime(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("signouttime","");
    }

    // 保存签到时间
    public static void savesignintime(String signintime){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // mode进入的范围  MODE_PRIVATE本应用程序可读写
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("signintime", signintime);
        edit.commit();
    }

    //取出签到时间
    public static String getsignintime(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("signintime","");
    }

    // 保存打卡记录id
    public static void saveRecordId(int RecordId){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // mode进入的范围  MODE_PRIVATE本应用程序可读写
        SharedPreferences.Editor edit = preferences.edit();
        // The sign-in record id is kept apart from the sign-out id under "recordIdout", so both
        // can be held at once.
        edit.putInt("recordId", RecordId);
        edit.commit();
    }

    //取出打卡记录id
    public static int getRecordId(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // Returns 0 when no sign-in record id is stored.
        return preferences.getInt("recordId",0);
    }

    // 保存签退打卡记录id
    public static void saveRecordIdout(int RecordId){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // mode进入的范围  MODE_PRIVATE本应用程序可读写
        SharedPreferences.Editor edit = preferences.edit();
        edit.putInt("recordIdout", RecordId);
        edit.commit();
    }

    //取出签退打卡记录id
    public static int getRecordIdout(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getInt("recordIdout",0);
    }

    //保存新版本更新内容
    public static void saveUpdataContent(String updataContent) {
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // Readable through readCache("updata"), because readCache looks up any String key in this
        // same file.
        preferences.edit().putString("updata",updataContent).commit();
    }


    //保存版本号
    public static void saveVersitionCode(String path){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // Stored as a String under "versition", so it is read back as text, not as a number.
        preferences.edit().putString("versition", path).commit();
    }

    //取出版本号
    public static String getVersitionCode(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("versition","");
    }

    //保存软件名称
    public static void saveAppName(String AppName){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        preferences.edit().putString("appname", AppName).commit();
    }

    //取出软件名称
    public static String getAppName(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("appname","");
    }

    //保存软件升级地址
    public static void saveUpdataUrl(String UpdataUrl){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // Keys are case-sensitive: "UpdataUrl" must match exactly in getUpdataUrl.
        preferences.edit().putString("UpdataUrl", UpdataUrl).commit();
    }

    //取出软件升级地址
    public static String getUpdataUrl(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("UpdataUrl","");
    }

    //保存软件版本名称
    public static void saveVersionName(String VersionName){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // The version name uses key "VersionName", separate from the "versition" code key, so both
        // can be stored together.
        preferences.edit().putString("VersionName", VersionName).commit();
    }

    //取出软件版本名称
    public static String getVersionName(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("VersionName","");
    }

    //存储登陆的手机号
    public static void saveUserPhone(String userPhone){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        preferences.edit().putString("userPhone", userPhone).commit();
    }

    /**
     * Reads the number saved by saveUserPhone from key "userPhone", or "" when none is stored.
     */
    public static String getUserPhone(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("userPhone","");
    }

    //存储登陆的头像
    public static void saveUserPhoto(String userPhoto){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        preferences.edit().putString("userPhoto", userPhoto).commit();
    }

    /**
     * Reads key "userPhoto", or "" when no photo has been saved.
     */
    public static String getUserPhoto(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("userPhoto","");
    }

    //考勤时间
    public static void saveKqDate(String path){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // The attendance date uses the bare key "date", which saveCache could overwrite with any
        // caller-given string.
        preferences.edit().putString("date", path).commit();
    }

    //取出考勤时间
    public static String getKqDate(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("date","");
    }

    //保存邮箱
    public static void saveFirstEmail(String path){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        preferences.edit().putString("firstEmail", path).commit();
    }

    //取出邮箱
    public static String getFirstEmail(){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        return preferences.getString("firstEmail","");
    }

    //保存当前app的缓存数据
    public static void saveCache(String key,String value){
        // Any key may be used, including the fixed ones above; for example, saveCache("token", x)
        // replaces the saved token.
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // apply() updates the in-memory values at once and writes to disk in the background,
        // unlike the blocking commit() calls above.
        preferences.edit().putString(key, value).apply();
    }

    //读取app字符串缓存数据
    public static String readCache(String key){
        SharedPreferences preferences = AppUrls.getContext().getSharedPreferences(SHARE_NAME,Context.MODE_PRIVATE);
        // Returns "" for a missing key; getString throws ClassCastException if the key holds an
        // int or boolean, for example readCache("userId") after saveuesrID.
        return preferences.getString(key,"");
    }
}
