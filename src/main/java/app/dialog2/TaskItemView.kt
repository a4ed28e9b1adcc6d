/*
 * Shows one task row and drives its action button. The row layout is inflated into this
 * FrameLayout, and private setters fill the icon, texts, reward amount and progress counter from a
 * task. The button has three looks chosen by setCoinButtonState, which reads the lateinit task, so
 * task must be set first. The countdown state starts a CountDownTimer over countDownMillis that
 * rewrites the button text each second and switches to the receivable look on finish.
 */
package app.dialog2

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import app.config.TaskStatusStore
import app.config.TaskUtil
import app.config.WxJumpCounter
import com.lanvelia.global.glide.ImageLoader
import com.lanvelia.global.glide.ImageOptions
import app.foreground.prefs.LocalPrefs
import app.time.formatDuration
import app.ui.font.AppFonts

import com.lanvelia.R
import com.lanvelia.data.AdTask
import com.lanvelia.data.Task

class TaskItemView(context: Context) : FrameLayout(context) {

    /**
     * Length of the countdown startCountDown runs; zero or less skips the timer and goes straight
     * to the receivable look.
     */
    private var countDownMillis: Long = 0
    /**
     * Kept so that starting a new countdown can cancel the old one first, leaving only one timer
     * writing to the button.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Recomputed on every read: the timeout from TaskUtil when hosted in an Activity, otherwise
     * the fixed fallback.
     */
    val INTERVAL: Int
        get() = context.let { if (it is Activity) TaskUtil.getTimeout(it) else 120000 }

    enum class ButtonState {
        COUNT_DOWNING, // 倒计时中
        RECEIVABLE,     // 可领取
        RECEIVED        // 已领取
    }

