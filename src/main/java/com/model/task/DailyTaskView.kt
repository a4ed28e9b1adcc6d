package com.model.task

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.module.gamevaluelibrary.data.DailyTaskResult
import com.module.gamevaluelibrary.data.TaskStatus

/**
 * The daily task list: one row per task with its icon, title, progress and a button that claims
 * the award of a task whose progress is full (CAN_GET).
 */
class DailyTaskView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private var listener: OnTaskClickListener? = null

    init {
        orientation = VERTICAL
    }

    fun setOnItemClickListener(listener: OnTaskClickListener) {
        this.listener = listener
    }

    fun setData(tasks: List<DailyTaskResult>?) {
        removeAllViews()
        tasks?.forEachIndexed { position, task -> addView(row(position, task)) }
    }

    private fun row(position: Int, task: DailyTaskResult): LinearLayout {
        val pad = (8 * resources.displayMetrics.density).toInt()
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(pad, pad, pad, pad)
        row.addView(ImageView(context).apply { if (task.iconRes != 0) setImageResource(task.iconRes) })
        row.addView(TextView(context).apply {
            text = "${task.title ?: task.gameCode} ${task.progress}/${task.frequency}"
            setTextColor(ContextCompat.getColor(context, R.color.mine_text_dark))
            setPadding(pad, 0, pad, 0)
        }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        val canGet = task.taskStatus == TaskStatus.CAN_GET
        row.addView(TextView(context).apply {
            setText(when (task.taskStatus) {
                TaskStatus.CAN_GET -> R.string.mine_task_claim
                TaskStatus.COMPLETED -> R.string.mine_task_done
                else -> R.string.mine_task_doing
            })
            setTextColor(ContextCompat.getColor(context, R.color.mine_button_text))
            setBackgroundColor(ContextCompat.getColor(context, if (canGet) R.color.mine_button_bg else R.color.mine_button_disabled))
            setPadding(pad, pad / 2, pad, pad / 2)
            isEnabled = canGet
            setOnClickListener { listener?.onItemClick(position, task) }
        })
        return row
    }

    interface OnTaskClickListener {
        fun onItemClick(position: Int, task: DailyTaskResult)
    }
}
