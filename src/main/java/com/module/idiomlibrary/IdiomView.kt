package com.module.idiomlibrary

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The word-chain board: the two idioms of a question, one row each, one cell per character. The
 * character that the two idioms share is the blank, written "?" in the words; it shows the input.
 */
class IdiomView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val blankCells = ArrayList<TextView>()

    init {
        orientation = VERTICAL
        gravity = Gravity.CENTER
    }

    fun showIdioms(idiom1: String, idiom2: String) {
        clear()
        addRow(idiom1)
        addRow(idiom2)
    }

    fun setInputData(input: String) {
        blankCells.forEach { it.text = input }
    }

    fun clear() {
        removeAllViews()
        blankCells.clear()
    }

    private fun addRow(idiom: String) {
        val row = LinearLayout(context)
        row.gravity = Gravity.CENTER
        val size = (44 * resources.displayMetrics.density).toInt()
        idiom.forEach { char ->
            val cell = TextView(context)
            cell.gravity = Gravity.CENTER
            cell.textSize = 24f
            val blank = char == '?' || char == '？'
            cell.setTextColor(if (blank) Color.parseColor("#E0601A") else Color.parseColor("#333333"))
            cell.setBackgroundColor(if (blank) Color.parseColor("#FFE7B7") else Color.WHITE)
            cell.text = char.toString()
            if (blank) blankCells.add(cell)
            val params = LayoutParams(size, size)
            params.setMargins(4, 4, 4, 4)
            row.addView(cell, params)
        }
        addView(row)
    }
}
