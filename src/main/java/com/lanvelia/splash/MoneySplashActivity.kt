package com.lanvelia.splash

import android.Manifest
import android.content.BroadcastReceiver
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.support.v4.content.LocalBroadcastManager
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.RelativeLayout

import ad.app.adapter.AdAppAdapter
import ad.app.adapter.AdAppResult

import com.lanvelia.basic.AppBasicActivity
import com.lanvelia.global.util.EliudLog
import com.lanvelia.global.util.MachineUtil
import com.lanvelia.global.util.PermissionUtil
import com.lanvelia.global.util.http.OkHttpUtil
import com.lanvelia.stat.StatUtil
import com.lanvelia.utils.AdUtils
import com.lanvelia.utils.GetLocalIp
import com.renrazo.ad.stragegy.AdInfo

import sdk.core.ActionConstants
import sdk.core.AdListener
import sdk.core.AdManager
import sdk.core.AdAppListener
import sdk.core.AdStrategyParser
import app.foreground.SdkContext as AppContextProvider
import sdk.core.AppLog
import sdk.core.BottomViewManager
import sdk.core.InternalManager
import sdk.core.R
import sdk.core.SpUtil
import sdk.core.SplashAdResult
import sdk.core.ViewAdResult

import java.lang.ref.WeakReference

import org.json.JSONObject

/**
 * Splash screen that shows one ad, using an AdInfo from the intent or else one parsed from a
 * fetched strategy, and always ends through the finish timer, an ad close or an error.
 */
class MoneySplashActivity : AppBasicActivity() {

    /**
     * Used only on the intent path (requestSplashAd); close or load error ends the activity at
     * once.
     */
    private val adListener: AdListener = object : AdListener {
        override fun onAdLoaded(ad: SplashAdResult) {
            StatUtil.get().record("open_adload_success")
            // Passes the adInfo field, not the loaded result; showAd fetches the result again from
            // AdManager by positionId.
            showAd(adInfo)
            handler?.sendEmptyMessageDelayed(100, 5000)
        }

        override fun onAdClosed() {
            finish()
        }

        override fun onAdSkipped() {
        }

        override fun onAdError(errorMsg: String) {
            StatUtil.get().record("open_adload_fail")
            finish()
        }

        override fun onAdClicked() {
            StatUtil.get().record("open_ad_click")
        }

        override fun onAdImpression() {
            StatUtil.get().record("open_ad_show")
        }
    }

    /**
     * Set to null in onDestroy, so every later call through ?. does nothing.
     */
    private var handler: SplashHandler? = null
    private var adInfo: AdInfo? = null

