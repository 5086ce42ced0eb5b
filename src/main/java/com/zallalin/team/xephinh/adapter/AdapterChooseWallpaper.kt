/*
 * Shows image items in a RecyclerView, loading each picture with Glide, with every row treated as
 * unlocked. Each tap goes to the listener's itemClick with the position from bind time and the
 * item's text. Rows are built from the same item_list layout that the choose-image adapter uses.
 */
package com.zallalin.team.xephinh.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.zallalin.team.xephinh.R
import com.zallalin.team.xephinh.listener.OnItemClickListenerAll
import com.zallalin.team.xephinh.model.image
import com.zallalin.team.xephinh.utils.SessionManager

class AdapterChooseWallpaper (activity: Activity, adapterList: ArrayList<image>, itemClick: OnItemClickListenerAll) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mContext: Context?=null
    var list: ArrayList<image>?=null
    var itemClickListener: OnItemClickListenerAll?=null
    var session: SessionManager?=null

    init {
        mContext=activity
        list=adapterList
        itemClickListener=itemClick
        session=SessionManager(activity)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hoder = holder as MyHolderView
        Glide.with(mContext!!).load(list!!.get(position).drawable).into(hoder.imageView)


        // Set on every bind rather than relying on the visibility that im_lock has in the layout
        // or in a recycled view.
        hoder.imLock.visibility=View.GONE

        // The click handler captures the position at bind time, so it reports the row the view was
        // last bound to.
        hoder.imageView.setOnClickListener(object :View.OnClickListener{
            override fun onClick(view: View?) {
                itemClickListener!!.itemClick(position,list!![position].text)
            }

        })

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view : View= LayoutInflater.from(parent.context).inflate(R.layout.item_list,parent,false)
        return MyHolderView(view)
    }


    override fun getItemCount(): Int {
        return list!!.size
    }
}
