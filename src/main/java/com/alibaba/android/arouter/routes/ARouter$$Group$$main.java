/*
 * Registers every path of the "main" group with ARouter: loadInto puts one RouteMeta per path into
 * the atlas map, keyed by the exact string a caller passes to ARouter. Every entry is an ACTIVITY
 * route with no parameter types (null) and priority -1. Entries differ only in key, target class,
 * lowercase stored path and the extra int. ARouter calls loadInto when a path of this group is
 * first requested, so a path absent here cannot be resolved by the router. Map.put replaces an
 * entry with an equal key, so a key added twice keeps only the later class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalnovia.banbanapp.activity.ScanQrActivity;
import com.jalnovia.banbanapp.activity.kaoqin.KaoqinHomeActivity;
import com.jalnovia.banbanapp.activity.kaoqin.calender.CalenderActivity;
import com.jalnovia.banbanapp.activity.menu.DragPhotoActivity;
import com.jalnovia.banbanapp.activity.office.BaiBanShowActivity;
import com.jalnovia.banbanapp.activity.organization.detail.PersonalDetailsActivity;
import com.jalnovia.banbanapp.google_mvp.examine.detail.ExamineDetailActivity;
import com.jalnovia.banbanapp.google_mvp.examine.download.DownloadActivity;
import com.jalnovia.banbanapp.google_mvp.examine.home.ExamineHomeActivity;
import com.jalnovia.banbanapp.google_mvp.home.CommunityDetailActivity;
import com.jalnovia.banbanapp.google_mvp.home.company_detail.CompanyDetailActivity;
import com.jalnovia.banbanapp.google_mvp.my.user.UserCenterActivity;
import com.jalnovia.banbanapp.google_mvp.splash.NewSplashActivity;
import com.jalnovia.banbanapp.google_mvp.web.BrowserActivity;

import java.util.Map;

/**
 * Routes of the "main" group: the @Route classes of this group that are in the build.
 */
