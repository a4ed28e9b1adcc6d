/*
 * Full-screen activity that shows one native ad chosen by the "ad_id" extra and reports ad events
 * for some task codes. onCreate reads the extras, sets a random earliest close time, shows a
 * loading dialog and calls showNativeAd. If the ad manager has a ready view, it is added to the
 * container. Otherwise showFallbackAd loads the ad, and when loading finishes it calls
 * showNativeAd again through reshowAd. onBackPressed refuses to close before allowCloseTime.
 * onDestroy destroys the ad, releases the strategy info and records a close event only if a view
 * was attached.
 */
package com.lanvelia.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.lanvelia.basic.AppBasicActivity;
import com.lanvelia.global.util.ActivityUtil;
import com.lanvelia.global.util.EliudLog;
import com.lanvelia.global.util.ToastUtil;
import com.lanvelia.stat.StatUtil;
import com.lanvelia.utils.AdUtils;
import com.renrazo.ad.stragegy.AdInfo;

import ads.app.client.AdAppResult;
import sdk.core.AdListener;
import sdk.common.AdManager;
import sdk.common.AdStrategyManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import app.dialog.LoadingDialog;
import lib.core.ResourceIds;

import java.util.HashMap;

public final class AdNativeFullActivity extends AppBasicActivity {

   /**
    * Shown in onCreate before the ad request; cancelled by either listener on load or error.
    */
   public LoadingDialog loadingDialog;
   /**
    * Set only after the ad view is attached; onDestroy records the close event only when this is
    * true.
    */
   public boolean viewAdded;
   /**
    * Optional parcelable from the intent; used to adjust the close view and released in onDestroy
    * when present.
    */
   public AdInfo adInfo;
   public boolean allEnable;

   static {
      new Companion(null);
   }

   /**
    * Empty or missing makes onCreate finish immediately without requesting an ad.
    */
   public String adId;
   /**
    * Starts as "" from the constructor and is then replaced by the "task_code" extra, which may be
    * null; only "openBox" and "turnTable" trigger stat records.
    */
   public String taskCode;

   /**
    * Epoch millis before which back presses and close callbacks are ignored.
    */
   public long allowCloseTime;
   public HashMap _$_findViewCache;



   public final void showNativeAd() {
      // Asks for an already available native view built from the full-screen layout; a null return
      // means none is ready, and the fallback load runs.
      View adView = AdManager.getInstance().getNativeAdView(this, ResourceIds.layout.ad_native_full_screen, this.adId, new AdListener() {
         @Override
         public void onAdLoaded(AdAppResult ad) {
            String code = AdNativeFullActivity.this.getTaskCode();
            if (code != null) {
               switch(code.hashCode()) {
               case -1263221983:
                  // The hash case is followed by equals, so only the exact "openBox" string
                  // records an event.
                  if (code.equals("openBox")) {
                     StatUtil.get().record("pearl_adload_success");
                  }
               }
            }

            Log.d("AdNativeFullActivity", "onAdLoaded");
            Dialog dialog = AdNativeFullActivity.this.getLoadingDialog();
            if (dialog != null) {
               dialog.cancel();
            }

         }

         @Override
         public void onAdClicked() {
            Log.d("AdNativeFullActivity", "onAdClicked");
         }

         @Override
         public void onRewardedVideoCompleted() {
            Log.d("AdNativeFullActivity", "onRewardedVideoCompleted");
         }

         @Override
         public void onAdError(String error) {
            Log.d("AdNativeFullActivity", "onAdError");
            String code = AdNativeFullActivity.this.getTaskCode();
            if (code != null) {
               switch(code.hashCode()) {
               case -1263221983:
                  if (code.equals("openBox")) {
                     StatUtil.get().record("pearl_adload_fail");
                  }
               }
            }

            Dialog dialog = AdNativeFullActivity.this.getLoadingDialog();
            if (dialog != null) {
               dialog.cancel();
            }

            // The result code is set before leaving; onBackPressed below still applies the minimum
            // display time check.
            AdNativeFullActivity.this.setResult(123);
            AdNativeFullActivity.this.onBackPressed();
         }

         @Override
         public void onAdImpression() {
            Log.d("AdNativeFullActivity", "onAdImpression");
         }

         @Override
         public void onAdClosed() {
            Log.d("AdNativeFullActivity", "onAdClosed");
            // Closing goes through the same time check, so a close before allowCloseTime is
            // ignored.
            AdNativeFullActivity.this.onBackPressed();
         }
      }, this.allEnable);
      if (adView != null) {
         EliudLog.d("AdNativeFullActivity", "展示广告");
         FrameLayout container = (FrameLayout)this.findViewById(ResourceIds.id.container_layout);
         // -1 by -1 is MATCH_PARENT in both directions, so the ad fills the container.
         adView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
         // The view is attached only while the activity is usable; viewAdded stays false
         // otherwise, which skips the close stat in onDestroy.
         if (ActivityUtil.isAvailable(this)) {
            this.viewAdded = true;
            AdUtils.INSTANCE.zoomCloseView(adView, this.adInfo);
            container.addView(adView);
         }
      } else {
         this.showFallbackAd();
      }

   }

