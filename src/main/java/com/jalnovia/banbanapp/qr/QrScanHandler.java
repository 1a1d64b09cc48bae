/*
 * Decides what to do with a scanned string shown in an Activity. handleScanResult first rejects
 * empty results and users who are not logged in. It then branches on whether the text is Base64.
 * Base64 text is decoded as JSON and routed by its numeric type to join-company, meeting-room or
 * front-desk screens. Other text is tried as a print request, and otherwise goes to
 * handlePlainText. handlePlainText matches known text formats in a fixed order and opens a URL, a
 * friend request, an express page, a whiteboard page or an empty-result page. The boolean tells
 * the caller whether the scan counted as handled.
 */
package com.jalnovia.banbanapp.qr;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.office.BaiBanShowActivity;
import com.jalnovia.banbanapp.api.DalvevexApi;
import com.jalnovia.banbanapp.bean.org.AddFriends;
import com.dalvevex.login.bean.BaseQREntity;
import com.jalnovia.banbanapp.bean.qr.FrontdeskEntity;
import com.dalvevex.login.bean.JoinCompanyEntity;
import com.jalnovia.banbanapp.bean.qr.PrintBean;
import com.jalnovia.banbanapp.bean.qr.ReserveMeetingRoomEntity;
import com.jalnovia.banbanapp.google_mvp.qr.QrEmptyActivity;
import com.jalnovia.banbanapp.google_mvp.qr.express.ExpressActivity;
import com.jalnovia.banbanapp.google_mvp.qr.front.FrontServiceActivity;
import com.dalvevex.app.common.bean.BaseData;
import com.dalvevex.app.common.bean.RequestBean;
import com.dalvevex.app.common.bean.UserBean;
import com.dalvevex.app.common.mvp2.ApiObserver2;
import com.dalvevex.app.common.mvp2.SchedulerTransformer;
import com.dalvevex.app.common.mvp2.ServiceLocator;
import com.dalvevex.app.common.rxtools.StringUtils;
import com.dalvevex.app.common.utils.ActivityStack;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.Base64Utils;
import com.dalvevex.app.common.utils.DialogUtils;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.dalvevex.app.common.utils.GsonUtils;
import com.dalvevex.app.common.utils.LogUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

@Deprecated
public class QrScanHandler {
    /**
     * Values of the decoded JSON's type field that handleScanResult recognises; any other type
     * falls through to the empty-result page.
     */
    public static final int joinCompanyType = 101;
    public static final int reserveRoomType = 1001;
    public static final int frontdeskType = 1003;

