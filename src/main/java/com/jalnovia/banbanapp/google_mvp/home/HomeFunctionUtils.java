/*
 * Holds the fixed catalogue of home-screen functions and the routing that opens each one.
 * getAllFunctions builds the full list of FunctionBean entries afresh on every call, and every
 * lookup here (resolveFunctions, getFunctionById, removeUnknownFunctionIds, validateFunctionId)
 * matches ids against that list. getHomeFunctions reads the user's saved id list from preferences,
 * falling back to getDefaultFunctionIds, and the category lists are fixed id lists resolved the
 * same way. openFunction maps a function id to a screen, a login prompt or a toast, with the tele-
 * and video-conference cases checking for an active meeting first.
 */
package com.jalnovia.banbanapp.google_mvp.home;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.jalnovia.banbanapp.R;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.activity.kaoqin.KaoqinHomeActivity;
import com.jalnovia.banbanapp.activity.office.BaiBanShowActivity;
import com.jalnovia.banbanapp.activity.vip.SubscribeActivity;
import com.jalnovia.banbanapp.bean.home2.CategoryBean;
import com.jalnovia.banbanapp.bean.home2.FunctionBean;
import com.jalnovia.banbanapp.context.AppConstants;
import com.jalnovia.banbanapp.google_mvp.examine.home.ExamineHomeActivity;
import com.jalnovia.banbanapp.google_mvp.meeting.phone.TeleconferencingActivity;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;
import com.jalnovia.banbanapp.service.PhoneMeetService;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.cache.DalvevexPrefs;
import com.dalvevex.app.common.cache.PrefsHelper;
import com.dalvevex.app.common.utils.AppUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.RunningAppUtils;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.briefing.home.DailyHomeActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yhao.floatwindow.FloatWindow;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Every member is static and every returned list is a newly built ArrayList, so callers can change
 * the results without affecting later calls.
 */
@Deprecated
public class HomeFunctionUtils {

    /**
     * Ids stored in the saved home list and matched against FunctionBean.getId(). Only 1 to 10, 12
     * and 13 have catalogue entries; 11, 14 and 15 are handled only by openFunction, 16 appears
     * only in getWorkspaceFunctions, and none of these four resolves to a FunctionBean.
     */
    public static final int FUNCTION_ATTENDANCE = 1;//'考勤'
    public static final int FUNCTION_APPROVAL = 2;//'审批'
    public static final int FUNCTION_BRIEFING = 3;//'简报'
    public static final int FUNCTION_TELE_CONFERENCE = 4;//'电话会议'
    public static final int FUNCTION_VIDEO_CONFERENCE = 5;//'视频会议'
    public static final int FUNCTION_DIAL_IN = 6;// '拨号入会'
    public static final int FUNCTION_ACCESS = 7;//'开门'
    public static final int FUNCTION_QR_SCANNER = 8;//'扫一扫'
    public static final int FUNCTION_WHITEBOARD = 9;//'白板'
    public static final int FUNCTION_LOCKER = 10;//'储物柜'
    public static final int FUNCTION_COMING_SOON = 11;
    public static final int FUNCTION_HOT_DESK = 12;//'工位'
    public static final int FUNCTION_MEETING_ROOM = 13;//'会议室'
    public static final int FUNCTION_WORKSPACE_COMING_SOON = 14;
    public static final int FUNCTION_CONTROL = 15;
    public static final int FUNCTION_WORKSPACE_RESERVED = 16;

    /**
     * Returns the four tab categories, ids 1001 to 1004, each with a Chinese and an English label
     * and two drawables. setSelected returns the bean so it can be chained into add, and it marks
     * the first category, Shortcuts, as the starting selection.
     */
    public static List<CategoryBean> getCategories() {
        List<CategoryBean> list = new ArrayList<>();
        list.add(new CategoryBean(1001, "常用功能", "Shortcuts", R.drawable.changyong_changtai_zhineng_icon,
                R.drawable.changyong_changyonggongneng_icon).setSelected(true));
        list.add(new CategoryBean(1002, "智能设施", "Facilities", R.drawable.zhinengsheshi_gongneng_icon,
                R.drawable.zhinengsheshi_dianji_zhineng_icon));
        list.add(new CategoryBean(1003, "效率工具", "Productivity", R.drawable.saasfuwu_gongneng_icon,
                R.drawable.saas_dianji_zhineng_icon));
        list.add(new CategoryBean(1004, "空间服务", "Services", R.drawable.zhinengyuding_gongneng_icon,
                R.drawable.yuding_dianji_zhineng_icon));
        return list;
    }

