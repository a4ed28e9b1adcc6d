package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The route groups of the app, the same kind of class as the group classes: ARouter loads it
 * first and each group when a path of that group is asked for.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("idiomModule", ARouter$$Group$$idiomModule.class);
    routes.put("turntableModule", ARouter$$Group$$turntableModule.class);
    routes.put("scratchLibrary", ARouter$$Group$$scratchLibrary.class);
    routes.put("match", ARouter$$Group$$match.class);
    routes.put("lotteryticket", ARouter$$Group$$lotteryticket.class);
    routes.put("wechatModule", ARouter$$Group$$wechatModule.class);
    routes.put("money_sdk", ARouter$$Group$$money_sdk.class);
    routes.put("inviteCodeModule", ARouter$$Group$$inviteCodeModule.class);
    routes.put("rainModule", ARouter$$Group$$rainModule.class);
    routes.put("dailyTaskModel", ARouter$$Group$$dailyTaskModel.class);
    routes.put("home", ARouter$$Group$$home.class);
    routes.put("main", ARouter$$Group$$main.class);
  }
}
