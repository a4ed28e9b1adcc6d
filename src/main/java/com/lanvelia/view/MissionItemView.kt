/*
 * Drives one list row for a reward task: it inflates a layout, shows a Task's name, subtitle, icon
 * and progress counter, and sets a button to one of three states (counting down, receivable,
 * received). The time of the last claim is kept in SpUtil prefs under the task's code.
 * updateRemainingTime compares that time with INTERVAL to fill remainingMillis, and startCountDown
 * then runs a one-second CountDownTimer on the button until the row becomes receivable. bind must
 * run before any method that reads the lateinit task. AdTask rows skip the state logic and always
 * show a fixed drawable.
 */
package com.lanvelia.view

import android.app.Activity
import android.content.Context
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.lanvelia.data.AdTask
import com.lanvelia.data.Task
import com.lanvelia.global.glide.ImageLoader
import com.lanvelia.global.glide.ImageOptions
import com.lanvelia.global.util.MachineUtil
import org.json.JSONException
import org.json.JSONObject
import sdk.core.ResourceIds
import sdk.core.SignInStore
import sdk.core.SpUtil
import sdk.core.TimeFormatter
import sdk.core.WxJumpStore

class MissionItemView(context: Context) : FrameLayout(context) {
    /**
     * Replaced by startCountDown, cancelled in bind and on detach; onAttachedToWindow treats a
     * non-null value as a sign that a countdown should resume.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Cooldown left before the next claim; 0 means claimable.
     */
    private var remainingMillis: Long = 0
    /**
     * These three button images come from parseButtonImages and are reset to empty strings when
     * parsing fails.
     */
    private var countingImage: String = ""
    private var receivableImage: String = ""
    private var receivedImage: String = ""
    /**
     * Created lazily by getCachedView and keyed by view id.
     */
    private var viewCache: HashMap<Int, View?>? = null

    /**
     * Reading this before bind throws UninitializedPropertyAccessException, so recordClaimTime and
     * updateRemainingTime need a prior bind.
     */
    private lateinit var task: Task

    enum class ButtonState {
        COUNT_DOWNING,  // 已领取,倒计时
        RECEIVABLE,     // 可点击领取
        RECEIVED        // 已领完
    }

    init {
        setPadding(MachineUtil.dp2px(4f), 0, MachineUtil.dp2px(4f), 0)
        LayoutInflater.from(context)
            .inflate(ResourceIds.layout.money_sdk_layout_mission, this, true)
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Stores the current epoch millis under task.code, which is the key updateRemainingTime reads
     * back.
     */
    fun recordClaimTime() {
        val now = System.currentTimeMillis()
        SpUtil.getPrefs().putLong(task.code, now)
    }

    fun updateRemainingTime() {
        // remainingMillis keeps its previous value for ad tasks.
        if (this.task is AdTask) return

        val key = this.task.code
        // A task never claimed reads 0, so diff is the full epoch time and the task counts as
        // claimable.
        val lastClaimTime = SpUtil.getPrefs().getLong(key, 0L)

        val now = System.currentTimeMillis()
        val diff = now - lastClaimTime

        // Example: with INTERVAL 120000 and a claim 30000 ms ago, remainingMillis becomes 90000.
        if (diff >= INTERVAL) {
            remainingMillis = 0
        } else {
            remainingMillis = INTERVAL - diff
        }
    }

    fun startCountDown() {
        if (remainingMillis > 0) {
            (getCachedView(ResourceIds.id.button_view) as ButtonView?)!!.setCountingDown(true)
            // Cancelling first keeps two timers from writing to the same button.
            if (countDownTimer != null) {
                countDownTimer!!.cancel()
            }
            countDownTimer = object : CountDownTimer(remainingMillis, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 89500 ms shows as 89 seconds.
                    val seconds = (millisUntilFinished / 1000).toInt()
                    (getCachedView(ResourceIds.id.button_view) as ButtonView?)!!.setText(
                        TimeFormatter.format(seconds)
                    )
                }

                override fun onFinish() {
                    (getCachedView(ResourceIds.id.button_view) as ButtonView?)!!.setCountingDown(
                        false
                    )
                    // When the timer ends, the button switches to the claimable image and the row
                    // becomes clickable.
                    setCoinButtonState(ButtonState.RECEIVABLE)
                }
            }
            countDownTimer?.start()
        } else {
            (getCachedView(ResourceIds.id.button_view) as ButtonView?)!!.setCountingDown(false)
            setCoinButtonState(ButtonState.RECEIVABLE)
        }
    }

    private fun setCoinButtonState(state: ButtonState) {
        // Ad tasks ignore the requested state and always show the gold drawable.
        if (this.task is AdTask) {
            (getCachedView(ResourceIds.id.button_view) as ButtonView?)!!.setImageRes(
                ResourceIds.drawable.money_sdk_ic_to_receive_gold
            )
            return
        }
        when (state) {
            ButtonState.COUNT_DOWNING -> {
                // bind calls updateRemainingTime before choosing this state, so startCountDown
                // sees the fresh remainingMillis.
                startCountDown()
                (getCachedView(ResourceIds.id.button_view) as ButtonView?)!!.setImage(
                    countingImage
                )
                setClickable(false)
            }

            ButtonState.RECEIVABLE -> {
                (getCachedView(ResourceIds.id.button_view) as ButtonView?)!!.setImage(
                    receivableImage
                )
                (getCachedView(ResourceIds.id.button_view) as ButtonView?)!!.setCountingDown(
                    false
                )
                setClickable(true)
            }

            ButtonState.RECEIVED -> {
                (getCachedView(ResourceIds.id.button_view) as ButtonView?)!!.setImage(
                    receivedImage
                )
                (getCachedView(ResourceIds.id.button_view) as ButtonView?)!!.setCountingDown(
                    false
                )
                setClickable(false)
            }
        }
    }

