package com.lanvelia.rain

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.redpacket.RedPacketUser

/** The rain result's ranking: place, nickname and amount of each user, in the given order. */
class RainResultAdapter : RecyclerView.Adapter<RainResultAdapter.Holder>() {
    private val users = arrayListOf<RedPacketUser>()

    fun setData(list: List<RedPacketUser>) {
        users.clear()
        users.addAll(list)
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_rain_result_user, parent, false))

    override fun getItemCount() = users.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val user = users[position]
        holder.rank.text = "${position + 1}"
        holder.name.text = user.nickname
        holder.amount.text = String.format("%.2f元", user.amount)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val rank: TextView = view.findViewById(R.id.rain_user_rank)
        val name: TextView = view.findViewById(R.id.rain_user_name)
        val amount: TextView = view.findViewById(R.id.rain_user_amount)
    }
}
