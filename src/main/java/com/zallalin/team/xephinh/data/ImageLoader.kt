/*
 * Loads every asset named in ImageSources.imageSours off the main thread. Each asset is decoded,
 * re-encoded as JPEG, and wrapped in an image item. AsyncTask runs onPreExecute, then
 * doInBackground, and each publishProgress reaches onProgressUpdate. onPostExecute then delivers
 * the list, and these three callbacks forward to the listener.
 */
package com.zallalin.team.xephinh.data

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.AsyncTask
import android.util.Log

import com.zallalin.team.xephinh.model.image

import java.io.ByteArrayOutputStream
import java.util.ArrayList

class ImageLoader(context: Context, listener: ImageLoadListener) : AsyncTask<String, Int, ArrayList<image>>() {
    override fun onPreExecute() {
        listener!!.onLoadStarted()
    }

    @SuppressLint("WrongThread")
    override fun doInBackground(vararg params: String?): ArrayList<image> {
        return getAllImage()
    }

    override fun onProgressUpdate(vararg values: Int?) {
        // Each publishProgress call sends a single value, so only the first entry is read.
        listener!!.onLoading(values[0]!!)
    }

    override fun onPostExecute(images: ArrayList<image>) {
        listener!!.onLoadCompleted(images)
    }

    var context : Context
    var listener : ImageLoadListener? = null
    /**
     * This uses the constructor's context parameter directly, so it is set before init runs.
     */
    val assetManager: AssetManager = context.assets

    init {
        this.context = context
        this.listener = listener
    }

    fun getAllImage(): ArrayList<image> {
        var array : ArrayList<image> = ArrayList()
        var index = 1
        var total = ImageSources.imageSours.size
        for (i in 0 ..ImageSources.imageSours.size-1){
            // The use block closes the asset stream once decoding finishes.
            val bitmap = assetManager.open(ImageSources.imageSours.get(i)).use { BitmapFactory.decodeStream(it) }
            val byteOutput = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, byteOutput)
            array.add(image(ImageSources.imageSours.get(i), byteOutput))
            // Float division keeps the fraction before truncation. With 47 names, the first image
            // gives 2.13, published as 2, and the last gives 100.
            var percent = (index.toFloat()/total.toFloat())*100

            publishProgress(percent.toInt())
            Log.d("aaaaaa ", percent.toInt().toString())
            index++
        }
        Log.d("aaaaaa ", array.size.toString())
        return array
    }
}
