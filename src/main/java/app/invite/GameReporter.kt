/*
 * Serves as the shared reward callback source; each reportResult starts a double-reward video
 * fetch through a fresh GameValuePresenter. The presenter hands itself back through
 * ReportCallback.attach into a one-slot array that the outer code then calls. Only a successful
 * action becomes a result for the double-reward listener.
 */
package app.invite

import app.config.DoubleRewardHelper
import app.config.RewardCallbackSource
import com.lanvelia.data.ReportResult
import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task
import com.module.gamevaluelibrary.data.GameValueResult

/**
 * 小游戏奖励回调
 */
object GameReporter : RewardCallbackSource {
    fun register() {
        // Must run before reward results are requested, since the source is a single shared slot
        // that this call replaces.
        RewardCallbackSource.callbackSource = this
    }

    override fun reportResult(mListener: DoubleRewardHelper.DoubleRewardResultListener) {
        run {
            // presenter 在构造时通过 attach 回传
            val holder: Array<GameEventListener?> = arrayOfNulls(1)
            val mView = ReportCallback(
                { gameEventListener ->
                    holder[0] = gameEventListener
                }, mListener
            )
            GameValuePresenter(mView)
            // The slot is read right after construction, so a presenter that does not attach
            // during its constructor leaves it null and nothing is fetched.
            holder[0]?.fetchRewardVideo(GameCodes.instance.double)
        }
    }

    private class ReportCallback internal constructor(
        private val onAttach: (gameEventListener: GameEventListener) -> Unit,
        private val listener: DoubleRewardHelper.DoubleRewardResultListener?
    ) : GameValueView {

        override fun attach(mPresenter: GameEventListener?) {
            mPresenter?.let(onAttach)
        }

        override fun validateGameCode(gameCode: String) {}

        override fun onLoadSucceeded(gameCode: String?, mGameValueResult: GameValueResult) {

        }

        override fun onLoadFailed(gameCode: String?) {

        }


        override fun onGameValueLoaded(gameCode: String?, mGameValueResult: GameValueResult) {

        }


        override fun onActionSucceeded(gameCode: String, mGameValueResult: GameValueResult) {
            val result = ReportResult()
            val rr = ReportReturn()
            // Takes the first award's amount as Int, or 0 when that amount is null; the Task
            // passed along is a new empty one.
            rr.awardAmount = mGameValueResult.data?.awards!![0].amount?.toInt() ?: 0
            result.data = rr
            listener?.onResult(Task(), result)

        }

        /**
         * Failures report nothing, so the listener gets no call when the action fails.
         */
        override fun onActionFailed(gameCode: String?) {

        }

        override fun onTaskFailed(gameCode: String?) {
        }

        override fun onStatFailed(gameCode: String?) {
        }
    }
}
