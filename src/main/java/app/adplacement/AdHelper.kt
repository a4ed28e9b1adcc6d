/*
 * Routes ad requests for the app to the Analytics singleton and builds the view and option objects
 * those requests need. loadAd wraps the caller's optional listener in an adapter, and Analytics
 * reports every ad event to that adapter. The adapter forwards events to the caller, keeps a
 * per-call flag that later hides one event kind, and pushes a reward-video flag to the
 * AdShowNotifier callbacks. When the caller gets onEventC, the adapter also starts
 * showRewardVideo. buildViewBinder and buildAdSetting turn a layout and clickable view ids into a
 * NativeViewBinder or into SdkOptions2 that can be passed back to loadAd.
 */
package app.adplacement

import android.app.Activity
import android.view.View
import app.abtest.AbTestConfig
import app.abtest.MisclickController
import app.ad.impl.DefaultAdCallback
import app.ad.misclick.AdSource
import app.ads.AdContent
import app.ads.base.AdContainer
import app.core.model.NativeAd
import app.adsdk.core.NativeViewBinder
import app.analytics.SdkOptions2
import app.analytics.Analytics
import app.analytics.EventListener
import app.analytics.ListenerAdapter
import com.lanvelia.R

/**
 * A Kotlin object, so there is one shared instance; the only mutable state is the adShown local
 * that each loadAd call creates for itself.
 */
object AdHelper {

    /**
     * Returns the object itself, so AdHelper.instance and AdHelper refer to the same thing.
     */
    val instance: AdHelper
        get() = this

    /**
     * Only forwards to trackScreen and does not affect any later loadAd call.
     */
    fun preloadAd(activity: Activity, id: String) {
        Analytics.getInstance().trackScreen(activity, id)
    }

