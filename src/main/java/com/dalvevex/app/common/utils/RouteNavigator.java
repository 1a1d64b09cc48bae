/*
 * Routes app navigation through ARouter. The static methods build a postcard for a fixed path and
 * put their arguments into extras under string keys. They then start the page from a Context, or
 * start it for a result from an Activity with a request code. Called with no context, they instead
 * return the object registered at the path, as for the fragments and the login service. Nested
 * classes group routes by the module prefix of their paths, such as /meetingroom, /entry, /login
 * and /org. Paths and keys are a contract with the receiving pages, which must read extras under
 * exactly these names, and the class keeps no state of its own.
 */
package com.dalvevex.app.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.dalvevex.app.common.R;
import com.dalvevex.app.common.base.delegate.AppUrls;
import com.dalvevex.app.common.bean.CompanyBean;
import com.dalvevex.app.common.bean.UserBean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 跳转类
 */
public class RouteNavigator {

    /**
     * Builds the postcard and navigates without a Context, so ARouter starts the launcher route
     * with its own context rather than the caller's.
     */
    public static void openLauncher() {
        ARouter.getInstance().build("/main/launcher").navigation();
    }

    /**
     * 添加联系人
     */
    public static void openAddAddressbook(Context context) {
        ARouter.getInstance().build("/main/AddAddressbookActivity").navigation(context);
    }

    /**
     * 开门
     */
    public static void openDoor(Context context) {
        ARouter.getInstance().build("/blue/OpendoorActivity").navigation(context);
    }

    /**
     * 开二维码扫描页
     */
    public static void startScanQr(Activity activity, int requestCode) {
        // Starts the scanner for a result; the scan outcome comes back to
        // activity.onActivityResult tagged with requestCode.
        ARouter.getInstance().build("/main/ScanQrActivity").navigation(activity, requestCode);
    }

    /**
     * 开二维码扫描页
     */
    public static void openScanQrForMemberType(Context context) {
        // Same scanner route as startScanQr, but started from any Context without a result and
        // with the fixed value 201 stored under select_Member_type for the page to read.
        ARouter.getInstance().build("/main/ScanQrActivity")
                .withInt("select_Member_type", 201)
                .navigation(context);
    }

    public static void openCheckPay(Context context, double price, String orderid, int timeoutValue, int orderType) {
        // The four values go under price, order_id, time and order_type; timeoutValue is the one
        // stored under time.
        ARouter.getInstance().build("/main/CheckPayActivity")
                .withDouble("price", price)
                .withString("order_id", orderid)
                .withInt("time", timeoutValue)
                .withInt("order_type", orderType)
                .navigation(context);
    }

    /**
     * 账号安全
     */
    public static void openAccountSafe(Context context) {
        ARouter.getInstance().build("/main/AccountSafeActivity").navigation(context);
    }

    /**
     * 写编号
     */
    public static void openWriteCode(Context context) {
        ARouter.getInstance().build("/main/WriteCodeActivity").navigation(context);
    }

    /**
     * 菜单设置
     */
    public static void openMenuSet(Context context) {
        ARouter.getInstance().build("/main/MenuSetActivity").navigation(context);
    }

    /**
     * 企业详情
     */
    public static void openCompanyDetail(Context context, String companyId, int anchor, boolean isMyCompany) {
        // The anchor argument travels under the key position, next to company_id and
        // is_my_company.
        ARouter.getInstance().build("/main/CompanyDetailActivity")
                .withString("company_id", companyId)
                .withBoolean("is_my_company", isMyCompany)
                .withInt("position", anchor)
                .navigation(context);
    }

    /**
     * 浏览器界面
     */
    public static void openBrowser(Context context, String webUrl, String webTitle) {
        // Both branches of the ternary evaluate webUrl.contains(AppUrls.getSwdH5Url()), so
        // web_share is true only for URLs containing that H5 base. webUrl must not be null, since
        // contains is called on it before navigation.
        ARouter.getInstance().build("/main/BrowserActivity")
                .withString("web_url", webUrl)
                .withString("web_title", webTitle)
                .withBoolean("web_share", webUrl.contains(AppUrls.getSwdH5Url()) ? true : webUrl.contains(AppUrls.getSwdH5Url()))
                .navigation(context);
    }

