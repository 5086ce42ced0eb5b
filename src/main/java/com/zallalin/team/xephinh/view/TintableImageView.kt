package com.zallalin.team.xephinh.view

import android.content.Context
import android.content.res.ColorStateList
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet

import com.zallalin.team.xephinh.R

/**
 * Customized ImageView that able to change tint color automatically
 */
class TintableImageView : AppCompatImageView {

    /**
     * This constructor skips init, so no tint is read and tint stays null.
     */
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context, attrs, 0)
    }
    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    private fun init(context: Context, attrs: AttributeSet, defStyle: Int ) {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.TintableImageView, defStyle, 0)

        // Index 0 refers to the first attribute declared in the TintableImageView styleable; a
        // null result leaves the view untinted.
        tint = typedArray.getColorStateList(0)

        // The typed array must be recycled after reading, and tint has already been copied out.
        typedArray.recycle()
    }

    private var tint: ColorStateList? = null

    override fun drawableStateChanged() {
        super.drawableStateChanged()

        // Checking for null here keeps the later non-null assertion from failing when no tint is
        // set; a plain colour is applied too.
        if (tint != null) {
            updateTintColor()
        }
    }

    private fun updateTintColor() {
        // Falls back to color 0 when no entry matches the current drawable state.
        val color = tint!!.getColorForState(drawableState, 0)
        setColorFilter(color)
    }
}
