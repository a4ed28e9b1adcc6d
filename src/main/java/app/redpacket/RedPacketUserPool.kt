/*
 * Keeps a shared in-memory pool of users built from the getRobotUser response and hands out random
 * picks. loadUsers requests the list, UserResultConsumer filters and appends entries, and
 * ErrorConsumer logs failures; pickRandomUser and pickRandomUsers draw from the pool, which stays
 * empty until a load succeeds.
 */
package app.redpacket

import android.text.TextUtils
import app.core.user.RetrofitClient
import app.core.user.SchedulerTransforms
import app.data.api.LanveLiaApi
import app.util2.Logger
import com.lanvelia.data.FakeUserResult
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import java.util.Comparator

object RedPacketUserPool {
    /**
     * Only grows: each successful load appends to it and nothing removes entries.
     */
    private val users = arrayListOf<RedPacketUser>()

    fun loadUsers() {
        // Each step uses ?., so a null client or service makes the call do nothing.
        RetrofitClient.instance?.createService(LanveLiaApi::class.java)
            ?.getRobotUser()
            ?.compose(SchedulerTransforms.ioToMainTransformer())
            ?.map(ResultPassThrough)
            ?.subscribe(UserResultConsumer, ErrorConsumer)
    }

    private object UserResultConsumer : Consumer<FakeUserResult> {

        override fun accept(t: FakeUserResult) {
            if (t.code == 0) {

                t.data?.list?.forEach {

                    if (!TextUtils.isEmpty(it.nickname) && !TextUtils.isEmpty(it.avatar)) {
                        // Loaded users start at amount 100; the !! holds because TextUtils.isEmpty
                        // rejects null.
                        val user = RedPacketUser(it.nickname!!, it.avatar!!, 100F)
                        // Relies on RedPacketUser equality, so users already pooled are not added
                        // again.
                        if (!users.contains(user)) {
                            users.add(user)
                        }
                    }
                }
                Logger.i("RedPacketRain", "模拟用户数据加载完毕: ${t.data?.list?.size}")
            }
        }

    }

    private object ErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable?) {
            Logger.i("BalancePresenter", t)
        }
    }

    private object ResultPassThrough : Function<FakeUserResult, FakeUserResult> {

        override fun apply(t: FakeUserResult): FakeUserResult {
            // Any exception thrown by isResultOk goes to ErrorConsumer; otherwise the same object
            // passes on.
            t.isResultOk()
            return t
        }
    }


    fun pickRandomUser(): RedPacketUser {
        // An empty pool yields a placeholder with blank fields and amount 0.
        return if (users.isEmpty()) RedPacketUser("", "", 0F) else users[(0 until users.size).random()]
    }

    fun pickRandomUsers(count: Int, isRandomMoney: Boolean = false): ArrayList<RedPacketUser> {
        val userList = arrayListOf<RedPacketUser>()
        // Asking for more users than pooled returns an empty list; otherwise the loop ends because
        // pooled users are distinct.
        if (count > users.size) {
            return userList
        }
        while (userList.size != count) {
            val redPacketUser = pickRandomUser()
            if (!userList.contains(redPacketUser)) {
                if (isRandomMoney) {
                    // Gives 10.00 to 50.00 in 0.01 steps, e.g. 2345 becomes 23.45, and is written
                    // onto the pooled object itself.
                    redPacketUser.amount = ((1000..5000).random() * 1.0f / 100)
                }
                userList.add(redPacketUser)
            }

        }
        if (userList.size > 1) {
            userList.sortWith(UserValueComparator())
        }
        return userList
    }

    private class UserValueComparator : Comparator<RedPacketUser> {
        override fun compare(p0: RedPacketUser, p1: RedPacketUser): Int {
            // Arguments are swapped, so amounts sort descending: 40.0 comes before 12.5.
            return compareValues(p1.amount, p0.amount)
        }
    }
}
