/*
 * Shows the current voucher-lottery period, the user's ticket codes, last period's result and a
 * countdown to the next period, all fed by a presenter handed in through setPresenter. initData
 * asks the presenter for the voucher list and the previous result, and the presenter answers
 * through showVoucherList and showPreviousResult, which store them in fields that click handlers
 * and ad callbacks read later. Tapping the join button loads an ad, and an ad callback then bets
 * on the active period's voucher id. onBetSuccess and the countdown reaching zero both reload the
 * list, which redraws the page.
 */
package com.module.lotteryticket.lotteryticket

import android.animation.ValueAnimator
import android.text.TextUtils
import android.view.View
import android.view.animation.LinearInterpolator
import app.analytics.ListenerAdapter
import app.adplacement.AdHelper
import app.adplacement.AdPlacementKeys
import app.adplacement.AdScene
import app.adplacement.AdStrategy
import app.notification.VoucherSettings
import app.foreground.prefs.LocalPrefs
import c.o.liveduration.JsonStatLogger
import c.o.liveduration.StatParam
import app.ui.font.DateUtils
import app.router.RouteManager
import app.module.base.util.CountDownHelper
import com.lanvelia.global.util.ToastUtil
import app.module.lottery.contract.LotteryPresenter
import app.module.lottery.contract.LotteryView
import app.module.lottery.dialog.TicketDialog
import app.core.model.NativeAd
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.data.Task
import com.lanvelia.global.basic.BasicFragment
import com.module.lotteryticket.R
import com.module.lotteryticket.data.VouchBeforeInfoResult
import com.module.lotteryticket.data.VoucherBetResult
import com.module.lotteryticket.data.VoucherListResult
import com.module.lotteryticket.data.VoucherUserResult
import kotlinx.android.synthetic.main.fragment_lottery_ticket.*