    /**
     * 浏览器界面
     */
    public static void openMyWeb(Context context, String webUrl, String webTitle) {
        // Uses the same web_url and web_title keys as openBrowser but sets no web_share flag, and
        // webUrl is passed through without being dereferenced here.
        ARouter.getInstance().build("/main/MyWebActivity")
                .withString("web_url", webUrl)
                .withString("web_title", webTitle)
                .navigation(context);
    }

    /**
     * 考勤首页
     */
    public static void openAttendanceHome(Context context) {
        // ARouter matches paths as exact strings, so this one must stay identical to the path
        // declared on the attendance page.
        ARouter.getInstance().build("/main/KaoqinHOmeActivity").navigation(context);
    }

    /**
     * 审批中心
     */
    public static void openExamineHome(Context context){
        ARouter.getInstance().build("/main/ExamineHomeActivity").navigation(context);
    }

    /**
     * 叫号机
     */
    public static void openCallNumber(Context context){
        ARouter.getInstance().build("/main/CallNumberActivity").navigation(context);
    }

    /**
     * 白板
     */
    public static void openWhiteBoard(Context context){
        ARouter.getInstance().build("/main/WhiteBoard").navigation(context);
    }

    /**
     * 订阅
     */
    public static void openSubscribe(Context context){
        ARouter.getInstance().build("/main/SubscribeActivity").navigation(context);
    }

    /**
     * 我发布的
     */
    public static void openMyPublish(Context context, int position){
        // position is sent as an int extra for the page to read on start.
        ARouter.getInstance().build("/main/MyPublishActivity").withInt("position",position).navigation(context);
    }

    /**
     * 储物柜列表
     */
    public static void openLockerList(Context context){
        ARouter.getInstance().build("/blue/LockerListActivity").navigation(context);
    }

    /**
     * 解锁
     */
    public static void openUnlock(Context context){
        ARouter.getInstance().build("/blue/UnlockActivity").navigation(context);
    }

    public static void openLockerSplash(Context context){
        ARouter.getInstance().build("/blue/LockerSplashActivity").navigation(context);
    }

    /**
     * 派单
     */
    public static void openTempDispatcher(Context context, int orderId) {
        // The order id goes under the generic key id.
        ARouter.getInstance().build("/main/TempDispatcherActivity").withInt("id", orderId).navigation(context);
    }

    /**
     * 个人详情
     */
    public static void openPersonalDetail(Context context, int userId){
        // Starts the page without expecting a result; openPersonalDetailForResult uses the same
        // route and key but answers through onActivityResult.
        ARouter.getInstance().build("/main/PersonalDetailActivity").withInt("user_id", userId).navigation(context);
    }

    /**
     * 个人详情
     */
    public static void openPersonalDetailForResult(Activity context, int userId, int requestCode){
        // Takes an Activity because only an Activity can receive the result tagged with
        // requestCode.
        ARouter.getInstance().build("/main/PersonalDetailActivity").withInt("user_id", userId).navigation(context, requestCode);
    }

    /**
     * 公司组织架构
     */
    public static void openOrganization(Context context){
        ARouter.getInstance().build("/main/OrganizationActivity").navigation(context);
    }

    /**
     * 开票记录
     */
    public static void openInvoiceLog(Context context) {
        ARouter.getInstance().build("/main/InvoiceLogActivity").navigation(context);
    }

    /**
     * 账单
     */
    public static void openBill(Context context){
        ARouter.getInstance().build("/main/BillActivity").navigation(context);
    }

    /**
     * 投诉
     */
    public static void openComplain(Context context, int complainId){
        // complainId is sent under the generic key id.
        ARouter.getInstance().build("/main/ComplainActivity").withInt("id",complainId).navigation(context);
    }

    /**
     * 我的优惠券
     */
    public static void openCouPon(Context context, boolean trueorfalse){
        // Sends a boolean under trueorfalse; the for-result variant below sends an int under time
        // instead, so the page receives different extras depending on which method opened it.
        ARouter.getInstance().build("/main/CouPonActivity").withBoolean("trueorfalse",trueorfalse).navigation(context);
    }

    /**
     * 我的优惠券
     */
    public static void openCouPonForResult(Activity activity, int time, int requestCode){
        ARouter.getInstance().build("/main/CouPonActivity").withInt("time",time).navigation(activity, requestCode);
    }

