/*
 * ARouter path strings that name screens and services, so that callers and annotated targets share
 * one spelling. Each path is a root plus a target name, and the nested classes group paths by
 * root. For example, Login.LOGIN is "/login" + "/LoginActivity" = "/login/LoginActivity". ARouter
 * by default takes the first segment as the route group, so all constants of one nested class fall
 * in one group.
 */
package com.dalvevex.app.common.base;

/**
 * 路由key
 */

public final class RoutePaths {
    /**
     * Root for the top-level constants, so every outer path starts with "/main", e.g. SCAN_QR
     * resolves to "/main/ScanQrActivity".
     */
    private static final String MAIN_ROOT = "/main";
    public static final String LAUNCHER = MAIN_ROOT + "/launcher";
    public static final String TEMP_DISPATCHER = MAIN_ROOT + "/TempDispatcherActivity";

    public static final String CHECK_PAY = MAIN_ROOT + "/CheckPayActivity";
    public static final String MENU_SET = MAIN_ROOT + "/MenuSetActivity";
    public static final String ADD_ADDRESSBOOK = MAIN_ROOT + "/AddAddressbookActivity";
    public static final String SCAN_QR = MAIN_ROOT + "/ScanQrActivity";
    public static final String ACCOUNT_SAFE = MAIN_ROOT + "/AccountSafeActivity";
    public static final String WRITE_CODE = MAIN_ROOT + "/WriteCodeActivity";
    public static final String COMPANY_DETAIL = MAIN_ROOT + "/CompanyDetailActivity";
    public static final String BROWSER = MAIN_ROOT + "/BrowserActivity";
    public static final String MY_WEB = MAIN_ROOT + "/MyWebActivity";
    public static final String DOWNLOAD = MAIN_ROOT + "/DownloadActivity";
    /**
     * The segment after the root is any string agreed with the target, not necessarily a class
     * name, as in "/main/bbsLogin".
     */
    public static final String BBS_LOGIN = MAIN_ROOT + "/bbsLogin";
    public static final String COMPANY_PRINTING = MAIN_ROOT + "/CompanyPrintingActivity";
    public static final String COMMUNITY_DETAIL = MAIN_ROOT + "/CommunityDetailActivity";
    /**
     * Not every path names an activity; this one ends in a fragment name, and ARouter can build
     * fragments from a path too.
     */
    public static final String COMMUNITY_FRAGMENT = MAIN_ROOT + "/CommunityFragment";
    public static final String KAOQIN_HOME = MAIN_ROOT + "/KaoqinHOmeActivity";
    public static final String EXAMINE_HOME = MAIN_ROOT + "/ExamineHomeActivity";
    public static final String CALL_NUMBER = MAIN_ROOT + "/CallNumberActivity";
    public static final String WHITE_BOARD = MAIN_ROOT + "/WhiteBoard";
    public static final String SUBSCRIBE = MAIN_ROOT + "/SubscribeActivity";
    public static final String MY_PUBLISH = MAIN_ROOT + "/MyPublishActivity";
    public static final String PERSONAL_DETAIL = MAIN_ROOT + "/PersonalDetailActivity";
    public static final String ORGANIZATION = MAIN_ROOT + "/OrganizationActivity";
    public static final String INVOICE_LOG = MAIN_ROOT + "/InvoiceLogActivity";
    public static final String BILL = MAIN_ROOT + "/BillActivity";
    public static final String COMPLAIN = MAIN_ROOT + "/ComplainActivity";
    public static final String COUPON = MAIN_ROOT + "/CouPonActivity";
    public static final String VIP_CENTER = MAIN_ROOT + "/VipCenterActivity";
    public static final String LIMITS_MANAGER = MAIN_ROOT + "/LimitsManagerActivity";
    public static final String ORG_MEMBER = MAIN_ROOT + "/OrgMemberActivity";
    public static final String SELECT_ADDRESS = MAIN_ROOT + "/SelectAddressActivity";
    public static final String DRAG_PHOTO = MAIN_ROOT + "/DragPhotoActivity";
    public static final String EXAMINE_DETAIL = MAIN_ROOT + "/ExamineDetailActivity";
    public static final String CALENDER = MAIN_ROOT + "/CalenderActivity";
    public static final String APPROVAL_NOTICE = MAIN_ROOT + "/ApprovalNoticeActivity2";
    public static final String TEAM = MAIN_ROOT + "/TeamActivity";
    public static final String USER_CENTER = MAIN_ROOT + "/UserCenterActivity";
    public static final String BILL_DETAIL = MAIN_ROOT + "/BillDetailActivity";
    public static final String HANGING_ACCOUNT = MAIN_ROOT + "/HangingAccountActivity";

