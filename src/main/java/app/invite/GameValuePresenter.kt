/*
 * Carries game actions from the view to the server and brings their outcomes back. Each override
 * builds a JSON body with the game code, three cached flags set to 1, and a bizAction block
 * holding the app version and channel. It posts this through an InviteApi service from
 * GameApiClient and routes success or failure to a matching GameValueView callback. Creating the
 * presenter attaches it to the view. A successful reward-video call chains into reportStat, whose
 * own success calls validateGameCode.
 */
package app.invite

import app.util.DensityUtil
import app.core.user.SchedulerTransforms
import app.util2.Logger
import com.lanvelia.out.MoneySdk
import okhttp3.MediaType
import okhttp3.RequestBody
import org.json.JSONObject

class GameValuePresenter constructor(private val mView: GameValueView) : GameEventListener {
    private val TAG = "GVPresenter"

    /**
     * Registers itself on the view right away, so the view can call the listener methods as soon
     * as the presenter exists.
     */
    init {
        mView.attach(this)
    }

    override fun fetchRewardVideo(gameCode: String) {
        val params = JSONObject()
        params.put("gameCode", gameCode)
        params.put("cachedInterstitial", 1)
        params.put("cachedVideo", 1)
        params.put("cachedNative", 1)
        params.put("timestamp", System.currentTimeMillis())
        val biz = JSONObject()
        biz.put("productversionname", DensityUtil.versionName())
        biz.put("productversioncode", DensityUtil.versionCode())
        biz.put("channel", MoneySdk.getChannel())
        params.put("bizAction", biz)
        val body = RequestBody.create(MediaType.get("application/json"), params.toString())
        // If getInstance returns null, the safe calls skip the request entirely and no view
        // callback fires.
        val api = GameApiClient.getInstance()?.createService(InviteApi::class.java)
        api?.doubleGame(body)?.compose(SchedulerTransforms.ioToMainTransformer())
            ?.subscribe({
                if (it.isResultOk()) {
                    // The stat is reported under the double-game code rather than the gameCode
                    // argument. statType is 1 for success and 0 for a failed result or an error.
                    reportStat(GameCodes.getDouble(), 1, "rvideo")
                    mView.onActionSucceeded(gameCode, it)
                } else {
                    reportStat(GameCodes.getDouble(), 0, "rvideo")
                    mView.onActionFailed(it.msg)
                }
            }, {
                Logger.e(TAG, it)
                reportStat(GameCodes.getDouble(), 0, "rvideo")
                mView.onActionFailed(it.message)
            })

    }

    override fun onGameFinish(gameCode: String, extensions: String?) {
        val params = JSONObject()
        params.put("gameCode", gameCode)
        params.put("cachedInterstitial", 1)
        params.put("cachedVideo", 1)
        params.put("cachedNative", 1)
        params.put("timestamp", System.currentTimeMillis())
        val biz = JSONObject()
        biz.put("productversionname", DensityUtil.versionName())
        biz.put("productversioncode", DensityUtil.versionCode())
        biz.put("channel", MoneySdk.getChannel())
        params.put("bizAction", biz)
        // extensions must be JSON object text. Malformed text makes the JSONObject constructor
        // throw JSONException out of this method before any request is sent.
        extensions?.let {
            params.put("extensions", JSONObject(extensions))
        }
        val body = RequestBody.create(MediaType.get("application/json"), params.toString())
        val api = GameApiClient.getInstance()?.createService(InviteApi::class.java)
        api?.finishGame(body)?.compose(SchedulerTransforms.ioToMainTransformer())
            ?.subscribe({
                if (it.isResultOk()) {
                    mView.onLoadSucceeded(gameCode, it)
                } else {
                    mView.onLoadFailed(it.msg)
                }
            }, {
                Logger.e(TAG, it)
                mView.onLoadFailed(it.message)
            })
    }

    override fun onGameStart(gameCode: String, extensions: String?) {
        val params = JSONObject()
        params.put("gameCode", gameCode)
        params.put("cachedInterstitial", 1)
        params.put("cachedVideo", 1)
        params.put("cachedNative", 1)
        params.put("timestamp", System.currentTimeMillis())
        val biz = JSONObject()
        biz.put("productversionname", DensityUtil.versionName())
        biz.put("productversioncode", DensityUtil.versionCode())
        biz.put("channel", MoneySdk.getChannel())
        params.put("bizAction", biz)
        // The same rule as in onGameFinish applies: malformed extensions text throws before the
        // request is built.
        extensions?.let {
            params.put("extensions", JSONObject(extensions))
        }
        val body = RequestBody.create(MediaType.get("application/json"), params.toString())
        val api = GameApiClient.getInstance()?.createService(InviteApi::class.java)
        api?.startGame(body)?.compose(SchedulerTransforms.ioToMainTransformer())
            ?.subscribe({
                if (it.isResultOk()) {
                    mView.onGameValueLoaded(gameCode, it)
                } else {
                    mView.onTaskFailed(it.msg)
                }
            }, {
                Logger.e(TAG, it)
                mView.onTaskFailed(it.message)
            })
    }


    /**
     * Unlike the other calls, this body carries no timestamp.
     */
    override fun reportStat(gameCode: String, statType: Int, adType: String?) {
        val params = JSONObject()
        params.put("gameCode", gameCode)
        params.put("cachedInterstitial", 1)
        params.put("cachedVideo", 1)
        params.put("cachedNative", 1)
        val biz = JSONObject()
        biz.put("productversionname", DensityUtil.versionName())
        biz.put("productversioncode", DensityUtil.versionCode())
        biz.put("channel", MoneySdk.getChannel())
        params.put("bizAction", biz)
        val stat = JSONObject()
        // adType "ins" gives video 0 and interstitial 1, and "rvideo" gives video 1 and
        // interstitial 0. Any other value, null included, gives 0 for both.
        stat.put("video", if (adType == "ins") 0 else if (adType == "rvideo") 1 else 0)
        stat.put("interstitial", if (adType == "ins") 1 else 0)
        stat.put("statType", statType)
        params.put("stat", stat)
        val body = RequestBody.create(MediaType.get("application/json"), params.toString())
        val api = GameApiClient.getInstance()?.createService(InviteApi::class.java)
        api?.reportStat(body)?.compose(SchedulerTransforms.ioToMainTransformer())
            ?.subscribe({
                if (it.isResultOk()) {
                    // A successful report asks the view to check the code that the stat was sent
                    // for.
                    mView.validateGameCode(gameCode)
                } else {
                    mView.onStatFailed(it.msg)

                }
            }, {
                Logger.e(TAG, it)
                mView.onStatFailed(it.message)

            })
    }


}
