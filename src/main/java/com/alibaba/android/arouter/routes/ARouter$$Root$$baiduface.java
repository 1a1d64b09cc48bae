/*
 * Adds one root entry, the group name "baiduface" mapped to its group class, to the caller's
 * routes map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$baiduface implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // An existing value under "baiduface" is replaced.
    routes.put("baiduface", ARouter$$Group$$baiduface.class);
  }
}
