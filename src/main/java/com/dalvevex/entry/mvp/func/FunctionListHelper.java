/*
 * Catalog of function entries. buildAllFunctions makes fresh FunctionSection beans for each known
 * id, adds four only when the app language is Chinese, and clears isNew for ids stored as not new.
 * The other methods select from that catalog by id, group it under three section headers, or read
 * favorites from FavoriteFunctionStore. openFunction maps an id to its screen and, for most ids,
 * reports an event id. Every lookup rebuilds the catalog, so beans from separate calls are
 * separate objects and changing one does not affect another.
 */
package com.dalvevex.entry.mvp.func;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.cache.AppConfig2;
import com.dalvevex.app.common.cache.CacheManager;
import com.dalvevex.app.common.cache.UserPrefs;
import com.dalvevex.app.common.utils.ContextUtils;
import com.dalvevex.app.common.utils.LanguageUtils;
import com.dalvevex.app.common.utils.RouteNavigator;
import com.dalvevex.app.common.utils.ToastUtils;
import com.dalvevex.entry.R;
import com.dalvevex.entry.bean.FunctionSection;
import com.dalvevex.entry.bean.FunctionSection.FunctionBean;

import java.util.ArrayList;
import java.util.List;

public class FunctionListHelper {
    @NonNull
    public static List<FunctionSection> getSectionedFunctions(Context context) {
        List<FunctionSection> functionList = new ArrayList<>();
        functionList.add(new FunctionSection(context.getString(R.string.e_func_section_facilities)));
        functionList.addAll(getFunctionsByIds(DOOR, SCAN, CABINET, PRINT, ALIEN_MANAGER));
        functionList.add(new FunctionSection(context.getString(R.string.e_func_section_tools)));
        functionList.addAll(getFunctionsByIds(ATTENCE, EXAMINE, BRIEFING, VIDEOMEETING, CALL_NUM, SCHEDULE));
        functionList.add(new FunctionSection(context.getString(R.string.e_func_section_services)));
        functionList.addAll(getFunctionsByIds(MEETINGROOM, STATION, EAT, SPACE, BACKSCHOOL));
        return functionList;
    }

    public static List<FunctionSection> buildAllFunctions() {
        List<FunctionSection> functions = new ArrayList<>();

        functions.add(new FunctionSection(new FunctionBean(DOOR, R.drawable.e_icon_func_door, R.string.e_func_open_door)));
        functions.add(new FunctionSection(new FunctionBean(SCAN, R.drawable.e_icon_func_scan, R.string.e_func_scan)));
        functions.add(new FunctionSection(new FunctionBean(CABINET, R.drawable.e_icon_func_cabinet, R.string.e_func_cabinet)));
        functions.add(new FunctionSection(new FunctionBean(PRINT, R.drawable.e_icon_func_print, R.string.e_func_print)));
        functions.add(new FunctionSection(new FunctionBean(VIDEOMEETING, R.drawable.e_icon_func_video_meeting, R.string.e_func_video_meeting)));
        functions.add(new FunctionSection(new FunctionBean(MEETINGROOM, R.drawable.e_icon_func_meetingroom, R.string.e_func_meetingroom)));
        functions.add(new FunctionSection(new FunctionBean(STATION, R.drawable.e_icon_func_station, R.string.e_func_station)));
        functions.add(new FunctionSection(new FunctionBean(SPACE, R.drawable.e_icon_func_space, R.string.space_overview, true)));
        // ATTENCE, EXAMINE, BRIEFING and SCHEDULE exist only in a Chinese app language, so lookups
        // for them return nothing elsewhere.
        if(!LanguageUtils.isNotChinese(AppUrls.getContext())){
            functions.add(new FunctionSection(new FunctionBean(ATTENCE, R.drawable.e_icon_func_attence, R.string.e_func_attence)));
            functions.add(new FunctionSection(new FunctionBean(EXAMINE, R.drawable.e_icon_func_examine, R.string.e_func_examine)));
            functions.add(new FunctionSection(new FunctionBean(BRIEFING, R.drawable.e_icon_func_briefing, R.string.e_func_briefing)));
            functions.add(new FunctionSection(new FunctionBean(SCHEDULE, R.drawable.e_icon_richeng, R.string.e_func_schedule)));
        }

        //是否为新功能
        List<Integer> notNewFuncIds = FavoriteFunctionStore.getNotNewIds();
        // For each stored id, only the first catalog entry with that id is cleared; a repeated
        // stored id clears the same entry again with no further effect.
        if (notNewFuncIds != null && notNewFuncIds.size() > 0) {
            for (Integer notNew : notNewFuncIds) {
                for (FunctionSection section : functions) {
                    FunctionBean functionBean = section.t;
                    if (functionBean.id == notNew) {
                        functionBean.isNew = false;
                        break;
                    }
                }
            }
        }
        return functions;
    }

    /**
     * Output follows argument order, not catalog order. Unknown ids are dropped, e.g. (17, 99, 13)
     * gives [PRINT, MEETINGROOM], and a repeated id adds the same bean object twice.
     */
    public static List<FunctionSection> getFunctionsByIds(Integer... functionIds) {
        List<FunctionSection> functions = new ArrayList<>();
        List<FunctionSection> allFunctions = buildAllFunctions();
        for (Integer functionId : functionIds) {
            for (FunctionSection func : allFunctions) {
                FunctionBean functionBean = func.t;
                if (functionBean.id == functionId) {
                    functions.add(func);
                    break;
                }
            }
        }
        return functions;
    }

