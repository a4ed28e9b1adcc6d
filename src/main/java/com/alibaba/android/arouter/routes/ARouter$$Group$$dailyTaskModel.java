package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.model.task.UserFragment;

import java.util.Map;

/**
 * The routes of group "dailyTaskModel", in the form ARouter's compiler gives them.
 */
public class ARouter$$Group$$dailyTaskModel implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/dailyTaskModel/dailyTaskModel/UserFragment", RouteMeta.build(RouteType.FRAGMENT, UserFragment.class, "/dailytaskmodel/dailytaskmodel/userfragment", "dailytaskmodel", null, -1, Integer.MIN_VALUE));
  }
}
