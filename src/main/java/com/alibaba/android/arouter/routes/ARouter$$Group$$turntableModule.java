package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanvelia.turntable.TurntableActivity;
import com.module.turntablelibrary.TurntableFragment;

import java.util.Map;

/**
 * The routes of group turntableModule, the same kind of class as the generated groups.
 */
public class ARouter$$Group$$turntableModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/turntableModule/turntableModule/TurntableFragment", RouteMeta.build(RouteType.FRAGMENT, TurntableFragment.class, "/turntablemodule/turntablemodule/turntablefragment", "turntablemodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/turntableModule/turntableModule/TurntableActivity", RouteMeta.build(RouteType.ACTIVITY, TurntableActivity.class, "/turntablemodule/turntablemodule/turntableactivity", "turntablemodule", null, -1, Integer.MIN_VALUE));
  }
}
