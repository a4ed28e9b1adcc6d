package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.invitecodelibrary.InviteCodeActivity;

import java.util.Map;

/**
 * The routes of group "inviteCodeModule", in the form ARouter's compiler gives them.
 */
public class ARouter$$Group$$inviteCodeModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/inviteCodeModule/inviteCodeModule/InviteCodeActivity", RouteMeta.build(RouteType.ACTIVITY, InviteCodeActivity.class, "/invitecodemodule/invitecodemodule/invitecodeactivity", "invitecodemodule", null, -1, Integer.MIN_VALUE));
  }
}
