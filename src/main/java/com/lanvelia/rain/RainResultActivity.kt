/*
 * Shows the result screen after a red-envelope rain round and drives what happens next. initView
 * reads the award value, break flag and game id from the intent. It renders either a win or a
 * no-win result, and either a rules panel or a random leaderboard. Withdrawing goes click,
 * optional WeChat binding whose result arrives through onMessageEvent, an ad, then
 * withdrawService.showPayment, answered in withdrawListener. The extra reward goes click, an ad,
 * presenter.onGameFinish, then rainListener.onLoadSucceeded and showAwardDialog. presenter and
 * withdrawService are filled only by the presenters' attach callbacks, and isLeaving decides
 * whether back opens the exit dialog or leaves.
 */
package com.lanvelia.rain

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.graphics.BitmapFactory
import android.os.Build
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationCompat
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.core.model.NativeAd
import app.analytics.ListenerAdapter
import app.util.EventBusHelper
import app.invite.GameCodes
import app.invite.GameEventListener
import app.invite.GameValuePresenter
import app.invite.GameValueViewBase
import app.adplacement.AdHelper
import app.adplacement.AdPlacementKeys
import app.adplacement.AdScene
import app.adplacement.AdStrategy
import app.balance.BalanceSummary
import app.balance.PaymentNames
import app.balance.WalletCallback
import app.balance.WalletPresenter
import app.balance.WalletView
import app.dialog2.GoldRewardDialog
import app.util2.DeviceInfo
import app.util2.Logger
import com.lanvelia.global.util.ToastUtil as ToastUtils
import app.core.user.UserPrefs
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import core.money.rain.RainManager
import app.redpacket.RedPacketUserPool
import app.ui.font.setVisible
import app.wechat.login.WeChatAuth

import com.alibaba.android.arouter.facade.annotation.Route
import com.bun.miitmdid.core.JLibrary
import com.lanvelia.data.AdInfo
import com.lanvelia.data.AmountType
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.RequestWithdrawResult
import com.lanvelia.data.SmallwithdrawalsResult
import com.lanvelia.data.Task
import com.lanvelia.data.WeChatLoginResult
import com.lanvelia.global.basic.BasicActivity
import com.lanvelia.main.WithdrawDetailActivity
import com.module.gamevaluelibrary.data.GameValueResult
import com.module.gamevaluelibrary.data.RainConfig

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

@Route(path = "/rainModule/rainModule/RainResultActivity")
class RainResultActivity : BasicActivity(), View.OnClickListener {

    /**
     * Returns 0; the layout is inflated through data binding in setContentLayout instead.
     */
    override fun getLayoutId(): Int {
        return 0
    }
    companion object {
    }

