/*
 * Holds the itemImg and im_lock views of a row, looked up once at creation so binding can reuse
 * them without searching.
 */
package com.zallalin.team.xephinh.adapter

import android.support.v7.widget.AppCompatImageView
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView

import com.zallalin.team.xephinh.R

class MyViewHoder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var imageView: ImageView
    var imLock: AppCompatImageView

    init {
        imageView = itemView.findViewById(R.id.itemImg)
        imLock = itemView.findViewById(R.id.im_lock)
    }
}
