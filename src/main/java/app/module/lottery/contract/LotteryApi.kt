package app.module.lottery.contract

import com.module.lotteryticket.data.VouchBeforeInfoResult
import com.module.lotteryticket.data.VoucherBetResult
import com.module.lotteryticket.data.VoucherListResult
import com.module.lotteryticket.data.VoucherUserResult
import com.module.matchlibrary.data.BasicResult
import io.reactivex.Observable
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The voucher draw's server calls.
 */
interface LotteryApi {

    @GET("/api/v1/voucher/list")
    fun getVoucherList(): Observable<VoucherListResult>

    @GET("/api/v1/voucher/beforeInfo")
    fun getBeforeInfo(): Observable<VouchBeforeInfoResult>

    @POST("/api/v1/voucher/bet")
    fun bet(@Query("voucherId") voucherId: String): Observable<VoucherBetResult>

    @GET("/api/v1/voucher/users")
    fun getUserNames(@Query("voucherId") voucherId: String): Observable<VoucherUserResult>

    @POST("/api/v1/voucher/receive")
    fun receiveAward(@Query("type") type: String, @Query("awardId") awardId: String?): Observable<BasicResult>
}