    /**
     * 会员中心
     */
    public static void openVipCenter(Context context){
        ARouter.getInstance().build("/main/VipCenterActivity").navigation(context);
    }

    /**
     * 权限管理
     */
    public static void openLimitsManager(Context context){
        ARouter.getInstance().build("/main/LimitsManagerActivity").navigation(context);
    }

    /**
     * 选择企业成员
     */
    public static void openOrgMemberForResult(Activity activity, int type, int requestCode, @Nullable ArrayList<CompanyBean.ListBean> companyList){
        // companyList may be null; it is stored as a Serializable under data, and the selection
        // comes back through requestCode.
        ARouter.getInstance().build("/main/OrgMemberActivity")
                .withInt("type", type)
                .withSerializable("data", companyList)
                .navigation(activity, requestCode);
    }

    public static void openSelectAddress(Activity activity, int requestCode, double latitude, double longitude) {
        // The coordinates are sent as doubles under lat and lng, and the chosen address is
        // returned through requestCode.
        ARouter.getInstance().build("/main/SelectAddressActivity")
                .withDouble("lat", latitude)
                .withDouble("lng", longitude)
                .navigation(activity, requestCode);
    }

    public static void openDragPhoto(Activity activity, int left,int top,int width,int height,ArrayList<String> data,int position){
        // The source bounds go in as four int extras, the image list under the key date and the
        // starting image under index; the same empty_anim resource is set as both enter and exit
        // animation.
        ARouter.getInstance().build("/main/DragPhotoActivity")
                .withInt("left", left)
                .withInt("top", top)
                .withInt("width", width)
                .withInt("height", height)
                .withStringArrayList("date", data)
                .withInt("index", position)
                .withTransition(R.anim.empty_anim, R.anim.empty_anim)
                .navigation(activity);
    }

    /**
     * 审批详情
     */
    public static void openExamineDetail(Context context, long applyId){
        // applyId is a long, so it is written with withLong and must be read back as a long under
        // apply_id.
        ARouter.getInstance().build("/main/ExamineDetailActivity")
                .withLong("apply_id", applyId)
                .navigation(context);
    }
    /**
     * 日历
     */
    public static void openCalendar(Context context){
        ARouter.getInstance().build("/main/CalenderActivity").navigation(context);
    }
    /**
     * 审批通知
     */
    public static void openApprovalNotice(Context context, int approvalId){
        // approvalId is sent under type, not under an id key.
        ARouter.getInstance().build("/main/ApprovalNoticeActivity2")
                .withInt("type", approvalId)
                .navigation(context);
    }

    /**
     * 团队详情
     */
    public static void openTeam(Context context){
        ARouter.getInstance().build("/main/TeamActivity")
                .navigation(context);
    }
    /**
     * 个人中心
     */
    public static void openUserCenter(Context context, String companyName, int id){
        // companyName is stored under company_id and id under user_id, so the receiver reads the
        // name from company_id.
        ARouter.getInstance().build("/main/UserCenterActivity")
                .withString("company_id", companyName)
                .withInt("user_id", id)
                .navigation(context);
    }
    public static void openBillDetail(Context context, long id){
        // id is sent as a long under id.
        ARouter.getInstance().build("/main/BillDetailActivity")
                .withLong("id", id)
                .navigation(context);
    }

    public static void openHangingAccount(Activity context, long id){
        // Takes an Activity but navigates without a request code, so no result is delivered back.
        ARouter.getInstance().build("/main/HangingAccountActivity")
                .withLong("id", id)
                .navigation(context);
    }

    /**
     * 加入会议
     */
    public static void openJoinMeeting(Context context, String number, Serializable data){
        // number goes under number, and data is attached as a Serializable under data.
        ARouter.getInstance().build("/video/JoinMeetingActivity")
                .withString("number", number)
                .withSerializable("data", data)
                .navigation(context);
    }
    /**
     * 下载
     */
    public static void openDownload(Activity context, String data, String address){
        // data and address are both plain strings under the keys data and address.
        ARouter.getInstance().build("/main/DownloadActivity")
                .withString("data", data)
                .withString("address", address)
                .navigation(context);
    }
    /**
     * 社区详情
     */
    public static void openCommunityDetail(Context context, String webUrl, int userId, long postId){
        // postId goes under id and userId under user_id, next to web_url.
        ARouter.getInstance().build("/main/CommunityDetailActivity")
                .withString("web_url", webUrl)
                .withInt("user_id", userId)
                .withLong("id", postId)
                .navigation(context);
    }
    public static void openBbsLogin(Context context, String webUrl){
        // The URL is sent under data, not under web_url as in the browser routes.
        ARouter.getInstance().build("/main/bbsLogin")
                .withString("data", webUrl)
                .navigation(context);
    }

