/*
 * Binds each MatchMeta in a shared list to a MatchRecordView row and forwards status clicks to a
 * single listener, with the row's position and item. The adapter keeps the caller's list by
 * reference, so the owner changes that list and then calls notify.
 */
package com.module.matchlibrary.record

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.module.matchlibrary.data.MatchMeta
import com.module.matchlibrary.widget.MatchRecordView

class MatchRecordAdapter(private val context: Context,private var datas: MutableList<MatchMeta>) : RecyclerView.Adapter<MatchRecordAdapter.ViewHolder>() {
    private var listener: OnStatusClickListener? = null

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val view = holder.itemView as MatchRecordView
        view.bind(datas[position])
        // The row's current position is looked up when the row is clicked, and datas is read at
        // that index.
        view.setOnStatusClickListener {
            val pos = holder.adapterPosition
            // The click is ignored while the holder has no adapter position, so datas is never
            // indexed with NO_POSITION.
            if (pos != RecyclerView.NO_POSITION) {
                listener?.onStatusClick(pos,datas[pos])
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(MatchRecordView(context))
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    }

    /**
     * Until this is called, the listener is null and the safe call drops status clicks.
     */
    fun setListener(listener: OnStatusClickListener) {
        this.listener = listener
    }
    interface OnStatusClickListener {
        fun onStatusClick(position: Int, matchMeta: MatchMeta)
    }
}
