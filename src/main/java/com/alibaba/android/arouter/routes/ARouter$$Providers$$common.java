package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.dalvevex.app.common.base.DegradeServiceImpl;

import java.util.Map;

/**
 * Providers of the "common" module, by the service interface they implement: the @Route providers
 * that are in the build.
 */
public class ARouter$$Providers$$common implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    providers.put("com.alibaba.android.arouter.facade.service.DegradeService", RouteMeta.build(RouteType.PROVIDER, DegradeServiceImpl.class, "/xxx/xxx", "xxx", null, -1, -2147483648));
  }
}
