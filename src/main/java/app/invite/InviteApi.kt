package app.invite

import com.module.gamevaluelibrary.data.GameValueResult
import com.module.gamevaluelibrary.data.InviteCodeResult
import com.module.gamevaluelibrary.data.UserInviteInfoResult
import io.reactivex.Observable as g_2
import retrofit2.http.Body as a_2
import retrofit2.http.POST as l_2
import retrofit2.http.Query as q
import okhttp3.RequestBody

/**
 * 小游戏接口
 */

interface InviteApi {

    /***
     * 用户开启游戏会话
     */
    @l_2("/api/v1/game/start")
    fun startGame(@a_2 body: RequestBody): g_2<GameValueResult>

    /**
     * 直接获得奖励, 发放奖励
     */
    @l_2("/api/v1/game/finished")
    fun finishGame(@a_2 body: RequestBody): g_2<GameValueResult>

    /**
     * 翻倍领取奖励
     */
    @l_2("/api/v1/game/doubled")
    fun doubleGame(@a_2 body: RequestBody): g_2<GameValueResult>

    /***
     * 用户上报统计数据
     */
    @l_2("/api/v1/stat")
    fun reportStat(@a_2 body: RequestBody): g_2<GameValueResult>

    /***
     * 获取用户的邀请信息
     */
    @l_2("/api/v1/activity/invite/getInviteInfo")
    fun getInviteInfo(@a_2 body: RequestBody): g_2<UserInviteInfoResult>

    /***
     * 填写邀请码
     */
    @l_2("/api/v1/activity/invite/enterCode")
    fun enterCode(@q("inviteCode") inviteCode: String, @a_2 body: RequestBody): g_2<InviteCodeResult>

    /**
     * 查询奖励记录
     */
    @l_2("/api/v1/activity/invite/getAwards")
    fun getAwards(): g_2<InviteCodeResult>
}
