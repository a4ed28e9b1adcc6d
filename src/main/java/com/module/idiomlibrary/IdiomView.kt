package com.module.idiomlibrary

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView

/**
 * The word-chain board: the two four-character idioms of a question, one row each, one cell per
 * character. The character that chains them is the blank, which shows the input: a "?" in a word,
 * or the cell a three-character word leaves out (the last of the first idiom, the first of the
 * second).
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
        addRow(if (idiom1.length == 3) "$idiom1?" else idiom1)
        addRow(if (idiom2.length == 3) "?$idiom2" else idiom2)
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
