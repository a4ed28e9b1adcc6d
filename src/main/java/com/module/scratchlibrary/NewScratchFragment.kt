package com.module.scratchlibrary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import app.adplacement.AdPlacementKeys
import app.adplacement.AdScene
import app.adplacement.AdStrategy
import app.balance.BalanceSummary
import app.balance.WalletCallback
import app.balance.WalletPresenter
import app.balance.WalletView
import app.config.CoolDownHelper
import app.config.CoolDownType
import app.config.RewardVideoManager
import app.config.ValueCallback
import app.dialog2.GoldRewardDialog
import app.foreground.prefs.LocalPrefs
import app.invite.GameCodes
import app.invite.GameEventListener
import app.invite.GameValuePresenter
import app.invite.GameValueViewBase
import app.ui.font.DateUtils
import app.util2.TimeFormatter
import com.alibaba.android.arouter.facade.annotation.Route
import com.lanvelia.data.AdInfo
import com.lanvelia.data.AmountType
import com.lanvelia.data.RequestWithdrawResult
import com.lanvelia.data.SmallwithdrawalsResult
import com.module.gamevaluelibrary.data.DailyTaskProgress
import com.module.gamevaluelibrary.data.GameValueResult
import com.module.gamevaluelibrary.data.TaskGameCode
import com.module.scratchlibrary.databinding.FragmentNewScratchBinding

/**
 * The scratch tab. game/start tells how many of the day's cards are used and the next card's
 * award; the user generates the card and scratches its nine cells; game/finished claims the
 * award, which a reward video can double. When the day's cards are used, the tab locks with a
 * countdown.
 */
@Route(path = "/scratchLibrary/scratchLibrary/ScratchFragment")
class NewScratchFragment : Fragment() {

    private var binding: FragmentNewScratchBinding? = null
    private var presenter: GameEventListener? = null
    private var coolDownHelper: CoolDownHelper? = null
    private var award = 0
    private var walletPresenter: WalletView? = null
    private var gold = 0

    /** The user's coins: loaded when the tab starts, when it is selected and after a paid video, each award added as it is paid. */
    private val balanceListener = object : WalletCallback {
        override fun onBalanceUpdated(balance: BalanceSummary) {
            gold = balance.gold
        }

        override fun setPresenter(presenter: WalletView?) {
            walletPresenter = presenter
        }

        override fun onWithdrawRequested(result: RequestWithdrawResult) {
        }

        override fun onSmallWithdrawResult(result: SmallwithdrawalsResult) {
        }

        override fun onAmountsLoaded(amounts: List<AmountType>?) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: FragmentNewScratchBinding =
            DataBindingUtil.inflate(inflater, R.layout.fragment_new_scratch, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        GameValuePresenter(gameView)
        WalletPresenter(balanceListener)
        walletPresenter?.load()
        coolDownHelper = CoolDownHelper(
            activity,
            view.findViewById(R.id.cool_down_container),
            view.findViewById(R.id.tv_count_down),
            view.findViewById(R.id.rl_ad_click),
            view.findViewById(R.id.cool_down_guide_container),
            view.findViewById(R.id.tv_guide_click),
            view.findViewById(R.id.view_guide_icon),
            CoolDownType.SCRATCH,
            object : ValueCallback {
                override fun onValue(data: Any?) {
                    loadCard()
                }

                override fun onFlag(locked: Boolean) {
                    view.findViewById<View>(R.id.scratch_generate_btn).isEnabled = !locked
                }
            })
        view.findViewById<View>(R.id.scratch_generate_btn).setOnClickListener { showCard() }
        view.findViewById<NinePalaceView>(R.id.scratch_nine_palace_view).onAllScratched = { claim() }
        val rules = view.findViewById<View>(R.id.rule_layout)
        view.findViewById<View>(R.id.rule_enter).setOnClickListener { rules.visibility = View.VISIBLE }
        view.findViewById<View>(R.id.rule_close).setOnClickListener { rules.visibility = View.GONE }
        loadCard()
    }

    /** MainActivity calls this when the tab is selected: the day's state may have changed. */
    fun onCardShown() {
        walletPresenter?.load()
        if (view != null) loadCard()
    }

    private fun loadCard() {
        view?.findViewById<View>(R.id.loading_view)?.visibility = View.VISIBLE
        presenter?.onGameStart(GameCodes.getLuckyScratch())
    }

    private fun showCard() {
        val view = view ?: return
        view.findViewById<View>(R.id.scratch_wait_or_countdown_layout).visibility = View.GONE
        val card = view.findViewById<NinePalaceView>(R.id.scratch_nine_palace_view)
        card.setCells(List(NinePalaceView.CELLS) { "+$award" })
        card.visibility = View.VISIBLE
    }

    private fun claim() {
        presenter?.onGameFinish(GameCodes.getLuckyScratch())
    }

    private fun showState(result: GameValueResult) {
        val view = view ?: return
        val data = result.data ?: return
        view.findViewById<View>(R.id.loading_view).visibility = View.GONE
        award = data.awards?.firstOrNull()?.amount?.toInt() ?: 0
        view.findViewById<View>(R.id.scratch_nine_palace_view).visibility = View.GONE
        view.findViewById<View>(R.id.scratch_wait_or_countdown_layout).visibility = View.VISIBLE
        val usedUp = (data.currentLevel ?: 0) >= (data.totalLevel ?: 0)
        view.findViewById<View>(R.id.scratch_generate_btn).visibility = if (usedUp) View.GONE else View.VISIBLE
        view.findViewById<View>(R.id.scratch_countdown_layout).visibility = if (usedUp) View.VISIBLE else View.GONE
        view.findViewById<View>(R.id.scratch_tomorrow_come).visibility = if (usedUp) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.scratch_countdown_time).text = DateUtils.formatDuration(data.nextCountdown)
        coolDownHelper?.updateData(if (usedUp) data.nextCountdown else 0L, usedUp, usedUp, result)
    }