    /**
     * Each inner class declares its own private ROOT. Its constants are compile-time constants, so
     * they are read as RoutePaths.App.EXAMINE_LIST with no instance of the inner class. A new root
     * belongs in a new nested class of this form.
     */
    public class App {
        private static final String ROOT = "/app";
        public static final String LEG_WORK_DETAIL = ROOT + "/LegWorkDetailActivity";
        public static final String ENTRACE_MEETING = ROOT + "/EntracemeetingActivity";
        public static final String TELECONFERENCING = ROOT + "/TeleconferencingActivity";
        public static final String VIDEO_MEET= ROOT + "/VideoMeetActivity";
        public static final String EXAMINE_LIST = ROOT + "/ExamineListActivity";
        public static final String SPACE_LIST = ROOT + "/SpaceListActivity";
    }

    /**
     * Paths under "/meetrecord", e.g. READY_MEET is "/meetrecord/ReadyMeetActivity".
     */
    public class MeetRecord {
        private static final String ROOT = "/meetrecord";
        public static final String MEET_RECORD = ROOT + "/MeetRecordActivity";
        public static final String MEET_SCAN = ROOT + "/MeetScanActivity";
        public static final String MEETING_DATE = ROOT + "/MeetingDateActivity";
        public static final String MEET_MINUTES = ROOT + "/MeetMinutesActivity";
        public static final String READY_MEET = ROOT + "/ReadyMeetActivity";
    }

    /**
     * Holds one route, "/video/JoinMeetingActivity".
     */
    public class Video {
        private static final String ROOT = "/video";
        public static final String JOIN_MEETING = ROOT + "/JoinMeetingActivity";
    }

    /**
     * Paths under "/meetingroom"; ORDER resolves to "/meetingroom/OrderActivity".
     */
    public class MeetingRoom {
        private static final String ROOT = "/meetingroom";
        public static final String CHOOSE_ROOM = ROOT + "/ChooseMeetingRoomActivity";
        public static final String ORDER = ROOT + "/OrderActivity";
        public static final String ORDER_DETAIL = ROOT + "/OrderDetailActivity";
    }

    /**
     * Mixes activity and fragment targets in the "/entry" group; ENTRY_HOME is
     * "/entry/HomeFragment", which differs from Community.HOME_FRAGMENT only by root, so the two
     * are not interchangeable.
     */
    public class Entry {
        private static final String ROOT = "/entry";
        public static final String FUNCTION_ACTIVITY = ROOT + "/FunctionActivity";
        public static final String ENTRY_HOME = ROOT + "/HomeFragment";
        public static final String MESSAGE_FRAGMENT = ROOT + "/MessageFragment";
        public static final String FUNCTION_FRAGMENT = ROOT + "/FunctionFragment";
        public static final String PERSONAL_FRAGMENT = ROOT + "/PersonalFragment";
        public static final String MAIN_ENTRY = ROOT + "/MainEntryActivity";
        public static final String SET_LANGUAGE = ROOT + "/SetLanguageActivity";
        public static final String FAVORITE = ROOT + "/FavoriteActivity";
        public static final String MSG_TYPE = ROOT + "/MsgTypeActivity";
        public static final String MSG_DETAIL_VMEETING = ROOT + "/MsgDetailVMeetingAct";

    }

    /**
     * HOME_FRAGMENT resolves to "/community/HomeFragment".
     */
    public class Community {
        private static final String ROOT = "/community";
        public static final String HOME_FRAGMENT = ROOT + "/HomeFragment";

    }

