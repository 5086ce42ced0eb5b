/*
 * Shows a list of image items as a grid or list of rows built from the item_list layout. Each row
 * loads the item's drawable bytes through Glide, hides its lock icon, and reports taps on the
 * picture to the listener. The listener receives the row position and the item's text.
 * RecyclerView calls onCreateViewHolder for new rows, then onBindViewHolder each time a row shows
 * a position.
 */
package com.zallalin.team.xephinh.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.zallalin.team.xephinh.R
import com.zallalin.team.xephinh.listener.OnItemClickListenerAll
import com.zallalin.team.xephinh.model.image

import java.util.ArrayList

class ImageWallpaperAdapter(internal var mContext: Context, internal var mValues: ArrayList<image>, protected var mListener: OnItemClickListenerAll?) : RecyclerView.Adapter<ImageWallpaperAdapter.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mValues[position]
        // The position is passed along so the tap handler set up in setData can report it without
        // looking it up again.
        holder.setData(item, position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Passing false for attachToRoot leaves adding the row to RecyclerView, while parent still
        // supplies the layout params.
        val view = LayoutInflater.from(mContext)
                .inflate(R.layout.item_list, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v), View.OnClickListener {
        private var item: image? = null
        override fun onClick(view: View) {

        }

        private val imLock: ImageView
        private var imageView: ImageView

        fun setData(item: image, position: Int) {
            this.item = item
            Glide.with(mContext).load(item.drawable.toByteArray()).into(imageView)
            // The lock icon is hidden on every row this adapter binds.
            imLock.visibility = View.GONE
            // Each bind replaces the previous tap listener, so a recycled holder reports its
            // current position and item. mListener must be non-null before any image is tapped.
            imageView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View) {
                    mListener!!.itemClick(position, item.text)
                }
            })
        }

        init {
            v.setOnClickListener(this)
            imLock = v.findViewById(R.id.im_lock)
            imageView = v.findViewById(R.id.itemImg)
        }
    }
}