    private fun setIcon(icon: String?) {
        // A null icon leaves the image view showing whatever it had before.
        if (icon == null) {
            return
        }

        val imageOptions = ImageOptions()
        imageOptions.url = icon
        imageOptions.errorId = ResourceIds.drawable.money_sdk_pic
        imageOptions.placeholderId = ResourceIds.drawable.money_sdk_pic
        // The check is case-sensitive, so only a lowercase ".gif" suffix selects type 1.
        if (icon.endsWith(".gif")) {
            imageOptions.type = 1
        } else {
            imageOptions.type = 0
        }

        ImageLoader.get().load(context, getCachedView(ResourceIds.id.mission_icon_view) as ImageView?, imageOptions)
    }

    private fun setName(name: String) {
        val tv = getCachedView(ResourceIds.id.name_view) as TextView?
        tv!!.text = name
    }

    private fun setSecondTitle(name: String) {
        val tv = getCachedView(ResourceIds.id.second_title_view) as TextView?
        tv!!.text = name
    }

    /**
     * The counter is capped at its limit, so a stored count of 5 for seeThreeTimesAd displays
     * "3/3".
     */
    private fun setTimeLimit(task: Task) {
        when (task.code) {
            "seeThreeTimesAd" -> {
                (getCachedView(ResourceIds.id.three_time) as TextView).visibility = View.VISIBLE
                var count: Int =
                    SpUtil.getPrefs().getInt("key_watch_three_time_ad", 0)
                if (count > 3) {
                    count = 3
                }
                (getCachedView(ResourceIds.id.three_time) as TextView).text = "$count/3"
            }

            "wxAppJump" -> {
                (getCachedView(ResourceIds.id.three_time) as TextView).visibility = View.VISIBLE
                var count: Int = WxJumpStore.getCount()
                if (count > 4) {
                    count = 4
                }
                (getCachedView(ResourceIds.id.three_time) as TextView).text = "$count/4"
            }

            else -> (getCachedView(ResourceIds.id.three_time) as TextView).visibility = View.GONE
        }
    }

    fun isTaskReceived(task: Task): Boolean {
        // Starts from isNumLimited; the code checks below can only turn the result to true, never
        // back to false.
        var isTaskReceived = task.isNumLimited
        when (task.code) {
            "wxAppJump" -> if (WxJumpStore.getCount() >= 4) {
                isTaskReceived = true
            }

            "seeThreeTimesAd" -> if (SpUtil.getPrefs()
                    .getInt("key_watch_three_time_ad", 0) >= 3
            ) {
                isTaskReceived = true
            }

            else -> {}
        }
        return isTaskReceived
    }

    /**
     * Read again on every access: from SignInStore when the context is an Activity, otherwise
     * 120000 ms.
     */
    val INTERVAL: Int
        get() {
            if (context is Activity) {
                return SignInStore.getInterval(context as Activity)
            }
            return 120000
        }

    fun bind(task: Task) {
        this.task = task
        setSecondTitle(task.secorndTitle ?: "")
        setName(task.name!!)
        // A null or malformed buttonCoin is caught here, and the three button images are cleared.
        try {
            if (task !is AdTask) {
                parseButtonImages(task.buttonCoin!!)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            countingImage = ""
            receivableImage = ""
            receivedImage = ""
        }

        // Stops any timer started for a previously bound task before the new state is chosen.
        countDownTimer?.cancel()
        countDownTimer = null
        // Received tasks never compute a cooldown; other tasks enter COUNT_DOWNING only while time
        // remains.
        if (isTaskReceived(task)) {
            setCoinButtonState(ButtonState.RECEIVED)
        } else {
            updateRemainingTime()
            if (remainingMillis > 0) {
                setCoinButtonState(ButtonState.COUNT_DOWNING)
            } else {
                setCoinButtonState(ButtonState.RECEIVABLE)
            }
        }
        setName(task.name!!)
        setSecondTitle(task.secorndTitle ?: "")
        setTimeLimit(task)
        setIcon(task.icon)
        // Runs after setIcon and the other setters so ad rows end with the gold drawable on the
        // button.
        if (task is AdTask) {
            (getCachedView(ResourceIds.id.button_view) as ButtonView?)!!.setImageRes(
                ResourceIds.drawable.money_sdk_ic_to_receive_gold
            )
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes only when a timer was created and is now stopped, and recomputes from the stored
        // claim time, so time spent off screen is subtracted.
        if (countDownTimer != null && ::task.isInitialized && !isTaskReceived(task)) {
            updateRemainingTime()
            startCountDown()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The timer object is kept so onAttachedToWindow can detect that a countdown was running.
        countDownTimer?.cancel()
    }

    @Throws(JSONException::class)
    fun parseButtonImages(buttonCoin: String) {
        // A malformed string throws JSONException here, which bind's catch turns into empty
        // images.
        val jsonObj: JSONObject = JSONObject(buttonCoin)

        // 按f s m顺序解析各个状态的图片链接
        countingImage = jsonObj.optString("f")
        // optString yields an empty string when a key is absent.
        receivableImage = jsonObj.optString("s")
        receivedImage = jsonObj.optString("m")
    }

    fun getCachedView(id: Int): View? {
        if (viewCache == null) {
            viewCache = HashMap()
        }
        var view = viewCache?.get(id)
        // A null result is stored but looked up again on the next call, because a cached null
        // fails this check.
        if (view == null) {
            view = findViewById(id)
            viewCache!![id] = view
        }
        return view
    }
}