    /**
     * Besides screens, this group names a service implementation, LOGIN_SERVICE, which ARouter can
     * look up by path as well.
     */
    public class Login {
        private static final String ROOT = "/login";
        public static final String LOGIN_SERVICE = ROOT + "/LoginServiceImpl";
        public static final String LOGIN = ROOT + "/LoginActivity";
        public static final String SPLASH = ROOT + "/SplashActivity";
        public static final String QR_JOIN = ROOT + "/QRJoinActivity";
        public static final String QR_ENTRY = ROOT + "/QrEntryActivity";
        public static final String INVITATION = ROOT + "/InvitationActivity";
        public static final String CREATE_COMPANY = ROOT + "/CreateCompanyActivity";
        public static final String JOIN_COMPANY = ROOT + "/JoinCompanyActivity";
        public static final String CHOOSE = ROOT + "/ChooseActivity";
        public static final String FORGET = ROOT + "/ForgetActivity";
        public static final String REVISE_ACCOUNT = ROOT + "/ReviseAccountActivity";
        public static final String CHANGE_OLD_PASS = ROOT + "/ChangeOldPassActivity";
        /**
         * These three are built without ROOT, so unlike the rest of this class they are not paths
         * under "/login" but plain strings such as "company_id".
         */
        public static final String COMPANY_ID = "company_id";
        public static final String COMPANY_NAME = "company_name";
        public static final String USER_ID = "user_id";

    }

    /**
     * Paths under "/saas"; ALL_MEMBER_SCORE resolves to "/saas/AllMemberScoreActivity".
     */
    public class Saas {
        private static final String ROOT = "/saas";
        public static final String ALL_MEMBER_SCORE = ROOT + "/AllMemberScoreActivity";
        public static final String SCORE_DETAIL = ROOT + "/ScoreDetailActivity";
        public static final String WEIGHT_SETTING = ROOT + "/WeightSettingActivity";
        public static final String SCORE_STATISTIC = ROOT + "/ScoreStatisticActivitya";
    }

    /**
     * Paths under "/briefing", e.g. DAILY_HOME is "/briefing/DailyHomeActivity".
     */
    public class Briefing {
        private static final String ROOT = "/briefing";
        public static final String DAILY_HOME = ROOT + "/DailyHomeActivity";
        public static final String LABEL_LIST = ROOT + "/LabelListActivity";
        public static final String BRIEFING_DETAIL = ROOT + "/BriefingDetailActivity";
        public static final String LIST_AND_DETAIL = ROOT + "/ListAndDetailActivity";
    }

    //公司中心
    public class Org {
        /**
         * ADDRESS_BOOK here is "/org/AddressBookActivity", a different route from the top-level
         * ADD_ADDRESSBOOK, "/main/AddAddressbookActivity".
         */
        private static final String ROOT = "/org";
        public static final String ORG_HOME = ROOT + "/OrgHomeActivity";
        public static final String ADDRESS_BOOK = ROOT + "/AddressBookActivity";
        public static final String ORG_SEARCH = ROOT + "/OrgSearchActivity";
        public static final String DEPARTMENT_SETTING = ROOT + "/DepartmentSettingActivity";
        public static final String ADD_PHONE_NUMBER = ROOT + "/AddPhonenumberActivity";
    }

    /**
     * One route, CENTER, which resolves to "/pay/CenterActivity".
     */
    public class Pay {
        private static final String ROOT = "/pay";
        public static final String CENTER = ROOT + "/CenterActivity";
    }


    /**
     * Paths under "/blue"; OPEN_LOCKER and OPEN_DOOR are separate routes,
     * "/blue/OpenLockerActivity" and "/blue/OpendoorActivity".
     */
    public class Blue {
        private static final String ROOT = "/blue";
        public static final String BLUETOOTH = ROOT + "/BluetoothActivity";
        public static final String OPEN_LOCKER = ROOT + "/OpenLockerActivity";
        public static final String OPEN_DOOR = ROOT + "/OpendoorActivity";
        public static final String LOCKER_LIST = ROOT + "/LockerListActivity";
        public static final String LOCKER_SPLASH = ROOT + "/LockerSplashActivity";
        public static final String UNLOCK = ROOT + "/UnlockActivity";
    }

    /**
     * Paths under "/baiduface"; TAKEPHOTO resolves to "/baiduface/TakephotoActivity".
     */
    public class BaiduFace {
        private static final String ROOT = "/baiduface";
        public static final String USER_AGREEMENT = ROOT + "/UserAgreementActivity";//人证协议
        public static final String TAKEPHOTO = ROOT + "/TakephotoActivity";//拍张脸
    }

}
