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
import io.reactivex.Observable as g_2
import retrofit2.http.Body as a_2
import retrofit2.http.GET as e_2
import retrofit2.http.POST as l_2
import retrofit2.http.Query as q
import retrofit2.http.QueryMap as r
import okhttp3.RequestBody

interface LanveLiaApi {

    /**
     * All values go as q parameters. ActivateHelper sends empty strings for batId, imei and mac.
     */
    @e_2("/api/v1/cb/activated")
    fun reportActivation(
        @q("appkey") appkey: String,
        @q("source") channel: String,
        @q("androidid") androidId: String,
        @q("sdkVersionCode") sdkVersionCode: String,
        @q("sdkVersionName") sdkVersionName: String,
        @q("eventType") eventType: String,
        @q("productVersionCode") productVersionCode: String,
        @q("productVersionName") productVersionName: String,
        @q("batId") batId: String,
        @q("oaId") oaId: String,
        @q("imei") imei: String,
        @q("mac") mac: String
    ): g_2<BasicResult>

    @l_2("/api/v1/login/visitor")
    fun visitorLogin(@a_2 body: RequestBody): g_2<LoginResult>

    @l_2("/api/v1/sf/robot")
    fun getRobotUser():g_2<FakeUserResult>

    @l_2("/api/v1/ua/tracking")
    fun trackByBody(@a_2 body: RequestBody): g_2<ReportResult>

    /**
     * This shares its path with trackByBody, but sends a string map and expects BasicResult
     * instead of ReportResult.
     */
    @l_2("/api/v1/ua/tracking")
    fun trackByMap(@a_2 body: Map<String, String>): g_2<BasicResult>

    @e_2("api/v1/ua/activities")
    fun getTasks(@q("acVersion") acVersion: String): g_2<TaskResult>

    @l_2("/api/v1/step/uploadAndExSteps")
    fun uploadSteps(@q("encryptedData") encryptedData: String): g_2<UploadStepData>

    @e_2("/api/v1/step/getUserStepDetail")
    fun getUserStepDetail(): g_2<StepResult>

    @e_2("/api/v1/account/balances")
    fun getBalances(): g_2<BalancesResult>

    @l_2("/api/v1/getActivityWithdrawThreadhold")
    fun getSmallWithdrawalThreshold(): g_2<SmallwithdrawalsResult>

    /**
     * Singular path. BalancePresenter uses it for WeChat withdrawals, while submitWithdrawal posts
     * to the plural path with an r map.
     */
    @l_2("/api/v1/withdrawal")
    fun withdrawal(@a_2 body: Map<String, String>): g_2<RequestWithdrawResult>

    /**
     * The map may be null. BalancePresenter always passes the same four keys.
     */
    @e_2("/api/v1/withdrawals/amountType")
    fun getAmountType(@r body: Map<String, String>?): g_2<AmountTypeResult>

    @l_2("/api/v1/withdrawals")
    fun submitWithdrawal(@r body: Map<String, String>?): g_2<RequestWithdrawResult>

    @e_2("/api/v1/userWxAppLogin")
    fun wxLogin(@q("code")code:String):g_2<WeChatLoginResult>
}
