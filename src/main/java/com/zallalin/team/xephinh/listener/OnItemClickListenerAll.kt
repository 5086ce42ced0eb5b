package com.zallalin.team.xephinh.listener

/**
 * Taps on the picture grids: itemClick for a picture that can be opened, itemNotClick for a locked
 * one.
 */
interface OnItemClickListenerAll {
    /**
     * text is the picture's asset name, and position is its index in the grid.
     */
    fun itemClick(position: Int, text: String)
    fun itemNotClick()
}
