package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.lanvelia.webview.WebViewActivity;

import java.util.Map;

/**
 * The routes of group "money_sdk", in the form ARouter's compiler gives them.
 */
public class ARouter$$Group$$money_sdk implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/money_sdk/webview/WebViewActivity", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/money_sdk/webview/webviewactivity", "money_sdk", null, -1, Integer.MIN_VALUE));
  }
}