    /**
     * 全部功能列表
     */
    public static List<FunctionBean> getAllFunctions() {
        // Builds twelve entries in display order, each with a title, an English subtitle and three
        // icons.
        List<FunctionBean> list = new ArrayList<>();
        list.add(new FunctionBean(FUNCTION_ATTENDANCE).setTitle("考勤").setSubTitle("Attendance")
                .setColorIcon(R.drawable.zhinengkaoqin_caise).setWhiteIcon(R.drawable.zhinengkaoqin)
                .setFastIcon(R.drawable.kaoqin_xuanzhong_gongneng_icon));
        list.add(new FunctionBean(FUNCTION_APPROVAL).setTitle("审批").setSubTitle("Approval")
                .setColorIcon(R.drawable.shengpi_caise).setWhiteIcon(R.drawable.shengpi)
                .setFastIcon(R.drawable.shenpi_gongneng_icon));
        list.add(new FunctionBean(FUNCTION_BRIEFING).setTitle("简报").setSubTitle("Briefing")
                .setWhiteIcon(R.drawable.jianbap).setColorIcon(R.drawable.jianbap_jianbao)
                .setFastIcon(R.drawable.jianbao_xuanzhong_gongneng_icon));
        list.add(new FunctionBean(FUNCTION_TELE_CONFERENCE).setTitle("电话会议").setSubTitle("Tele-conference")
                .setColorIcon(R.drawable.dianhuahuiyi_caise).setWhiteIcon(R.drawable.dianhuahuiyi)
                .setFastIcon(R.drawable.dianhuahuiyi_gongneng_icon));
        list.add(new FunctionBean(FUNCTION_VIDEO_CONFERENCE).setTitle("视频会议").setSubTitle("Video-conference")
                .setColorIcon(R.drawable.shipinghuiyi_caise).setWhiteIcon(R.drawable.shipinghuiyi)
                .setFastIcon(R.drawable.huiyishi_xuanzhong_gongneng_icon));
        list.add(new FunctionBean(FUNCTION_DIAL_IN).setTitle("拨号入会").setSubTitle("Dial-in")
                .setColorIcon(R.drawable.bohaoruhui_caise).setWhiteIcon(R.drawable.bohaoruhui_white)
                .setFastIcon(R.drawable.bohao_gongneng_icon));
        list.add(new FunctionBean(FUNCTION_ACCESS).setTitle("开门").setSubTitle("Access")
                .setColorIcon(R.drawable.lanyemenjing).setWhiteIcon(R.drawable.lanyemenjing_baise)
                .setFastIcon(R.drawable.zhinengkaimen_xuanzhong_gongneng_icon));
        list.add(new FunctionBean(FUNCTION_QR_SCANNER).setTitle("扫一扫").setSubTitle("QR Scanner")
                .setColorIcon(R.drawable.saoyisao_caise).setWhiteIcon(R.drawable.saoyisao_white)
                .setFastIcon(R.drawable.saoyisao_gongneng_icon));
        list.add(new FunctionBean(FUNCTION_WHITEBOARD).setTitle("白板").setSubTitle("Whiteboard")
                .setColorIcon(R.drawable.zhinengbaiban_zhinengshesh_caise).setWhiteIcon(R.drawable.zhinengbaiban_zhinengshesh)
                .setFastIcon(R.drawable.baiban_gongneng_icon));
        list.add(new FunctionBean(FUNCTION_LOCKER).setTitle("储物柜").setSubTitle("Locker")
                .setColorIcon(R.drawable.chuwu_caise).setWhiteIcon(R.drawable.chuwugui_white)
                .setFastIcon(R.drawable.chuwugui_xuanzhong_gongneng_icon));
        list.add(new FunctionBean(FUNCTION_HOT_DESK).setTitle("工位").setSubTitle("Hot-desk")
                .setColorIcon(R.drawable.gongwei_caise).setWhiteIcon(R.drawable.gongwei_white)
                .setFastIcon(R.drawable.gongwei_gongneng_icon));
        list.add(new FunctionBean(FUNCTION_MEETING_ROOM).setTitle("会议室").setSubTitle("Meeting-room")
                .setColorIcon(R.drawable.huiyish_caise).setWhiteIcon(R.drawable.huiyish_white)
                .setFastIcon(R.drawable.huiyishi_shenlan));
        return list;
    }

    /**
     * Preference file "sp_home", key "home_function", holds a JSON array of function ids; for
     * example [7,1] resolves to Access then Attendance.
     */
    public static List<FunctionBean> getHomeFunctions() {
        PrefsHelper helper = new PrefsHelper("sp_home");

        String saved = helper.getString("home_function");
        List<Integer> ids;
        // Empty or absent text means nothing was saved, so the defaults apply; a saved "[]" is not
        // empty text and yields an empty home list.
        if (!TextUtils.isEmpty(saved)) {
            Gson gson = new Gson();
            // The TypeToken keeps the generic type so Gson builds a List of Integer rather than a
            // list of doubles.
            ids = gson.fromJson(saved, new TypeToken<List<Integer>>() {
            }.getType());
        } else {
            ids = getDefaultFunctionIds();
        }
        return resolveFunctions(ids);
    }