    private fun showReward(coins: Int, canDouble: Boolean) {
        val activity = activity ?: return
        binding?.root?.findViewById<CoinFlyFrameLayout>(R.id.coinFlyLayout)?.flyCoins()
        gold += coins
        val adInfo = AdInfo().apply {
            dialog_id = AdPlacementKeys.resolveKey(AdScene.GUAGUAKA, AdStrategy.TANKUANG)
            double_id = AdPlacementKeys.resolveKey(AdScene.GUAGUAKA, AdStrategy.TANKUANGFANBEI)
            rvideo_id = AdPlacementKeys.resolveKey(AdScene.GUAGUAKA, AdStrategy.TANKUANGHOU)
        }
        GoldRewardDialog.Builder(activity)
            .setRewardCoins(coins)
            .setMyMoney(gold)
            .setMultiplier(2)
            .setExtraAvailable(canDouble)
            .setAdInfo(adInfo)
            .setAdPosId(adInfo.dialog_id)
            .setLoadAdOnShow(true)
            .setListener(object : GoldRewardDialog.Listener {
                override fun onDismiss() {
                    loadCard()
                }

                override fun onDoubleRewardClick(goldCoinAdDialog: GoldRewardDialog) {
                    goldCoinAdDialog.dismiss()
                    RewardVideoManager().showRewardVideo(activity, adInfo.double_id,
                        object : RewardVideoManager.RewardVideoCallback {
                            override fun onRewardResult(result: Boolean) {
                                if (result) presenter?.fetchRewardVideo(GameCodes.getLuckyScratch())
                            }
                        })
                }
            })
            .build()
            .show()
    }

    private val gameView = object : GameValueViewBase() {
        override fun attach(listener: GameEventListener?) {
            presenter = listener
        }

        override fun onGameValueLoaded(gameCode: String?, result: GameValueResult) {
            showState(result)
        }

        override fun onLoadSucceeded(gameCode: String?, result: GameValueResult) {
            DailyTaskProgress.INSTANCE.completeStep(TaskGameCode.GameLuckyScratch)
            // The leave dialog's count of today's cards; the first play of a day zeroes the others'.
            if (!TimeFormatter.isSameDay(LocalPrefs.getInstance().getLong("key_answer_date", 0L))) {
                LocalPrefs.getInstance().putLong("key_answer_date", System.currentTimeMillis())
                LocalPrefs.getInstance().putInt("key_idiom_num", 0)
                LocalPrefs.getInstance().putInt("key_round_table_num", 0)
            }
            LocalPrefs.getInstance().putInt("key_scratch_num", 1)
            showReward(result.data?.awards?.firstOrNull()?.amount?.toInt() ?: award, result.data?.awardExtra?.type == 1)
        }

        override fun onActionSucceeded(gameCode: String, mGameValueResult: GameValueResult) {
            walletPresenter?.load()
            binding?.root?.findViewById<CoinFlyFrameLayout>(R.id.coinFlyLayout)?.flyCoins()
        }

        override fun onTaskFailed(msg: String?) {
            view?.findViewById<View>(R.id.loading_view)?.visibility = View.GONE
        }
    }
}
