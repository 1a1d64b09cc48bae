/*
 * Registers one route group, "meetrecord", mapped to its group class, by putting it into the
 * caller's routes map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$meetrecord implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("meetrecord", ARouter$$Group$$meetrecord.class);
  }
}