    /**
     * Registered only when an AdInfo came with the intent.
     */
    private val splashReceiver = object: BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            val action = intent?.action
            if (action != null && action == ActionConstants.ACTION_FINISH){
                finish()
            }
        }

    }

    /**
     * Null adInfo shows nothing. The bottom container is visible only for style 2. The container
     * is cleared first so a repeat call does not stack ad views.
     */
    private fun showAd(adInfo: AdInfo?) {
        adInfo?.let {
            if (it.style != 2) {
                findViewById<RelativeLayout>(R.id.bottom_container)?.visibility = View.GONE
            } else {
                findViewById<RelativeLayout>(R.id.bottom_container)?.visibility = View.VISIBLE
            }
            val container: FrameLayout? = findViewById(R.id.ad_container)
            container?.removeAllViews()
            // With no cached result nothing is shown and the pending finish timer still closes the
            // splash.
            val adResult = AdManager.getInstance().getAdResult(it.positionId, adListener)
            if (adResult != null){
                AdUtils.showSplash(this@MoneySplashActivity, adResult, container, it, findViewById(R.id.splash_ad_skip_view_layout))
                AdUtils.showFakeSkipView(it, findViewById(R.id.fake_skip_view), findViewById(R.id.fake_award_view))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.money_sdk_activity_splash)
        reportInstallOnce()
        // Must exist before restartFinishTimer, which is a no-op while handler is null.
        handler = SplashHandler(this@MoneySplashActivity)
        readAdInfoFromIntent()

        // 没有为空 && 不展示广告 -> 无需申请权限
        if (TextUtils.isEmpty(MachineUtil.getAndroidId(AppContextProvider.get())) && adInfo != null) {
            EliudLog.w("MoneySplashActivity", "aid is empty")
            // The result is only logged; nothing is stored, and the flow below does not wait for
            // it.
            PermissionUtil.requestPermissions(this, Manifest.permission.READ_PHONE_STATE, object : PermissionUtil.OnRequestPermissionsResultCallback {
                override fun onRequestPermissionsResult(permissions: Array<out String>?, grantResults: IntArray?) {
                    if (PermissionUtil.isGranted(grantResults)) {
                        val tm = getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager?
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (TextUtils.isEmpty(tm?.imei)) {
                                EliudLog.d("MoneySplashActivity", "无IMEI")
                            }
                        } else {
                            if (TextUtils.isEmpty(tm?.deviceId)) {
                                EliudLog.d("MoneySplashActivity", "无IMEI")
                            }
                        }
                    } else {
                        EliudLog.d("MoneySplashActivity", "申请READ_PHONE_STATE权限被拒绝")
                    }
                }
            })
        }

        BottomViewManager.Holder.get().showBottomView(findViewById(R.id.splash_bottom_container), InternalManager.getInstance().options.splashBottomView)
        // Fallback of 3600 ms in case no ad loads; a successful load replaces it with 5000 ms.
        restartFinishTimer(3600)
        if (adInfo == null) {
            requestSplashStrategy()
        } else {
            registerReceiver2()
            requestSplashAd(adInfo!!)
        }
    }

    // On first launch, reports the install with the clipboard tuia id, or else with the local ip
    private fun reportInstallOnce() {
        val firstInstall = SpUtil.getInstance().getBoolean("first_install", true)
        if (firstInstall) {
            // Cleared before the request is sent, so a failed report is never retried.
            SpUtil.getInstance().putBoolean("first_install", false)
            val tuiaId = readTuiaId()
            Log.d("MoneySplashActivity", "getTuiaId():$tuiaId")
            if (!TextUtils.isEmpty(tuiaId)) {
                val params: MutableMap<String, String> = HashMap()
                params.put("a_oId", tuiaId)
                params.put("advertKey", "YOUR_ADVERT_KEY")
                params.put("subType", "2")
                OkHttpUtil.getInstance().asyncGet("https://activity.tuia.cn/log/effect/v2", params, TuiaIdCallback())
            } else if (GetLocalIp.getLocalIp(this@MoneySplashActivity) != null) {
                val localIp = GetLocalIp.getLocalIp(this@MoneySplashActivity)
                Log.d("MoneySplashActivity", "ip$localIp")
                val params: MutableMap<String, String> = HashMap()
                params.put("ip", localIp)
                params.put("subType", "2")
                params.put("advertKey", "YOUR_ADVERT_KEY")
                val userAgent = GetLocalIp.getUserAgent(this@MoneySplashActivity)
                params.put("ua", userAgent)
                OkHttpUtil.getInstance().asyncGet("https://activity.tuia.cn/log/effect/v2", params, TuiaIpCallback())
            }
        }
    }

    private fun registerReceiver2(){
        val filter = IntentFilter()
        filter.addAction(ActionConstants.ACTION_FINISH)
        LocalBroadcastManager.getInstance(this).registerReceiver(splashReceiver, filter)
    }

    private fun requestSplashStrategy() {
        if (adInfo == null) {
            AdAppAdapter.getToolAction(object : AdAppAdapter.ToolUtilsListener {
                override fun onActionError(errMsg: String) {
                    AppLog.d("MoneySplashActivity", "加载策略失败 ：\$errorMessage")
                    notifySplashFinish()
                }

                override fun onActionSuccess(reqJb: JSONObject) {
                    AppLog.d("MoneySplashActivity", "加载应用内广告策略：$reqJb")
                    try {
                        // A parse failure is only logged; the 3600 ms timer still ends the splash.
                        val info = AdStrategyParser.parse(reqJb, 291)
                        loadSplashAd(info)
                    } catch (e: Exception) {
                        AppLog.e("MoneySplashActivity", e)
                    }
                }

            }, true, 291)
        }else{
            loadSplashAd(adInfo)
        }
    }

    /**
     * Returns the stored id, else the first clipboard item with its "tuia=" prefix removed, else
     * "". Example: clipboard "tuia=abc123" gives "abc123"; "abc123" alone gives "".
     */
    private fun readTuiaId(): String {
        var tuiaId = SpUtil.getInstance().getString("tuiaId", "")
        Log.d("MoneySplashActivity", "upLoadTuia tuiaId:$tuiaId")
        if (TextUtils.isEmpty(tuiaId)) {
            var clipData = ""
            val clipboardManager =
                getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
            if (clipboardManager.hasPrimaryClip()) {
                val clipData2 = clipboardManager.primaryClip
                val acp = clipData2!!.getItemAt(0)
                clipData = acp.text?.toString() ?: ""
            }
            if (!TextUtils.isEmpty(clipData)) {
                if (clipData.startsWith("tuia=")) {
                    Log.d("MoneySplashActivity", "correct tuiaId..")
                    tuiaId = clipData.substring(5)
                } else {
                    Log.d("MoneySplashActivity", "wrong tuiaId..")
                    tuiaId = ""
                }
            } else {
                tuiaId = ""
            }
        }
        return tuiaId
    }

    /**
     * onDestroy invokes the same two listeners, so on this path each one fires twice.
     */
    private fun notifySplashFinish(){
        InternalManager.getInstance().taskSdkListener?.onSplashFinish()
        InternalManager.getInstance().splashFinishListener?.onFinish()
        finish()
    }

    /**
     * Listeners fire on every destroy, including back press and error paths.
     */
    override fun onDestroy() {
        InternalManager.getInstance().taskSdkListener?.onSplashFinish()
        InternalManager.getInstance().splashFinishListener?.onFinish()
        // Drops any pending finish message so it cannot run after destroy.
        handler?.removeCallbacksAndMessages(null)
        handler = null

        // positionId is null when no AdInfo was ever set.
        AdManager.getInstance().release(adInfo?.positionId)
        // The receiver is registered only on the intent path; any exception from unregistering is
        // only logged.
        try {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(splashReceiver)
        }catch (e: Exception){
            Log.w("MoneySplashActivity", e.message)
        }
        super.onDestroy()
    }

    /**
     * Disabled ads load nothing and the splash ends on the 3600 ms timer. Style 2 requests a fixed
     * 1200x1600 size, other styles the screen size.
     */
    private fun requestSplashAd(adInfo: AdInfo) {
        if (adInfo.enabled) {
            val height: Int
            val width: Int
            if (adInfo.style == 2) {
                width = 1200
                height = 1600
            } else {
                width = MachineUtil.getScreenWidth()
                height = MachineUtil.getScreenHeight()
            }
            val position = adInfo.positionId
            AdManager.getInstance().loadAd(this@MoneySplashActivity, position, position, width, height, adListener, 5)
        }
    }

    private fun showFakeSkipView(adInfo: AdInfo) {
        AdUtils.showFakeSkipView(adInfo, findViewById(R.id.fake_skip_view), findViewById(R.id.fake_award_view))
    }

    private fun loadSplashAd(adInfo: AdInfo?) {
        // Stored even when null or disabled so onDestroy releases the matching position.
        this@MoneySplashActivity.adInfo = adInfo
        if (adInfo != null && adInfo.enabled) {
            val width: Int
            val height: Int
            if (adInfo.style == 2) {
                width = 1200
                height = 1600
            } else {
                width = MachineUtil.getScreenWidth()
                height = MachineUtil.getScreenHeight()
            }
            AdAppAdapter.loadSplashAd(this@MoneySplashActivity, adInfo.positionId, width,
                    height, object : AdAppListener {
                override fun onAdLoaded(adResult: AdAppResult) {
                    Log.d("MoneySplashActivity", "onAdLoaded")
                    StatUtil.get().record("open_adload_success")
                    // Only a ViewAdResult gets the skip view layout; other results use the
                    // overload without it.
                    if (adResult is ViewAdResult) {
                        if (adInfo.style != 2) {
                            findViewById<RelativeLayout>(R.id.bottom_container)?.visibility = View.GONE
                        } else {
                            findViewById<RelativeLayout>(R.id.bottom_container)?.visibility = View.VISIBLE
                        }
                        AdUtils.showSplash(this@MoneySplashActivity, adResult, findViewById(R.id.ad_container), adInfo, findViewById(R.id.splash_ad_skip_view_layout))
                        showFakeSkipView(adInfo)
                        // Extends the splash to 5000 ms from the load, replacing the 3600 ms
                        // fallback.
                        restartFinishTimer(5000)
                    } else {
                        if (adInfo.style != 2) {
                            findViewById<RelativeLayout>(R.id.bottom_container)?.visibility = View.GONE
                        } else {
                            findViewById<RelativeLayout>(R.id.bottom_container)?.visibility = View.VISIBLE
                        }
                        AdUtils.showSplash(this@MoneySplashActivity, adResult, findViewById(R.id.ad_container), adInfo)
                        showFakeSkipView(adInfo)
                        restartFinishTimer(5000)
                    }
                }

                // Only records the stat; the pending timer ends the splash.
                override fun onAdError(errorMsg: String) {
                    Log.d("MoneySplashActivity", "onAdError")
                    StatUtil.get().record("open_adload_fail")
                }

                override fun onAdClosed(adResult: AdAppResult) {
                    Log.d("MoneySplashActivity", "onAdClosed")
                    notifySplashFinish()
                }

                override fun onAdClicked(adResult: AdAppResult) {
                    Log.d("MoneySplashActivity", "onAdClicked")
                    StatUtil.get().record("open_ad_click")
                }

                override fun onAdImpression(adResult: AdAppResult?) {
                    StatUtil.get().record("open_ad_show")
                }
            })
        }
    }

    private fun readAdInfoFromIntent() {
        // Null when the intent carries no "ad_info" extra, which selects the strategy path.
        adInfo = intent?.getParcelableExtra("ad_info")
    }

    /**
     * Removes the pending message first so only one finish is ever queued. Example: 3600 at start,
     * then 5000 on load, finishes 5000 ms after the load.
     */
    private fun restartFinishTimer(delay: Long) {
        handler?.removeMessages(SplashHandler.finishWhat)
        handler?.sendEmptyMessageDelayed(SplashHandler.finishWhat, delay)
    }

    /**
     * Holds the activity weakly so a queued message does not keep a destroyed activity alive;
     * Handler() binds to the looper of the creating thread.
     */
    class SplashHandler(entity: MoneySplashActivity) : Handler() {
        private val activityRef = WeakReference(entity)

        override fun handleMessage(msg: Message?) {
            val activity: MoneySplashActivity? = activityRef.get()
            activity?.let {
                if (msg?.what == finishWhat) {
                    it.notifySplashFinish()
                }
            }
        }

        companion object {
            var finishWhat = 1
        }
    }
}
