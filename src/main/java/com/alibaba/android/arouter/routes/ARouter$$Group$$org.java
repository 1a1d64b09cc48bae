/*
 * Adds the five ACTIVITY routes of the "org" group to ARouter's map, keyed by mixed-case paths
 * that a lookup must match exactly; the lowercase third argument is only the path stored in the
 * RouteMeta.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.cyrinex.app.organization.addressbook.AddPhonenumberActivity;
import com.cyrinex.app.organization.addressbook.AddressBookActivity;
import com.cyrinex.app.organization.home.OrgHomeActivity;
import com.cyrinex.app.organization.search.OrgSearchActivity;
import com.cyrinex.app.organization.setting.DepartmentSettingActivity;

import java.util.Map;

/**
 * Routes of the "org" group: the @Route classes of this group that are in the build.
 */
public class ARouter$$Group$$org implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Null parameter types and priority -1, as in every entry of this table.
    atlas.put("/org/AddPhonenumberActivity", RouteMeta.build(RouteType.ACTIVITY, AddPhonenumberActivity.class, "/org/addphonenumberactivity", "org", null, -1, -2147483648));
    atlas.put("/org/AddressBookActivity", RouteMeta.build(RouteType.ACTIVITY, AddressBookActivity.class, "/org/addressbookactivity", "org", null, -1, -2147483648));
    atlas.put("/org/DepartmentSettingActivity", RouteMeta.build(RouteType.ACTIVITY, DepartmentSettingActivity.class, "/org/departmentsettingactivity", "org", null, -1, -2147483648));
    // OrgHomeActivity is the one entry with extra 1234; the other four hold Integer.MIN_VALUE.
    atlas.put("/org/OrgHomeActivity", RouteMeta.build(RouteType.ACTIVITY, OrgHomeActivity.class, "/org/orghomeactivity", "org", null, -1, 1234));
    atlas.put("/org/OrgSearchActivity", RouteMeta.build(RouteType.ACTIVITY, OrgSearchActivity.class, "/org/orgsearchactivity", "org", null, -1, -2147483648));
  }
}