    /**
     * 企业印章
     */
    public static void openCompanyPrinting(Context context){
        ARouter.getInstance().build("/main/CompanyPrintingActivity")
                .navigation(context);
    }

    /**
     * 会议室
     */
    public static class MeetingRoomRouter {

        public static void openChooseMeetingRoom(Context context) {
            // FLAG_ACTIVITY_CLEAR_TOP makes Android reuse an existing chooser instance in the task
            // and finish the activities above it, instead of stacking a new copy.
            ARouter.getInstance().build("/meetingroom/ChooseMeetingRoomActivity").withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(context);
        }

        public static void openChooseMeetingRoomWithId(Context context, String appId) {
            // Same route and flag as openChooseMeetingRoom, plus appId under meetingroom_id.
            ARouter.getInstance().build("/meetingroom/ChooseMeetingRoomActivity")
                    .withFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .withString("meetingroom_id", appId)
                    .navigation(context);
        }

        public static void openMeetingRoomOrder(Context context, boolean isFromPay, int timeoutValue) {
            // timeoutValue is stored under position, with isFromPay as a boolean under
            // is_from_pay.
            ARouter.getInstance().build("/meetingroom/OrderActivity")
                    .withBoolean("is_from_pay", isFromPay)
                    .withInt("position", timeoutValue)
                    .navigation(context);
        }

        public static void openMeetingRoomOrderDetail(Context context, String orderNo,boolean is_show_coupon) {
            // orderNo goes under order_no and the coupon flag under is_show_coupon.
            ARouter.getInstance().build("/meetingroom/OrderDetailActivity")
                    .withString("order_no", orderNo)
                    .withBoolean("is_show_coupon", is_show_coupon)
                    .navigation(context);
        }

    }

    /**
     * 会议记录
     */
    public static void openMeetingDate(Context context){
        ARouter.getInstance().build("/meetrecord/MeetingDateActivity")
                .navigation(context);
    }
    /**
     * 会议记录
     */
    public static void openMeetRecord(Context context, String data){
        // The meeting id goes under meetId here and in openMeetMinutes, while openMeetScan uses
        // meet_id, so each receiving page must read its own key.
        ARouter.getInstance().build("/meetrecord/MeetRecordActivity")
                .withString("meetId", data)
                .navigation(context);
    }

    /**
     * 会议纪要
     */
    public static void openMeetMinutes(Context context, String data){
        ARouter.getInstance().build("/meetrecord/MeetMinutesActivity")
                .withString("meetId", data)
                .navigation(context);
    }

    public static void openMeetScan(Context context, String data){
        ARouter.getInstance().build("/meetrecord/MeetScanActivity")
                .withString("meet_id", data)
                .navigation(context);
    }

    /**
     * APP前段模块
     */
    public static class AppRouter {

        public static void openEntranceMeeting(Context context, int position, String meet_id, String PhoneNumber, Serializable meetingIds) {
            // meet_id travels under title, PhoneNumber under theme, position under type, and
            // meetingIds as a Serializable under data.
            ARouter.getInstance().build("/app/EntracemeetingActivity")
                    .withInt("type", position)
                    .withString("title", meet_id)
                    .withString("theme", PhoneNumber)
                    .withSerializable("data", meetingIds)
                    .navigation(context);
        }


        public static void openTeleconferencing(Context context, String meet_id, Serializable meetingIds) {
            // Shares the title and data keys with openEntranceMeeting but sends no type or theme.
            ARouter.getInstance().build("/app/TeleconferencingActivity")
                    .withString("title", meet_id)
                    .withSerializable("data", meetingIds)
                    .navigation(context);
        }
        /**
         * 视频会议
         */
        public static void openVideoMeet(Context context, String meetingNumber, boolean IsWatch, ArrayList<UserBean> PhoneImages) {
            // meetingNumber goes under code and IsWatch under true_or_false; the user list is an
            // ArrayList and therefore Serializable, and goes under data.
            ARouter.getInstance().build("/app/VideoMeetActivity")
                    .withString("code", meetingNumber)
                    .withBoolean("true_or_false", IsWatch)
                    .withSerializable("data", PhoneImages)
                    .navigation(context);
        }


