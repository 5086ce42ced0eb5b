/*
 * Shows image items in a RecyclerView, loading each picture with Glide. Each row is treated as
 * unlocked or locked by comparing its position with the unlock count from SessionManager. Taps on
 * unlocked rows go to the listener's itemClick with the position and the item's text. Locked rows
 * show a lock icon and report taps through itemNotClick. A top-level helper copies an input stream
 * into a file in fixed-size chunks.
 */
package com.zallalin.team.xephinh.adapter

import android.app.Activity
import android.content.Context
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.zallalin.team.xephinh.R
import com.zallalin.team.xephinh.listener.OnItemClickListenerAll
import com.zallalin.team.xephinh.model.image
import com.zallalin.team.xephinh.utils.SessionManager
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream

class AdapterChooseImage(activity: Activity, adapterList: ArrayList<image>, itemClick: OnItemClickListenerAll) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var mContext: Context?=null
    var list: ArrayList<image>?=null
    var itemClickListener: OnItemClickListenerAll?=null
    var rootFolder: File?=null
    var session: SessionManager?=null

    init {
        mContext=activity
        list=adapterList
        itemClickListener=itemClick
        session=SessionManager(activity)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hoder = holder as MyViewHoder
        Glide.with(mContext!!).load(list!!.get(position).drawable).into(hoder.imageView)

        // Positions up to and including the unlock count are open, so a count of 2 opens positions
        // 0, 1 and 2 and locks position 3 onward.
        if (session!!.getCountUnlock()>= position){
            hoder.imLock.visibility = View.GONE
            // Both branches replace the image's click listener, so a recycled view never keeps the
            // other state's handler; the handler captures the position from bind time.
            hoder.imageView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    itemClickListener!!.itemClick(position,list!![position].text)
                }

            })
        }else{
            hoder.imLock.visibility=View.VISIBLE
            hoder.imLock.setImageResource(R.drawable.lock)
            hoder.imageView.setOnClickListener(object :View.OnClickListener{
                override fun onClick(view: View?) {
                    itemClickListener!!.itemNotClick()
                }

            })
        }

    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view : View= LayoutInflater.from(parent.context).inflate(R.layout.item_list,parent,false)
        return MyViewHoder(view)
    }


    override fun getItemCount(): Int {
        return list!!.size
    }
}

/**
 * Reads 2048-byte blocks until read returns -1 and writes only the bytes read each time. Errors
 * are logged, not thrown, and the output stream is closed in finally; the input stream is left
 * open for the caller.
 */
fun writeBytesToFile(input: InputStream, file: File){
    var fos: FileOutputStream?=null
    try {
        val buffer = ByteArray(2048)
        var read = 0
        fos= FileOutputStream(file)
        while (input.read(buffer).also { read = it } > -1){

            fos.write(buffer, 0 , read)
        }
    }catch (e: Exception){
        Log.d("Exception",e.message)
    }finally {

        fos?.close()
    }
}
