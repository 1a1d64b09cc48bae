/*
 * Fills the caller's route root map with three group names, "app", "community" and "main", each
 * mapped to its own group class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Map.put replaces any class already stored under the same key, so the class registered last
    // wins.
    routes.put("app", ARouter$$Group$$app.class);
    routes.put("community", ARouter$$Group$$community.class);
    routes.put("main", ARouter$$Group$$main.class);
  }
}
