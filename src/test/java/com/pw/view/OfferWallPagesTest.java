package com.pw.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pw.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import sdk.lib.wall.data.AppWallItem;

/** The offer wall's pages, each started with an offer as the wall starts it. */
@RunWith(RobolectricTestRunner.class)
public class OfferWallPagesTest {

    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    private static JSONObject offer(String name, int actionType, int signStatus) throws Exception {
        JSONObject sign = new JSONObject().put("status", signStatus).put("installDesc", "安装并打开").put("signDesc", "连续签到7天")
                .put("rewardsB", new JSONArray(List.of(0.1, 0.1, 0.1, 0.1, 0.1, 0.1, 0.1))).put("baseRewardB", 0.3);
        return new JSONObject().put("signInfo", sign).put("appInfo", new JSONObject().put("name", name)
                .put("packageName", "com.example." + name).put("actionType", actionType));
    }

    private ActivityController<AppWallDetailActivity> detail(JSONObject offer) {
        AppWallDetailActivity.start(host, offer.toString(), "req1", false);
        return Robolectric.buildActivity(AppWallDetailActivity.class, shadowOf(host).getNextStartedActivity());
    }

    private static String text(Activity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theDetailPageShowsAnOffersRewardsAndDownloadsItsApp() throws Exception {
        AppWallDetailActivity page = detail(offer("game", 0, 0)).setup().get();
        assertEquals("game", text(page, R.id.win_sdk_app_name));
        assertEquals("+0.30", text(page, R.id.win_sdk_active_coin));
        assertEquals("+1.00", text(page, R.id.win_sdk_sign_coin));
        assertEquals("下载领奖励", page.progressButton.getText().toString());

        page.progressButton.performClick();
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals("40%", page.progressButton.getText().toString());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("安装领奖励", page.progressButton.getText().toString());
        assertEquals(100, page.progressButton.getProgress());
    }

    @Test
    public void anOpenSignInAsksForUsageAccessAndWarnsWhenTheUserComesBackWithout() throws Exception {
        shadowOf((AppOpsManager) host.getSystemService(Context.APP_OPS_SERVICE)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), host.getPackageName(), AppOpsManager.MODE_DEFAULT);
        ActivityController<AppWallDetailActivity> controller = detail(offer("reader", 1, 1)).setup();
        AppWallDetailActivity page = controller.get();
        assertEquals("安装领奖励", page.progressButton.getText().toString());
        ArrayList<View> go = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(go, "去设置", View.FIND_VIEWS_WITH_TEXT);
        go.get(0).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(page).getNextStartedActivity().getAction());

        controller.pause().resume();
        assertEquals("没有设置完成，可能无法获取奖励", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theSignInListShowsEachOfferWithTodaysRewardAndSignsTheOneTapped() throws Exception {
        AppWallSignView list = new AppWallSignView(host);
        list.setRewardConfig(0.2, 0.1, 2, 7);
        list.setData(List.of(new AppWallItem(offer("game", 0, 1)), new AppWallItem(offer("reader", 0, 1))));
        AppWallItem[] signed = new AppWallItem[1];
        list.setOnButtonClickListener(item -> signed[0] = item);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.list.getChildCount());
        ViewGroup second = (ViewGroup) list.list.getChildAt(1);
        assertEquals("reader", ((TextView) second.getChildAt(0)).getText().toString());
        assertEquals("第3/7天 +0.30", ((TextView) second.getChildAt(1)).getText().toString());
        second.getChildAt(2).performClick();
        assertEquals("reader", signed[0].getAppInfo().name);
        assertEquals(View.GONE, list.emptyView.getVisibility());
    }

    @Test
    public void theTabsFollowTheirPagerAndTheSecondCarriesTheBadge() {
        ViewPager pager = new ViewPager(host);
        pager.setAdapter(new PagerAdapter() {
            @Override public int getCount() { return 2; }
            @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
            @Override public CharSequence getPageTitle(int position) { return position == 0 ? "任务" : "签到"; }
            @Override public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(host);
                container.addView(page);
                return page;
            }
            @Override public void destroyItem(ViewGroup container, int position, Object object) { container.removeView((View) object); }
        });
        SmartTabLayout tabs = new SmartTabLayout(host);
        int[] selected = {-1};
        tabs.setIWinTabLayoutListener(position -> selected[0] = position);
        tabs.setViewPager(pager);
        tabs.setBadgeCount(3, View.VISIBLE);

        ViewGroup second = (ViewGroup) tabs.tabStrip.getChildAt(1);
        assertEquals("签到", ((TextView) second.getChildAt(0)).getText().toString());
        assertEquals("3", ((TextView) second.getChildAt(1)).getText().toString());
        assertTrue(tabs.tabStrip.getChildAt(0).isSelected());
        second.performClick();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(1, selected[0]);
        assertTrue(second.isSelected());
    }
}