    /**
     * @return true 如果已经处理
     */
    public static boolean handleScanResult(Activity act, String result) {
        // Null or empty input shows a notice and returns false without touching the API.
        if (TextUtils.isEmpty(result)) {
            ToastUtils.showSuccessToast(act.getString(R.string.scanned_nothing));
            return false;
        }
        // When no user is logged in, the raw text is shown as an error toast and nothing else
        // happens.
        if (!AppUtils.isLoggedIn()) {
            ToastUtils.showErrorToast(result);
            return false;
        }
        // Fetched up front because the plain-text branch needs it to send a friend request.
        DalvevexApi api = ServiceLocator.getInstance().getBean(DalvevexApi.class);
        if (StringUtils.isBase64(result)) {
            try {
                String decoded = Base64Utils.decodeBase64(result);
                Gson gson = new Gson();
                // This first parse reads only the type. The params are parsed again below with a
                // TypeToken so that Gson builds the matching params class.
                BaseQREntity<Object> baseQREntity = gson.fromJson(decoded, BaseQREntity.class);
                int type = baseQREntity.getType();
                if (type == joinCompanyType) {
                    BaseQREntity<JoinCompanyEntity> joinCompanyEntityBaseQREntity = gson.fromJson(decoded, new TypeToken<BaseQREntity<JoinCompanyEntity>>() {
                    }.getType());
                    LogUtils.logError(joinCompanyEntityBaseQREntity.toString());
                    JoinCompanyEntity joinCompanyEntity = joinCompanyEntityBaseQREntity.getParams();
                    // There are no null checks here. A missing params object throws, and the catch
                    // below handles it like a decode failure.
                    RouteNavigator.LoginRouter.openQrJoin(act, joinCompanyEntity.userId, joinCompanyEntity.companyId, joinCompanyEntity.companyName);
                    return true;
                } else if (type == reserveRoomType) {
                    BaseQREntity<ReserveMeetingRoomEntity> meetingRoomEntityBaseQREntity = GsonUtils.getGson().fromJson(decoded, new TypeToken<BaseQREntity<ReserveMeetingRoomEntity>>() {
                    }.getType());

                    // Only a non-null params object opens the room chooser, but the scan counts as
                    // handled either way; the params' fields are not read.
                    if (meetingRoomEntityBaseQREntity != null) {
                        ReserveMeetingRoomEntity meetingRoomEntity = meetingRoomEntityBaseQREntity.getParams();
                        if (meetingRoomEntity != null) {
                            RouteNavigator.MeetingRoomRouter.openChooseMeetingRoom(act);
                        }
                    }
                    return true;
                } else if (type == frontdeskType) {
                    BaseQREntity<FrontdeskEntity> meetingRoomEntityBaseQREntity = GsonUtils.getGson().fromJson(decoded, new TypeToken<BaseQREntity<FrontdeskEntity>>() {
                    }.getType());
                    if (meetingRoomEntityBaseQREntity != null) {
                        FrontdeskEntity meetingRoomEntity = meetingRoomEntityBaseQREntity.getParams();
                        if (meetingRoomEntity != null) {
                            FrontServiceActivity.start(act, meetingRoomEntity.getProjectId());
                        }
                    }
                    return true;
                } else {
                    // For an unknown type the decoded text is only logged. The code after the try
                    // then opens the empty-result page and returns false.
                    LogUtils.logDebug("没有报错:" + decoded);
                }
            } catch (Exception ex) {
                // Any decode or parse failure tries the raw text as an express number or, if it is
                // exactly 10 characters, as a whiteboard code. True is returned even when neither
                // matches.
                ex.printStackTrace();
                LogUtils.logDebug("解密报错了:" + ex.getMessage() + result);
                if (StringUtils.isExpressNumber(result)) {
                    ExpressActivity.start(act, result, -1);
                } else if (!TextUtils.isEmpty(result) && result.length() == 10) {
                    openBaiBanPage(act, result);
                }
                return true;
            }
            QrEmptyActivity.start(act, result);
            return false;
        } else {
            try {
                // Non-Base64 text is first tried as a print-request JSON; a non-null PrintBean is
                // handed to PrintAuthPresenter.
                PrintBean printBean = GsonUtils.getGson().fromJson(result, PrintBean.class);
                if(printBean != null) {
                    PrintAuthPresenter presenter = new PrintAuthPresenter(act, printBean);
                    presenter.handleResult(result);
                    return true;
                }

                // A null parse result, or any exception thrown by Gson, falls through to the
                // plain-text rules.
                return handlePlainText(act, result, api);
            } catch (IllegalStateException ise) {
                ise.printStackTrace();
                return handlePlainText(act, result, api);
            } catch (Exception e) {
                e.printStackTrace();
                return handlePlainText(act, result, api);
            }
        }
    }

    /**
     * Always returns true. The checks run in order, so earlier ones win: text such as "a,b" stops
     * at the comma rule and never reaches the express or whiteboard checks.
     */
    private static boolean handlePlainText(Activity context, String result, DalvevexApi api) {
        // The comma count is used only by the "01" format check below.
        int count = AppUtils.countOccurrences(result, ",", true);
        LogUtils.logDebug("日志:" + count);
        if (result.startsWith("01") && (count == 8 || count == 7)) {
            // 已识别的格式，不做处理
        } else if (StringUtils.isUrl(result)) { //普通URL
            // A plain URL opens through an implicit VIEW intent, so the system chooses the app
            // that shows it.
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            intent.setData(Uri.parse(result));
            context.startActivity(intent);
        } else if (result.startsWith("baoqingBox")) {
            // 已识别的格式，不做处理
        } else if (result.contains("$$$MA;")) {
            // 已识别的格式，不做处理
        } else if (result.startsWith("GUO##")) {
            // Text starting with GUO## sends a friend request; the result of addFriendFromCode is
            // returned.
            return addFriendFromCode(context, result, api);
        } else if (result.contains(",") && (result.contains("@onecc") || result.contains(".net"))) {
            // 已识别的格式，不做处理
        } else if (result.contains(",")) {
            // 已识别的格式，不做处理
        } else if (StringUtils.isExpressNumber(result)) { //快递码
            ExpressActivity.start(context, result, -1);
        } else if (!TextUtils.isEmpty(result) && result.length() == 10) {
            // Exactly 10 characters, once every earlier rule has failed, is taken as a whiteboard
            // code.
            openBaiBanPage(context, result);
        } else {
            // Unmatched text opens the empty-result page, and the method still returns true.
            QrEmptyActivity.start(context, result);
        }
        return true;
    }

