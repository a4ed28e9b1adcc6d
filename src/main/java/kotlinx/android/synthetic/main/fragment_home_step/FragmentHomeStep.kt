// The synthetic view properties of layout fragment_home_step (no compiler plugin builds them here).
package kotlinx.android.synthetic.main.fragment_home_step

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.module.homelibrary.MainHeaderView
import com.module.homelibrary.R

val Fragment.loading_view get() = HomeStepViews.find<ProgressBar>(this, R.id.loading_view)
val Fragment.net_work_layout get() = HomeStepViews.find<LinearLayout>(this, R.id.net_work_layout)
val Fragment.refresh get() = HomeStepViews.find<TextView>(this, R.id.refresh)
val Fragment.upgradeIv get() = HomeStepViews.find<ImageView>(this, R.id.upgradeIv)
val Fragment.downloadApkIv get() = HomeStepViews.find<ImageView>(this, R.id.downloadApkIv)
val Fragment.dlProgressbar get() = HomeStepViews.find<ProgressBar>(this, R.id.dlProgressbar)
val Fragment.main_container get() = HomeStepViews.find<FrameLayout>(this, R.id.main_container)
val Fragment.mainHeaderView get() = HomeStepViews.find<MainHeaderView>(this, R.id.mainHeaderView)
val Fragment.main_scrollview get() = HomeStepViews.find<ScrollView>(this, R.id.main_scrollview)
val Fragment.topStatusHeightView get() = HomeStepViews.find<View>(this, R.id.topStatusHeightView)
val Fragment.rain_enter get() = HomeStepViews.find<LinearLayout>(this, R.id.rain_enter)
val Fragment.rain_enter_top get() = HomeStepViews.find<TextView>(this, R.id.rain_enter_top)
val Fragment.rain_count_down_text get() = HomeStepViews.find<TextView>(this, R.id.rain_count_down_text)
val Fragment.rain_enter_info get() = HomeStepViews.find<TextView>(this, R.id.rain_enter_info)
val Fragment.exchange_tips get() = HomeStepViews.find<LinearLayout>(this, R.id.exchange_tips)
val Fragment.exchange_tips_text get() = HomeStepViews.find<TextView>(this, R.id.exchange_tips_text)
val Fragment.exchange_tips_wx get() = HomeStepViews.find<TextView>(this, R.id.exchange_tips_wx)
val Fragment.to_sign_text get() = HomeStepViews.find<TextView>(this, R.id.to_sign_text)
val Fragment.idiomIv get() = HomeStepViews.find<ImageView>(this, R.id.idiomIv)
val Fragment.scratchCardIv get() = HomeStepViews.find<ImageView>(this, R.id.scratchCardIv)
val Fragment.roundTableIv get() = HomeStepViews.find<ImageView>(this, R.id.roundTableIv)
val Fragment.enter_match get() = HomeStepViews.find<ImageView>(this, R.id.enter_match)
val Fragment.enter_lottery_ticket get() = HomeStepViews.find<ImageView>(this, R.id.enter_lottery_ticket)
val Fragment.inviteFriendIv get() = HomeStepViews.find<ImageView>(this, R.id.inviteFriendIv)
val Fragment.inviteFriendIvAb get() = HomeStepViews.find<ImageView>(this, R.id.inviteFriendIvAb)
val Fragment.inputInviteCodeIv get() = HomeStepViews.find<ImageView>(this, R.id.inputInviteCodeIv)
val Fragment.redPacketIv get() = HomeStepViews.find<ImageView>(this, R.id.redPacketIv)
