/*
 * Adds ten routes to the "entry" group, six activities and four fragments, all with priority -1
 * and extra Integer.MIN_VALUE. Two routes also carry a map from parameter name to an integer type
 * code, which RouteMeta keeps as the route's parameter types; the others pass null.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalvevex.entry.mvp.favorite.FavoriteActivity;
import com.dalvevex.entry.mvp.func.FunctionActivity;
import com.dalvevex.entry.mvp.func.FunctionFragment;
import com.dalvevex.entry.mvp.home.HomeFragment;
import com.dalvevex.entry.mvp.language.SetLanguageActivity;
import com.dalvevex.entry.mvp.main.MainEntryActivity;
import com.dalvevex.entry.mvp.message.MessageFragment;
import com.dalvevex.entry.mvp.msgtype.MsgDetailVMeetingAct;
import com.dalvevex.entry.mvp.msgtype.MsgTypeActivity;
import com.dalvevex.entry.mvp.personal.PersonalFragment;

import java.util.HashMap;
import java.util.Map;

public class ARouter$$Group$$entry implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/entry/FavoriteActivity", RouteMeta.build(RouteType.ACTIVITY, FavoriteActivity.class, "/entry/favoriteactivity", "entry", null, -1, -2147483648));
    atlas.put("/entry/FunctionActivity", RouteMeta.build(RouteType.ACTIVITY, FunctionActivity.class, "/entry/functionactivity", "entry", null, -1, -2147483648));
    // FRAGMENT tells the router that the target is a fragment class, not an activity, so it is
    // handled differently on navigation.
    atlas.put("/entry/FunctionFragment", RouteMeta.build(RouteType.FRAGMENT, FunctionFragment.class, "/entry/functionfragment", "entry", null, -1, -2147483648));
    // This key differs from "/community/HomeFragment" only by group, which keeps the two home
    // fragments apart even though both simple names end in HomeFragment.
    atlas.put("/entry/HomeFragment", RouteMeta.build(RouteType.FRAGMENT, HomeFragment.class, "/entry/homefragment", "entry", null, -1, -2147483648));
    atlas.put("/entry/MainEntryActivity", RouteMeta.build(RouteType.ACTIVITY, MainEntryActivity.class, "/entry/mainentryactivity", "entry", null, -1, -2147483648));
    atlas.put("/entry/MessageFragment", RouteMeta.build(RouteType.FRAGMENT, MessageFragment.class, "/entry/messagefragment", "entry", null, -1, -2147483648));
    // The parameter map is an anonymous HashMap subclass whose initializer block puts "data" and
    // "time", both with type code 8. A new parameter needs its own put inside that block.
    atlas.put("/entry/MsgDetailVMeetingAct", RouteMeta.build(RouteType.ACTIVITY, MsgDetailVMeetingAct.class, "/entry/msgdetailvmeetingact", "entry", new HashMap<String, Integer>() {{put("data", 8); put("time", 8); }}, -1, -2147483648));
    // Here "id" and "type" share type code 3, which differs from the code used by the two
    // parameters above.
    atlas.put("/entry/MsgTypeActivity", RouteMeta.build(RouteType.ACTIVITY, MsgTypeActivity.class, "/entry/msgtypeactivity", "entry", new HashMap<String, Integer>() {{put("id", 3); put("type", 3); }}, -1, -2147483648));
    atlas.put("/entry/PersonalFragment", RouteMeta.build(RouteType.FRAGMENT, PersonalFragment.class, "/entry/personalfragment", "entry", null, -1, -2147483648));
    atlas.put("/entry/SetLanguageActivity", RouteMeta.build(RouteType.ACTIVITY, SetLanguageActivity.class, "/entry/setlanguageactivity", "entry", null, -1, -2147483648));
  }
}