    /**
     * Keeps the order of ids, skips any id with no catalogue entry and repeats an entry for a
     * repeated id; a null list gives an empty result. For ids [7, 99, 1] it returns Access,
     * Attendance.
     */
    private static List<FunctionBean> resolveFunctions(List<Integer> ids) {
        List<FunctionBean> functions = new ArrayList<>();
        if (ids != null) {
            for (int i = 0; i < ids.size(); i++) {
                // getAllFunctions() is rebuilt for each id, so every returned bean is a separate
                // instance, even for duplicate ids.
                for (FunctionBean category : getAllFunctions()) {
                    if (category.getId() == ids.get(i)) {
                        functions.add(category);
                        break;
                    }
                }
            }
        }
        return functions;
    }

    /**
     * 默认的功能列表
     */
    @NonNull
    public static List<Integer> getDefaultFunctionIds() {
        // Double-brace initialisation: an anonymous ArrayList subclass filled in its initialiser,
        // returned fresh and modifiable so it can be passed to removeUnknownFunctionIds.
        return new ArrayList<Integer>() {{
            add(FUNCTION_ACCESS);
            add(FUNCTION_ATTENDANCE);
            add(FUNCTION_MEETING_ROOM);
            add(FUNCTION_TELE_CONFERENCE);
            add(FUNCTION_VIDEO_CONFERENCE);
        }};
    }

    /**
     * 智能设施的功能数据
     */
    public static List<FunctionBean> getDeviceFunctions() {
        // All four Facilities ids have catalogue entries, so four beans come back.
        List<Integer> categories = Arrays.asList(FUNCTION_ACCESS, FUNCTION_QR_SCANNER, FUNCTION_WHITEBOARD,
                FUNCTION_LOCKER);
        return resolveFunctions(categories);
    }

    public static List<FunctionBean> getOfficeFunctions() {
        // All six office ids have catalogue entries, so six beans come back in this order.
        List<Integer> categories = Arrays.asList(FUNCTION_ATTENDANCE, FUNCTION_APPROVAL, FUNCTION_BRIEFING,
                FUNCTION_TELE_CONFERENCE, FUNCTION_VIDEO_CONFERENCE, FUNCTION_DIAL_IN);
        return resolveFunctions(categories);
    }

    public static List<FunctionBean> getWorkspaceFunctions() {
        // Of these four ids only FUNCTION_HOT_DESK and FUNCTION_MEETING_ROOM have catalogue
        // entries, so the resolved list holds just those two, hot desk first.
        List<Integer> categories = Arrays.asList(FUNCTION_WORKSPACE_RESERVED, FUNCTION_HOT_DESK, FUNCTION_MEETING_ROOM,
                FUNCTION_WORKSPACE_COMING_SOON);
        return resolveFunctions(categories);
    }

    /**
     * Unknown ids fall back to the first catalogue entry, so getFunctionById(16) returns the
     * Attendance bean rather than null.
     */
    public static FunctionBean getFunctionById(int id) {
        for (FunctionBean category : getAllFunctions()) {
            if (category.getId() == id) {
                return category;
            }
        }
        return getAllFunctions().get(0);// 默认

    }

