package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.elrivel.MainActivity;

import java.util.Map;

/**
 * The route group "main", in the shape that ARouter's compiler generates. */
public class ARouter$$Group$$main implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/main/MainActivity", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/main/mainactivity", "main", null, -1, Integer.MIN_VALUE));
  }
}