@Route(path = "/lotteryticket/lotteryticket/LotteryTicketFragment")
class LotteryTicketFragment : BasicFragment(), View.OnClickListener, LotteryView,
    CountDownHelper.CountDownListener {

    // Filled by showPreviousResult even when it carries no data; the history button does nothing
    // until it holds one.
    private var beforeInfoResult: VouchBeforeInfoResult? = null
    // Tickets held in the current period, set by showVoucherList; it picks the click event onClick
    // logs and is reported on page show.
    private var ticketCount: Int = 0
    // Scanned by getWinningVoucher and getActiveVoucherId, so both return null before the first
    // list arrives.
    private var voucherListResult: VoucherListResult? = null
    private var source: String? = null
    // Replaced on each startCountDown; the fragment always detaches itself as listener before
    // dropping the reference.
    private var countDownHelper: CountDownHelper? = null
    private var presenter: LotteryPresenter? = null
    private var pulseAnimator: ValueAnimator? = null
    // Set while the ad for joining is shown; the bet is placed once the ad finishes
    private var joining = false
    // requireActivity throws if the fragment is not attached.
    private val mActivity get() = requireActivity()
    private fun prepareState() {
    }

    override fun getLayoutId(): Int? = R.layout.fragment_lottery_ticket

    override fun initData() {
        // With no presenter set yet, these loads are skipped without error.
        presenter?.loadVoucherList()
        presenter?.loadPreviousResult()
        prepareState()
        // Only showVoucherList starts or cancels it.
        pulseAnimator = createPulseAnimator(joinBtn)

    }

    override fun initView() {

        joinBtn.setOnClickListener(this)
        lotteryTicketGuideTv.setOnClickListener(this)
        historyResultBtn.setOnClickListener(this)
    }

    override fun onDestroyView() {
        // The animator repeats forever and holds joinBtn through its listener, so it is stopped
        // before the view goes away.
        pulseAnimator?.cancel()
        pulseAnimator = null
        super.onDestroyView()
    }

    override fun onClick(v: View?) {

        if (v?.id ==R.id.joinBtn) {
            // Count 0 logs the sign-up event and 1 the improve event; counts above 1 log nothing.
            if(ticketCount == 0) {
                JsonStatLogger.getInstance().logEvent("ticket_page_signupclick")
            } else if(ticketCount == 1) {
                JsonStatLogger.getInstance().logEvent("ticket_page_improveclick")
            }

            Task().setCode("dbs")
            joinLottery()
        } else if (v?.id == R.id.lotteryTicketGuideTv) {
            JsonStatLogger.getInstance().logEvent("ticket_page_ruleclick")
            JsonStatLogger.getInstance().logEvent("ticket_rule_pageshow")
            RouteManager.navigateWithString(
                "/money_sdk/webview/WebViewActivity", "url",
                "https://www.rules-host.example/public/activityRule.htm?pgName=lotteryTicketLibrary"
            )
        } else if (v?.id == R.id.historyResultBtn) {
            // Returns silently until a previous result with data has been stored.
            val getBeforeInfo = beforeInfoResult?.data?.getBeforeInfoResp ?: return
            JsonStatLogger.getInstance().logEvent("ticket_lastrecord_click")
            val joinFlag = getBeforeInfo.joinFlag
            val prizeFlag = getBeforeInfo.prizeFlag
            val getFlag = getBeforeInfo.getFlag
            // Opens the dialog only if the user joined and prizeFlag is 0; getFlag 0 makes the
            // claim button active, any other value shows it disabled.
            if(joinFlag == 1 && prizeFlag == 0){
                showResultDialog(getBeforeInfo, getFlag == 0, "往期记录")
            }else{
                ToastUtil.show("上期并未参加")
            }

        }
    }

    private fun joinLottery() {
        if (activity == null) {
            return
        }

        // The placement key comes from the scene and strategy pair.
        val key = AdPlacementKeys.resolveKey(AdScene.FULIQUAN, AdStrategy.LINGQUAN)
        AdHelper.loadAd(requireActivity(), key, object : ListenerAdapter() {
            override fun onFlagEvent(s: String, flag: Boolean, ad: NativeAd) {
                // Both this and onEventD bet only while joining is set and then clear it, so
                // whichever fires first places the one bet for this ad load. No bet happens if no
                // period has status 1.
                if(joining) {
                    getActiveVoucherId()?.let {
                        presenter?.betVoucher(it)
                    }
                }
                joining = false
            }

            override fun onEventD(s: String, ad: NativeAd?) {
                if(joining) {
                    getActiveVoucherId()?.let {
                        presenter?.betVoucher(it)
                    }
                }
                joining = false
            }

            override fun onViewEvent(s: String, view: View?, ad: NativeAd?) {
            }

            override fun onEventC(s: String, ad: NativeAd?) {
            }

            override fun onSimpleEvent(s: String, ad: NativeAd?) {
            }

            override fun onEventB(s: String, ad: NativeAd) {
            }

            override fun onEventE(s: String, ad: NativeAd) {
            }

            override fun onEventG(s: String, ad: NativeAd) {
            }

        }, null
        )


        // Set after loadAd returns, arming the two bet-placing callbacks.
        joining = true
    }

    override fun showToast(message: String?) {
        ToastUtil.show(message)
    }

    override fun showReceiveSuccess() {
        ToastUtil.show("领取成功")
    }


    override fun setPresenter(mPresenter: LotteryPresenter) {
        presenter = mPresenter
    }

    override fun showPreviousResult(vouchBeforeInfoResult: VouchBeforeInfoResult?) {
        // Stored before the null check below, so the history button sees each result the presenter
        // delivers.
        beforeInfoResult = vouchBeforeInfoResult
        val getBeforeInfo = vouchBeforeInfoResult?.data?.getBeforeInfoResp ?: return
        val key = "lotteryAwardDbsId_1"
        // The stored award id keeps the automatic dialog to one showing per award; an empty
        // default means none has been shown yet.
        val lastAwardId = LocalPrefs.getInstance().getString(key, "") as String
        if (TextUtils.equals(lastAwardId, getBeforeInfo.awardId)) {
            return
        }
        val joinFlag = getBeforeInfo.joinFlag
        val prizeFlag = getBeforeInfo.prizeFlag
        val getFlag = getBeforeInfo.getFlag
        // Unlike the history button, this pops up only when the reward is still unclaimed (getFlag
        // 0), and the id is saved before showing.
        if(joinFlag == 1 && prizeFlag == 0 && getFlag == 0) {
            LocalPrefs.getInstance().putString(key, getBeforeInfo.awardId)
            showResultDialog(getBeforeInfo, true, "自动弹出")

        }
    }
    private fun startCountDown(timeLeftInMillis: Long){
        countDownHelper?.removeListener(this)
        countDownHelper = null
        // The countdown arrives in seconds; for example 90 becomes 90000 ms.
        val millisInFuture = timeLeftInMillis * 1000

        countDownHelper = CountDownHelper(millisInFuture)
        countDownHelper?.addListener(this)
        countDownHelper?.start()
    }

    override fun showVoucherList(mResult: VoucherListResult) {

        voucherListResult = mResult


        val getCurrentPeriodVouch = getWinningVoucher()

        // With no status-1 period it shows a dialog and logs a failure but keeps going; the
        // null-safe reads below let the rest still run.
        if(getCurrentPeriodVouch == null) {
            TicketDialog(mActivity, R.drawable.ic_lottery_gold, "下一期比赛还没开始", "关闭").show()
            JsonStatLogger.getInstance().logParams("ticketad_request_fail", StatParam("time", DateUtils.nowDateTime()))

        }

        val ticketList = getCurrentPeriodVouch?.voucherUserResps
        // 0 when the list is null or empty.
        val ticketNum = if(ticketList != null && ticketList.isNotEmpty()) ticketList.size else 0

        lotteryTitleTv.text = "第${getCurrentPeriodVouch?.period}期中奖奖励派送中"
        lotteryStartTimeTv.text = "开奖时间：${getCurrentPeriodVouch?.endTime}"
        lotteryTicketNumTv.text = "我的福利券${ticketNum}张"

        ticketCount = ticketNum
        // One ticket shows its code and keeps a pulsing enabled button to raise the odds; two show
        // both codes and disable the button; any other count, including 0 and counts above 2,
        // shows the free-claim prompt with the button enabled.
        when (ticketNum) {
            1 -> {
                myLotteryNumTv1.text = "券码：${getCurrentPeriodVouch?.voucherUserResps?.get(0)?.voucherNum}"
                myLotteryNumTv2.visibility = View.GONE
                joinBtn.text = "提高中奖几率"
                joinBtn.isEnabled = true

                pulseAnimator?.start()
                JsonStatLogger.getInstance().logEvent("ticket_page_improveshow")
            }

            2 -> {
                myLotteryNumTv1.text = "券码：${getCurrentPeriodVouch?.voucherUserResps?.get(0)?.voucherNum}"
                myLotteryNumTv2.text = "券码：${getCurrentPeriodVouch?.voucherUserResps?.get(1)?.voucherNum}"
                myLotteryNumTv2.visibility = View.VISIBLE

                joinBtn.text = "待开奖"
                joinBtn.isEnabled = false
                pulseAnimator?.cancel()
                JsonStatLogger.getInstance().logEvent("ticket_page_waitshow")
            }
            else -> {
                myLotteryNumTv1.text = "快去免费领券吧"
                myLotteryNumTv2.visibility = View.GONE
                joinBtn.text = "免费领券"
                joinBtn.isEnabled = true
                pulseAnimator?.start()
            }
        }


        lotteryPeopleNumTv.text = "已有${getCurrentPeriodVouch?.virtualPc}人参与，共${getCurrentPeriodVouch?.virtualTc}张福利券"

        // The next period is taken as the second list entry; with fewer than two entries this is
        // null and no countdown starts.
        val nextPeriod = mResult.data?.voucherRecordResps?.getOrNull(1)

        nextLotteryTitleTv.text = "第${nextPeriod?.period}期"

        nextStartTimeTv.text = "开始时间：${nextPeriod?.startTime}"
        nextEndTimeTv.text = "结束时间：${nextPeriod?.endTime}"
        // Only a positive countdown starts the timer; zero or a missing value leaves the previous
        // display as is.
        nextPeriod?.countDown?.toLong()?.let {
            if (it > 0) {
                startCountDown(it)
            }

        }

        // Requests participant names for the active period, which showUserNames scrolls in the top
        // banner.
        getActiveVoucherId()?.let {
            presenter?.loadUserNames(it)
        }
    }

    override fun onPageHide() {
        super.onPageHide()
        // The countdown is not restarted on show; only the next showVoucherList starts a new one.
        countDownHelper?.removeListener(this)
        countDownHelper = null
    }

    override fun onPageShow() {
        super.onPageShow()
        JsonStatLogger.getInstance().logParams("ticket_mainpage_show", StatParam("from", source), StatParam("number", ticketCount))
    }

    fun setSource(source: String?) {
        // Null becomes the empty string, so the page-show stat never carries null.
        this.source = if(TextUtils.isEmpty(source)) "" else source
    }


    override fun onBetSuccess(result: VoucherBetResult?) {
        // Reloading the list redraws the ticket codes and join button with the new ticket.
        presenter?.loadVoucherList()
        VoucherSettings.setVoucherParticipated(true)
        TicketDialog(mActivity, R.drawable.ic_lottery_gold, "成功获取一张福利券", "好的").show()
        LocalPrefs.getInstance().putBoolean("key_voucher",false)
    }

    override fun showUserNames(voucherListBean: VoucherUserResult?) {
        val usernames = voucherListBean?.data?.usernames ?: return
        topTransitionLayout.setTextStrings(usernames)
        topTransitionLayout.startTransition()
    }

    // Returns the first period in list order whose status is 1, or null when none matches or no
    // list is loaded.
    private fun getWinningVoucher(): VoucherListResult.VoucherListData.VoucherList? {
        voucherListResult?.let {
            it.data?.voucherRecordResps?.let {
                for (i in 0 until it.size) {
                    it[i].status?.let {  status ->
                        if (status == 1) {
                           return it[i]
                        }
                    }
                }
            }
        }
        return null
    }

    // Same scan as getWinningVoucher, but a status-1 period with a null id is skipped, so the id
    // can come from a later status-1 period.
    private fun getActiveVoucherId(): String? {
        voucherListResult?.let {
            it.data?.voucherRecordResps?.let {
                for (i in 0 until it.size) {
                    it[i].status?.let { status ->
                        if (status == 1) {
                           it[i].id?.let { id ->
                               return id
                           }
                        }
                    }
                }
            }
        }
        return null
    }

    // aClear sets both the button text, which includes the prize when claimable, and whether the
    // button is enabled; a click asks the presenter to receive the award.
    private fun showResultDialog(info: VouchBeforeInfoResult.VouchBeforeInfo, aClear: Boolean, from: String) {
        val btnText = if(aClear) "收下（" + info.prize + "奖励)" else  "已领取"
        val dialog = TicketDialog(mActivity, R.drawable.ic_lottery_gold, "上一期暂未获奖 \n但为您准备了福利奖励哦！", btnText)
        dialog.setOnButtonClickListener(View.OnClickListener {
            presenter?.receiveAward("1", info.awardId)
        })
        dialog.setButtonEnabled(aClear)
        dialog.show()
        JsonStatLogger.getInstance().logParams("ticket_resultdialog_show", StatParam("from", from))
    }

    override fun onCountDownTick(mills: Long) {
        // At zero it shows a cleared clock and reloads the list, whose next period then drives a
        // new countdown.
        if (mills <= 0) {
            countDownTv.text = "00:00:00"
            presenter?.loadVoucherList()

        } else {
            // Milliseconds are converted to whole seconds for formatTime; 3600000 ms becomes 3600.
            val text = countDownHelper?.formatTime(mills.toInt() / 1000)
            countDownTv.text = text
        }
    }


    private fun createPulseAnimator(view: View?): ValueAnimator? {
        if (view == null) return null
        // Scales 1 to 1.05 and back twice per 1500 ms cycle, at linear speed, repeating forever; a
        // null view yields a null animator, so later start and cancel calls do nothing.
        return ValueAnimator.ofFloat(1f, 1.05f, 1f, 1.05f, 1f).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            interpolator = LinearInterpolator()
            addUpdateListener(ScaleUpdateListener(view))
        }
    }
}
