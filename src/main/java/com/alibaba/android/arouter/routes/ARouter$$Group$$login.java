/*
 * Adds twelve routes to the "login" group: eleven activities and one provider. Every entry passes
 * no parameter map, priority -1 and extra Integer.MIN_VALUE, and stores the lower-cased path
 * beside the group name "login".
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalvevex.login.create.ChooseActivity;
import com.dalvevex.login.create.CreateCompanyActivity;
import com.dalvevex.login.enter.QrEntryActivity;
import com.dalvevex.login.forget.ForgetActivity;
import com.dalvevex.login.invitation.InvitationActivity;
import com.dalvevex.login.join.JoinCompanyActivity;
import com.dalvevex.login.login.LoginActivity;
import com.dalvevex.login.old.ChangeOldPassActivity;
import com.dalvevex.login.old.ReviseAccountActivity;
import com.dalvevex.login.qr.QRJoinActivity;
import com.dalvevex.login.serviceimpl.LoginServiceImpl;
import com.dalvevex.login.splash.SplashActivity;

import java.util.Map;

/**
 * Implements IRouteGroup so the router can fill its table for this group through a single loadInto
 * call.
 */
public class ARouter$$Group$$login implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/login/ChangeOldPassActivity", RouteMeta.build(RouteType.ACTIVITY, ChangeOldPassActivity.class, "/login/changeoldpassactivity", "login", null, -1, -2147483648));
    atlas.put("/login/ChooseActivity", RouteMeta.build(RouteType.ACTIVITY, ChooseActivity.class, "/login/chooseactivity", "login", null, -1, -2147483648));
    atlas.put("/login/CreateCompanyActivity", RouteMeta.build(RouteType.ACTIVITY, CreateCompanyActivity.class, "/login/createcompanyactivity", "login", null, -1, -2147483648));
    atlas.put("/login/ForgetActivity", RouteMeta.build(RouteType.ACTIVITY, ForgetActivity.class, "/login/forgetactivity", "login", null, -1, -2147483648));
    atlas.put("/login/InvitationActivity", RouteMeta.build(RouteType.ACTIVITY, InvitationActivity.class, "/login/invitationactivity", "login", null, -1, -2147483648));
    atlas.put("/login/JoinCompanyActivity", RouteMeta.build(RouteType.ACTIVITY, JoinCompanyActivity.class, "/login/joincompanyactivity", "login", null, -1, -2147483648));
    atlas.put("/login/LoginActivity", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/login/loginactivity", "login", null, -1, -2147483648));
    // PROVIDER marks LoginServiceImpl as a service object rather than a screen, so the router
    // resolves this path to an instance of that class instead of starting an activity.
    atlas.put("/login/LoginServiceImpl", RouteMeta.build(RouteType.PROVIDER, LoginServiceImpl.class, "/login/loginserviceimpl", "login", null, -1, -2147483648));
    // This key and the next differ in case, "QRJoinActivity" versus "QrEntryActivity", so each
    // must be requested with the exact casing shown.
    atlas.put("/login/QRJoinActivity", RouteMeta.build(RouteType.ACTIVITY, QRJoinActivity.class, "/login/qrjoinactivity", "login", null, -1, -2147483648));
    atlas.put("/login/QrEntryActivity", RouteMeta.build(RouteType.ACTIVITY, QrEntryActivity.class, "/login/qrentryactivity", "login", null, -1, -2147483648));
    atlas.put("/login/ReviseAccountActivity", RouteMeta.build(RouteType.ACTIVITY, ReviseAccountActivity.class, "/login/reviseaccountactivity", "login", null, -1, -2147483648));
    // Entries may be put in any order because each has its own key. A repeated key would replace
    // the earlier RouteMeta through Map.put.
    atlas.put("/login/SplashActivity", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/login/splashactivity", "login", null, -1, -2147483648));
  }
}
