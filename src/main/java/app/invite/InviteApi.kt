package app.invite

import com.module.gamevaluelibrary.data.GameValueResult
import com.module.gamevaluelibrary.data.InviteCodeResult
import com.module.gamevaluelibrary.data.UserInviteInfoResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query
import okhttp3.RequestBody

/**
 * 小游戏接口
 */

interface InviteApi {

    /***
     * 用户开启游戏会话
     */
    @POST("/api/v1/game/start")
    fun startGame(@Body body: RequestBody): Observable<GameValueResult>

    /**
     * 直接获得奖励, 发放奖励
     */
    @POST("/api/v1/game/finished")
    fun finishGame(@Body body: RequestBody): Observable<GameValueResult>

    /**
     * 翻倍领取奖励
     */
    @POST("/api/v1/game/doubled")
    fun doubleGame(@Body body: RequestBody): Observable<GameValueResult>

    /***
     * 用户上报统计数据
     */
    @POST("/api/v1/stat")
    fun reportStat(@Body body: RequestBody): Observable<GameValueResult>

    /***
     * 获取用户的邀请信息
     */
    @POST("/api/v1/activity/invite/getInviteInfo")
    fun getInviteInfo(@Body body: RequestBody): Observable<UserInviteInfoResult>

    /***
     * 填写邀请码
     */
    @POST("/api/v1/activity/invite/enterCode")
    fun enterCode(@Query("inviteCode") inviteCode: String, @Body body: RequestBody): Observable<InviteCodeResult>

    /**
     * 查询奖励记录
     */
    @POST("/api/v1/activity/invite/getAwards")
    fun getAwards(): Observable<InviteCodeResult>
}
