/*
 * Adapter for image items whose holder loads each picture through Glide from its raw bytes. It
 * applies the same lock rule as the other adapters, using a SessionManager passed in by the
 * caller. onBindViewHolder only fetches the item and hands it, with its position and the session,
 * to the holder's setData. setData stores the item, draws it and wires the image's click to
 * itemClick or itemNotClick.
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
import com.zallalin.team.xephinh.utils.SessionManager

class ImageAdapter(internal var mContext: Context, internal var mValues: ArrayList<image>, protected var mListener: OnItemClickListenerAll?, var session : SessionManager) : RecyclerView.Adapter<ImageAdapter.ViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_list, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val item = mValues[position]
        holder.setData(item,position,session)
    }

    override fun getItemCount(): Int {
        return mValues.size
    }

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v),View.OnClickListener {
        private var item: image?=null
        private  var imageView : ImageView
        private var imLock : ImageView
        init {
            // Registers the holder as the click handler for the whole row; taps on the image
            // itself go to the listener that setData installs on imageView.
            v.setOnClickListener(this)
            imLock = v.findViewById(R.id.im_lock)
            imageView = v.findViewById(R.id.itemImg)
        }
        fun setData(item: image,position: Int, session: SessionManager){
            this.item=item
            // The drawable stream's JPEG bytes are handed to Glide as raw image data.
            Glide.with(mContext).load(item.drawable.toByteArray()).into(imageView)
            // An item is open when its position does not exceed the unlock count; for example, a
            // count of 0 leaves only position 0 open.
            if (session.getCountUnlock()>= position){
                imLock.visibility = View.GONE
                // Reinstalled on each bind, so a recycled holder drops the previous item's handler
                // and position.
                imageView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(view: View?) {
                        mListener!!.itemClick(position,item.text)
                    }

                })
            }else{
                imLock.visibility=View.VISIBLE
                imLock.setImageResource(R.drawable.lock)
                imageView.setOnClickListener(object :View.OnClickListener{
                    override fun onClick(view: View?) {
                        mListener!!.itemNotClick()
                    }

                })
            }
        }

        override fun onClick(view: View) {

        }
    }

}