    /**
     * Generates Java overloads taking two, three or four arguments, with the missing listener and
     * options set to null.
     */
    @JvmOverloads
    fun loadAd(activity: Activity, id: String, _listener: ListenerAdapter? = null, _sdkOptions: SdkOptions2? = null) {
        // With no options given, fresh SdkOptions2 from an empty builder are used.
        val sdkOptions = _sdkOptions ?: SdkOptions2.Builder().build()
        // Set once the ad is shown; failures after that are not forwarded
        var adShown = false
        // The same object as _listener, typed as EventListener; calls through either name reach
        // the same caller listener.
        val listener: EventListener? = _listener

        // The caller's listener gets events only through this adapter, which changes some of them
        // before or after forwarding.
        Analytics.getInstance().showAd(activity, object : ListenerAdapter() {
            override fun onViewEvent(key: String?, view: View?, ad: NativeAd?) {
                listener?.onViewEvent(key, view, ad)
            }

            override fun onEventB(key: String?, nativeAd: NativeAd?) {
                // Set before the caller is notified, so onEventD is suppressed from here on even
                // if the caller's handler throws.
                adShown = true
                listener?.onEventB(key, nativeAd)
                // Only the four listed ad types reach the callbacks; for example "native" matches
                // no branch and no callback is called.
                if (nativeAd != null && AdShowNotifier.callbacks() != null) {
                    when {
                        // Each branch passes whether the type is "rvideo": "ins_express", "ins"
                        // and "video" pass false, and "rvideo" passes true.
                        nativeAd.getAdType() == "ins_express" -> {
                            for (callback in AdShowNotifier.callbacks()) {
                                callback.setRewardVideo(nativeAd.getAdType() == "rvideo")
                            }
                        }
                        nativeAd.getAdType() == "ins" -> {
                            for (callback in AdShowNotifier.callbacks()) {
                                callback.setRewardVideo(nativeAd.getAdType() == "rvideo")
                            }
                        }
                        nativeAd.getAdType() == "video" -> {
                            for (callback in AdShowNotifier.callbacks()) {
                                callback.setRewardVideo(nativeAd.getAdType() == "rvideo")
                            }
                        }
                        nativeAd.getAdType() == "rvideo" -> {
                            for (callback in AdShowNotifier.callbacks()) {
                                callback.setRewardVideo(nativeAd.getAdType() == "rvideo")
                            }
                        }
                    }
                }
            }

            override fun onEventC(key: String?, nativeAd: NativeAd?) {
                listener?.onEventC(key, nativeAd)

                // Runs only for a non-null ad; whether anything is shown is decided inside
                // showRewardVideo.
                nativeAd?.apply {
                    showRewardVideo(this, R.layout.layout_video_activate, R.layout.layout_interact_video_activate,
                        AdIdConfig.getAdId(AdScene.BUXIAOGUO, AdStrategy.JILISHIPINJIEGUOYE))
                }
            }

            override fun onEventD(key: String?, nativeAd: NativeAd?) {
                // onEventD reaches the caller only while no onEventB has arrived in this loadAd
                // call.
                if (!adShown) {
                    listener?.onEventD(key, nativeAd)
                }
            }

            override fun onEventE(key: String?, nativeAd: NativeAd?) {
                _listener?.onEventE(key, nativeAd)
            }

            override fun onEventF(key: String?, nativeAd: NativeAd?) {
                _listener?.onEventF(key, nativeAd)
            }

            override fun onEventG(key: String?, nativeAd: NativeAd?) {
                _listener?.onEventG(key, nativeAd)
            }

            override fun onEventH(key: String?, nativeAd: NativeAd?) {
                _listener?.onEventH(key, nativeAd)
            }

            override fun onSimpleEvent(key: String?, nativeAd: NativeAd?) {
                listener?.onSimpleEvent(key, nativeAd)
            }

            override fun onFlagEvent(key: String?, flag: Boolean, nativeAd: NativeAd?) {
                listener?.onFlagEvent(key, flag, nativeAd)
                // Pushes the same type-to-flag mapping as onEventB but leaves adShown unchanged,
                // so a later onEventD is still forwarded.
                if (nativeAd != null && AdShowNotifier.callbacks() != null) {
                    when {
                        nativeAd.getAdType() == "ins_express" -> {
                            for (callback in AdShowNotifier.callbacks()) {
                                callback.setRewardVideo(nativeAd.getAdType() == "rvideo")
                            }
                        }
                        nativeAd.getAdType() == "ins" -> {
                            for (callback in AdShowNotifier.callbacks()) {
                                callback.setRewardVideo(nativeAd.getAdType() == "rvideo")
                            }
                        }
                        nativeAd.getAdType() == "video" -> {
                            for (callback in AdShowNotifier.callbacks()) {
                                callback.setRewardVideo(nativeAd.getAdType() == "rvideo")
                            }
                        }
                        nativeAd.getAdType() == "rvideo" -> {
                            for (callback in AdShowNotifier.callbacks()) {
                                callback.setRewardVideo(nativeAd.getAdType() == "rvideo")
                            }
                        }
                    }
                }
            }

            override fun onIndexedEvent(key: String?, nativeAd: NativeAd?, index: Int) {
                _listener?.onIndexedEvent(key, nativeAd, index)
            }
        }, id, sdkOptions)
    }


    /**
     * Passes the timeout through to trackTiming unchanged.
     */
    fun loadSplashAd(activity: Activity, id: String, timeout: Long) {
        Analytics.getInstance().trackTiming(activity, id, timeout)
    }



    /**
     * Express ads make only the root layout clickable; other ads make seven views clickable. Extra
     * ids are appended without removing duplicates, so a non-express call with
     * [R.id.native_ad_title] gives eight entries, with the title listed twice.
     */
    fun buildViewBinder(layoutResId: Int, clickableIds: List<Int>? = null, isExpressTemplateAd: Boolean = true): NativeViewBinder {
        val clickables = ArrayList<Int>()

        if (isExpressTemplateAd) {
            clickables.add(R.id.native_ad_root_layout)
        } else {
            clickables.add(R.id.native_ad_media_container)
            clickables.add(R.id.native_ad_icon_image)
            clickables.add(R.id.native_ad_title)
            clickables.add(R.id.native_ad_body)
            clickables.add(R.id.native_ad_call_to_action)
            clickables.add(R.id.native_ad_choice)
            clickables.add(R.id.native_ad_out_action)
        }

        clickableIds?.let { clickables.addAll(it) }

        // Binds only the icon, title and body views, unlike buildAdSetting, which also binds
        // media, ad-choice and call-to-action.
        val viewBinder = NativeViewBinder.Builder().apply {
            layout(layoutResId)
            iconView(R.id.native_ad_icon_image)
            titleView(R.id.native_ad_title)
            bodyView(R.id.native_ad_body)
            clickViews(clickables)
        }.build()

        return viewBinder
    }

