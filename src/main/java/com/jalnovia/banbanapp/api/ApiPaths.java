/*
 * Collects the server endpoint paths the app uses as public static final String constants, with no
 * methods and no mutable state. Every value begins with the same banbanbao-api/ prefix, followed
 * by a controller segment and an action, and none carries a scheme, host or leading slash. The
 * constants sit in loose groups by controller, such as conference calls, signing records,
 * approvals, meeting-room orders, membership and scanning.
 */
package com.jalnovia.banbanapp.api;

/**
 * Every field is a String initialised with a literal, so each one is a compile-time constant that
 * javac copies into any class that reads it; after a value is edited, the classes using it must be
 * recompiled or they keep the old text.
 */
public class ApiPaths {

    /**
     * The constants from here through KICK share the secOfcMeetPhoneInterfaceRestful segment, so a
     * change to that controller's prefix has to be made in each of them.
     */
    public static final String FIND_ALL_MEETS                            = "banbanbao-api/secOfcMeetPhoneInterfaceRestful/findAllMeets";
    public static final String UNMUTE                                       = "banbanbao-api/secOfcMeetPhoneInterfaceRestful/unmute";

    public static final String MUTE                                      = "banbanbao-api/secOfcMeetPhoneInterfaceRestful/mute";

    public static final String INVITE_CONF                               = "banbanbao-api/secOfcMeetPhoneInterfaceRestful/inviteconf";
    public static final String HANG_UP_CONF              =  "banbanbao-api/secOfcMeetPhoneInterfaceRestful/hangupconf";


    /**
     * 	发起会议
     */
    public static final String CREATE_CONF                               = "banbanbao-api/secOfcMeetPhoneInterfaceRestful/createconf";


    public static final String KICK = "banbanbao-api/secOfcMeetPhoneInterfaceRestful/kick";


    /**
     * FIND_RULE_BY_ME and SAVE_SIGN_LOG_INFO sit under two different controller segments, signRule
     * and sign, and the sign constant at the end of the class uses a third one, secSign.
     */
    public static final String FIND_RULE_BY_ME =  "banbanbao-api/signRule/findRuleByMe";
    public static final String SAVE_SIGN_LOG_INFO = "banbanbao-api/sign/saveSignLoginfo";

    /**
     * This path appears again, letter for letter, in a DalvevexApi2 annotation, so keep the two in
     * step. The same holds for LIST_COUPON, COUNT_COUPON, PAY_ACTION, PAY,
     * GET_MEETING_ROOM_ORDER_IS_PAY_ACTION, SAVE_INVOICE_INFORMATION, QUERY_PROJECT,
     * SAVE_DEA_ORDER and PAY_CENTER.
     */
    public static final String RECOMMENDED = "banbanbao-api/members/recommended";
    /**
     * The note above does not name this constant, but this exact string, capital Q included, is
     * also written out in the queryPrice annotation of DalvevexApi2, so both copies must change
     * together.
     */
    public static final String QUERY_PRICE ="banbanbao-api/members/QueryPrice";


    /**
     * The ofclogin segment is shared with UPDATE_OFC_USER_INFO, CHANGE_COMPANY_SEC, LOGIN and
     * SAVE_OFC_COMPANY_INFO further down.
     */
    public static final String SAVE_OFC_USER_INFO_SECOND = "banbanbao-api/ofclogin/saveOfcUserInfoSecond";
    public static final String LIST_AUDIT_TYPE_INFO = "banbanbao-api/secAuditTypeInfoRestful/listAuditTypeInfo";
    public static final String QUERY_AUDIT_LIST_BY_STATUS ="banbanbao-api/secAuditTypeInfoRestful/queryAuditListByStatus";

    /**
     * 	审批成员
     */
    public static final String QUERY_COMPANY_ALL_ORG = "banbanbao-api/secAuditInfoRestful/queryCompanyAllOrg";
    public static final String QUERY_ORG_USER_NAME = "banbanbao-api/secAuditInfoRestful/queryOrgUserName";
    public static final String QUERY_FUZZY_USER_NAME = "banbanbao-api/secAuditInfoRestful/queryFuzzyUserName";
    public static final String GET_PERSONAL_USER_INFO = "banbanbao-api/secPersonalUserInfo/getPersonalUserInfo";
    public static final String DISABLE_USER_ACCOUNT = "banbanbao-api/userAccountByAdmin/disableUserAccount";
    public static final String ENABLE_USER_ACCOUNT = "banbanbao-api/userAccountByAdmin/enableUserAccount";
    public static final String DEL_COMPANY_USER_ID = "banbanbao-api/secPersonalUserInfo/delCompanyUserId";
    public static final String UPDATE_OFC_USER_INFO = "banbanbao-api/ofclogin/updateOfcUserInfo";

