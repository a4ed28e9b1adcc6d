/*
 * Shows a task's web page in a WebView, bridges the page's JavaScript calls to native ads and a
 * coin tally, and returns that tally to the caller. Companion.start packs the task, an ad id, an
 * AdInfo and a game type into the intent. onCreate then calls parseIntent, which reads those
 * extras and starts an ad preload, before it inflates the layout and builds the WebView. Game type
 * 1 ("turnTable") records ad and duration stats, and type 2 drives the page's music on pause and
 * resume. Coins the page reports build up in coinCount and go back under result code 123.
 */
package com.lanvelia.main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import ads.app.client.AdAppAdapter;
import ads.app.client.AdAppResult;
import ads.app.client.InterstitialAdListener;

import com.lanvelia.basic.AppBasicActivity;
import com.lanvelia.data.Task;
import com.lanvelia.global.util.EliudLog;
import com.lanvelia.global.util.FileUtil;
import com.lanvelia.global.util.ToastUtil;
import com.lanvelia.global.util.http.TokenManager;
import c.o.liveduration.StatParam;
import com.lanvelia.stat.StatUtil;
import com.renrazo.ad.stragegy.AdInfo;

import sdk.core.AdListener;
import sdk.common.AdManager;
import sdk.common.AdStrategyManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.sdk.foreground.config.DebugFlags;
import app.dialog.LoadingDialog;
import lib.core.ResourceIds;

import java.util.HashMap;
import java.util.Map;

public final class TaskWebViewActivity extends AppBasicActivity {
    /**
     * Shared instance that the static start method forwards to.
     */
    public static final Companion companion = new Companion(null);
    public WebView webView;
    /**
     * Running total built by rollerResultEvent; it is sent back as the "coin_count" extra when the
     * page reports a result or when back leaves the root page.
     */
    public int coinCount;
    /**
     * Fallback ad id from the intent, used when adInfo is null or yields an empty id.
     */
    public String adId;
    public AdInfo adInfo;
    /**
     * Companion.start sets 1 for the "turnTable" code and 2 for anything else; it reads 0 if the
     * extra is absent, which enables neither the stats nor the music calls.
     */
    public int gameType;
    /**
     * Set only for turnTable tasks, and onDestroy applies the same check before reading it.
     */
    public long startTime;
    public Task task;
    /**
     * Created lazily by _$_findCachedViewById; maps a view id to the view that was found.
     */
    public HashMap cachedViews;

    public final int getGameType() {
        return this.gameType;
    }

    public final void initWebViewAndLoad() {
        loadWebView();
    }

    @SuppressLint({"SetJavaScriptEnabled"})
    public final void loadWebView() {
        // Each call builds a fresh WebView into the field; onDestroy destroys whichever one is
        // current.
        this.webView = new WebView(this);
        if (DebugFlags.isDebug()) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        WebView webView2 = this.webView;
        if (webView2 != null) {
            // -1 is MATCH_PARENT, so the WebView fills the frame in both directions.
            webView2.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        }
        ((FrameLayout) _$_findCachedViewById(ResourceIds.Id.web_layout)).addView(this.webView);
        WebView webView3 = this.webView;
        if (webView3 != null) {
            webView3.getSettings().setSupportZoom(true);
            WebSettings settings = webView3.getSettings();
            settings.setBuiltInZoomControls(true);
            WebSettings settings2 = webView3.getSettings();
            settings2.setDisplayZoomControls(false);
            WebSettings settings3 = webView3.getSettings();
            settings3.setBlockNetworkImage(false);
            WebSettings settings4 = webView3.getSettings();
            settings4.setJavaScriptEnabled(true);
            WebSettings settings5 = webView3.getSettings();
            settings5.setTextZoom(100);
            WebSettings settings6 = webView3.getSettings();
            settings6.setJavaScriptCanOpenWindowsAutomatically(true);
            WebSettings settings7 = webView3.getSettings();
            settings7.setMediaPlaybackRequiresUserGesture(false);
            webView3.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
            WebSettings settings8 = webView3.getSettings();
            // Mode 1 is LOAD_CACHE_ELSE_NETWORK, so a cached copy is used even when it is stale.
            settings8.setCacheMode(1);
            WebSettings settings9 = webView3.getSettings();
            settings9.setDomStorageEnabled(true);
            WebSettings settings10 = webView3.getSettings();
            settings10.setDatabaseEnabled(true);
            // The database and app-cache paths share this one directory.
            String dir = String.valueOf(FileUtil.webCacheDir());
            webView3.getSettings().setDatabasePath(dir);
            webView3.getSettings().setAppCachePath(dir);
            webView3.getSettings().setAppCacheEnabled(true);
            webView3.setWebChromeClient(new WebChromeClient());
        }
        WebView webView4 = this.webView;
        if (webView4 != null) {
            // This bridge is added for every game type, while BillionApp below is skipped for type
            // 1.
            webView4.addJavascriptInterface(new RouletteCallback(this), "TurnTableActivity");
        }
        StringBuilder sb = new StringBuilder();
        Task task2 = this.task;
        // Built before the null check, but only loaded after it passes; a redirect of /wheel gives
        // /wheel?token=T&uk=U.
        String url = sb.append(task2 != null ? task2.getRedirectUrl() : null).append("?token=").append(TokenManager.INSTANCE.getToken()).append("&uk=").append(TokenManager.getUk()).toString();
        if (1 != this.gameType) {
            WebView webView5 = this.webView;
            if (webView5 != null) {
                webView5.addJavascriptInterface(new JSCallback(this), "BillionApp");
            }
        }
        // The token is left out of the log
        EliudLog.d("TaskWebViewActivity", "web url:" + (task2 != null ? task2.getRedirectUrl() : null));
        // With no task or an empty redirect the activity closes without loading; the attached
        // WebView is still released in onDestroy.
        if (task2 == null || TextUtils.isEmpty(task2.getRedirectUrl())) {
            finish();
            return;
        }
        WebView webView7 = this.webView;
        if (webView7 != null) {
            webView7.loadUrl(url);
        }
    }

