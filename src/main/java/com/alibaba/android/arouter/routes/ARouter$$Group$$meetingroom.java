/*
 * Adds the three routes of the "meetingroom" group to ARouter's map, keyed by the exact path a
 * caller must pass.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalvevex.meetingroom.mvp.choose.SelectMeetingRoomActivity;
import com.dalvevex.meetingroom.mvp.order.OrderActivity;
import com.dalvevex.meetingroom.mvp.orderdetail.OrderDetailActivity;

import java.util.Map;

public class ARouter$$Group$$meetingroom implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The key names ChooseMeetingRoomActivity but opens SelectMeetingRoomActivity; lookups go by
    // the key.
    atlas.put("/meetingroom/ChooseMeetingRoomActivity", RouteMeta.build(RouteType.ACTIVITY, SelectMeetingRoomActivity.class, "/meetingroom/choosemeetingroomactivity", "meetingroom", null, -1, -2147483648));
    // Only OrderActivity carries extra 1234 here; the other two hold Integer.MIN_VALUE, the @Route
    // default.
    atlas.put("/meetingroom/OrderActivity", RouteMeta.build(RouteType.ACTIVITY, OrderActivity.class, "/meetingroom/orderactivity", "meetingroom", null, -1, 1234));
    atlas.put("/meetingroom/OrderDetailActivity", RouteMeta.build(RouteType.ACTIVITY, OrderDetailActivity.class, "/meetingroom/orderdetailactivity", "meetingroom", null, -1, -2147483648));
  }
}