    fun buildAdSetting(
        layoutResId: Int, adContent: AdContent? = null,
        clickableIds: List<Int>? = null,
        isExpressTemplateAd: Boolean = true): SdkOptions2 {

        // The content, whether given or defaulted, is handed to setReporter when the options are
        // built.
        val temp = adContent ?: AdContent(320, 0)
        val clickables = ArrayList<Int>()

        // The same clickable-id rules as buildViewBinder, including how duplicates are kept.
        if (isExpressTemplateAd) {
            clickables.add(R.id.native_ad_root_layout)
        } else {
            clickables.add(R.id.native_ad_media_container)
            clickables.add(R.id.native_ad_icon_image)
            clickables.add(R.id.native_ad_title)
            clickables.add(R.id.native_ad_body)
            clickables.add(R.id.native_ad_call_to_action)
            clickables.add(R.id.native_ad_choice)
            clickables.add(R.id.native_ad_out_action)
        }

        clickableIds?.let { clickables.addAll(it) }

        val viewBinder = NativeViewBinder.Builder().apply {
            layout(layoutResId)
            mediaView(R.id.native_ad_media_container)
            iconView(R.id.native_ad_icon_image)
            titleView(R.id.native_ad_title)
            bodyView(R.id.native_ad_body)
            adChoice(R.id.native_ad_choice)
            callToAction(R.id.native_ad_call_to_action)
            clickViews(clickables)
        }.build()

        // The returned options are built with setEnabled(false) and carry the binder inside an
        // AdContainer; they are meant to be passed to loadAd as _sdkOptions.
        return SdkOptions2.Builder().apply {
            setReporter(temp)
            setEnabled(false)
            setSettings(AdContainer(viewBinder))
        }.build()
    }


    /**
     * A null ad fails both type checks and gives AD_RESOURCE_UNKNOWN. Any type other than "native"
     * or "native_express" also gives unknown, even when its code is in the table.
     */
    fun getAdSource(ad: NativeAd?): AdSource {
        return if (ad?.getAdType() == "native" || ad?.getAdType() == "native_express") {
            // Codes that are not listed map to AD_RESOURCE_UNKNOWN.
            when (ad?.getAdCode()) {
                "PS202003090001" -> AdSource.AD_SOURCE_BEAR
                "PS202002240013" -> AdSource.AD_SOURCE_GDT
                "PS202002240011" -> AdSource.AD_SOURCE_CSJ
                "PS202004010001" -> AdSource.AD_SOURCE_SSZ
                else -> AdSource.AD_RESOURCE_UNKNOWN
            }
        } else {
            AdSource.AD_RESOURCE_UNKNOWN
        }
    }

    // Only reward videos from the CSJ source get the activation layouts
    fun showRewardVideo(ad: NativeAd, styleId: Int, interactStyleId: Int, adId: String) {
        // Every other type or code returns without doing anything.
        if (ad.getAdType() == "rvideo" && ad.getAdCode() == "PS202002240011") {
            // Even a matching ad is skipped unless MisclickController reports the effect as shown.
            if (MisclickController.isEffectShown()) {
                val callback = DefaultAdCallback(styleId, interactStyleId)
                // Passes 1 when the A/B variant is enabled and 2 otherwise, together with a
                // callback holding both layout ids.
                ad.checkBidding(adId, if (AbTestConfig.isVariantEnabled()) 1 else 2, callback)
            }
        }
    }
}
