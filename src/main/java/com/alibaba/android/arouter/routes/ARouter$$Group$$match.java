package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.matchlibrary.match.JoinMatchActivity;
import com.module.matchlibrary.match.JoinMatchFragment;

import java.util.Map;

/**
 * The routes of group "match", in the form of the generated group classes.
 */
public class ARouter$$Group$$match implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/match/match/JoinMatchActivity", RouteMeta.build(RouteType.ACTIVITY, JoinMatchActivity.class, "/match/match/joinmatchactivity", "match", null, -1, Integer.MIN_VALUE));
    atlas.put("/match/match/JoinMatchFragment", RouteMeta.build(RouteType.FRAGMENT, JoinMatchFragment.class, "/match/match/joinmatchfragment", "match", null, -1, Integer.MIN_VALUE));
  }
}