    init {
        // attachToRoot is true, so the inflated views become children of this view, which is why
        // the plain findViewById calls below find them.
        LayoutInflater.from(context).inflate(
            R.layout.money_sdk_layout_task,
            this,
            true
        )
        // Full width, natural height; a parent that adds this view with its own params replaces
        // these.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT
        )
    }

    private fun setIcon(url: String?) {
        // A null url leaves whatever icon is already shown.
        url ?: return
        val request = ImageOptions()
        request.url = url
        request.placeholderId = R.drawable.money_sdk_pic
        request.errorId = request.placeholderId
        // gif 用 1, 其他图片用 0
        if (url.endsWith(".gif")) {
            request.type = 1
        } else {
            request.type = 0
        }
        ImageLoader.get().load(context, findViewById(R.id.mission_icon_view), request)
    }

    private fun setName(title: String?) {
        findViewById<TextView>(R.id.name_view).text = title
    }

    private fun setSecondTitle(title: String?) {
        findViewById<TextView>(R.id.second_title_view).text = title
    }

    /**
     * Must be assigned before setCoinButtonState runs, including from a countdown finishing, or
     * the read throws.
     */
    lateinit var task: Task

    private fun setCoinButtonState(state: ButtonState) {
        // An AdTask always gets the go-finish look at full opacity whatever state is asked for,
        // and its clickable flag is left as it was.
        if (task is AdTask) {
            findViewById<TextView>(R.id.button_view).text = ("去完成")
            findViewById<TextView>(R.id.button_view).setTextColor(Color.parseColor("#ffffff"))
            findViewById<TextView>(R.id.button_view)
                .setBackgroundResource(R.drawable.bg_task_item_btn_go_finish)
            findViewById<ImageView>(R.id.mission_icon_view).alpha = 1f;
            findViewById<TextView>(R.id.name_view).alpha = 1f;
            findViewById<TextView>(R.id.second_title_view).alpha = 1f;
            findViewById<TextView>(R.id.button_view).alpha = 1f;
            findViewById<TextView>(R.id.tv_task_coin_item).alpha = 1f;
            return
        }
        when (state) {
            ButtonState.RECEIVABLE -> {
                // Receivable splits on stored completion: a completed task offers the claim
                // button, an unfinished one the go-finish button; both are clickable.
                if (TaskStatusStore.isTaskCompleted(task)) {
                    findViewById<TextView>(R.id.button_view).text = ("立即领取")
                    findViewById<TextView>(R.id.button_view).setTextColor(Color.parseColor("#ffffff"))
                    findViewById<TextView>(R.id.button_view).setBackgroundResource(R.drawable.bg_task_item_btn_get_coin)
                } else {
                    findViewById<TextView>(R.id.button_view).text = ("去完成")
                    findViewById<TextView>(R.id.button_view).setTextColor(Color.parseColor("#ffffff"))
                    findViewById<TextView>(R.id.button_view).setBackgroundResource(R.drawable.bg_task_item_btn_go_finish)
                }
                findViewById<ImageView>(R.id.mission_icon_view).alpha = 1f;
                findViewById<TextView>(R.id.name_view).alpha = 1f;
                findViewById<TextView>(R.id.second_title_view).alpha = 1f;
                findViewById<TextView>(R.id.button_view).alpha = 1f;
                findViewById<TextView>(R.id.tv_task_coin_item).alpha = 1f;
                setClickable(true)
            }

            ButtonState.RECEIVED -> {
                findViewById<TextView>(R.id.button_view)
                    .setBackgroundResource(R.drawable.bg_task_item_btn_finish)
                findViewById<TextView>(R.id.button_view).text = "已完成"
                findViewById<TextView>(R.id.button_view).setTextColor(Color.parseColor("#999999"))
                // Received dims all five views to half opacity and stops clicks.
                findViewById<ImageView>(R.id.mission_icon_view).alpha = 0.5f;
                findViewById<TextView>(R.id.name_view).alpha = 0.5f;
                findViewById<TextView>(R.id.second_title_view).alpha = 0.5f;
                findViewById<TextView>(R.id.button_view).alpha = 0.5f;
                findViewById<TextView>(R.id.tv_task_coin_item).alpha = 0.5f;
                setClickable(false)
            }

            ButtonState.COUNT_DOWNING -> {
                // No button text is set in this branch; while the timer runs it comes from the
                // ticks, and the lines below give the countdown colour and background and block
                // clicks.
                startCountDown()
                // 设置按钮文字颜色和背景
                findViewById<TextView>(R.id.button_view).setTextColor(Color.parseColor("#FF6314"))
                findViewById<TextView>(R.id.button_view)
                    .setBackgroundResource(R.drawable.bg_task_item_btn_duation)
                setClickable(false)
                findViewById<ImageView>(R.id.mission_icon_view).alpha = 1f;
                findViewById<TextView>(R.id.name_view).alpha = 1f;
                findViewById<TextView>(R.id.second_title_view).alpha = 1f;
                findViewById<TextView>(R.id.button_view).alpha = 1f;
                findViewById<TextView>(R.id.tv_task_coin_item).alpha = 1f;
            }
        }
    }

    private fun setTaskCoins(title: String?) {
        findViewById<TextView>(R.id.tv_task_coin_item).typeface = AppFonts.getTypeface()

        // Amounts are matched on the exact string; null or any unknown title falls to else and
        // shows "+888", the same as ShareBonus.
        when (title) {
            "register" -> {
                findViewById<TextView>(R.id.tv_task_coin_item)?.text = "+88888"
            }

            "uploadStep" -> {
                findViewById<TextView>(R.id.tv_task_coin_item)?.text = "+666"
            }

            "videoads" -> {
                findViewById<TextView>(R.id.tv_task_coin_item)?.text = "+388"
            }

            "importVideo" -> {
                findViewById<TextView>(R.id.tv_task_coin_item)?.text = "+500"
            }

            "ShareBonus" -> {
                findViewById<TextView>(R.id.tv_task_coin_item)?.text = "+888"
            }

            else -> {
                findViewById<TextView>(R.id.tv_task_coin_item)?.text = "+888"
            }
        }

    }

    private fun setTimeLimit(task: Task) {
        // Only these two codes show a progress counter; every other code hides it with GONE so it
        // takes no space in the row.
        when (task.code) {
            "wxAppJump" -> {
                findViewById<TextView>(R.id.three_time).visibility = VISIBLE
                var num = WxJumpCounter.getWxJumpTimes()
                // Counts above the cap are clamped, so 6 jumps shows "4/4".
                if (num > 4) {
                    num = 4
                }
                findViewById<TextView>(R.id.three_time).text = "$num/4"
            }

            "seeThreeTimesAd" -> {
                findViewById<TextView>(R.id.three_time).visibility = VISIBLE
                // Unset preference reads as 0; a stored 5 is clamped and shows "3/3".
                var num = LocalPrefs.getInstance().getInt("key_watch_three_time_ad", 0)
                if (num > 3) {
                    num = 3
                }
                findViewById<TextView>(R.id.three_time).text = "$num/3"
            }

            else -> {
                findViewById<TextView>(R.id.three_time).visibility = View.GONE
            }
        }
    }

    fun startCountDown() {
        if (countDownMillis > 0) {
            // Cancelling first stops two timers from both rewriting the button and both firing
            // onFinish.
            countDownTimer?.cancel()
            // Ticks once per second over the full countDownMillis.
            countDownTimer = object : CountDownTimer(countDownMillis, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division drops the fraction, so 59999 ms left becomes 59 seconds.
                    val timeLeft = (millisUntilFinished / 1000).toInt()
                    findViewById<TextView>(R.id.button_view).text = formatDuration(timeLeft)
                }

                override fun onFinish() {
                    // Going through setCoinButtonState re-reads the task's completion, choosing
                    // between the claim and go-finish buttons and making the row clickable again.
                    setCoinButtonState(ButtonState.RECEIVABLE)
                }
            }
            countDownTimer?.start()
        } else {
            setCoinButtonState(ButtonState.RECEIVABLE)
        }
    }
}
