// The views of layout fragment_lottery_ticket, as the synthetic-view imports name them.
package kotlinx.android.synthetic.main.fragment_lottery_ticket

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.module.lotteryticket.R
import com.module.lotteryticket.widget.TransitionTextView

private fun <T : View> Fragment.find(id: Int): T = requireView().findViewById(id)

val Fragment.joinBtn: TextView get() = find(R.id.joinBtn)
val Fragment.lotteryTicketGuideTv: TextView get() = find(R.id.lotteryTicketGuideTv)
val Fragment.historyResultBtn: TextView get() = find(R.id.historyResultBtn)
val Fragment.lotteryTitleTv: TextView get() = find(R.id.lotteryTitleTv)
val Fragment.lotteryStartTimeTv: TextView get() = find(R.id.lotteryStartTimeTv)
val Fragment.lotteryTicketNumTv: TextView get() = find(R.id.lotteryTicketNumTv)
val Fragment.myLotteryNumTv1: TextView get() = find(R.id.myLotteryNumTv1)
val Fragment.myLotteryNumTv2: TextView get() = find(R.id.myLotteryNumTv2)
val Fragment.lotteryPeopleNumTv: TextView get() = find(R.id.lotteryPeopleNumTv)
val Fragment.nextLotteryTitleTv: TextView get() = find(R.id.nextLotteryTitleTv)
val Fragment.nextStartTimeTv: TextView get() = find(R.id.nextStartTimeTv)
val Fragment.nextEndTimeTv: TextView get() = find(R.id.nextEndTimeTv)
val Fragment.countDownTv: TextView get() = find(R.id.countDownTv)
val Fragment.topTransitionLayout: TransitionTextView get() = find(R.id.topTransitionLayout)
