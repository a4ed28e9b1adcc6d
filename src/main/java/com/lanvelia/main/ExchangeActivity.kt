/*
 * Runs the withdrawal page: the user picks an amount from a three-column grid and submits it
 * through either the account-form path or the WeChat path. A WalletPresenter is built with
 * balanceCallback and hands back a WalletView through onPresenterAttached; the page then asks that
 * view for the product list, balance and withdrawals. Results come back on the callback, which
 * fills the grid, shows the balance tip, and on success opens WithdrawDetailActivity and closes.
 * When WeChat authorization is needed, the login result arrives later as an EventBus event, and
 * the payment request is sent from there.
 */
package com.lanvelia.main

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Typeface
import android.os.Build
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.app.NotificationCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.balance.BalanceSummary
import app.balance.PaymentNames
import app.balance.WalletCallback
import app.balance.WalletPresenter
import app.balance.WalletView
import app.core.user.UserPrefs
import app.dialog.StepWidgetHintDialog
import app.foreground.prefs.LocalPrefs
import app.util2.DeviceInfo
import app.util2.Logger
import com.lanvelia.global.util.ToastUtil as ToastHelper
import app.wechat.login.WeChatAuth
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import common.sdk.frame.ui.StatusBarUtil
import app.util.DensityUtil
import app.util.EventBusHelper as EventHelper
import com.social.wechat.WXHelper

