package com.lanvelia.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.stepswin.earn.R

/**
 * The 7-day sign-in strip: one cell a day, the signed days marked (selected). Today's cell, the
 * last signed day or the next one to sign, is bold.
 */
class SignDayView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {

    init {
        orientation = HORIZONTAL
        for (day in 1..DAYS) {
            addView(TextView(context).apply {
                text = context.getString(R.string.pages_sign_day, day)
                gravity = Gravity.CENTER
                setPadding(0, 24, 0, 24)
            }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { setMargins(4, 0, 4, 0) })
        }
        setSignDays(0, false)
    }

    /** Days past the strip's seven show as all seven signed. */
    fun setSignDays(days: Int, signedToday: Boolean) {
        val signed = days.coerceIn(0, DAYS)
        val today = if (signedToday) signed else signed + 1
        for (i in 0 until DAYS) {
            val cell = getChildAt(i) as TextView
            cell.isSelected = i < signed
            cell.setBackgroundColor(if (cell.isSelected) Color.parseColor("#FF7A2E") else Color.parseColor("#F2F2F2"))
            cell.setTextColor(if (cell.isSelected) Color.WHITE else Color.parseColor("#666666"))
            cell.typeface = if (i + 1 == today) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        }
    }

    companion object {
        private const val DAYS = 7
    }
}
