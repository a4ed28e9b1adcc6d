package com.lanvelia.view

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.StateListDrawable
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.lanvelia.R

/**
 * One cell of the withdraw amount grid: the amount, its price in coins (or a small-withdraw
 * title and the shares left), and a "new users only" mark.
 */
class AmountItemView(context: Context) : LinearLayout(context) {

    private val moneyView = TextView(context)
    private val coinView = TextView(context)
    private val smallLeftView = TextView(context)
    private val onlyNewView = TextView(context)

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
        val pad = (8 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        background = StateListDrawable().apply {
            addState(intArrayOf(android.R.attr.state_selected), ColorDrawable(ContextCompat.getColor(context, R.color.mine_item_selected)))
            addState(intArrayOf(), ColorDrawable(ContextCompat.getColor(context, R.color.mine_card_bg)))
        }
        moneyView.textSize = 18f
        onlyNewView.setText(R.string.mine_only_new)
        onlyNewView.visibility = View.GONE
        smallLeftView.visibility = View.GONE
        for (v in listOf(onlyNewView, moneyView, coinView, smallLeftView)) {
            v.gravity = Gravity.CENTER
            addView(v)
        }
        setExchangable(false)
    }

    fun setMoney(text: String) {
        moneyView.text = text
    }

    fun setCoin(text: String) {
        coinView.text = text
    }

    fun setSmallText(text: String) {
        coinView.text = text
    }

    fun setSmallLeftText(text: String) {
        smallLeftView.text = text
        smallLeftView.visibility = View.VISIBLE
    }

    /** A cell the balance can't pay for is greyed out. */
    fun setExchangable(exchangable: Boolean) {
        moneyView.setTextColor(ContextCompat.getColor(context, if (exchangable) R.color.mine_text_dark else R.color.mine_button_disabled))
    }

    fun setOnlyNewShow(show: Boolean) {
        onlyNewView.visibility = if (show) View.VISIBLE else View.GONE
    }
}
