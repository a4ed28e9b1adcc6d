/*
 * Reports statistics when the whole app leaves the foreground, driven by activity add, remove and
 * resume callbacks. OnePixelActivity is ignored throughout. When the last tracked activity is
 * removed, PageTracker and UsageTimer each post a report delayed by INTERVAL on the main looper.
 * Adding an activity while none are tracked cancels both pending reports, so a quick return
 * reports nothing. The page report turns the last resumed page into a bounce event, and the usage
 * report logs the span between the two stored timestamps.
 */
package app.foreground.monitor

import android.app.Activity
import android.os.Handler
import android.os.Looper
import android.os.Message
import androidx.fragment.app.FragmentActivity
import app.util2.Logger
import c.o.liveduration.StatLogger
import c.o.liveduration.StatParam
import com.fanjun.keeplive.activity.OnePixelActivity
import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

object ForegroundMonitor {
    class PageTracker : Runnable {
        /**
         * Created on first use and bound to the main looper. Delayed runs and postJumpEvent
         * messages share this one queue, and the callback logs each queued key as an event.
         */
        private val mHandler: Handler by lazy {
            Handler(
                Looper.getMainLooper(),
                Handler.Callback { msg: Message ->
                    Logger.log(FOREGROUND_TAG, "跳出事件：" + (msg.obj as String))
                    StatLogger.getInstance().logEvent(msg.obj as String, "")
                    false
                })
        }

        /**
         * Overwritten on each resume. It stays null until the first recordPage call, and in that
         * case run() logs nothing.
         */
        var currentPage: Entity? = null

        fun recordPage(activity: Activity) {
            val pageEntity = Entity(activity.javaClass.simpleName)
            if (activity is FragmentActivity) {
                val fragmentManager = activity.supportFragmentManager
                val fragments = fragmentManager.fragments
                for (fragment in fragments) {
                    // Only resumed fragments are kept, in the order the fragment manager lists
                    // them. Activities that are not FragmentActivity get an empty list.
                    if (fragment.isResumed) pageEntity.fragments.add(fragment.javaClass.simpleName)
                }
            }
            currentPage = pageEntity
        }

        fun scheduleReport() {
            mHandler.postDelayed(this, INTERVAL)
        }

        fun cancelReport() {
            // Passing null clears every pending run and also every queued postJumpEvent message on
            // this handler.
            mHandler.removeCallbacksAndMessages(null)
        }


        override fun run() {
            Logger.log(FOREGROUND_TAG, "显示中的组件:$currentPage\n")
            // 按当前页面（MainActivity 时按首个匹配的 Fragment）确定跳出事件
            val event = when (currentPage?.activity) {
                "TTRewardVideoActivity" -> "激励广告-跳出"
                "LotteryTicketActivity" -> "福利券-跳出"
                "TurntableActivity" -> "大转盘-跳出"
                "SplashActivity" -> "开屏广告-跳出"
                "InviteCodeActivity" -> "邀请好友-跳出"
                "MainActivity" -> currentPage?.fragments?.let { fragmentNames ->
                    var fragEvent: String? = null
                    for (fragName in fragmentNames) {
                        // The first fragment with a known name wins: a list of an unknown name,
                        // then IdiomFragment, then UserFragment yields the IdiomFragment event. A
                        // list with no known name gives null.
                        fragEvent = when (fragName) {
                            "HomeStepFragment" -> "走路赚-跳出"
                            "IdiomFragment" -> "猜成语-跳出"
                            "NewScratchFragment" -> "刮刮卡-跳出"
                            "UserFragment" -> "我的-跳出"
                            else -> null
                        }
                        if (fragEvent != null) break
                    }
                    fragEvent
                }
                "ExchangeActivity" -> "提现-跳出"
                "JoinMatchActivity" -> "走路赛-跳出"
                else -> null
            }
            // Unknown activities, and MainActivity without a matching fragment, produce no event.
            if (event != null) {
                Logger.log(FOREGROUND_TAG, "跳出事件：$event")
                StatLogger.getInstance().logEvent(event, "")
            }
        }

