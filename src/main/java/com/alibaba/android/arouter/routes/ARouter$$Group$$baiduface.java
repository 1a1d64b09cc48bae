/*
 * Adds the two activity routes of the "baiduface" group to the supplied route map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.dalvevex.face.TakePhotoActivity;
import com.dalvevex.face.UserAgreementActivity;

import java.util.Map;

public class ARouter$$Group$$baiduface implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Both routes carry the extra value 1234 instead of the Integer.MIN_VALUE used by the other
    // groups, so code that reads a route's extra sees 1234 for these screens.
    atlas.put("/baiduface/TakephotoActivity", RouteMeta.build(RouteType.ACTIVITY, TakePhotoActivity.class, "/baiduface/takephotoactivity", "baiduface", null, -1, 1234));
    atlas.put("/baiduface/UserAgreementActivity", RouteMeta.build(RouteType.ACTIVITY, UserAgreementActivity.class, "/baiduface/useragreementactivity", "baiduface", null, -1, 1234));
  }
}
