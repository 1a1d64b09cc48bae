/*
 * Registers the single "pay" route, whose key "/pay/CenterActivity" opens PayActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalvevex.pay.way.PayActivity;

import java.util.Map;

public class ARouter$$Group$$pay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A lookup must use this exact key; the class name does not appear in it.
    atlas.put("/pay/CenterActivity", RouteMeta.build(RouteType.ACTIVITY, PayActivity.class, "/pay/centeractivity", "pay", null, -1, -2147483648));
  }
}
