/*
 * Adds a single fragment route to the "community" group: "/community/HomeFragment" maps to
 * CommunityHomeFragment with no parameters, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.jalnovia.banbanapp.google_mvp.home.community.CommunityHomeFragment;

import java.util.Map;

public class ARouter$$Group$$community implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/community/HomeFragment", RouteMeta.build(RouteType.FRAGMENT, CommunityHomeFragment.class, "/community/homefragment", "community", null, -1, -2147483648));
  }
}
