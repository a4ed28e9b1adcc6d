/*
 * A RecyclerView adapter for a task list with an optional header view as row 0. The lateinit
 * context and tasks must be assigned before the RecyclerView asks for the count or creates views;
 * otherwise Kotlin throws UninitializedPropertyAccessException. A set header shifts every task
 * down by one row. Clicks pass the TaskItemView, the adapter position and the task to the
 * listener.
 */
package com.lanvelia.task

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.TaskItemView
import com.lanvelia.data.Task

class TaskListAdapter() : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var context:Context
    lateinit var tasks: List<Task>

    /**
     * When this is non-null, row 0 is the header and is never bound.
     */
    var headerView:View? = null

    fun hasHeader():Boolean {
        return headerView != null
    }

    private var listener: OnTaskClickListener? = null

    fun setListener(listener: OnTaskClickListener?) {
        this.listener = listener
    }


    override fun getItemCount(): Int {
        // Five tasks plus a header give 6 rows.
        return tasks.size + if(hasHeader()) 1 else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if(hasHeader() && position == 0) return
        // With a header, position 3 maps to tasks[2].
        val index = if(hasHeader()) position -1 else position
        val task = tasks[index]

        val view: View
        // There is only an else branch, so every non-header row is bound as a TaskItemView.
        when(getItemViewType(position)) {
            else -> {
                view = holder.itemView as TaskItemView

                view.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(clickedView: View?) {
                        // The position passed includes the header offset. The listener is read
                        // when the click happens, so a later setListener call also applies to rows
                        // that are already bound.
                        getListener()?.onTaskClick(view, position, task)
                    }

                })
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       return  when(viewType) {
            // headerView!! is reached only for view type 1, which getItemViewType returns only
            // when headerView is non-null.
            1 -> MissionViewHolder(headerView!!)
            else -> {
                var itemView = TaskItemView(context)
                return MissionViewHolder(itemView)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Row 0 is the header row when a header is set; every other row is created as a TaskItemView.
        return if(hasHeader() && position == 0) 1 else 0
    }

    companion object

    class MissionViewHolder(itemView: View) : RecyclerView.ViewHolder(
        itemView
    )

    interface OnTaskClickListener {
        fun onTaskClick(view: View, position: Int, data: Task)
    }

    fun getListener(): OnTaskClickListener? {
        return listener
    }
}
