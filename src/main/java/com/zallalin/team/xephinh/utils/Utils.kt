/*
 * Cuts a bitmap into a grid of ItemPieceImage tiles, builds a fixed 4x4 grid of positions, loads
 * bitmaps from assets or a content URI, scales bitmaps to fit a size, and converts screen
 * measures. The two grid builders sit in the companion object and are called on the class. The
 * rest are instance methods, so callers create a Utils first, as LoadingView does.
 */
package com.zallalin.team.xephinh.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Log
import android.util.TypedValue
import android.view.WindowManager

import com.zallalin.team.xephinh.model.ItemPieceImage

import java.io.IOException

class Utils{
    companion object{
        public fun listSplitImg(context: Context, bitmap: Bitmap, count: Int, countHeight: Int): ArrayList<ItemPieceImage> {
            var listPies: ArrayList<ItemPieceImage> = ArrayList()
            var width = bitmap.getWidth()
            var height = bitmap.getHeight()

            // Integer division sets the tile size, so leftover pixels at the right and bottom
            // edges fall in no tile; a 300x200 bitmap with count 3 and countHeight 2 gives 100x100
            // tiles.
            var widthScaled = width/count
            var heightScaled = height/countHeight

            var index: Int = 0
            for (i in 0..countHeight-1){
                for (j in 0..count-1){
                    var piesImg = ItemPieceImage()
                    // Index runs row by row, so it equals i*count + j; in that example the tile at
                    // i=1, j=2 gets index 5 and starts at x=200, y=100.
                    piesImg.index = index++
                    piesImg.i = i
                    piesImg.j = j
                    Log.d("tttt  ", piesImg.index.toString())
                    piesImg.bitmap = Bitmap.createBitmap(bitmap, j * widthScaled, i * heightScaled, widthScaled, heightScaled)
                    listPies.add(piesImg)
                }
            }

            return listPies
        }

        /**
         * Builds 16 items on a 4x4 grid over a 500-unit square: cellSize is 125, so left and top
         * each take 0, 125, 250 or 375, and no bitmap is set.
         */
        public fun listImage(): ArrayList<ItemPieceImage>{
            var list: ArrayList<ItemPieceImage> = ArrayList()
            var width = 500
            var cellSize = width / 4

            for (i in 0..3){
                for (j in 0..3){
                    var item = ItemPieceImage()
                    item.left = (j * cellSize).toFloat()
                    item.top = (i * cellSize).toFloat()
                    list.add(item)
                }
            }
            return list
        }
    }
    fun getScreenSize(context: Context): IntArray {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val mDisplayMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(mDisplayMetrics)
        return intArrayOf(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels)
    }

    /**
     * The result is truncated, not rounded: at density 1.5, 5 dp is 7.5 px and returns 7.
     */
    fun dp2px(context: Context, dpval: Int): Int {
        return TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            dpval.toFloat(), context.applicationContext.resources.displayMetrics).toInt()
    }


    public fun getMinLength(vararg params: Int): Int {
        // Starts from the first argument, so at least one value must be passed.
        var min = params[0]
        for (i in params) {
            if (i < min) {
                min = i
            }
        }
        return min
    }
    @Synchronized
    public fun readBitmap(context: Context, res: String?, scale: Int): Bitmap? {
        val options = BitmapFactory.Options()
        try {
            options.inJustDecodeBounds = false
            // A scale of 2 decodes half the width and half the height.
            options.inSampleSize = scale
            options.inPurgeable = true
            options.inInputShareable = true
            options.inPreferredConfig = Bitmap.Config.RGB_565
            // use closes the asset stream after decoding; any exception, including a missing
            // asset, lands in the catch and yields null.
            return context.getAssets().open(res).use { BitmapFactory.decodeStream(it, null, options) }
        } catch (e: Exception) {
            return null
        }

    }
    @Throws(IOException::class)
    public fun getBitmapFromAsset(context: Context, strName: String): Bitmap {
        return context.assets.open(strName).use { BitmapFactory.decodeStream(it) }
    }

    public fun getResizedBitmap(context: Context, bitmap: String, maxSize: Int): Bitmap {
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = false
        // Decodes the asset at full size, then scales it by the same rule as resizeBitmap.
        val image = context.getAssets().open(bitmap).use { BitmapFactory.decodeStream(it, null, options) }
        var width = image.getWidth()
        var height = image.getHeight()
        var bitmapRatio = width.toFloat() / height.toFloat()

        // The longer side becomes maxSize and the other keeps the aspect ratio: 800x400 with
        // maxSize 200 gives 200x100; a square image takes the else branch and becomes maxSize by
        // maxSize.
        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }

        return Bitmap.createScaledBitmap(image, width, height, true)
    }

    public fun getBitmapFromURL(context: Context, src: String): Bitmap? {
        try {
            // src is parsed as a URI and read through the content resolver; only IOException
            // becomes null.
            return MediaStore.Images.Media.getBitmap(
                context.contentResolver, Uri.parse(src))
        } catch (e: IOException) {
            return null
        }

    }

    public fun resizeBitmap(bitmap: Bitmap, maxSize: Int): Bitmap {
        var width = bitmap.getWidth()
        var height = bitmap.getHeight()
        var bitmapRatio = width.toFloat() / height.toFloat()

        if (bitmapRatio > 1) {
            width = maxSize
            height = (width / bitmapRatio).toInt()
        } else {
            // A portrait 400x800 with maxSize 200 has ratio 0.5, giving height 200 and width 100;
            // toInt drops any fraction.
            height = maxSize
            width = (height * bitmapRatio).toInt()
        }

        return Bitmap.createScaledBitmap(bitmap, width, height, true)
    }
}
