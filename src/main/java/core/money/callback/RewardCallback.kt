package core.money.callback

import com.lanvelia.data.ReportReturn
import com.lanvelia.data.Task

/**
 * Told once a reward dialog for [Task] has closed, with the reward it showed.
 */
interface RewardCallback {
    fun onReward(task: Task, reported: ReportReturn)
}