    public final void parseIntent() {
        // Defaults to 0 when the extra is missing.
        this.gameType = getIntent().getIntExtra("game_type", 0);
        Intent intent = getIntent();
        this.task = intent != null ? (Task) intent.getParcelableExtra("task") : null;
        Intent intent2 = getIntent();
        this.adId = intent2 != null ? intent2.getStringExtra("ad_id") : null;
        Intent intent3 = getIntent();
        this.adInfo = intent3 != null ? (AdInfo) intent3.getParcelableExtra("ad_info") : null;
        // Starts the ad preload while the page is still being set up; this needs no views, so it
        // can run before setContentView.
        loadAd();
    }

    /**
     * Registered as "BillionApp" only when the game type is not 1.
     */
    public final class JSCallback {
        public TaskWebViewActivity activity;

        public JSCallback(TaskWebViewActivity activity2) {
            this.activity = activity2;
        }

        @JavascriptInterface
        public final void backClick() {
            AppCompatActivity appCompatActivity = this.activity;
            // Finishes only while the held activity exists and is not already finishing, so
            // repeated page calls don't finish twice.
            if (!(appCompatActivity == null || appCompatActivity.isFinishing())) {
                TaskWebViewActivity.this.finish();
            }
        }

        @JavascriptInterface
        public final void lotteryClick() {
            EliudLog.d("TaskWebViewActivity", "lotteryClick:摇一摇");
        }
    }

    /**
     * Picks the ad id by AdInfo.f: for 1 it uses d, for 0 it uses c, and any other value gives "".
     * For example, f=0 with c="X" loads "X", while f=2 falls through to the intent's adId.
     */
    public final void loadAd() {
        int type = 1;
        String adId2 = null;
        AdInfo adInfo2 = this.adInfo;
        if (adInfo2 != null) {
            if (adInfo2.f == 1) {
                adId2 = adInfo2.d;
            } else if (adInfo2.f == 0) {
                adId2 = adInfo2.c;
                type = 3;
            } else {
                adId2 = "";
            }
        }
        // Also covers null, the case when adInfo itself is absent.
        if (TextUtils.isEmpty(adId2)) {
            adId2 = this.adId;
        }
        loadVideoAd(adId2, Integer.valueOf(type));
    }

    /**
     * Registered as "TurnTableActivity"; its methods act on the enclosing activity.
     */
    public final class RouletteCallback {
        public RouletteCallback(TaskWebViewActivity activity) {
        }