    /**
     * 审批流程
     */
    public static final String SAVE_AUDIT_OPERATION_DETAIL = "banbanbao-api/secAuditTypeInfoRestful/saveAuditOperationDetial";
    /**
     * These approval constants continue under secAuditTypeInfoRestful, while the member-lookup
     * group just above uses secAuditInfoRestful; the two segments differ by one word and cannot be
     * swapped.
     */
    public static final String QUERY_UNREAD_MESSAGE_NUM = "banbanbao-api/secAuditTypeInfoRestful/queryUnReadMessageNumByUserId";
    public static final String UPDATE_UNREAD_MESSAGE = "banbanbao-api/secAuditTypeInfoRestful/updateUnReadMessageByApplyId";
    public static final String QUERY_AUDIT_LIST_SEARCH = "banbanbao-api/secAuditTypeInfoRestful/queryAuditListSearch";
    public static final String QUERY_AUDIT_LIST_SCREEN = "banbanbao-api/secAuditTypeInfoRestful/queryAuditListScreen";
    public static final String QUERY_AUDIT_DETAIL = "banbanbao-api/secAuditTypeInfoRestful/queryAuditDetail";
    public static final String QUERY_AUDIT_FORM = "banbanbao-api/secAuditTypeInfoRestful/queryAuditForm";
    public static final String SAVE_AUDIT_APPLY = "banbanbao-api/secAuditTypeInfoRestful/saveAuditApply";
    public static final String PRINT_AUDIT_APPLY = "banbanbao-api/secAuditTypeInfoRestful/printAuditApply";

    public static final String DEPOSIT = "banbanbao-api/cabinetInfo/desposit";
    public static final String WITHDRAW = "banbanbao-api/cabinetInfo/withdraw";
    public static final String ADD_CONTACT = "banbanbao-api/ofccontact/addContact";

    public static final String LIST_COMPANY_INFOS_BY_USER_ID = "banbanbao-api/secUser/listCompanyInfosByUserId";
    public static final String CHANGE_COMPANY_SEC = "banbanbao-api/ofclogin/changeCompanySec";
    public static final String LIST_2_NOTICE_MESSAGES = "banbanbao-api/emsNotice/list2NoticeMessages";

    public static final String GET_MICROPROBE_TIME = "banbanbao-api/secSign/getMicroprobeTime";
    public static final String LIST_SIGN_RECORD_STATUS_IN_MONTH = "banbanbao-api/secSignRecord/listSignRecordStatusInMonth";
    public static final String FIND_SIGN_RECORD_INFOS = "banbanbao-api/secSignRecord/findSignRecordInfos";

    public static final String FIND_BANNER_PIC = "banbanbao-api/secScene/findBannerPic";
    public static final String FIND_NEW_ACT = "banbanbao-api/secBbsActivity/findNewAct";
    public static final String SHOW_NEW_ANDROID_VERSION = "banbanbao-api/version/showNewAndroidVersion";
    public static final String SEND_CODE = "banbanbao-api/registorlogin/sendCode";
    public static final String LOGIN = "banbanbao-api/ofclogin/login";
    public static final String SEND_MESSAGE = "banbanbao-api/ems/sendMessage";
    public static final String QUERY_MY_VMR_NO = "banbanbao-api/vmr/queryMyVmrNo";

    public static final String FIND_GRANT_BY_USER_ID_AND_KEY = "banbanbao-api/secDoor/findGrantByUserIdAndKey";
    public static final String SAVE_OFC_COMPANY_INFO = "banbanbao-api/ofclogin/saveOfcCompanyInfo";