        public static void openExamineList(Context context, int approvalId) {
            // approvalId is sent under type, as in openApprovalNotice.
            ARouter.getInstance().build("/app/ExamineListActivity")
                    .withInt("type", approvalId)
                    .navigation(context);
        }


        public static void openLegWorkDetail(Activity activity,long id) {
            // Called with an Activity but without a request code, so this is an ordinary start.
            ARouter.getInstance().build("/app/LegWorkDetailActivity")
                    .withLong("id", id)
                    .navigation(activity);
        }

        public static void openSpaceList(Activity activity) {
            ARouter.getInstance().build("/app/SpaceListActivity")
                    .navigation(activity);
        }
    }


    /**
     * 支付模块
     */
    public static class PayRouter {
        public static void openPayCenter(Context context, String orderId, Class orderClass) {
            // A Class object is Serializable, so the order class itself is passed under clazz,
            // together with orderId under id.
            ARouter.getInstance().build("/pay/CenterActivity")
                    .withString("id", orderId)
                    .withSerializable("clazz", orderClass)
                    .navigation(context);
        }
    }

    /**
     * 入口模块
     */
    public static class EntryRouter {

        public static void openSetLanguage(Context context, @Nullable String orderClass){
            // orderClass may be null and is stored as a string under clazz.
            ARouter.getInstance().build("/entry/SetLanguageActivity")
                    .withString("clazz", orderClass)
                    .navigation(context);
        }

        public static void openMainEntry(Context context){
            ARouter.getInstance().build("/entry/MainEntryActivity").navigation(context);
        }
        public static void openMainEntryWithFlag(Context context, boolean trueOrfalse){
            // Same route as openMainEntry plus a boolean under true_or_false.
            ARouter.getInstance().build("/entry/MainEntryActivity")
                    .withBoolean("true_or_false",trueOrfalse)
                    .navigation(context);
        }
        public static void openFavorite(Activity activity){
            // openFavorite and openFunction both start for a result with the fixed request code
            // 10003, so onActivityResult receives the same code from either page.
            ARouter.getInstance().build("/entry/FavoriteActivity").navigation(activity, 10003);
        }
        public static void openFunction(Activity activity){
            ARouter.getInstance().build("/entry/FunctionActivity").navigation(activity, 10003);
        }
        public static void openMsgType(Context context, int gid,int type){
            // gid goes under id and type under type.
            ARouter.getInstance().build("/entry/MsgTypeActivity").withInt("id",gid).withInt("type",type).navigation(context);
        }
        public static void openMsgDetailVMeeting(Context context, String code,String data){
            // code is stored under time and data under data.
            ARouter.getInstance().build("/entry/MsgDetailVMeetingAct").withString("time",code).withString("data",data).navigation(context);
        }

        public static Fragment createMessageFragment(){
            // navigation() without a context returns the object registered at the route instead of
            // starting a page. The cast throws ClassCastException if that object is not a
            // support-library Fragment.
            return (Fragment) ARouter.getInstance().build("/entry/MessageFragment").navigation();
        }

        public static Fragment createFunctionFragment(){
            return (Fragment) ARouter.getInstance().build("/entry/FunctionFragment").navigation();
        }

        public static Fragment createHomeFragment(){
            return (Fragment) ARouter.getInstance().build("/entry/HomeFragment").navigation();
        }

        public static Fragment createPersonalFragment(){
            return (Fragment) ARouter.getInstance().build("/entry/PersonalFragment").navigation();
        }

    }

    /**
     * 社区模块
     */
    public static class CommunityRouter {

        public static Fragment createCommunityHomeFragment(){
            // Same fragment lookup as the entry module, here for the community home route.
            return (Fragment) ARouter.getInstance().build("/community/HomeFragment").navigation();
        }

    }

    /**
     * 登录注册模块
     */
    public static class LoginRouter {
        /**
         * 登录页
         */
        public static void openLoginPage(Context context) {
            // Delegates with isGuest false, so this opens the non-guest login.
            openLogin(context, false);
        }