        @JavascriptInterface
        public final void js2Android(String obj) {
            // The bridge runs on the WebView's script thread; the ad's dialog needs the main one.
            TaskWebViewActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    TaskWebViewActivity.this.showAd(true);
                }
            });
        }

        @JavascriptInterface
        public final void rollerResultEvent(String result) {
            try {
                // A result of "5" on a total of 10 gives 15; text that is not a number throws, and
                // the catch below logs it and leaves the total unchanged.
                TaskWebViewActivity.this.coinCount = TaskWebViewActivity.this.coinCount + Integer.parseInt(result);
                Intent intent = new Intent();
                intent.putExtra("coin_count", TaskWebViewActivity.this.coinCount);
                // Each call replaces the pending result, so the activity returns the latest total.
                TaskWebViewActivity.this.setResult(123, intent);
            } catch (Throwable th) {
                EliudLog.d("TaskWebViewActivity", th.getMessage());
            }
        }

        @JavascriptInterface
        public final void rollerExtraRewardEvent(String gold) {
        }

        @JavascriptInterface
        public final void rollerDoubleCoinEvent() {
        }

        @JavascriptInterface
        public final void rollerTapEvent(String count) {
        }

        @JavascriptInterface
        public final void rollerPopUpWinEvent() {
        }

        @JavascriptInterface
        public final void backButtonClick() {
            // Finishes without setting a result here; any result an earlier rollerResultEvent set
            // is still delivered.
            TaskWebViewActivity.this.finish();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Runs before the task check, so the ad load has already started even when the activity
        // then closes.
        parseIntent();
        if (this.task == null) {
            ToastUtil.showShort(this, "dev error");
            finish();
            return;
        }
        setContentView(ResourceIds.Layout.money_sdk_activity_webview);
        initWebViewAndLoad();
        Task task2 = this.task;
        // Marks the start of the wheel session that onDestroy turns into a duration stat.
        if (task2 != null && "turnTable".equals(task2.getCode())) {
            this.startTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onDestroy() {
        Task task2 = this.task;
        if (task2 != null && "turnTable".equals(task2.getCode())) {
            // The duration is in whole seconds by integer division: 95,400 ms records 95.
            StatUtil.get().record("wheel_wheel_time", new StatParam[]{new StatParam("wheel_wheel_time", (System.currentTimeMillis() - this.startTime) / 1000)});
        }
        WebView webView2 = this.webView;
        if (webView2 != null) {
            // Children are removed before destroy, and the field is cleared so later lifecycle and
            // key handlers skip it through their null checks.
            webView2.removeAllViews();
            webView2.destroy();
            this.webView = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyEvent) {
        // 4 is KEYCODE_BACK and 0 is ACTION_DOWN; any other key or action gets the default
        // handling.
        if (i != 4 || keyEvent.getAction() != 0) {
            return super.onKeyDown(i, keyEvent);
        }
        WebView webView2 = this.webView;
        if (webView2 != null) {
            // Back first steps through the page history; only at the root does it return the coin
            // total and close.
            if (webView2.canGoBack()) {
                webView2.goBack();
            } else {
                setResult(123, new Intent().putExtra("coin_count", this.coinCount));
                finish();
            }
        }
        // Every back press that reaches here is consumed, so the default handling never runs for
        // one.
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        WebView webView2 = this.webView;
        // Only type 2 pages get these calls; the page must define musicStop and bgMusicPlay.
        if (webView2 != null && 2 == this.gameType) {
            webView2.loadUrl("javascript:musicStop()");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        WebView webView2 = this.webView;
        if (webView2 != null && 2 == this.gameType) {
            webView2.loadUrl("javascript:bgMusicPlay()");
        }
    }

    /**
     * A null type finishes the activity; otherwise the same id goes in both id arguments. The
     * listener below records stats for type 1 only and never displays the ad.
     */
    public final void loadVideoAd(String str, Integer num) {
        if (num == null) {
            finish();
        } else {
            AdManager.getInstance().loadAd(this, str, str, new AdListener() {
                @Override
                public void onAdLoaded(AdAppResult result) {
                    if (1 == TaskWebViewActivity.this.getGameType()) {
                        StatUtil.get().record("wheel_adload_success");
                    }
                }

                @Override
                public void onAdClicked() {
                    if (1 == TaskWebViewActivity.this.getGameType()) {
                        StatUtil.get().record("wheel_ad_click");
                    }
                    Log.d("TaskWebViewActivity", "onAdClicked");
                }

                @Override
                public void onAdError(String s) {
                    if (1 == TaskWebViewActivity.this.getGameType()) {
                        StatUtil.get().record("wheel_adload_fail");
                    }
                }

                @Override
                public void onAdImpression() {
                    if (1 == TaskWebViewActivity.this.getGameType()) {
                        StatUtil.get().record("wheel_ad_show");
                    }
                }

                @Override
                public void onAdClosed() {
                    Log.d("TaskWebViewActivity", "onAdClosed");
                }

                @Override
                public void onRewardedVideoCompleted() {
                }
            }, 1);
        }
    }

    /**
     * With no AdInfo, the full-screen ad activity opens with adId and no result requested. With
     * f=1 it opens for result 123 using d, g as a flag and strategy entry 295; with f=0 it shows
     * an interstitial for c, and any other f does nothing.
     */
    public final void showAd(boolean z) {
        if (this.adInfo == null) {
            startActivity(new Intent(this, AdNativeFullActivity.class).putExtra("ad_id", this.adId).putExtra("task_code", "turnTable"));
            return;
        }
        AdInfo adInfo2 = this.adInfo;
        if (adInfo2 != null) {
            if (adInfo2.f == 1) {
                Intent putExtra = new Intent(this, AdNativeFullActivity.class).putExtra("box_task", true).putExtra("ad_id", adInfo2.d).putExtra("is_all_enable", adInfo2.g != 0).putExtra("task_code", "turnTable");
                Map<Integer, AdInfo> adInfoMap = AdStrategyManager.instance.getAdStrategy(this).getAdInfoMap();
                // A null strategy map sends a null ad_info extra.
                startActivityForResult(putExtra.putExtra("ad_info", adInfoMap != null ? adInfoMap.get(295) : null), 123);
            } else if (adInfo2.f == 0) {
                String str = adInfo2.c;
                showInterstitialAd(str);
            }
        }
    }

    public final void showInterstitialAd(final String str) {
        final LoadingDialog dialog = new LoadingDialog(this);
        // The timeout is effectively disabled, so the dialog stays until onAdLoaded or onAdError
        // dismisses it.
        dialog.setTimeout(Integer.MAX_VALUE);
        dialog.show();
        AdAppAdapter.loadInterstitialAd(this, str, new InterstitialAdListener() {
            @Override
            public void onAdClicked(AdAppResult result) {
                if (1 == TaskWebViewActivity.this.getGameType()) {
                    StatUtil.get().record("wheel_ad_click");
                }
                Log.d("TaskWebViewActivity", "onAdClicked");
            }

            @Override
            public void onAdClosed(AdAppResult result) {
                if (1 == TaskWebViewActivity.this.getGameType()) {
                    StatUtil.get().record("wheel_ad_cloce");
                }
            }

            @Override
            public void onAdLoaded(AdAppResult result) {
                if (1 == TaskWebViewActivity.this.getGameType()) {
                    StatUtil.get().record("wheel_adload_success");
                }
                EliudLog.d("TaskWebViewActivity", "onAdLoaded:" + str);
                dialog.dismiss();
                // The ad is shown as soon as it loads, right after the dialog closes.
                AdAppAdapter.showInterstitial(result);
            }

            @Override
            public void onAdError(String s) {
                dialog.dismiss();
                if (1 == TaskWebViewActivity.this.getGameType()) {
                    StatUtil.get().record("wheel_adload_fail");
                }
            }

            @Override
            public void onAdImpression() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdOpened() {
            }
        });
    }

    /**
     * Static read access to coinCount.
     */
    public static final int access$getCoinCount$p(TaskWebViewActivity taskWebViewActivity) {
        return taskWebViewActivity.coinCount;
    }

    /**
     * Static write access to coinCount.
     */
    public static final void access$setCoinCount$p(TaskWebViewActivity taskWebViewActivity, int i) {
        taskWebViewActivity.coinCount = i;
    }

    /** The callers' form: the game code omitted, as start$default leaves it. */
    public static void start(Activity activity, Task task, String adId, AdInfo adInfo) {
        // A null code makes start choose game type 2.
        companion.start(activity, task, adId, adInfo, null);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        // Bit 16 of the mask marks the game code as omitted
        public static void start$default(Companion companion, Activity activity, Task task, String str, AdInfo adInfo, String str2, int i, Object obj) {
            // A mask of 16 drops str2 to null, while a mask of 0 keeps the caller's value.
            if ((i & 16) != 0) {
                str2 = null;
            }
            companion.start(activity, task, str, adInfo, str2);
        }

        public final void start(Activity activity, Task task, String str, AdInfo adInfo, String str2) {
            // A null activity starts nothing.
            if (activity != null) {
                Intent intent = new Intent(activity, TaskWebViewActivity.class);
                intent.putExtra("task", task);
                intent.putExtra("ad_id", str);
                intent.putExtra("ad_info", adInfo);
                // Only the exact code "turnTable" gives type 1; null or any other code gives 2.
                if ("turnTable".equals(str2)) {
                    intent.putExtra("game_type", 1);
                } else {
                    intent.putExtra("game_type", 2);
                }
                // Opened for result with request code 332; the result comes back as code 123
                // carrying "coin_count".
                activity.startActivityForResult(intent, 332);
            }
        }
    }

    @Override
    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this.cachedViews;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public View _$_findCachedViewById(int i) {
        if (this.cachedViews == null) {
            this.cachedViews = new HashMap();
        }
        View view = (View) this.cachedViews.get(Integer.valueOf(i));
        if (view != null) {
            return view;
        }
        View findViewById = findViewById(i);
        this.cachedViews.put(Integer.valueOf(i), findViewById);
        return findViewById;
    }

    @Override
    public boolean isImmersionBarEnabled() {
        return false;
    }
}
