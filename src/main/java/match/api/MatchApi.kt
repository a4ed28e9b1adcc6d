/*
 * Declares the HTTP endpoints for the ranking feature as a Retrofit service, each returning an
 * RxJava Observable that emits the parsed response. Callers create it through a Retrofit client
 * and subscribe. Most calls are GET requests keyed by a type query parameter. The one POST sends a
 * caller-built request body.
 */
package match.api

import com.lanvelia.data.StepResult
import com.module.matchlibrary.data.MatchData
import com.module.matchlibrary.data.MatchDetailData
import com.module.matchlibrary.data.MatchInfoResult
import com.module.matchlibrary.data.MatchRecordResult
import io.reactivex.Observable
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The paths start with a slash, so Retrofit resolves them against the host root of the base URL
 * rather than against any path the base URL carries.
 */
interface MatchApi {

    /**
     * 获取用户步数详情
     */
    @GET("/api/v1/step/getUserStepDetail")
    fun getStepDetail(): Observable<StepResult>

    /**
     * 获取打榜信息
     */
    @GET("/api/v1/dbs/summary")
    fun getMatchSummary(@Query("type") type: Int): Observable<MatchInfoResult>

    /**
     * 获取打榜记录
     */
    @GET("/api/v1/dbs/list")
    fun getRecordList(
        @Query("type") type: Int,
        @Query("pageNum") pageNum: Int,
        @Query("pageSize") pageSize: Int
    ): Observable<MatchRecordResult>


    /**
     * 上报用户行为
     */
    @POST("/api/v1/ua/tracking")
    fun trackUserAction(
        @Body body: RequestBody
    ): Observable<MatchData>

    /**
     * 获取当前打榜详情
     */
    @GET("/api/v1/dbs/getCurrentDbs")
    fun getCurrentMatch(
        @Query("type") type: Int
    ): Observable<MatchDetailData>

}