        fun postJumpEvent(key: String) {
            val msg = Message.obtain()
            msg.obj = key
            // Uses the same delay, and is dropped if cancelReport runs first, which happens when
            // an activity is added while none are tracked.
            mHandler.sendMessageDelayed(msg, INTERVAL)
        }

        data class Entity(
            val activity: String,
            val fragments: MutableList<String> = ArrayList()
        )
    }


    private class UsageTimer : Runnable {
        private val mHandler: Handler by lazy {
            Handler(
                Looper.getMainLooper()
            )
        }
        /**
         * lastResumeTime marks the start of the current usage span, and startTime marks the moment
         * the app last left the foreground.
         */
        private var lastResumeTime: Long? = null
        private var startTime: Long? = null

        fun recordUsage(currentTime: Long) {
            // Cancels a pending duration report, so coming back within the delay reports nothing
            // yet.
            mHandler.removeCallbacks(this)
            if (lastResumeTime != null && startTime != null) {
                val interval: Long = currentTime - startTime!!
                // Only an absence longer than INTERVAL starts a new span. If the app resumed at 0,
                // left at 60000 and is back at 65000, the gap is 5000, so lastResumeTime stays 0.
                if (interval > INTERVAL) lastResumeTime = currentTime
            } else {
                lastResumeTime = currentTime
            }
        }

        fun scheduleReport() {
            mHandler.postDelayed(this, INTERVAL)
            // Set after posting; run() uses it as the end of the span, so the reported duration
            // leaves out the delay.
            startTime = System.currentTimeMillis()
        }


        // 这里记程序在前台停留的总时长
        override fun run() {
            if (lastResumeTime != null && startTime != null) {
                // With lastResumeTime 0 and startTime 60000, this reports 60000 ms. After the
                // short return above, leaving again at 100000 reports 100000.
                val duration: Long = startTime!! - lastResumeTime!!
                Logger.log(FOREGROUND_TAG, "累计使用时长：$duration")
                StatLogger.getInstance().logEventWithParams("累计使用时长", "", StatParam("累计使用时长", duration))
            }
        }
    }

    val pageTracker: PageTracker = PageTracker()
    private val usageTimer: UsageTimer = UsageTimer()
    /**
     * Whether this set is empty decides when the app counts as entering or leaving the foreground.
     */
    private val activityRefs =
        HashSet<WeakReference<Activity>>()

    /**
     * Delay in milliseconds for both reports, and also the gap that separates two usage spans.
     */
    private const val INTERVAL: Long = 10000L
    private const val FOREGROUND_TAG = "ForegroundStatistics"

    /**
     * Pausing does nothing, because tracking relies only on resume, add and remove.
     */
    fun onActivityPaused(activity: Activity) {
    }

    fun onActivityResumed(activity: Activity) {
        pageTracker.recordPage(activity)
    }


    fun onActivityAdded(activity: Activity) {
        // One-pixel activities are skipped, so they neither start nor end a foreground span.
        if (activity is OnePixelActivity) return

        if (activityRefs.isEmpty()) {
            usageTimer.recordUsage(System.currentTimeMillis())
            pageTracker.cancelReport()
        }
        // WeakReference does not override equals, so adding the same activity twice stores two
        // entries; the removeAll below clears both.
        activityRefs.add(WeakReference(activity, ReferenceQueue<Activity>()))
    }

    fun onActivityRemoved(activity: Activity) {
        if (activity is OnePixelActivity) return
        // Also drops references whose activity was already collected, so stale entries never keep
        // the set non-empty.
        activityRefs.removeAll { weakReference -> weakReference.get() == null || weakReference.get() == activity }
        if (activityRefs.isEmpty()) {
            usageTimer.scheduleReport()
            pageTracker.scheduleReport()
        }
    }
}
