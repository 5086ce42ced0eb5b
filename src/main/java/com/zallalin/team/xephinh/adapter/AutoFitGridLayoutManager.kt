/*
 * A GridLayoutManager that picks its column count from the available space. It starts with one
 * span. On the next layout after a new column width is set, it divides the inner width (or the
 * height, in horizontal orientation) by that column width.
 */
package com.zallalin.team.xephinh.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView

class AutoFitGridLayoutManager(context: Context, columnWidth: Int) : GridLayoutManager(context, 1) {
    private var columnWidth: Int = 0
    private var columnWidthChanged = true

    init {
        setColumnWidth(columnWidth)
    }

    /**
     * Widths of zero or less, and repeats of the current width, are ignored, so they never trigger
     * a recount.
     */
    private fun setColumnWidth(newColumnWidth: Int) {
        if (newColumnWidth > 0 && newColumnWidth != columnWidth) {
            columnWidth = newColumnWidth
            columnWidthChanged = true
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State) {
        if (columnWidthChanged && columnWidth > 0) {
            val totalSpace: Int
            if (orientation == RecyclerView.VERTICAL) {
                totalSpace = width - paddingRight - paddingLeft
            } else {
                totalSpace = height - paddingTop - paddingBottom
            }
            // For example, 1080 px of width with 24 px of padding on each side and a 300 px column
            // gives 1032 / 300 = 3 spans; space narrower than one column still gives 1.
            val spanCount = Math.max(1, totalSpace / columnWidth)
            setSpanCount(spanCount)
            // Once cleared, later layouts keep this span count, even if the view's size changes,
            // until a different column width is set.
            columnWidthChanged = false
        }
        super.onLayoutChildren(recycler, state)
    }
}
