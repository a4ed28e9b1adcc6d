package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanvelia.rain.RainChatActivity;
import com.lanvelia.rain.RainResultActivity;
import com.lanvelia.rain.RainRuleActivity;

import java.util.Map;

/**
 * The routes of group "rainModule", in the form ARouter's compiler gives them.
 */
public class ARouter$$Group$$rainModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/rainModule/rainModule/RainChatActivity", RouteMeta.build(RouteType.ACTIVITY, RainChatActivity.class, "/rainmodule/rainmodule/rainchatactivity", "rainmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/rainModule/rainModule/RainRuleActivity", RouteMeta.build(RouteType.ACTIVITY, RainRuleActivity.class, "/rainmodule/rainmodule/rainruleactivity", "rainmodule", null, -1, Integer.MIN_VALUE));
    atlas.put("/rainModule/rainModule/RainResultActivity", RouteMeta.build(RouteType.ACTIVITY, RainResultActivity.class, "/rainmodule/rainmodule/rainresultactivity", "rainmodule", null, -1, Integer.MIN_VALUE));
  }
}