public class ARouter$$Group$$main implements IRouteGroup {
  /**
   * ARouter passes its shared route map as atlas; this method only adds to it and returns nothing,
   * and the caller looks paths up afterwards.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // RouteMeta.build takes route type, target class, path, group, parameter-type map, priority
    // and extra, in that order. The key and the third argument differ in letter case; a lookup
    // must match the key, since map keys compare case-sensitively.
    atlas.put("/main/BrowserActivity", RouteMeta.build(RouteType.ACTIVITY, BrowserActivity.class, "/main/browseractivity", "main", null, -1, -2147483648));
    // -2147483648 is Integer.MIN_VALUE, the extras default of ARouter's @Route, so entries holding
    // it carry no extra value of their own.
    atlas.put("/main/CalenderActivity", RouteMeta.build(RouteType.ACTIVITY, CalenderActivity.class, "/main/calenderactivity", "main", null, -1, -2147483648));
    // 1234 is the only other extra in this table, on 10 of the 37 entries; it is stored as-is in
    // the RouteMeta and is not interpreted by this class.
    atlas.put("/main/CommunityDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CommunityDetailActivity.class, "/main/communitydetailactivity", "main", null, -1, 1234));
    atlas.put("/main/CompanyDetailActivity", RouteMeta.build(RouteType.ACTIVITY, CompanyDetailActivity.class, "/main/companydetailactivity", "main", null, -1, 1234));
    atlas.put("/main/DownloadActivity", RouteMeta.build(RouteType.ACTIVITY, DownloadActivity.class, "/main/downloadactivity", "main", null, -1, -2147483648));
    atlas.put("/main/DragPhotoActivity", RouteMeta.build(RouteType.ACTIVITY, DragPhotoActivity.class, "/main/dragphotoactivity", "main", null, -1, -2147483648));
    atlas.put("/main/ExamineDetailActivity", RouteMeta.build(RouteType.ACTIVITY, ExamineDetailActivity.class, "/main/examinedetailactivity", "main", null, -1, -2147483648));
    atlas.put("/main/ExamineHomeActivity", RouteMeta.build(RouteType.ACTIVITY, ExamineHomeActivity.class, "/main/examinehomeactivity", "main", null, -1, -2147483648));
    // Callers must build "/main/KaoqinHOmeActivity" exactly, capital O included, to reach
    // KaoqinHomeActivity.
    atlas.put("/main/KaoqinHOmeActivity", RouteMeta.build(RouteType.ACTIVITY, KaoqinHomeActivity.class, "/main/kaoqinhomeactivity", "main", null, -1, 1234));
    // The key says PersonalDetailActivity while the target is PersonalDetailsActivity; lookups go
    // by the key.
    atlas.put("/main/PersonalDetailActivity", RouteMeta.build(RouteType.ACTIVITY, PersonalDetailsActivity.class, "/main/personaldetailactivity", "main", null, -1, -2147483648));
    atlas.put("/main/ScanQrActivity", RouteMeta.build(RouteType.ACTIVITY, ScanQrActivity.class, "/main/scanqractivity", "main", null, -1, -2147483648));
    atlas.put("/main/UserCenterActivity", RouteMeta.build(RouteType.ACTIVITY, UserCenterActivity.class, "/main/usercenteractivity", "main", null, -1, -2147483648));
    // The key "/main/WhiteBoard" opens BaiBanShowActivity; the class name does not appear in the
    // key.
    atlas.put("/main/WhiteBoard", RouteMeta.build(RouteType.ACTIVITY, BaiBanShowActivity.class, "/main/whiteboard", "main", null, -1, 1234));
    // The one entry whose key and stored path are identical, both "/main/launcher", opening
    // NewSplashActivity.
    atlas.put("/main/launcher", RouteMeta.build(RouteType.ACTIVITY, NewSplashActivity.class, "/main/launcher", "main", null, -1, -2147483648));
    // From here on targets are written with fully qualified names instead of imports; the entries
    // are built the same way.
    atlas.put("/main/TeamActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.google_mvp.home.team.TeamActivity.class, "/main/teamactivity", "main", null, -1, -2147483648));
    atlas.put("/main/CompanyPrintingActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.google_mvp.print.printing.CompanyPrintingActivity.class, "/main/companyprintingactivity", "main", null, -1, -2147483648));
    // "/main/bbsLogin" opens BSSLoginActivity; key and class name are spelled differently.
    atlas.put("/main/bbsLogin", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.google_mvp.qr.bss.BSSLoginActivity.class, "/main/bbslogin", "main", null, -1, 1234));
    atlas.put("/main/BillDetailActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.google_mvp.my.bill.detail.BillDetailActivity.class, "/main/billdetailactivity", "main", null, -1, -2147483648));
    atlas.put("/main/CouPonActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.google_mvp.meetingroom.coupon.CouPonActivity.class, "/main/couponactivity", "main", null, -1, 1234));
    atlas.put("/main/ApprovalNoticeActivity2", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.activity.information.ApprovalNoticeActivity2.class, "/main/approvalnoticeactivity2", "main", null, -1, -2147483648));
    atlas.put("/main/AccountSafeActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.activity.menu.AccountSafeActivity.class, "/main/accountsafeactivity", "main", null, -1, -2147483648));
    atlas.put("/main/LimitsManagerActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.activity.menu.LimitsManagerActivity.class, "/main/limitsmanageractivity", "main", null, -1, 1234));
    atlas.put("/main/MenuSetActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.activity.menu.MenuSetActivity.class, "/main/menusetactivity", "main", null, -1, -2147483648));
    atlas.put("/main/WriteCodeActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.activity.menu.WriteCodeActivity.class, "/main/writecodeactivity", "main", null, -1, -2147483648));
    // The key has a lowercase b in "Addressbook" while the class is AddAddressBookActivity; a
    // lookup must use the key's casing.
    atlas.put("/main/AddAddressbookActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.activity.organization.AddAddressBookActivity.class, "/main/addaddressbookactivity", "main", null, -1, -2147483648));
    atlas.put("/main/MyWebActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.google_mvp.web.MyWebActivity.class, "/main/mywebactivity", "main", null, -1, -2147483648));
    atlas.put("/main/MyPublishActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.google_mvp.my.publish.MyPublishActivity.class, "/main/mypublishactivity", "main", null, -1, -2147483648));
    atlas.put("/main/OrgMemberActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.activity.organization.member.OrgMemberActivity.class, "/main/orgmemberactivity", "main", null, -1, -2147483648));
    // "/main/BillActivity" opens BillHomeActivity.
    atlas.put("/main/BillActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.google_mvp.my.bill.home.BillHomeActivity.class, "/main/billactivity", "main", null, -1, 1234));
    atlas.put("/main/HangingAccountActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.google_mvp.my.bill.account.HangingAccountActivity.class, "/main/hangingaccountactivity", "main", null, -1, -2147483648));
    atlas.put("/main/SubscribeActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.activity.vip.SubscribeActivity.class, "/main/subscribeactivity", "main", null, -1, -2147483648));
    atlas.put("/main/VipCenterActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.activity.vip.center.VipCenterActivity.class, "/main/vipcenteractivity", "main", null, -1, 1234));
    atlas.put("/main/CheckPayActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.google_mvp.meetingroom.pay.CheckPayActivity.class, "/main/checkpayactivity", "main", null, -1, -2147483648));
    atlas.put("/main/ComplainActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.activity.menu.ComplainActivity.class, "/main/complainactivity", "main", null, -1, 1234));
    atlas.put("/main/SelectAddressActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.activity.kaoqin.SelectAddressActivity.class, "/main/selectaddressactivity", "main", null, -1, -2147483648));
    atlas.put("/main/CallNumberActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.activity.imchat.CallNumberActivity.class, "/main/callnumberactivity", "main", null, -1, -2147483648));
    // All 37 keys start with "/main/", the segment ARouter uses to pick this group, matching the
    // group argument "main".
    atlas.put("/main/OrganizationActivity", RouteMeta.build(RouteType.ACTIVITY, com.jalnovia.banbanapp.activity.organization.OrganizationActivity.class, "/main/organizationactivity", "main", null, -1, -2147483648));
  }
}
