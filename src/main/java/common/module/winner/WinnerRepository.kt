package common.module.winner

import app.core.user.RetrofitClient
import app.core.user.SchedulerTransforms
import app.data.api.LanveLiaApi
import app.util2.Logger
import java.util.Random

/**
 * The winners the turntable's ticker shows: the server's sample users (/api/v1/sf/robot), each
 * with a wheel award. The first read starts the load; until it answers the list is empty.
 */
object WinnerRepository {

    class Winner(val name: String, val award: String?)

    private val winners = ArrayList<Winner>()
    private var loading = false
    private val random = Random()

    fun getWinners(): List<Winner>? {
        if (winners.isEmpty() && !loading) load()
        return winners
    }

    private fun load() {
        loading = true
        RetrofitClient.getInstance()?.createService(LanveLiaApi::class.java)?.getRobotUser()
            ?.compose(SchedulerTransforms.ioToMainTransformer())
            ?.subscribe({ result ->
                loading = false
                result.data?.list?.forEach { user ->
                    user.nickname?.let { winners.add(Winner(it, "${(random.nextInt(8) + 1) * 10}金币")) }
                }
            }, {
                loading = false
                Logger.e("WinnerRepository", it)
            })
    }
}