    @Nullable
    public static FunctionSection findFunctionById(int functionId) {
        List<FunctionSection> functions = buildAllFunctions();
        for (FunctionSection func : functions) {
            FunctionBean functionBean = func.t;
            if (functionBean.id == functionId) {
                return func;
            }
        }
        return null;
    }

    public static void saveFavoriteIds(Integer... ids) {
        FavoriteFunctionStore.saveFavoriteIds(ids);
    }

    /**
     * Ids not in the catalog drop out here. The 11 default ids give 9 entries in Chinese (CALL_NUM
     * and 21 drop) and 6 otherwise, so the default strip already reaches the fragment's 8-item
     * ellipsis rule in Chinese.
     */
    public static List<FunctionSection> getFavoriteFunctions() {
        Integer[] favoriteFunctionIds = FavoriteFunctionStore.getFavoriteIds();
        return getFunctionsByIds(favoriteFunctionIds);
    }

    public static FunctionSection createMoreFunction() {
        // Id 0 is the value openFunction routes to the full function list screen.
        return new FunctionSection(new FunctionBean(0, R.drawable.icon_3_point, R.string.gengduo));
    }

    public static void markAsNotNew(int id) {
        FavoriteFunctionStore.markAsNotNew(id);
    }

    //考勤id
    public static final int ATTENCE = 1;
    //审批id
    public static final int EXAMINE = 2;
    //日报id
    public static final int BRIEFING = 3;
    //拨号
    public static final int CALL_NUM = 6;
    //视频会议id
    public static final int VIDEOMEETING = 5;
    //开门id
    public static final int DOOR = 7;
    //扫一扫
    public static final int SCAN = 8;
    //工位
    public static final int STATION = 12;
    //食堂
    public static final int EAT = 14;
    //智能柜
    public static final int CABINET = 10;
    //会议室id
    public static final int MEETINGROOM = 13;
    //打印
    public static final int PRINT = 17;
    /**
     * Ids must stay distinct: lookups return the first match, and duplicate case constants in
     * openFunction's switch would not compile.
     */
    public static final int SPACE = 11;

    //外籍生
    public static final int ALIEN_MANAGER = 23;
    //返校
    public static final int BACKSCHOOL = 24;

    /**
     * SCHEDULE is added to the catalog only in Chinese and opens a web page.
     */
    public static final int SCHEDULE = 22;

    /**
     * Ids with no case, such as -1, do nothing. SPACE, CALL_NUM, ALIEN_MANAGER, SCHEDULE,
     * BACKSCHOOL and 0 navigate but leave eventId empty, so they skip the applyConfig call at the
     * end.
     */
    public static void openFunction(int functionId, Activity activity) {
        String eventId = "";
        switch (functionId) {
            case DOOR:
                eventId = "1009";
                RouteNavigator.openDoor(activity);
                break;
            case SCAN:
                eventId = "1010";
                RouteNavigator.openScanQrForMemberType(activity);
                break;
            case ATTENCE:
                eventId = "1003";
                RouteNavigator.openAttendanceHome(activity);
                break;
            case BRIEFING:
                eventId = "1005";
                RouteNavigator.BriefingRouter.openDailyHome(activity);
                break;
            case EXAMINE:
                eventId = "1006";
                RouteNavigator.openExamineHome(activity);
                break;
            case VIDEOMEETING:
                eventId = "1008";
                RouteNavigator.openJoinMeeting(activity, "", null);
                break;
            case PRINT:
                eventId = "1007";
                RouteNavigator.openCompanyPrinting(activity);
                break;
            case SPACE:
                RouteNavigator.AppRouter.openSpaceList(activity);
                break;
            case MEETINGROOM:
                eventId = "1004";
                RouteNavigator.MeetingRoomRouter.openChooseMeetingRoom(activity);
                break;
            case CABINET:
                eventId = "10012";
                // The cast assumes any cached value is a String. A null or empty user key opens
                // the locker splash; otherwise the unlock screen opens.
                String userId = (String) CacheManager.getInstance().getObject(AppConfig2.getInstance().cabinetUserKey);
                if (TextUtils.isEmpty(userId)) {
                    RouteNavigator.openLockerSplash(activity);
                } else {
                    RouteNavigator.openUnlock(activity);
                }
                break;
            case STATION:
                eventId = "10013";
                RouteNavigator.openSubscribe(activity);
                break;
            case EAT:
                eventId = "10014";
                // EAT opens nothing and only shows an error toast.
                ToastUtils.showErrorToast(activity.getString(R.string.please_look_forward));
                break;
            case CALL_NUM:
                RouteNavigator.openCallNumber(activity);
                break;
            case ALIEN_MANAGER:
                // ALIEN_MANAGER and BACKSCHOOL open the same URL and differ only in the user type
                // stored first, 1 versus 0.
                UserPrefs.setUserType(1);
                RouteNavigator.openMyWeb(activity, AppUrls.getAiH5Url(), "");
                break;
            case SCHEDULE:
                Log.d("baseUrl:", AppUrls.getSmrbH5Url());
                RouteNavigator.openMyWeb(activity,AppUrls.getSmrbH5Url(), "");
                break;
            case BACKSCHOOL:
                UserPrefs.setUserType(0);
                Log.d("baseUrl:", AppUrls.getAiH5Url());
                RouteNavigator.openMyWeb(activity,AppUrls.getAiH5Url(), "");
                break;
            // Id 0 comes from createMoreFunction.
            case 0://点击更多
                RouteNavigator.EntryRouter.openFunction(activity);
                break;
            default:
                break;
        }
        // An empty eventId skips reporting.
        if (!TextUtils.isEmpty(eventId))
            ContextUtils.applyConfig(activity, eventId);
    }
}