    /**
     * 会议室预订归面
     */
    public static final String LIST_MEETING_ROOM_INFOS_SEC ="banbanbao-api/meetingroomOrderRestful/listMeetingroomInfosSec";
    public static final String LIST_COUPON  = "banbanbao-api/ofcUserCoupon/listCoupon";
    public static final String LIST_MEETING_ROOM_ORDERS ="banbanbao-api/meetingroomOrderRestful/listMeetingroomOrders";
    public static final String COUNT_COUPON = "banbanbao-api/ofcUserCoupon/countCoupon";
    public static final String GET_MEETING_ROOM_ORDER_DETAIL ="banbanbao-api/meetingroomOrderRestful/getMeetingroomOrderDetail";
    /**
     * The PayAction segment starts with a capital letter, unlike most actions here, so copy it
     * letter for letter.
     */
    public static final String PAY_ACTION =  "banbanbao-api/pay/PayAction";
    public static final String FIND_MEETING_ROOM_RESERVATIONS ="banbanbao-api/meetingroomOrderRestful/findMeetingroomReservations";
    public static final String SAVE_MEETING_ROOM_RESERVATION = "banbanbao-api/meetingroomOrderRestful/saveMeetingroomReservation";
    public static final String PAY = "banbanbao-api/contract/pay";
    public static final String GET_MEETING_ROOM_ORDER_IS_PAY_ACTION = "banbanbao-api/meetingroomOrderRestful/getMeetingroomOrderIsPayAction";
    public static final String REQUEST_REFUND_FOR_MTROOM_ORDER = "banbanbao-api/meetingroomOrderRestful/requestRefundForMtroomOrder";
    public static final String SAVE_INVOICE_INFORMATION = "banbanbao-api/meetingroomOrderRestful/saveInvoiceInformation";


    public static final String QUERY_PROJECT = "banbanbao-api/members/queryProject";
    /**
     * This is a different endpoint from the members/saveDEAOrder path that DalvevexApi2 posts to
     * in saveMemberDeaOrder; the two differ in controller segment and in letter case.
     */
    public static final String SAVE_DEA_ORDER = "banbanbao-api/deaOrder/saveDeaOrder";



    /**
     * READ_EMS, LIST_2_NOTICE_MESSAGES and SEARCH_SYS_EMS all live under the emsNotice segment,
     * while SEND_MESSAGE uses ems.
     */
    public static final String  READ_EMS = "banbanbao-api/emsNotice/readEms";

    public static final String FIND_AUDIT_WAIT = "banbanbao-api/audit/findAuditWait";

    public static final String APPROVE_WAIT_FOR_JOIN_COMPANY_REC = "banbanbao-api/approveAuditUserRestful/approveWaitForJoinCompanyRec";


    public static final String SEARCH_SYS_EMS = "banbanbao-api/emsNotice/searchSysEms";

    public static final String FIND_APP_BRIEF_INFO_BY_BRIEF_ID = "banbanbao-api/secBriefRestful/findAppBriefInfoByBriefId";
    public static final String SAVE_APP_START_BRIEF_INFO = "banbanbao-api/secBriefRestful/saveAppStartBriefInfo";

    /**
     * The scanning segment groups courier entry, goods renting, and the project goods and address
     * lookups that follow.
     */
    public static final String ADD_COURIER = "banbanbao-api/scanning/addCourier";

    public static final String QUERY_RENT_GOODS =  "banbanbao-api/scanning/queryRentGoods";
    public static final String RENT_GOODS = "banbanbao-api/scanning/rentGoods";


    public static final String QUERY_PROJECT_GOODS = "banbanbao-api/scanning/queryProjectGoods";
    public static final String QUERY_PROJECT_ADDRESS = "banbanbao-api/scanning/queryProjectAddress";

    public static final String AUTHOR_SEC = "banbanbao-api/printer/authorSec";


    /**
     * Invoice paths are spread over three controllers: invoice for APP_FIND_INVOICE,
     * OfcCompanyInvoiceRecordRestful for the save and find pair, and meetingroomOrderRestful for
     * SAVE_INVOICE_INFORMATION; the second keeps its capital O.
     */
    public static final String APP_FIND_INVOICE =  "banbanbao-api/invoice/appFindInvoice";
    public static final String SAVE_APP_INVOICE_INFO = "banbanbao-api/OfcCompanyInvoiceRecordRestful/saveAppInvoiceInfo";
    public static final String FIND_APP_INVOICE_INFO  = "banbanbao-api/OfcCompanyInvoiceRecordRestful/findAppInvoiceInfo";

    public static final String GET_ADD_TRIM_LIST = "banbanbao-api/addressTrimRestful/getAddTrimList";


    /**
     * PAY and PAY_CENTER both sit under contract/. In DalvevexApi2, the pay and payCenter methods
     * send the same PayParam body and expect the same PayBean reply, so only the path tells them
     * apart.
     */
    public static final String PAY_CENTER = "banbanbao-api/contract/payCenter";
    /**
     * STORAGE shares the cabinetInfo segment with DEPOSIT and WITHDRAW.
     */
    public static final String STORAGE = "banbanbao-api/cabinetInfo/storage";

    public  static final String sign = "banbanbao-api/secSign/sign";

}
