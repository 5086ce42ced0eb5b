/*
 * Callbacks for a background image load: start, percent progress, then the finished list.
 */
package com.zallalin.team.xephinh.data

import com.zallalin.team.xephinh.model.image

import java.util.ArrayList

interface ImageLoadListener {
    fun onLoadStarted()
    fun onLoading(percent : Int)
    fun onLoadCompleted(listImage : ArrayList<image>)
}