    /**
     * A null fragment is ignored. Ids 1, 7, 11, 12, 13, 14 and 15 act without a login check; 2, 3,
     * 4, 5, 8, 9 and 10 send a logged-out user to the login screen instead; 16 and any unlisted id
     * fall to default and do nothing.
     */
    public static void openFunction(int id, Fragment fragment) {
        if (fragment == null) {
            return;
        }
        Context context = fragment.getContext();
        switch (id) {
            case FUNCTION_ATTENDANCE:// 考勤

                KaoqinHomeActivity.start(context);
                break;
            case FUNCTION_APPROVAL:// 审批
                if (AppUtils.isLoggedIn()) {
                    ExamineHomeActivity.startExamineHome(context);
                } else {
                    RouteNavigator.LoginRouter.openLogin(context, true);
                }
                break;
            case FUNCTION_BRIEFING:// 简报
                if (AppUtils.isLoggedIn()) {
                    DailyHomeActivity.start(context);
                } else {
                    RouteNavigator.LoginRouter.openLogin(context, true);
                }

                break;
            case FUNCTION_TELE_CONFERENCE:// 电话会议
                if (AppUtils.isLoggedIn()) {
                    boolean isRun = RunningAppUtils.isServiceRunning(context, PhoneMeetService.class.getName());
                    // The floating window from FloatWindow.get() is showing and PhoneMeetService is running.
                    // In that case signFlag 1 gives the meeting_info toast, and any other value
                    // opens openTeleconference.
                    if (FloatWindow.get() != null && FloatWindow.get().isShow() && isRun) {
                        if (AppConstants.signFlag == 1) {
                            ToastUtils.showErrorToast(context.getString(R.string.meetting_info));
                        } else {
                            openTeleconference(context);
                        }
                    } else {
                        RouteNavigator.AppRouter.openEntranceMeeting(context, 1,
                                context.getString(R.string.phone_meeting), "",
                                null);
                    }
                } else {
                    RouteNavigator.LoginRouter.openLogin(context, true);
                }
                break;
            case FUNCTION_VIDEO_CONFERENCE:// 视频会议
                if (AppUtils.isLoggedIn()) {
                    boolean isRun = RunningAppUtils.isServiceRunning(context, PhoneMeetService.class.getName());
                    // Same test as the tele-conference case, but here signFlag 2 gives the
                    // meeting_info toast and any other value reopens the conference screen.
                    if (FloatWindow.get() != null && FloatWindow.get().isShow() && isRun) {
                        if (AppConstants.signFlag == 2) {
                            ToastUtils.showErrorToast(context.getString(R.string.meetting_info));
                        } else {
                            openTeleconference(context);
                        }
                    } else {
                        RouteNavigator.openJoinMeeting(context, "", null);
                    }
                } else {
                    RouteNavigator.LoginRouter.openLogin(context, true);
                }
                break;
            case FUNCTION_ACCESS:// 开门
                RouteNavigator.BluetoothRouter.openBluetooth(context, false);
                break;
            case FUNCTION_QR_SCANNER:// 扫一扫
                boolean loginQr = AppUtils.isLoggedIn();

                if (loginQr) {
                    // The only case that hands over the fragment itself instead of its context.
                    ScanQrActivity.startFromFragment(fragment);
                } else {
                    RouteNavigator.LoginRouter.openLogin(context, true);
                }
                break;
            case FUNCTION_WHITEBOARD:// 白板
                if (AppUtils.isLoggedIn()){
                    BaiBanShowActivity.startTuyaBoard(context);
                } else {
                    RouteNavigator.LoginRouter.openLogin(context, true);
                }
                break;
            case FUNCTION_LOCKER:// 储物柜
                boolean state = AppUtils.isLoggedIn();

                if (!state) {
                    RouteNavigator.LoginRouter.openLogin(context, true);
                }
                break;
            case FUNCTION_HOT_DESK:// 工位
                SubscribeActivity.start(context);
                break;
            case FUNCTION_MEETING_ROOM:// 会议室
                RouteNavigator.MeetingRoomRouter.openChooseMeetingRoom(context);
                break;
            case FUNCTION_COMING_SOON:
                ToastUtils.showErrorToast(context.getString(R.string.please_look_forward));
                break;
            case FUNCTION_WORKSPACE_COMING_SOON:
                ToastUtils.showErrorToast(context.getString(R.string.please_look_forward));
                break;
            case FUNCTION_CONTROL:
                // Builds the page address from the wap base, a fixed path and the stored token as
                // the token query parameter.
                BrowserActivity.startWithUrl(context, AppUrls.getWapUrl() + "filter/controll/jumpToControl?token=" + DalvevexPrefs.getToken());
                break;
            default:
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from any Context, not only an Activity.
     */
    private static void openTeleconference(Context context) {
        Intent intent = new Intent();
        // The floating window and PhoneMeetService that the callers check are the phone
        // conference's, so its screen is reopened whatever signFlag holds.
        intent.setClass(context, TeleconferencingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 移除 无用功能id
     */
    public static void removeUnknownFunctionIds(List<Integer> favIds) {
        // Edits the given list in place through its iterator, so it must be modifiable: a
        // fixed-size list from Arrays.asList would throw UnsupportedOperationException. A null or
        // empty list is left as is. For [7, 16, 1] the list becomes [7, 1].
        if (favIds != null && favIds.size() != 0) {
            List<FunctionBean> allFuns = getAllFunctions();
            Iterator<Integer> iterator = favIds.iterator();

            while (iterator.hasNext()) {
                Integer id = iterator.next();

                boolean needRemove = true;
                for (FunctionBean fun : allFuns) {
                    if (fun.getId() == id) {
                        needRemove = false;
                        break;
                    }
                }
                if (needRemove) {
                    iterator.remove();
                }
            }
        }
    }

    /**
     * Returns the id unchanged when it is in the catalogue, else FUNCTION_ACCESS, so
     * validateFunctionId(11) gives 7. getFunctionById falls back to the first entry, Attendance,
     * instead.
     */
    public static int validateFunctionId(int functionId) {
        for (FunctionBean category : getAllFunctions()) {
            if (category.getId() == functionId) {
                return functionId;
            }
        }
        return FUNCTION_ACCESS;
    }
}
