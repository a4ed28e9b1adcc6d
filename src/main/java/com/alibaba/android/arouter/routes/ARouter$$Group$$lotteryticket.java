package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.module.lotteryticket.lotteryticket.LotteryTicketActivity;
import com.module.lotteryticket.lotteryticket.LotteryTicketFragment;

import java.util.Map;

/**
 * The routes of group "lotteryticket", in the form of the generated group classes.
 */
public class ARouter$$Group$$lotteryticket implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/lotteryticket/lotteryticket/LotteryTicketActivity", RouteMeta.build(RouteType.ACTIVITY, LotteryTicketActivity.class, "/lotteryticket/lotteryticket/lotteryticketactivity", "lotteryticket", null, -1, Integer.MIN_VALUE));
    atlas.put("/lotteryticket/lotteryticket/LotteryTicketFragment", RouteMeta.build(RouteType.FRAGMENT, LotteryTicketFragment.class, "/lotteryticket/lotteryticket/lotteryticketfragment", "lotteryticket", null, -1, Integer.MIN_VALUE));
  }
}
