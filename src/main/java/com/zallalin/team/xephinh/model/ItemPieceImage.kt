package com.zallalin.team.xephinh.model

import android.graphics.Bitmap

/**
 * One puzzle piece: index is its place in the solved picture, i and j its slot, and left, right,
 * top and bottom the rectangle it is drawn in.
 */
class ItemPieceImage {
    /**
     * Every field starts null and is read with !!, so each one must be set before it is used.
     */
    var index: Int? = null
    var i: Int? = null
    var j: Int? = null
    var left: Float? = null
    var right: Float? = null
    var top: Float? = null
    var bottom: Float? = null
    var xMoved: Float? = null
    var yMoved: Float? = null
    var bitmap: Bitmap? = null
}