        public static void openLogin(Context context, boolean isGuest) {
            // The guest flag travels under the key youke.
            ARouter.getInstance().build("/login/LoginActivity")
                    .withBoolean("youke", isGuest)
                    .navigation(context);
        }

        /**
         * 二维码方式加入团队
         */
        public static void openQrJoin(Context context, long userId,String companyId, String companyName) {
            // userId is sent as a long under user_id, next to company_id and company_name.
            ARouter.getInstance().build("/login/QRJoinActivity")
                        .withLong("user_id", userId)
                        .withString("company_id", companyId)
                        .withString("company_name", companyName)
                        .navigation(context);
        }

        /**
         * 启动页
         */
        public static void openSplash(Context context, String data) {
            // data is stored under className.
            ARouter.getInstance().build("/login/SplashActivity")
                    .withString("className", data)
                    .navigation(context);
        }

        /**
         * 加入团队
         */
        public static void openJoinCompany(Context context) {
            ARouter.getInstance().build("/login/JoinCompanyActivity").navigation(context);
        }

        /**
         * 创建企业
         */
        public static void openCreateCompany(Context context, boolean isFromJoinCompany) {
            ARouter.getInstance().build("/login/CreateCompanyActivity").navigation(context);
        }
        /**
         * 邀请
         */
        public static void openInvitation(Context context) {
            ARouter.getInstance().build("/login/InvitationActivity").navigation(context);
        }


        /**
         * 忘记密码
         */
        public static void openForget(Context context) {
            ARouter.getInstance().build("/login/ForgetActivity").navigation(context);
        }
        /**
         * 修改账号
         */
        public static void openReviseAccount(Context context, String passWord) {
            // passWord is stored under the key user_phone.
            ARouter.getInstance().build("/login/ReviseAccountActivity").withString("user_phone", passWord).navigation(context);
        }
        /**
         * 修改旧密码
         */
        public static void openChangeOldPass(Context context){
            ARouter.getInstance().build("/login/ChangeOldPassActivity").navigation(context);
        }

        /**
         * 二维码进入
         */
        public static void openQrEntry (Context context,String data,int type,long id, Serializable serializable){
            // id goes under user_id and serializable under config, alongside data and type.
            ARouter.getInstance().build("/login/QrEntryActivity")
                    .withString("data", data)
                    .withInt("type", type)
                    .withLong("user_id", id)
                    .withSerializable("config", serializable)
                    .navigation(context);
        }

        public static void openChoose(Context context) {
            ARouter.getInstance().build("/login/ChooseActivity").navigation(context);
        }

        public static Object createLoginService(Context context) {
            // Resolves the route with navigation(context) and returns the result typed as Object,
            // so callers must cast to the service type they expect.
            return ARouter.getInstance().build("/login/LoginServiceImpl").navigation(context);
        }
    }

    /**
     * 组织管理模块
     */
    public static class OrgRouter {

        public static void openOrgHome(Activity activity, String data,int Maxnumber,boolean isMyDepartmer, Serializable organizationId,int code) {
            // Starts for a result with code. Maxnumber travels under type, isMyDepartmer under
            // true_or_false, data under title, and organizationId as a Serializable under data.
            ARouter.getInstance().build("/org/OrgHomeActivity")
                    .withString("title", data)
                    .withInt("type", Maxnumber)
                    .withBoolean("true_or_false", isMyDepartmer)
                    .withSerializable("data", organizationId)
                    .navigation(activity, code);
        }

        public static void openOrgHomeWithLimit(Activity activity, String data,int Maxnumber,boolean isMyDepartmer, Serializable organizationId,int code, int limit) {
            // Same route and extras as openOrgHome plus an int under limit.
            ARouter.getInstance().build("/org/OrgHomeActivity")
                    .withString("title", data)
                    .withInt("type", Maxnumber)
                    .withBoolean("true_or_false", isMyDepartmer)
                    .withSerializable("data", organizationId)
                    .withInt("limit", limit)
                    .navigation(activity, code);
        }

