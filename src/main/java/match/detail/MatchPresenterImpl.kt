/*
 * Backs the detail screen by fetching the current entry and posting user-action tracking requests
 * through MatchApi. Results arrive on the main thread and are pushed to the MatchView given at
 * construction. Failures in either request are only logged. The view is not told of them.
 */
package match.detail

import android.text.TextUtils
import match.api.MatchApi
import app.util2.Logger
import app.core.user.RetrofitClient
import app.core.user.SchedulerTransforms
import com.module.matchlibrary.data.MatchData
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class MatchPresenterImpl(private val mView: MatchView) : MatchPresenter {

    /**
     * The presenter registers itself with the view during construction, so the view has its
     * presenter as soon as the object exists.
     */
    init {
        mView.setPresenter(this)
    }

    override fun loadDetail(type: Int) {
        // A service is created on each call. If getInstance() returns null, the safe-call chain
        // stops, so no request is made and no callback runs.
        RetrofitClient.getInstance()?.createService(MatchApi::class.java)
            ?.getCurrentMatch(type)
            ?.compose(SchedulerTransforms.ioToMainTransformer())
            ?.subscribe({
                mView.showDetail(it)
            }, DetailErrorConsumer)
    }

    override fun submitAction(
        reqType: String,
        dbsId: String,
        dbsType: String,
        step: String,
        dbsUserId: String
    ) {
        // Only non-empty arguments become fields. For example, reqType "a" with every other
        // argument empty yields uaStatus {"reqType":"a"}.
        val data = JSONObject()
        val uaJsonObject = JSONObject()
        if (!TextUtils.isEmpty(reqType)) {
            uaJsonObject.put("reqType", reqType)
        }
        if (!TextUtils.isEmpty(dbsId)) {
            uaJsonObject.put("dbsId", dbsId)
        }
        if (!TextUtils.isEmpty(dbsType)) {
            uaJsonObject.put("dbsType", dbsType)
        }
        if (!TextUtils.isEmpty(step)) {
            uaJsonObject.put("step", step)
        }
        if (!TextUtils.isEmpty(dbsUserId)) {
            uaJsonObject.put("dbsUserId", dbsUserId)
        }

        // The inner object is stored as a string, so the body carries JSON nested inside a JSON
        // string value, not a nested object.
        data.put("uaStatus", uaJsonObject.toString())
        data.put("activityId", "43")

        val body = RequestBody.create(MediaType.get("application/json"), data.toString())

        // Because map comes after compose, ResultCheckMapper runs on the main thread.
        RetrofitClient.getInstance()?.createService(MatchApi::class.java)
            ?.trackUserAction(body)
            ?.compose(SchedulerTransforms.ioToMainTransformer())
            ?.map(ResultCheckMapper)
            ?.subscribe({
                // reqType is passed back so the view can tell which action succeeded.
                if (it.isResultOk()) {
                    mView.showSubmitSuccess(reqType)
                } else {
                    mView.showError(it.msg)
                }
                Logger.log(TAG, "result:$it")
            }, SubmitErrorConsumer)
    }

    /**
     * It logs the error only, so the view gets no error callback when the request itself fails.
     */
    object SubmitErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger.log(TAG, t)
        }
    }

    object DetailErrorConsumer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Logger.log(TAG, t)
        }
    }

    object ResultCheckMapper : Function<MatchData, MatchData> {
        fun checkResult(result: MatchData): MatchData {
            // 结果不做转换，原样返回
            if (result.isResultOk()) {
            }
            return result
        }

        override fun apply(t: MatchData): MatchData {
            return checkResult(t)
        }
    }

    companion object {
        private const val TAG = "MatchPresenter"
    }

}
