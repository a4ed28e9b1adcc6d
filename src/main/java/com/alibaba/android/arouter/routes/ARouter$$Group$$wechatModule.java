package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.wechatlibrary.WeChatLoginActivity;

import java.util.Map;

/**
 * The routes of group "wechatModule", in the form ARouter's compiler gives them.
 */
public class ARouter$$Group$$wechatModule implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/wechatModule/wechatModule/WeChatLoginActivity", RouteMeta.build(RouteType.ACTIVITY, WeChatLoginActivity.class, "/wechatmodule/wechatmodule/wechatloginactivity", "wechatmodule", null, -1, Integer.MIN_VALUE));
  }
}