import com.bun.miitmdid.core.JLibrary
import com.lanvelia.R
import com.lanvelia.data.AmountType
import com.lanvelia.data.RequestWithdrawResult
import com.lanvelia.data.SmallwithdrawalsData
import com.lanvelia.data.SmallwithdrawalsResult
import com.lanvelia.data.WeChatLoginResult
import com.lanvelia.global.basic.BasicActivity
import com.lanvelia.setting.SettingActivity
import com.lanvelia.task.AmountAdapter
import com.lanvelia.view.GridLayoutDivider

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ExchangeActivity : BasicActivity() {
    // 兑换金额数量的view的持有者
    private var presenter: WalletView? = null

    /**
     * Created in setupAmountList before the presenter exists. The callback later pushes the coin
     * balance, the amount list and one small-withdrawal entry into it.
     */
    private var amountAdapter: AmountAdapter? = null

    // 提现的金额数量
    private var selectedAmount = 0.0

    // 数据来源, 低门槛, 默认不是就不需要设置
    private var lowThresholdSource: String? = null

    /**
     * Chooses which submit control and input block are visible, which payment name is sent to the
     * presenter, and whether a success posts the local notification.
     */
    private var alipay: Boolean = false

    /**
     * The only channel through which WalletPresenter reports back. It also delivers the WalletView
     * that every presenter?. call in this class depends on.
     */
    private val balanceCallback = object : WalletCallback {
        override fun onBalanceUpdated(balance: BalanceSummary) {
            amountAdapter?.setUserCoin(balance.gold)
            // The currency value is turned into a Float only for String.format in showAmountTips.
            showAmountTips(balance.currency.toFloat());
        }

        override fun onAmountsLoaded(list: List<AmountType>?) {
            // 添加金额列表项目
            amountAdapter?.addItems(list)
        }

        override fun onWithdrawRequested(result: RequestWithdrawResult) {
            // Logs the outcome as "1" or "0" before any branching, so both success and failure are
            // recorded.
            StatLogger.getInstance().logEventWithParams("withdraw_status", "30188", StatParam("withdraw_status", if (result.isResultOk) "1" else "0"))
            if (result.isResultOk) {
                Toast.makeText(this@ExchangeActivity, getText(R.string.money_sdk_wait_for_money), Toast.LENGTH_SHORT).show()
                // The local "arrived" notification is only posted on the WeChat path.
                if (!alipay) {
                    showNotification(selectedAmount.toString())
                }
                // 提现成功
                val accountName = findViewById<EditText>(R.id.account).text.toString().trim()
                // The amount is passed as a Float string, so a selectedAmount of 0.3 becomes
                // "0.3".
                WithdrawDetailActivity.start(this@ExchangeActivity, if (alipay) "支付宝" else "微信",
                        selectedAmount.toFloat().toString(), accountName)

                // 提现成功页展示
                StatLogger.getInstance().logEvent("提现_提现成功页_页面展示", "30109")
                if (lowThresholdSource != null) {
                    StatLogger.getInstance().logEvent("提现_提现成功页_页面展示_来源低门槛", "30110")
                }

                // The page closes after a success, so the disabled submit buttons are never
                // re-enabled in that case.
                finish()
            } else {
                // Re-enables both submit controls, which the click handlers switch off when a
                // request is sent, so the user can retry.
                findViewById<TextView>(R.id.withdraw_alipay).isClickable = true
                findViewById<FrameLayout>(R.id.withdraw_wx).isClickable = true
                if (lowThresholdSource != null) {
                    ToastHelper.showToast(this@ExchangeActivity, result.msg)
                    // For a low-threshold entry, the server message is shown as is, the presenter
                    // is released and the selection is cleared. The user must pick an amount again
                    // before the next attempt passes the selectedAmount <= 0 check.
                    presenter?.release()
                    selectedAmount = 0.0
                } else {
                    // Known server codes 20000–20008 map to localized strings; any other code
                    // falls back to the server's own message.
                    var msg = when (result.code) {
                        20000 -> getString(R.string.money_sdk_app_withdrawa_quota_is_not_configured)
                        20001 -> getString(R.string.money_sdk_get_money_no_exit)
                        20002 -> getString(R.string.money_sdk_get_money_smoll_count_over)
                        20003 -> getString(R.string.money_sdk_get_money_money_error)
                        20004 -> getString(R.string.money_sdk_get_money_no_gold)
                        20005 -> getString(R.string.money_sdk_get_money_type_error)
                        20006 -> getString(R.string.money_sdk_get_money_error)
                        20007 -> getString(R.string.money_sdk_get_money_no_exchange_rate)
                        20008 -> getString(R.string.money_sdk_get_money_over_today)
                        else -> result.msg
                    }
                    ToastHelper.showToast(this@ExchangeActivity, msg)
                }

            }
        }

        override fun onSmallWithdrawResult(smallwithdrawalsResult: SmallwithdrawalsResult) {
            // Returns quietly when data or acWithdrawResp is null, and also when the list is
            // empty.
            var resp = smallwithdrawalsResult.data?.acWithdrawResp ?: return
            if (resp.isEmpty()) {
                return
            }
            // Only the first small-withdrawal entry is used; it is placed at the head of the grid,
            // ahead of the regular amounts.
            amountAdapter?.addItemFirst(resp[0])
        }

        override fun onPresenterAttached(presenter: WalletView?) {
            // The presenter field is set only here. Until this runs, every presenter?. call in the
            // class does nothing.
            this@ExchangeActivity.presenter = presenter
        }
    }

    override fun initView() {
        // Registered here and unregistered in onDestroy; onMessageEvent receives nothing outside
        // that window.
        EventHelper.getInstance().register(this);

        StatusBarUtil.setTransparent(this)
        // With the status bar made transparent, this spacer view is resized to the status-bar
        // height so the page content starts below it.
        var topLayoutParams = findViewById<View>(R.id.topStatusHeightView).layoutParams
        topLayoutParams.height = DeviceInfo.getStatusBarHeight()
        findViewById<View>(R.id.topStatusHeightView).layoutParams = topLayoutParams

        // Must run before WalletPresenter is created, because the callback writes into
        // amountAdapter.
        setupAmountList()

        findViewById<ImageView>(R.id.setting).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                startActivity(Intent(JLibrary.context, SettingActivity::class.java))
            }
        })

        findViewById<EditText>(R.id.name).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            // The name field switches to bold while it has text and back to normal when it is
            // cleared; the account field below does the same.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    findViewById<EditText>(R.id.name).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    findViewById<EditText>(R.id.name).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }
        })

        findViewById<EditText>(R.id.account).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (s != null && s.isNotEmpty()) {
                    findViewById<EditText>(R.id.account).typeface = Typeface.defaultFromStyle(Typeface.BOLD)
                } else {
                    findViewById<EditText>(R.id.account).typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
                }
            }
        })

        findViewById<ImageView>(R.id.back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        findViewById<TextView>(R.id.withdraw_alipay).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // 获取支付宝的信息
                var account = findViewById<EditText>(R.id.account).text.toString().trim()
                var name = findViewById<EditText>(R.id.name).text.toString().trim()
                // Both account and name are required before the amount is checked, so an empty
                // form is reported first.
                if (TextUtils.isEmpty(account) || TextUtils.isEmpty(name)) {
                    Toast.makeText(this@ExchangeActivity, getText(R.string.money_sdk_invalid_account_name), Toast.LENGTH_SHORT).show()
                    return
                }

                if (selectedAmount <= 0) {
                    Toast.makeText(this@ExchangeActivity, "请选择提现金额", Toast.LENGTH_SHORT).show()
                    return
                }

                // 提现申请
                presenter?.showWithdraw(PaymentNames.alipayName, account, name, selectedAmount.toFloat(), lowThresholdSource)
                // Disabled to block duplicate submissions; only a failed result in
                // onWithdrawRequested turns it back on.
                findViewById<TextView>(R.id.withdraw_alipay).isClickable = false
            }
        })

        findViewById<FrameLayout>(R.id.withdraw_wx).setOnClickListener(object : View.OnClickListener {
            // 微信提现申请
            override fun onClick(v: View?) {
                StatLogger.getInstance().logEvent("withdraw_click", "30185")
                // Stops the pulsing scale animation started in initView once the user has tapped.
                findViewById<FrameLayout>(R.id.withdraw_wx).clearAnimation()
                val passLiveTime: Long = LocalPrefs.getInstance().getLong("foreground_live_time", 0)

                // 判断存活时间
                if (selectedAmount == 0.3 && passLiveTime < 10 * 60 * 1000) {
                    // Remaining minutes are rounded down and then increased by one. With 240000 ms
                    // of stored live time: (600000 − 240000) / 60000 = 6.0 → 6 + 1 = 7 minutes.
                    // This check runs before the WeChat-installed and amount checks.
                    Toast.makeText(this@ExchangeActivity, "再玩 ${((10 * 60 * 1000 - passLiveTime)*1.0f/60/1000).toInt() + 1} 分钟,立可提现0.3元", Toast.LENGTH_LONG).show()
                    return
                }

                // Stops early if the WeChat client is missing, before any authorization or payment
                // request is attempted.
                val wxapi = WXHelper.getInstance().api
                if (!wxapi.isWXAppInstalled) {
                    Toast.makeText(this@ExchangeActivity, "您的设备未安装微信客户端", Toast.LENGTH_SHORT).show()
                    return
                }

                if (selectedAmount <= 0) {
                    Toast.makeText(this@ExchangeActivity, "请选择提现金额", Toast.LENGTH_SHORT).show()
                    return
                }

                // A user without the third-party login type is sent to WeChat authorization first.
                // The payment request is then made in onMessageEvent when the login result
                // arrives.
                if (!UserPrefs.isThirdPartyType()) {
                    // 跳转微信授权
                    WeChatAuth.sendAuthRequest()
                } else {
                    // 直接申请提现
                    presenter?.showPayment(PaymentNames.wechatName, selectedAmount.toFloat(), lowThresholdSource, "0")
                    // The notification is shown in onWithdrawRequested once the result is a success.
                    Logger.log("WeiXin", "微信提" + "$selectedAmount" + " 元")
                    // Disabled only on the direct-payment branch; the authorization branch leaves
                    // the button clickable.
                    findViewById<FrameLayout>(R.id.withdraw_wx).isClickable = false
                }

            }
        })

        // The form and the two submit controls are shown or hidden together from the single alipay
        // flag.
        findViewById<RelativeLayout>(R.id.input_zfb_account).visibility = if (alipay) View.VISIBLE else View.GONE
        findViewById<TextView>(R.id.withdraw_alipay).visibility = if (alipay) View.VISIBLE else View.GONE
        findViewById<FrameLayout>(R.id.withdraw_wx).visibility = if (alipay) View.GONE else View.VISIBLE

        if (!alipay) {
            // Pulses the WeChat button between 1.0 and 1.1 scale around its centre. Each
            // half-cycle lasts one second, and it reverses indefinitely until clearAnimation is
            // called.
            var animator = ScaleAnimation(1f, 1.1f, 1f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animator.duration = 1000
            animator.repeatMode = Animation.REVERSE
            animator.repeatCount = Animation.INFINITE
            findViewById<FrameLayout>(R.id.withdraw_wx).startAnimation(animator)
        }

        // The instance is not kept; the page holds only the WalletView delivered through
        // onPresenterAttached.
        WalletPresenter(balanceCallback)

        // A stored value of 0 means no install version was saved. In that case the current version
        // code is sent in its place, so a first run reports the same value twice.
        var vc = LocalPrefs.getInstance().getInt("install_version", 0)

        var curVer = DensityUtil.versionCode().toString()
        presenter?.showProduct(if (alipay) PaymentNames.alipayName else PaymentNames.wechatName, curVer, DensityUtil.getVersionName(), if (vc == 0) curVer else vc.toString())
        // release is called before load on the same view, so loading starts from a released state
        // each time the page opens.
        presenter?.release()
        presenter?.load()

        // 住提现页展示
        StatLogger.getInstance().logEvent("提现_提现页_页面展示", "30104")

        // Defaults to true, so the hint dialog appears the first time the page opens; the flag is
        // then set to false and the dialog is not shown again.
        if (LocalPrefs.getInstance().getBoolean("key_first_exchange", true)) {
            StepWidgetHintDialog(this).show()
            LocalPrefs.getInstance().putBoolean("key_first_exchange", false)
            // 自动弹窗展示
            StatLogger.getInstance().logEvent("步数小工具_开启弹窗_自动弹窗展示", "30111")
        }
    }

    fun setupAmountList() {
        // 设置提现金额列表
        findViewById<RecyclerView>(R.id.amount_list).layoutManager = GridLayoutManager(JLibrary.context, 3)
        // The !! makes this throw if JLibrary.context is null when the list is set up.
        amountAdapter = AmountAdapter(JLibrary.context!!)
        amountAdapter?.listener = object : AmountAdapter.OnAmountClickListener {
            override fun onAmountSelected(position: Int, amountType: AmountType) {
                // A position of -1 leaves the previous selection and source untouched.
                if (position != -1) {
                    if (amountType is SmallwithdrawalsData.SmallwithdrawalsResp) {
                        // Choosing a small-withdrawal entry records its id as the source. Choosing
                        // any other entry clears the source, so the two fields always describe the
                        // same entry.
                        lowThresholdSource = amountType.id
                        // The amount goes through its string form before being parsed as a Double.
                        selectedAmount = amountType.withdrawAmount!!.toString().toDouble()
                    } else {
                        selectedAmount = amountType.amount.toDouble()
                        lowThresholdSource = null
                    }
                }
            }
        }
        findViewById<RecyclerView>(R.id.amount_list).adapter = amountAdapter

        findViewById<RecyclerView>(R.id.amount_list).addItemDecoration(GridLayoutDivider(DeviceInfo.dpToPx(5f), 0))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in initView.
        EventHelper.getInstance().unregister(this)
    }

    /**
     * Delivered on the main thread, so the view updates below can touch widgets directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: WeChatLoginResult) {
        // The bind status is logged before the success check, so failed logins are recorded too.
        StatLogger.getInstance().logEventWithParams("wechat_bind_status", "30187", StatParam("wechat_bind_status", if (event.isResultOk) "1" else "0"))
        Logger.log("WeiXin", "登录信息: =================" + event.toString())
        // The payment request goes out only for a successful login with an amount selected,
        // and the page closes afterwards.
        if (!event.isResultOk || selectedAmount <= 0) {
            return
        }
        presenter?.showPayment(PaymentNames.wechatName, selectedAmount.toFloat(), lowThresholdSource, "0")
        Logger.log("WeiXin", "微信提现${selectedAmount} 元")
        findViewById<FrameLayout>(R.id.withdraw_wx).isClickable = false
        finish()
    }

    override fun getLayoutId(): Int {
        return R.layout.money_sdk_activity_exchange
    }

    private fun showNotification(amountToShow: String) {
        val id = 1684
        val mManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification: Notification
        val builder: NotificationCompat.Builder
        // On API 26 and later a channel named after the package is created; creating an existing
        // channel again leaves it unchanged. Older versions use the builder without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val mChannel = NotificationChannel(
                    packageName, getString(R.string.money_sdk_app_name), NotificationManager.IMPORTANCE_DEFAULT)
            mManager.createNotificationChannel(mChannel)
            builder = NotificationCompat.Builder(this, packageName)
        } else {
            builder = NotificationCompat.Builder(this)
        }
        // Tapping the notification starts the app's launcher activity; FLAG_UPDATE_CURRENT reuses
        // any matching PendingIntent and replaces its extras.
        var pendingIntent = PendingIntent.getActivity(this, 100, JLibrary.context.getPackageManager().getLaunchIntentForPackage(JLibrary.context.getPackageName()), PendingIntent.FLAG_UPDATE_CURRENT);
        //初始化通知对象
        notification = builder.setContentTitle("步步钱进")
                .setContentText("微信到账" + amountToShow + "元，继续做任务赚更多！")
                .setSmallIcon(R.mipmap.ic_launcher)
                .setLargeIcon(BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                .setDefaults(Notification.DEFAULT_LIGHTS or Notification.DEFAULT_VIBRATE)
                .setContentIntent(pendingIntent)
                .setFullScreenIntent(pendingIntent, true)
                .setAutoCancel(true)
                .build()
        // Because the id is fixed, each new success notification replaces the previous one instead
        // of stacking.
        mManager.notify(id, builder.build())
    }

    private fun showAmountTips(currency: Float) {
        val text = getString(R.string.activity_exchange_amount_tips)
        val format = String.format(text, currency)
        val ssb = SpannableStringBuilder(format)
        // Colours from character index 5 to the end of the formatted text, so the text must be at
        // least five characters long or setSpan throws.
        ssb.setSpan(ForegroundColorSpan(Color.parseColor("#FF6314")), 5, format.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_can_getamount).setText(ssb)
    }
}
