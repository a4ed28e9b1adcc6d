package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.homelibrary.HomeStepFragment;

import java.util.Map;

/**
 * The routes of group "home", the same kind of class as the other route groups.
 */
public class ARouter$$Group$$home implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/home/home/HomeStepFragment", RouteMeta.build(RouteType.FRAGMENT, HomeStepFragment.class, "/home/home/homestepfragment", "home", null, -1, Integer.MIN_VALUE));
  }
}
