/*
 * Runs the launcher screen. `onCreate` wires the buttons and the grid, then starts `ImageLoader`
 * with this activity as its listener. The loader's callbacks update `txtLoading`, and
 * `onLoadCompleted` stores the list and builds the grid. `showGrid` picks `ImageWallpaperAdapter`
 * or `ImageAdapter` from `isWallpaper`. Taps come back through `itemClick` and `itemNotClick`: in
 * wallpaper mode a tap sets the tapped asset as the wallpaper, otherwise it opens `PuzzleActivity`
 * on it. A picked photo is copied to private storage, its file uri is stored in `SessionManager`,
 * and the puzzle opens in photo mode.
 */
package com.zallalin.team.xephinh

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import android.widget.Toast
import com.zallalin.team.xephinh.adapter.AutoFitGridLayoutManager
import com.zallalin.team.xephinh.adapter.ImageAdapter
import com.zallalin.team.xephinh.adapter.ImageWallpaperAdapter
import com.zallalin.team.xephinh.adapter.writeBytesToFile
import com.zallalin.team.xephinh.data.ImageLoadListener
import com.zallalin.team.xephinh.data.ImageLoader
import com.zallalin.team.xephinh.listener.OnItemClickListenerAll
import com.zallalin.team.xephinh.model.image
import com.zallalin.team.xephinh.utils.SessionManager
import com.zallalin.team.xephinh.utils.Utils
import java.io.File

/**
 * The launcher: loads the pictures and shows them in a grid, the locked ones with a lock, or all
 * of them to pick a wallpaper from.
 */
class MainActivity : Activity(), ImageLoadListener, OnItemClickListenerAll, View.OnClickListener {
    /**
     * Created in `onCreate`, so every `session!!` below relies on `onCreate` having run first.
     */
    var session: SessionManager? = null
    /**
     * Stays null until `onLoadCompleted` runs, so `showGrid` does nothing before that.
     */
    var listImage: ArrayList<image>? = null
    var recyclerView: RecyclerView? = null
    var txtLoading: TextView? = null
    var txtSize: TextView? = null
    /**
     * Starts false, so the locked grid shows first; only the wallpaper button flips it.
     */
    var isWallpaper = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        session = SessionManager(this)
        txtLoading = findViewById(R.id.txt_loading)
        recyclerView = findViewById(R.id.recycler_view)
        txtSize = findViewById(R.id.txt_size)
        findViewById<View>(R.id.btn_photo).setOnClickListener(this)
        findViewById<View>(R.id.btn_size).setOnClickListener(this)
        findViewById<View>(R.id.btn_wallpaper).setOnClickListener(this)
        // `txtSize` and `session` must both be set before this call, or the `!!` inside `showSize`
        // throws.
        showSize()
        // The layout manager is given the column width in pixels and is set before any adapter is
        // attached.
        recyclerView!!.layoutManager = AutoFitGridLayoutManager(this, resources.getDimensionPixelSize(R.dimen.column_width))
        // The same object is passed as both the context and the listener that receives the
        // progress and completion callbacks.
        ImageLoader(this, this).execute()
    }

    override fun onResume() {
        super.onResume()
        // The unlock count may have grown on the puzzle screen, so the locks are bound again.
        recyclerView!!.adapter?.notifyDataSetChanged()
    }

    override fun onLoadStarted() {
        txtLoading!!.visibility = View.VISIBLE
    }

    override fun onLoading(percent: Int) {
        txtLoading!!.text = getString(R.string.loading, percent)
    }

    override fun onLoadCompleted(listImage: ArrayList<image>) {
        // The list is kept so that toggling wallpaper mode can rebuild the grid without loading
        // again.
        this.listImage = listImage
        txtLoading!!.visibility = View.GONE
        showGrid()
    }

    fun showGrid() {
        // Nothing to show until the pictures are loaded.
        val list = listImage ?: return
        // Each call builds a new adapter that replaces the old one; only `ImageAdapter` receives
        // the session.
        if (isWallpaper) {
            recyclerView!!.adapter = ImageWallpaperAdapter(this, list, this)
        } else {
            recyclerView!!.adapter = ImageAdapter(this, list, this, session!!)
        }
    }

    fun showSize() {
        // Columns are passed before rows. The size button writes both with the same value, so a
        // stored 4 shows as 4x4.
        txtSize!!.text = getString(R.string.size, session!!.getCountColum(), session!!.getCountRow())
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_photo -> {
                val intent = Intent(Intent.ACTION_GET_CONTENT)
                intent.type = "image/*"
                startActivityForResult(intent, REQUEST_PHOTO)
            }
            R.id.btn_size -> {
                // 3x3, 4x4, 5x5 and round again; CustomImage reads it on the next setData.
                var size = session!!.getCountColum() + 1
                // For example, a stored 5 gives 6, which wraps to 3, while the default 3 gives 4.
                if (size > 5) {
                    size = 3
                }
                session!!.setCountColum(size)
                session!!.setCountRow(size)
                showSize()
            }
            R.id.btn_wallpaper -> {
                // If the pictures have not loaded yet, only the flag changes, and
                // `onLoadCompleted` later builds the chosen grid.
                isWallpaper = !isWallpaper
                showGrid()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick brings no data and opens nothing.
        if (requestCode == REQUEST_PHOTO && resultCode == RESULT_OK && data?.data != null) {
            // The file name is fixed, so each new pick overwrites the previous copy.
            val file = File(filesDir, "photo")
            val input = contentResolver.openInputStream(data.data!!)!!
            // The stream is copied in full and closed before the puzzle starts.
            writeBytesToFile(input, file)
            input.close()
            // The stored uri points at the private copy, not at the picked content uri.
            session!!.setUri(Uri.fromFile(file).toString())
            val intent = Intent(this, PuzzleActivity::class.java)
            // No position is sent, so `PuzzleActivity` reads the default 0, and its `success`
            // ignores it for a photo anyway.
            intent.putExtra(PuzzleActivity.EXTRA_PHOTO, true)
            startActivity(intent)
        }
    }

    override fun itemClick(position: Int, text: String) {
        if (isWallpaper) {
            // `text` is the asset name of the tapped picture; the `return` keeps the puzzle from
            // opening in this mode.
            WallpaperManager.getInstance(this).setBitmap(Utils().getBitmapFromAsset(this, text))
            Toast.makeText(this, R.string.wallpaper_set, Toast.LENGTH_SHORT).show()
            return
        }
        val intent = Intent(this, PuzzleActivity::class.java)
        intent.putExtra(PuzzleActivity.EXTRA_IMAGE, text)
        // The position lets `PuzzleActivity.success` raise the unlock count to position + 1.
        intent.putExtra(PuzzleActivity.EXTRA_POSITION, position)
        startActivity(intent)
    }

    override fun itemNotClick() {
        Toast.makeText(this, R.string.locked, Toast.LENGTH_SHORT).show()
    }

    companion object {
        /**
         * This code is matched in `onActivityResult` to recognise the result of the photo pick.
         */
        const val REQUEST_PHOTO = 1
    }
}