    /**
     * Once set by a withdraw or extra-reward click, handleBack stops showing the exit dialog and
     * falls through to the base back handling.
     */
    var isLeaving = false // 记录现在是否正在准备提现或领取奖励
    var awardValue = 0f // 抽到的红包价值
    /**
     * Gold balance last reported by the wallet presenter; showAwardDialog adds the new award to it
     * to show the balance after the reward.
     */
    var currentAmount = 0
    /**
     * Stays empty when the GameId extra is missing, and is then logged as an empty source.
     */
    var gameId: String = ""
    var noAward = false // 是否没有抽中奖励
    var isBreak = false // 为 true 时显示规则，否则显示排行界面
    private var presenter: GameEventListener? = null
    private var withdrawService: WalletView? = null
    /**
     * Receives wallet callbacks; only the balance, attach and withdraw-result callbacks do
     * anything here.
     */
    private val withdrawListener = object : WalletCallback {
        override fun onBalanceUpdated(balance: BalanceSummary) {
            currentAmount = balance.gold
        }
        override fun onAmountsLoaded(amountTypes: List<AmountType>?) {
        }

        override fun onWithdrawRequested(result: RequestWithdrawResult) {
            // On success the screen shows a toast, opens the withdraw detail screen, logs status
            // 1, posts a system notification and closes itself.
            if(result.isResultOk) {
                Toast.makeText(this@RainResultActivity, getText(com.lanvelia.R.string.money_sdk_wait_for_money), Toast.LENGTH_SHORT).show()
                WithdrawDetailActivity.start(this@RainResultActivity, "微信",
                    awardValue.toString(), "")
                StatLogger.getInstance().logEventWithParams("红包雨排行榜_立即提现_提现情况", "",
                    StatParam("source", gameId), StatParam("status", 1),
                    StatParam("reward_value", awardValue))
                showRewardNotification(awardValue.toString())
                finish()
            }
            else {
                StatLogger.getInstance().logEventWithParams("红包雨排行榜_立即提现_提现情况", "",
                    StatParam("source", gameId), StatParam("status", 0),
                    StatParam("reward_value", awardValue))
                // Known failure codes 20000 to 20008 map to localized strings, and any other code
                // falls back to the server message; for example code 20004 shows the
                // money_sdk_get_money_no_gold text.
                val info = when (result.code) {
                    20000->getString(com.lanvelia.R.string.money_sdk_app_withdrawa_quota_is_not_configured)
                    20001->getString(com.lanvelia.R.string.money_sdk_get_money_no_exit)
                    20002->getString(com.lanvelia.R.string.money_sdk_get_money_smoll_count_over)
                    20003->getString(com.lanvelia.R.string.money_sdk_get_money_money_error)
                    20004->getString(com.lanvelia.R.string.money_sdk_get_money_no_gold)
                    20005->getString(com.lanvelia.R.string.money_sdk_get_money_type_error)
                    20006->getString(com.lanvelia.R.string.money_sdk_get_money_error)
                    20007->getString(com.lanvelia.R.string.money_sdk_get_money_no_exchange_rate)
                    20008->getString(com.lanvelia.R.string.money_sdk_get_money_over_today)
                    else-> {result.msg}
                }
                ToastUtils.show(this@RainResultActivity, info)
            }
        }

        override fun onPresenterAttached(walletView: WalletView?) {
            withdrawService = walletView
        }

        override fun onSmallWithdrawResult(smallwithdrawalsResult: SmallwithdrawalsResult) {
        }
    }

    private val rainListener = object : GameValueViewBase() {
        // Keeps the game-value presenter so initView and loadExtraRewardAd can send start and
        // finish events through it.
        override fun attach(mPresenter: GameEventListener?) {
            presenter = mPresenter
        }

        override fun onLoadSucceeded(eventId: String?, event: GameValueResult) {
            // Only the red-envelope rain event opens the reward dialog; other event ids are
            // ignored.
            if(eventId == GameCodes.eventsLhRedEnvelopeRain) {
                showAwardDialog(event)
            }
        }

        override fun onGameValueLoaded(eventId: String?, gameValue: GameValueResult) {
            if(eventId == GameCodes.eventsLhRedEnvelopeRain) {
                // Each step of the chain may be null, and toInt truncates, so an amount of 12.9
                // shows as "12金币".
                val award = gameValue.data?.extensions?.gameEvents_LH__redEnvelopeRain?.award?.amount
                val extraRewardTV = findViewById<TextView>(R.id.extra_reward)
                extraRewardTV.text = "${award?.toInt()}金币"
            }
        }
    }