    /**
     * Any BaiBanShowActivity already on the app's activity stack is finished first. A new one then
     * starts with the scan text under "baiban" and "tuya" set to true.
     */
    private static void openBaiBanPage(Activity act, String scanResult) {
        Context context = act;
        if (ActivityStack.getInstance().contains(BaiBanShowActivity.class)) {
            ActivityStack.getInstance().finishActivity(BaiBanShowActivity.class);
        }
        Intent intentTemp = new Intent(context, BaiBanShowActivity.class);
        intentTemp.putExtra("baiban", scanResult);
        intentTemp.putExtra("tuya", true);
        act.startActivity(intentTemp);
    }

    /**
     * 直接添加通讯录
     */
    private static void addContactFromText(Context context, String scanResult) {
        // The text must split into exactly two comma-separated parts, which go to UserBean in
        // swapped order. For example, "a,b" becomes UserBean("b", "a", 2, "") and opens the
        // join-meeting screen with that one user. Any other part count does nothing.
        String[] sTemp = scanResult.split(",");
        if (sTemp.length == 2) {
            ArrayList<Object> listTemp = new ArrayList<>();
            UserBean userBean = new UserBean(sTemp[1], sTemp[0], Long.valueOf(2L), "");
            listTemp.add(userBean);
            RouteNavigator.openJoinMeeting(context, "", listTemp);
        }
    }

    /**
     * Same as addContactFromText, except that text not splitting into exactly two parts opens the
     * empty-result page.
     */
    private static void addContactOrEmpty(Context context, String scanResult) {
        String[] sTemp = scanResult.split(",");
        if (sTemp.length == 2) {
            ArrayList<Object> listTemp = new ArrayList<>();
            UserBean userBean = new UserBean(sTemp[1], sTemp[0], Long.valueOf(2L), "");
            listTemp.add(userBean);
            RouteNavigator.openJoinMeeting(context, "", listTemp);
        } else {
            QrEmptyActivity.start(context, scanResult);
        }
    }

    /**
     * 添加好友
     */
    private static boolean addFriendFromCode(Context context, String result, DalvevexApi api) {
        RequestBean<AddFriends> requestBeanTemp = new RequestBean<>();
        AddFriends addFriends = new AddFriends();
        try {
            // Example: "GUO##42&c7" splits into ["42", "c7"], giving company id "c7" and user id
            // 42. With fewer than two parts neither field is set. A non-numeric user id throws
            // after the company id is already set, and the exception is only printed.
            String strTemp = result.replace("GUO##", "");
            String[] arrayTemp = strTemp.split("&");
            if (arrayTemp.length > 1) {
                addFriends.setTargetCompanyId(arrayTemp[1]);
                addFriends.setTargetUserId(Integer.parseInt(arrayTemp[0]));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Status 1 is always sent, together with whatever fields the parsing above set.
        addFriends.setStatus(1);
        requestBeanTemp.setObject(addFriends);
        // The request runs asynchronously through SchedulerTransformer. Its outcome is reported in
        // a toast or dialogs, not through this method's return value.
        api.addContact(requestBeanTemp).compose(new SchedulerTransformer()).subscribe(new ApiObserver2<BaseData>() {
            @Override
            public boolean error(Throwable err) {
                ToastUtils.showErrorToast(err.getMessage());
                return true;
            }

            @Override
            public boolean operationError(BaseData message, String typeCode, String msg) {
                // A rejection reported in the response shows the response's message in a warning
                // dialog titled with the add-friends string.
                DialogUtils.showSweetDialog(context, SweetAlertDialog.WARNING_TYPE, context.getString(R.string.add_friends)).setContentText(message.message);
                return true;
            }

            @Override
            public void success(BaseData baseData) {
                DialogUtils.showSweetDialog(context, SweetAlertDialog.SUCCESS_TYPE, context.getString(R.string.add_friends)).setContentText(baseData.message);
            }
        });
        // Returns true at once, before the request completes.
        return true;
    }
}
