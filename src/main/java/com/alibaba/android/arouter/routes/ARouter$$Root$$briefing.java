/*
 * Registers one route group, "briefing", mapped to its group class, by putting it into the
 * caller's routes map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$briefing implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("briefing", ARouter$$Group$$briefing.class);
  }
}