   // Loads the ad when no view is ready yet and shows it once loaded
   public final void showFallbackAd() {
      // Loads the ad through the manager. On success, showNativeAd is asked again, expecting the
      // loaded ad to be available as a view.
      AdManager.getInstance().loadAd(this, this.adId, this.adId, new AdListener() {
         @Override
         public void onAdLoaded(AdAppResult ad) {
            String code = AdNativeFullActivity.this.getTaskCode();
            if (code != null) {
               switch(code.hashCode()) {
               case -1263221983:
                  if (code.equals("openBox")) {
                     StatUtil.get().record("pearl_adload_success");
                  }
               }
            }

            Dialog dialog = AdNativeFullActivity.this.getLoadingDialog();
            if (dialog != null) {
               dialog.cancel();
            }

            // Reshowing goes back to showNativeAd; if it still gets no view, it starts another
            // fallback load.
            AdNativeFullActivity.reshowAd(AdNativeFullActivity.this);
         }

         @Override
         public void onAdClicked() {
            Log.d("AdNativeFullActivity", "onAdClicked");
            String code = AdNativeFullActivity.this.getTaskCode();
            if (code != null) {
               switch(code.hashCode()) {
               case -1263221983:
                  if (code.equals("openBox")) {
                     StatUtil.get().record("pearl_ad_click");
                  }
                  // The break ends the "openBox" case so it does not continue into the "turnTable"
                  // check.
                  break;
               case -134966959:
                  if (code.equals("turnTable")) {
                     StatUtil.get().record("wheel_ad_click");
                  }
               }
            }

         }

         @Override
         public void onRewardedVideoCompleted() {
         }

         @Override
         public void onAdError(String error) {
            // Unlike the native path's error handler, this one calls finish directly, so it is not
            // held back by the minimum display time.
            AdNativeFullActivity.this.setResult(123);
            ToastUtil.showShort(AdNativeFullActivity.this, ResourceIds.string.money_sdk_net_bad);
            String code = AdNativeFullActivity.this.getTaskCode();
            if (code != null) {
               switch(code.hashCode()) {
               case -1263221983:
                  if (code.equals("openBox")) {
                     StatUtil.get().record("pearl_adload_fail");
                  }
               }
            }

            Dialog dialog = AdNativeFullActivity.this.getLoadingDialog();
            if (dialog != null) {
               dialog.cancel();
            }

            AdNativeFullActivity.this.finish();
         }

         @Override
         public void onAdImpression() {
            String code = AdNativeFullActivity.this.getTaskCode();
            if (code != null) {
               switch(code.hashCode()) {
               case -1263221983:
                  if (code.equals("openBox")) {
                     StatUtil.get().record("pearl_ad_show");
                  }
               }
            }

         }

         @Override
         public void onAdClosed() {
            Log.d("AdNativeFullActivity", "onAdClosed");
            // The close control retries the back press on tap, so a close attempted too early can
            // be repeated once allowCloseTime has passed.
            AdNativeFullActivity.this.findViewById(ResourceIds.id.native_ad_close_action).setOnClickListener(new View.OnClickListener() {
               @Override
               public final void onClick(View it) {
                  AdNativeFullActivity.this.onBackPressed();
               }
            });
            AdNativeFullActivity.this.onBackPressed();
         }
      }, 1);
   }

