/*
 * Registers one route group in the caller's map: the key "xxx" mapped to the ARouter$$Group$$xxx
 * class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$common implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("xxx", ARouter$$Group$$xxx.class);
  }
}
