/*
 * Declares the Retrofit endpoints the presenters call, each returning an Observable that sends its
 * request when subscribed. Callers build it through RetrofitClient.createService and apply
 * SchedulerTransforms before subscribing.
 */
package app.data.api

import com.lanvelia.data.AmountTypeResult
import com.lanvelia.data.BalancesResult
import com.lanvelia.data.BasicResult
import com.lanvelia.data.FakeUserResult
import com.lanvelia.data.LoginResult
import com.lanvelia.data.ReportResult
import com.lanvelia.data.RequestWithdrawResult
import com.lanvelia.data.SmallwithdrawalsResult
import com.lanvelia.data.StepResult
import com.lanvelia.data.TaskResult
import com.lanvelia.data.UploadStepData
import com.lanvelia.data.WeChatLoginResult
import io.reactivex.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap
import okhttp3.RequestBody

interface LanveLiaApi {

    /**
     * All values go as query parameters. ActivateHelper sends empty strings for batId, imei and mac.
     */
    @GET("/api/v1/cb/activated")
    fun reportActivation(
        @Query("appkey") appkey: String,
        @Query("source") channel: String,
        @Query("androidid") androidId: String,
        @Query("sdkVersionCode") sdkVersionCode: String,
        @Query("sdkVersionName") sdkVersionName: String,
        @Query("eventType") eventType: String,
        @Query("productVersionCode") productVersionCode: String,
        @Query("productVersionName") productVersionName: String,
        @Query("batId") batId: String,
        @Query("oaId") oaId: String,
        @Query("imei") imei: String,
        @Query("mac") mac: String
    ): Observable<BasicResult>

    @POST("/api/v1/login/visitor")
    fun visitorLogin(@Body body: RequestBody): Observable<LoginResult>

    @POST("/api/v1/sf/robot")
    fun getRobotUser():Observable<FakeUserResult>

    /**
     * trackByBody and trackByMap post to the same path; they differ in body form and in the result
     * type parsed from the answer.
     */
    @POST("/api/v1/ua/tracking")
    fun trackByBody(@Body body: RequestBody): Observable<ReportResult>

    @POST("/api/v1/ua/tracking")
    fun trackByMap(@Body body: Map<String, String>): Observable<BasicResult>

    /**
     * Without a leading slash, this path is resolved relative to the base URL's path, unlike the
     * others, which are resolved from the host root.
     */
    @GET("api/v1/ua/activities")
    fun getTasks(@Query("acVersion") acVersion: String): Observable<TaskResult>

    /**
     * The encrypted step payload travels as a query parameter on a POST, not as a body.
     */
    @POST("/api/v1/step/uploadAndExSteps")
    fun uploadSteps(@Query("encryptedData") encryptedData: String): Observable<UploadStepData>

    @GET("/api/v1/step/getUserStepDetail")
    fun getUserStepDetail(): Observable<StepResult>

    @GET("/api/v1/account/balances")
    fun getBalances(): Observable<BalancesResult>

    @POST("/api/v1/getActivityWithdrawThreadhold")
    fun getSmallWithdrawalThreshold(): Observable<SmallwithdrawalsResult>

    /**
     * Singular path. BalancePresenter uses it for WeChat withdrawals, while submitWithdrawal posts
     * to the plural path with a query map.
     */
    @POST("/api/v1/withdrawal")
    fun withdrawal(@Body body: Map<String, String>): Observable<RequestWithdrawResult>

    /**
     * Map entries become query parameters; fetchAmountType fills paymentType, product version code
     * and name, and registerProductVersionCode.
     */
    @GET("/api/v1/withdrawals/amountType")
    fun getAmountType(@QueryMap body: Map<String, String>?): Observable<AmountTypeResult>

    /**
     * BalancePresenter.submitWithdrawal sends paymentTypeCode, paymentAccount, paymentName,
     * paymentAmount and an optional acWithdrawId here as query parameters.
     */
    @POST("/api/v1/withdrawals")
    fun submitWithdrawal(@QueryMap body: Map<String, String>?): Observable<RequestWithdrawResult>

    @GET("/api/v1/userWxAppLogin")
    fun wxLogin(@Query("code")code:String):Observable<WeChatLoginResult>
}