   @Override
   public void onBackPressed() {
      // closing is blocked until the minimum display time has passed
      if (System.currentTimeMillis() < this.allowCloseTime) {
         EliudLog.d("AdNativeFullActivity", "时间未到，不能关闭");
      } else {
         super.onBackPressed();
      }

   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      // Window features must be requested before setContentView, otherwise the platform throws.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
      super.onCreate(savedInstanceState);
      this.setContentView(ResourceIds.layout.activity_adnativefull);
      this.getWindow().setLayout(-1, -1);
      this.adId = this.getIntent().getStringExtra("ad_id");
      this.getIntent().getBooleanExtra("box_task", false);
      Intent intent = this.getIntent();
      this.taskCode = intent != null ? intent.getStringExtra("task_code") : null;
      this.allEnable = this.getIntent().getBooleanExtra("is_all_enable", false);
      Intent infoIntent = this.getIntent();
      this.adInfo = infoIntent != null ? (AdInfo)infoIntent.getParcelableExtra("ad_info") : null;
      if (TextUtils.isEmpty(this.adId)) {
         this.finish();
      } else {
         // Math.random lies in [0,1), so the delay is 2000 to just under 4000 ms; for example,
         // 0.25 gives 2500 ms.
         long time = (long)(Math.random() * (double)2000 + (double)2000);
         EliudLog.d("AdNativeFullActivity", "time:" + time);
         this.allowCloseTime = System.currentTimeMillis() + time;
         // The dialog is created and shown before the ad request so the load callbacks have
         // something to cancel.
         this.loadingDialog = new LoadingDialog(this);
         LoadingDialog dialog = this.loadingDialog;
         if (dialog != null) {
            dialog.show();
         }

         this.showNativeAd();
      }

   }

   @Override
   public void onDestroy() {
      super.onDestroy();
      // Runs even when no view was attached, passing the same id used for the request.
      AdManager.getInstance().destroyAd(this.adId);
      if (this.adInfo != null) {
         AdStrategyManager.Companion.getInstance(this).release(this.adInfo);
      }

      // Both task codes record a close event only when an ad view was actually shown.
      if (this.viewAdded && this.taskCode != null) {
         switch(this.taskCode.hashCode()) {
         case -1263221983:
            if (this.taskCode.equals("openBox")) {
               StatUtil.get().record("pearl_ad_close");
            }
            break;
         case -134966959:
            if (this.taskCode.equals("turnTable")) {
               StatUtil.get().record("wheel_ad_cloce");
            }
         }
      }

   }

   /**
    * Static entry used by the fallback listener to re-enter showNativeAd on this activity.
    */
   public static final void reshowAd(AdNativeFullActivity activity) {
      activity.showNativeAd();
   }

   public final String getTaskCode() {
      return this.taskCode;
   }

   public final LoadingDialog getLoadingDialog() {
      return this.loadingDialog;
   }

   @Override
   public void _$_clearFindViewByIdCache() {
      if (this._$_findViewCache != null) {
         this._$_findViewCache.clear();
      }

   }

   @Override
   public View _$_findCachedViewById(int viewId) {
      if (this._$_findViewCache == null) {
         this._$_findViewCache = new HashMap();
      }

      View view = (View)this._$_findViewCache.get(viewId);
      if (view == null) {
         view = this.findViewById(viewId);
         this._$_findViewCache.put(viewId, view);
      }

      return view;
   }

   public AdNativeFullActivity() {
      // A non-null default, so the hash switches never see null before onCreate runs.
      this.taskCode = "";
   }

   public static final class Companion {
      public Companion() {
      }


      public Companion(DefaultConstructorMarker marker) {
         this();
      }
   }
}