        /**
         * @param data    标题
         */
        public static void openOrgHomeWithConfig(Context context, String data,int type, boolean config) {
            // Opened from a Context without a request code; sends title, config and type but no
            // data or true_or_false.
            ARouter.getInstance().build("/org/OrgHomeActivity")
                    .withString("title", data)
                    .withBoolean("config", config)
                    .withInt("type", type)
                    .navigation(context);
        }


        public static void openAddressBook(Activity activity, Serializable organizationId, int requestCode) {
            // organizationId goes under data, and the page answers through requestCode.
            ARouter.getInstance().build("/org/AddressBookActivity")
                    .withSerializable("data", organizationId)
                    .navigation(activity, requestCode);
        }


        public static void openOrgSearch(Context context) {
            ARouter.getInstance().build("/org/OrgSearchActivity")
                    .navigation(context);
        }

        public static void openDepartmentSetting(Activity activity, int type, Long id, Long parentId, String pname,int requestCode) {
            // id.longValue() unboxes, so a null id throws NullPointerException before navigation.
            // parentId stays boxed and goes as a Serializable under position, so it may be null.
            ARouter.getInstance().build("/org/DepartmentSettingActivity")
                    .withInt("type", type)
                    .withLong("id", id.longValue())
                    .withSerializable("position", parentId)
                    .withString("user_name", pname)
                    .navigation(activity, requestCode);
        }
        public static void openAddPhoneNumber(Activity activity, Serializable organizationId,int code) {
            // organizationId goes under data, and the result returns with code.
            ARouter.getInstance().build("/org/AddPhonenumberActivity")
                    .withSerializable("data", organizationId)
                    .navigation(activity, code);
        }
    }

    /**
     * baiduface模块
     */
    public static class BaiduFaceRouter {

        /**
         * baidu face拍照
         */
        public static void openTakePhoto(Context context) {
            ARouter.getInstance().build("/baiduface/TakephotoActivity")
                    .navigation(context);
        }
        /**
         * 用户协议
         */
        public static void openUserAgreement(Context context) {
            ARouter.getInstance().build("/baiduface/UserAgreementActivity")
                    .navigation(context);
        }
    }

    /**
     * Saas模块
     */
    public static class SaasRouter {
        public static void openScoreDetail(Context context, int evaluation_id, @Nullable String date) {
            // evaluation_id goes under type and the nullable date under date.
            ARouter.getInstance().build("/saas/ScoreDetailActivity")
                    .withInt("type", evaluation_id)
                    .withString("date", date)
                    .navigation(context);
        }

        public static void openWeightSetting(Context context) {
            ARouter.getInstance().build("/saas/WeightSettingActivity")
                    .navigation(context);
        }

        public static void openAllMemberScore(Context context) {
            ARouter.getInstance().build("/saas/AllMemberScoreActivity")
                    .navigation(context);
        }
        public static void openScoreStatistic(Context context) {
            ARouter.getInstance().build("/saas/ScoreStatisticActivitya")
                    .navigation(context);
        }

    }

    public static class BriefingRouter {

        public static void openDailyHome(Context context) {
            ARouter.getInstance().build("/briefing/DailyHomeActivity")
                    .navigation(context);
        }

        public static void openBriefingDetail(Context context, long id,int type) {
            // type is stored under mark, and id as a long under id.
            ARouter.getInstance().build("/briefing/BriefingDetailActivity")
                    .withLong("id", id)
                    .withInt("mark", type)
                    .navigation(context);
        }
        public static void openListAndDetail(Context context, int id) {
            // The id argument is stored under type.
            ARouter.getInstance().build("/briefing/ListAndDetailActivity")
                    .withInt("type", id)
                    .navigation(context);
        }

    }

    /**
     * 蓝牙
     */
    public static class BluetoothRouter {
        public static void openBluetooth(Context context, boolean class_name) {
            // slide_in_bottom and slide_out_bottom are set as the enter and exit animations, and
            // the boolean class_name goes under true_or_false.
            ARouter.getInstance().build("/blue/BluetoothActivity")
                    .withTransition(R.anim.slide_in_bottom,R.anim.slide_out_bottom)
                    .withBoolean("true_or_false", class_name)
                    .navigation(context);
        }

        public static void openOpenLocker(Context context, String class_name) {
            // Here class_name is a string, sent under data.
            ARouter.getInstance().build("/blue/OpenLockerActivity")
                    .withString("data", class_name)
                    .navigation(context);
        }
    }


}
