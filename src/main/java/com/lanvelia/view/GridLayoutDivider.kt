package com.lanvelia.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Even spacing around the cells of a grid: [horizontal] px on the left and right of each cell,
 * [vertical] px above and below.
 */
class GridLayoutDivider(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(horizontal, vertical, horizontal, vertical)
    }
}
