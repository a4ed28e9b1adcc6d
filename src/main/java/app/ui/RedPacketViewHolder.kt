package app.ui

import android.view.View
import android.widget.TextView

/**
 * Position, amount and both views are fixed; level and taken can change later.
 */
class RedPacketViewHolder(
    position: Int,
    count: Int,
    amount: String,
    doubled: Boolean,// 是否已经翻倍
    redPacket: View,
    targetView: TextView
) {
    val position: Int
    var level: Int = 0
    val amount: String = amount
    var taken: Boolean = false
    val layout: View
    val progressText: TextView

    init {
        this.position = position
        this.level = count
        this.taken = doubled
        this.layout = redPacket
        this.progressText = targetView
    }

}
