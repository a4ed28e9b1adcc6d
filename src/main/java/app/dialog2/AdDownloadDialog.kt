package app.dialog2

import android.animation.ValueAnimator
import android.app.Activity
import android.app.Dialog
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import app.abtest.MisclickController
import app.adplacement.AdHelper
import com.base.custom.Ad
import com.base.custom.FloatAd
import com.airbnb.lottie.LottieAnimationView
import com.lanvelia.R
import com.lanvelia.data.DownloadAppInfo
import com.lanvelia.view.AdContainerLayout
import com.lanvelia.view.ImagePressView

class AdDownloadDialog(private val activity: Activity) :
    Dialog(activity, R.style.money_sdk_no_dim_dialog) {

    var builder: Builder? = null
        private set
    private var appInfo: DownloadAppInfo? = null

    init {
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        val view =
            LayoutInflater.from(activity).inflate(R.layout.dialog_download_ad_reward, null, false)
        setContentView(view)

        val win = window
        win?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        win!!.setWindowAnimations(R.style.dialogWindowAnimScale)
    }

    private fun setupContinueButton() {
        findViewById<ImagePressView>(R.id.continue_btn).setOnClickListener {
            dismiss()
        }
    }

    private fun renderAd() {
        appInfo?.also {
            val adView = when (val ad = it.ad) {
                is Ad -> {
                    ad.createView(
                        AdHelper.instance.buildViewBinder(
                            R.layout.layout_ad_download_app,
                            listOf(R.id.native_ad_out_action)
                        )
                    )
                }
                is FloatAd ->
                    ad.createView(
                        AdHelper.instance.buildViewBinder(
                            R.layout.layout_ad_download_app,
                            listOf(R.id.native_ad_out_action)
                        )
                    )
                else -> null
            } ?: return

            val actionView = adView.findViewById<LottieAnimationView>(R.id.action_btn_anim)
            val tvAdCenterHint = adView.findViewById<TextView>(R.id.ad_center_hint)
            val ivDownloadAndInstallHint = adView.findViewById<ImageView>(R.id.downloadAndInstallHint)
            val ivIconFinishedMark = adView.findViewById<ImageView>(R.id.icon_finished_mark)
            when (it.currentStatus) {
                2 -> {
                    actionView?.also { alav ->
                        alav.cancelAnimation()
                        alav.visibility = View.VISIBLE
                        alav.imageAssetsFolder = "ad_download_app_btn_undownload"
                        alav.setAnimation("ad_download_app_btn.json")
                        alav.repeatCount = ValueAnimator.INFINITE
                        alav.playAnimation()
                    }
                    ivDownloadAndInstallHint?.also { iv ->
                        iv.visibility = View.VISIBLE
                    }
                    ivIconFinishedMark?.also { iv ->
                        iv.visibility = View.INVISIBLE
                    }
                    tvAdCenterHint?.also { tv ->
                        tv.text = "距离现金到账只差一步！"
                    }
                }
                3 -> {
                    actionView?.also { alav ->
                        alav.cancelAnimation()
                        alav.visibility = View.VISIBLE
                        alav.imageAssetsFolder = "ad_download_app_btn_uninstall"
                        alav.setAnimation("ad_download_app_btn.json")
                        alav.repeatCount = ValueAnimator.INFINITE
                        alav.playAnimation()
                    }
                    ivDownloadAndInstallHint?.also { iv ->
                        iv.visibility = View.GONE
                    }
                    ivIconFinishedMark?.also { iv ->
                        iv.visibility = View.VISIBLE
                    }
                    tvAdCenterHint?.also { tv ->
                        tv.text = "完成红包任务！"
                    }
                }
                else -> {}
            }

            // 渲染广告布局
            findViewById<AdContainerLayout>(R.id.ad_container).removeAllViews()
            findViewById<AdContainerLayout>(R.id.ad_container).addView(adView)
            it.let {
                val currentAdUnitId = it.adId!!
                val adSource = AdHelper.instance.getAdSource(it.ad as Ad)
                // 满足误点条件时显示外层点击区域，滑动触摸后隐藏
                if (MisclickController.isMisclick(
                        currentAdUnitId,
                        adSource,
                        it.currentStatus
                    )
                ) {
                    adView.findViewById<View>(R.id.native_ad_out_action)?.apply {
                        visibility = View.VISIBLE
                    }
                    findViewById<AdContainerLayout>(R.id.ad_container)?.setActionViewId(R.id.native_ad_out_action)
                    findViewById<AdContainerLayout>(R.id.ad_container)?.setOnTouchActionUpListener(
                        AdTouchListener(adView)
                    )
                }
            }
        }
    }

    class AdTouchListener(private val adView: View?) : AdContainerLayout.OnTouchActionUpListener {
        override fun onActionUp(currentView: View?, isSlipTouch: Boolean) {
            if (isSlipTouch) {
                adView?.findViewById<View>(R.id.native_ad_out_action)?.visibility = View.GONE
            }
        }

        override fun onActionDown(currentView: View?, isSlipTouch: Boolean) {

        }
    }

    override fun show() {
        super.show()
        renderAd()
    }

    private fun setup(): AdDownloadDialog {
        setupContinueButton()
        return this
    }

    class Builder(activity: Activity) {
        private val dialog = AdDownloadDialog(activity)

        fun setAppInfo(appInfo: DownloadAppInfo) = apply {
            dialog.appInfo = appInfo
        }

        fun build(): AdDownloadDialog {
            dialog.builder = this
            return dialog.setup()
        }
    }
}
