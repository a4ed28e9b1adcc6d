package com.model.task

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.module.gamevaluelibrary.data.PassAwardResult

/**
 * The achievement bar: four nodes, each opened by a number of claimed daily tasks (its level).
 * A node that the experience reaches and whose award is not yet taken can be clicked.
 */
class DailyAchievementView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var listener: OnAchievementClickListener? = null
    private var nodes: List<PassAwardResult> = emptyList()
    private var experience = 0

    init {
        orientation = HORIZONTAL
    }

    fun setOnItemClickListener(listener: OnAchievementClickListener) {
        this.listener = listener
    }

    fun setData(nodes: List<PassAwardResult>) {
        this.nodes = nodes
        render()
    }

    /** The number of daily tasks claimed today. */
    fun setExperience(experience: Int) {
        this.experience = experience
        render()
    }

    /** One more claim adds [step] to the experience. */
    fun setProgress(step: Int) {
        setExperience(experience + step)
    }

    private fun render() {
        removeAllViews()
        val pad = (8 * resources.displayMetrics.density).toInt()
        nodes.forEachIndexed { position, node ->
            val level = node.level ?: 0
            val open = experience >= level && node.taked != 1
            addView(TextView(context).apply {
                gravity = Gravity.CENTER
                setPadding(pad, pad, pad, pad)
                text = "${minOf(experience, level)}/$level"
                setTextColor(ContextCompat.getColor(context, R.color.mine_button_text))
                setBackgroundColor(ContextCompat.getColor(context, if (open) R.color.mine_button_bg else R.color.mine_button_disabled))
                isEnabled = open
                setOnClickListener { listener?.onItemClick(position, node) }
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { setMargins(pad / 2, 0, pad / 2, 0) })
        }
    }

    interface OnAchievementClickListener {
        fun onItemClick(position: Int, task: PassAwardResult)
    }
}
