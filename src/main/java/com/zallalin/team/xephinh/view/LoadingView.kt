/*
 * A custom view that records the screen's pixel width and height when it is built; its draw and
 * focus overrides only call View's own.
 */
package com.zallalin.team.xephinh.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.zallalin.team.xephinh.utils.Utils

class LoadingView @JvmOverloads constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int = 0) :
    View(context, attrs, defStyleAttr) {

    var screenWidth = 0
    var screenHeight = 0

    init {
        init()
    }
    fun init(){
        // Each line creates a new Utils and queries the window manager again.
        screenWidth = Utils().getScreenSize(context)[0]
        screenHeight = Utils().getScreenSize(context)[1]

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
    }

    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }
}
