package app.ui

import android.view.View
import android.widget.TextView

/**
 * Position and both views are fixed; count and doubled can change later.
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
    var count: Int = 0
    var doubled: Boolean = false
    val redPacketView: View
    val targetView: TextView

    init {
        this.position = position
        this.count = count
        this.doubled = doubled
        this.redPacketView = redPacket
        this.targetView = targetView
    }

}