    override fun initView() {
        EventBusHelper.getInstance().register(this)

        // Sizes the spacer view to the status bar height so content starts below it.
        val topStatusHeightView = findViewById<View>(R.id.topStatusHeightView)
        val layoutParams = topStatusHeightView.layoutParams
        layoutParams.height = DeviceInfo.statusBarHeight()
        topStatusHeightView.layoutParams = layoutParams

        // getStringExtra returns null when GameId is absent, so the !! throws and the catch
        // swallows it; gameId then stays "", while IsBreak has already been read.
        try {
            awardValue = intent.getFloatExtra("AwardValue", 0f)
            isBreak = intent.getBooleanExtra("IsBreak", false)
            gameId = intent.getStringExtra("GameId")!!

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // A missing AwardValue extra defaults to 0f, so the screen then takes the no-award branch.
        noAward = awardValue == 0f

        findViewById<ImageView>(R.id.rain_result_back).setOnClickListener(this)
        findViewById<FrameLayout>(R.id.withdraw_wx).setOnClickListener(this)
        findViewById<LinearLayout>(R.id.extra_reward_layout).setOnClickListener(this)
        findViewById<TextView>(R.id.exit_dialog_exit).setOnClickListener(this)
        findViewById<TextView>(R.id.exit_dialog_continue).setOnClickListener(this)

        WalletPresenter(withdrawListener)
        GameValuePresenter(rainListener)

        // Pulses the view between 100% and 110% around its center, one second each way, reversing
        // forever.
        val animation = ScaleAnimation(1.0f, 1.1f, 1.0f, 1.1f,
            Animation.RELATIVE_TO_SELF, .5f,
            Animation.RELATIVE_TO_SELF, .5f)
        animation.setDuration(1000)
        animation.setRepeatMode(Animation.REVERSE)
        animation.setRepeatCount(Animation.INFINITE)

        // 如未抽中获得任何奖励
        if(noAward) {
            findViewById<TextView>(R.id.result_title).text = "很遗憾，你没有抢到红包"
            findViewById<TextView>(R.id.result_desc).text = "有额外的小奖励哦，快来领取吧"
            findViewById<LinearLayout>(R.id.extra_reward_layout).setVisible(true)
            findViewById<TextView>(R.id.result_tips).setVisible(false)

            val jsonObject = JSONObject()
            jsonObject.put("eventName", "redEnvelopeRain")
            // Runs after GameValuePresenter was created above; if attach has not yet stored
            // presenter, the call is skipped.
            presenter?.onGameStart(GameCodes.eventsLhRedEnvelopeRain, jsonObject.toString())

            findViewById<LinearLayout>(R.id.extra_reward_layout).startAnimation(animation)
        }
        else {
            findViewById<TextView>(R.id.result_title).text = "恭喜你抢到了${awardValue}元"
            // Picks a random integer from 8000 to 9999 inclusive and divides it by 100, so 8734
            // shows as 87.34; this is not taken from any ranking data.
            val result = (8000..9999).random() * 1.0f / 100
            findViewById<TextView>(R.id.result_desc).text = "你打败了全国$result%的用户"
            findViewById<LinearLayout>(R.id.extra_reward_layout).setVisible(false)
            findViewById<TextView>(R.id.result_tips).setVisible(true)
            findViewById<FrameLayout>(R.id.withdraw_wx).startAnimation(animation)
        }

        if(isBreak) {
            // With no config the time text keeps whatever the layout holds, but the rules panel is
            // still shown.
            val config = RainManager.getConfig()
            if (config != null) {
                showRainTimeInfo(config)
            }
            findViewById<LinearLayout>(R.id.rule_layout).setVisible(true)
            findViewById<LinearLayout>(R.id.rank_layout).setVisible(false)
            findViewById<TextView>(R.id.rain_result_title).setVisible(false)
        }
        else {
            findViewById<LinearLayout>(R.id.rule_layout).setVisible(false)
            findViewById<LinearLayout>(R.id.rank_layout).setVisible(true)
            findViewById<TextView>(R.id.rain_result_title).setVisible(true)

            val userAdapter = RainResultAdapter()
            // Fills the leaderboard with 20 users from the pool on each visit.
            userAdapter.setData(RedPacketUserPool.pickRandomUsers(20, true))
            findViewById<RecyclerView>(R.id.user_list).adapter = userAdapter
            findViewById<RecyclerView>(R.id.user_list).layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        }

        // status is 1 when an award was won and type is 1 for the rules (break) view.
        StatLogger.getInstance().logEventWithParams("红包雨排行榜_展示", "",
            StatParam("source", gameId), StatParam("status", if(awardValue == 0f) 0 else 1),
            StatParam("type", if(isBreak) 1 else 0), StatParam("reward_value", awardValue))
    }

    /**
     * The close event is logged on every back press, including the one that only opens the exit
     * dialog.
     */
    override fun handleBack() {
        StatLogger.getInstance().logEventWithParams("红包雨排行榜_关闭", "",
            StatParam("source", gameId), StatParam("status", if(awardValue == 0f) 0 else 1))

        if(!isLeaving) {
            findViewById<ConstraintLayout>(R.id.exit_dialog).setVisible(true)
        }
        else {
            super.handleBack()
        }
    }

    override fun setContentLayout() {
        DataBindingUtil.setContentView<ViewDataBinding>(this, R.layout.activity_rain_result)
    }

    /**
     * An unbound user is sent to WeChat authorization, and the flow continues in onMessageEvent
     * once binding succeeds.
     */
    private fun startWithdrawFlow() {
        if(!UserPrefs.isThirdPartyType()) {
            // 去绑微信
            WeChatAuth.sendAuthRequest()
        }
        else {
            loadWithdrawAd()
        }
    }

    private fun loadWithdrawAd() {
        // Only onFlagEvent continues the flow; the other ad callbacks are ignored.
        val withdrawPlacement = AdPlacementKeys.resolveKey(AdScene.HONGBAOYU, AdStrategy.JIANGLIHOU)
        AdHelper.loadAd(this, withdrawPlacement, object : ListenerAdapter() {
            override fun onFlagEvent(eventName: String?, itemReused: Boolean, nativeAd: NativeAd?) {
                withdrawWeChat()
            }
            override fun onViewEvent(eventName: String?, view: View?, nativeAd: NativeAd?) {}
            override fun onSimpleEvent(eventName: String?, nativeAd: NativeAd?) {}
            override fun onEventB(eventName: String?, nativeAd: NativeAd?) {}
            override fun onEventC(eventName: String?, nativeAd: NativeAd?) {}
            override fun onEventD(eventName: String?, nativeAd: NativeAd?) {}

        })
    }

    private fun withdrawWeChat() {
        // If the wallet presenter never attached, withdrawService is null and nothing is
        // requested, though the log line still runs.
        withdrawService?.showPayment(PaymentNames.wechatName, awardValue, null, "1")
        Logger.log("WeiXin", "微信提现$awardValue 元")
    }

    private fun loadExtraRewardAd() {
        // When the ad reports its flag event, the game finish is sent; the server answer comes
        // back through rainListener.onLoadSucceeded, which opens the reward dialog.
        val adPlacement = AdPlacementKeys.resolveKey(AdScene.HONGBAOYU, AdStrategy.WUJIANGLI)
        AdHelper.loadAd(this, adPlacement, object : ListenerAdapter() {
            override fun onSimpleEvent(eventName: String?, nativeAd: NativeAd?) {
            }

            override fun onEventB(eventName: String?, nativeAd: NativeAd?) {
            }

            override fun onEventC(eventName: String?, nativeAd: NativeAd?) {
            }

            override fun onEventD(eventName: String?, nativeAd: NativeAd?) {
            }

            override fun onViewEvent(eventName: String?, view: View?, nativeAd: NativeAd?) {
            }

            override fun onFlagEvent(eventName: String?, itemReused: Boolean, nativeAd: NativeAd?) {
                val jsonObject = JSONObject()
                jsonObject.put("eventName", "redEnvelopeRain")
                presenter?.onGameFinish(GameCodes.eventsLhRedEnvelopeRain, jsonObject.toString())
            }
        })
    }

    /**
     * Matches the clicked view by identity against fresh lookups of each registered view.
     */
    override fun onClick(v: View) {
        when(v) {
            findViewById<ImageView>(R.id.rain_result_back) -> {
                handleBack()
            }

            findViewById<FrameLayout>(R.id.withdraw_wx) -> {
                // Set before the flow starts so that a back press during authorization or the ad
                // leaves at once.
                isLeaving = true
                startWithdrawFlow()
                StatLogger.getInstance().logEventWithParams("红包雨排行榜_立即提现", "",
                    StatParam("source", gameId), StatParam("type", if(isBreak) 1 else 0))
            }

            findViewById<LinearLayout>(R.id.extra_reward_layout) -> {
                isLeaving = true
                loadExtraRewardAd()
                StatLogger.getInstance().logEventWithParams("红包雨排行榜_去领奖励", "",
                    StatParam("source", gameId), StatParam("type", if(isBreak) 1 else 0))
            }

            findViewById<TextView>(R.id.exit_dialog_exit) -> {
                // finish is called before logging; the log call still runs because finish does not
                // stop this method.
                finish()
                StatLogger.getInstance().logEventWithParams("红包雨排行榜_关闭弹窗_点击确认", "",
                    StatParam("source", gameId))
            }

            findViewById<TextView>(R.id.exit_dialog_continue) -> {
                findViewById<ConstraintLayout>(R.id.exit_dialog).setVisible(false)
                StatLogger.getInstance().logEventWithParams("红包雨排行榜_关闭弹窗_点击取消", "",
                    StatParam("source", gameId))
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the registration in initView so the bus drops this activity's subscriber.
        EventBusHelper.getInstance().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WeChatLoginResult) {
        // The result is logged; the withdraw ad loads only when binding succeeded.
        StatLogger.getInstance().logEventWithParams("wechat_bind_status", "30187", StatParam("wechat_bind_status", if (event.isResultOk) "1" else "0"))

        if (event.isResultOk) {
            loadWithdrawAd()
        }
    }

    /**
     * Posts a "received" notification whose tap opens the app's launch activity.
     */
    private fun showRewardNotification(value: String) {
        val notificationManager: NotificationManager = getSystemService(
            NOTIFICATION_SERVICE) as NotificationManager

        val builder: NotificationCompat.Builder
        //Android 8.0 及以上需要通知渠道
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is the package name, and the builder below must use the same id for
            // the notification to use this channel.
            val channel = NotificationChannel(packageName, getString(com.lanvelia.R.string.money_sdk_app_name), NotificationManager.IMPORTANCE_DEFAULT)
            notificationManager!!.createNotificationChannel(channel)
            //另一个构造器
            builder = NotificationCompat.Builder(this, packageName)
        } else {
            builder = NotificationCompat.Builder(this)
        }

        val intent = JLibrary.context.packageManager.
            getLaunchIntentForPackage(JLibrary.context.packageName)
        // Request code 100 with FLAG_UPDATE_CURRENT makes repeated calls reuse one PendingIntent
        // and refresh its extras.
        val pendingIntent = PendingIntent.getActivity(this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT)

        builder.setContentTitle("步步钱进")
            .setContentText("微信到账${value}元，继续做任务赚更多！")
            .setSmallIcon(com.lanvelia.R.mipmap.money_sdk_ic_launcher)
            .setLargeIcon(BitmapFactory.decodeResource(resources, com.lanvelia.R.mipmap.money_sdk_ic_launcher))
            .setDefaults(Notification.DEFAULT_VIBRATE or Notification.DEFAULT_LIGHTS)
            //点击通知跳转到应用
            .setContentIntent(pendingIntent)
            .setFullScreenIntent(pendingIntent, true)
            .setAutoCancel(true)
            .build()

        // A fixed notification id means a later withdraw notification replaces the earlier one
        // instead of stacking.
        notificationManager!!.notify(1684, builder.build())
    }

    private fun showRainTimeInfo(rainConfig: RainConfig) {
        val timeConfig = rainConfig.timeConfig
        // Inserts the configured time value into the rain_time_info format string.
        findViewById<TextView>(R.id.rain_time_desc).text = String.format(resources.getString(R.string.rain_time_info), timeConfig)
    }

    private fun showAwardDialog(gameValue: GameValueResult) {
        val task = Task()
        task.code = "hongbaoyu"
        task.name = "红包雨"

        val reportReturn = ReportReturn()
        reportReturn.code = task.code
        // Uses only the first award, truncated to Int; if the list or amount is missing this
        // throws, so a malformed response crashes the dialog path. For example a balance of 500
        // and an award of 30.7 give 30 coins and a shown balance of 530.
        reportReturn.awardAmount = gameValue.data?.awards?.get(0)?.amount?.toInt() ?: throw NullPointerException()
        reportReturn.currentAmount = currentAmount + reportReturn.awardAmount

        val awardExtra = gameValue.data?.awardExtra
        if (awardExtra != null) {
            val type = awardExtra.type
            // Type 1 marks the reward as doublable and type 2 carries an extra amount; power is
            // copied whenever awardExtra exists.
            reportReturn.canDouble = type == 1
            reportReturn.power = awardExtra.power
            if (type == 2) {
                reportReturn.amountExtra = awardExtra.amountExtra
            }
        }

        val adInfo = AdInfo()
        adInfo.dialog_id = AdPlacementKeys.resolveKey(AdScene.HONGBAOYU, AdStrategy.TANKUANG)
        adInfo.double_id = AdPlacementKeys.resolveKey(AdScene.HONGBAOYU, AdStrategy.TANKUANGFANBEI)

        GoldRewardDialog.Builder(this).setTask(task).setAdInfo(adInfo)
            .setRewardCoins(reportReturn.awardAmount).setMyMoney(reportReturn.currentAmount)
            .setListener(object : GoldRewardDialog.Listener {
                override fun onDismiss() {
                    // Closing the reward dialog also closes this result screen.
                    finish()
                }

                override fun onDoubleRewardClick(goldCoinAdDialog: GoldRewardDialog) {
                }
            }).build().show()
    }
}
