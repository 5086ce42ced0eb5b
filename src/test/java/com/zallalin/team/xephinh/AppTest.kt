/*
 * Drives the whole app under Robolectric, from the launcher through the puzzle and back.
 * `startApp` runs the loader's background work inline and idles the main looper, so the grid is
 * bound before any assertion. Small helpers look up an item's lock or picture view by adapter
 * position. Others feed `CustomImage` synthetic touch sequences to swap pieces or solve the board.
 * The tests cover unlocking by solving, drag and shuffle rules, icon tinting, the own-photo path,
 * wallpaper mode and the size cycle, each reading and writing the same SharedPreferences as the
 * app.
 */
package com.zallalin.team.xephinh

import android.app.Activity
import android.app.WallpaperManager
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.net.Uri
import android.os.Looper
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zallalin.team.xephinh.model.ItemPieceImage
import com.zallalin.team.xephinh.utils.SessionManager
import com.zallalin.team.xephinh.utils.Utils
import com.zallalin.team.xephinh.view.CustomImage
import com.zallalin.team.xephinh.view.TintableImageView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowPausedAsyncTask
import org.robolectric.shadows.ShadowToast
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.time.Duration

// Native graphics, so that bitmaps hold the pixels that the puzzle splits and the wallpaper keeps.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = [RealMediaStoreImages::class])
class AppTest {

    @After
    fun tearDown() {
        // Glide keeps a process-wide instance, so it is reset after each test to give the next one
        // a fresh instance.
        Glide.tearDown()
    }

    @Test
    fun launcherLoadsThePicturesAndLocksAllButTheFirst() {
        // Glide's debug messages are recorded so that the last assertion can search them.
        ShadowLog.setLoggable("Glide", android.util.Log.DEBUG)
        val main = startApp().get()
        // The loading label is hidden but keeps its last text, which must be the 100 percent
        // message.
        assertEquals(main.getString(R.string.loading, 100), main.txtLoading!!.text.toString())
        // There are 47 bundled pictures.
        assertEquals(47, main.recyclerView!!.adapter!!.itemCount)
        // With a fresh unlock count of 0, only position 0 is open and position 1 shows its lock.
        assertEquals(View.GONE, lock(main, 0).visibility)
        assertEquals(View.VISIBLE, lock(main, 1).visibility)

        picture(main, 1).performClick()
        // The locked item reports through `itemNotClick`, which shows the locked toast.
        assertEquals(main.getString(R.string.locked), ShadowToast.getTextOfLatestToast())
        picture(main, 0).performClick()
        // Reading `nextStartedActivity` consumes the intent, so a later read sees only newer
        // starts.
        val started = shadowOf(main).nextStartedActivity
        assertEquals(PuzzleActivity::class.java.name, started.component!!.className)
        // Position 0 maps to the asset image1.jpg.
        assertEquals("image1.jpg", started.getStringExtra(PuzzleActivity.EXTRA_IMAGE))
        // Glide, started by the grid, found MyGlideModule through the module that kapt generated.
        assertTrue(ShadowLog.getLogsForTag("Glide").any { it.msg.contains("MyGlideModule") })
    }

    @Test
    fun solvingAPuzzleOpensTheNextPicture() {
        val controller = startApp()
        val main = controller.get()
        picture(main, 0).performClick()
        val puzzle = openStarted(main)
        val view = puzzle.customImage!!
        // The default size of 3 columns by 3 rows gives 9 pieces.
        assertEquals(9, view.listImage.size)
        solve(view)
        assertEquals(puzzle.getString(R.string.solved), ShadowToast.getTextOfLatestToast())

        puzzle.finish()
        // Pausing and resuming runs `onResume`, which rebinds the grid; `idle` then lets the
        // rebinding finish.
        controller.pause().resume()
        idle()
        // Solving position 0 stores an unlock count of 1, which opens position 1 but leaves
        // position 2 locked.
        assertEquals(View.GONE, lock(main, 1).visibility)
        assertEquals(View.VISIBLE, lock(main, 2).visibility)
    }

    @Test
    fun puzzleRules() {
        val session = SessionManager(RuntimeEnvironment.getApplication())
        // The count is raised beforehand, so the solve below shows that it never drops.
        session.setCountUnlock(5)
        val intent = Intent(RuntimeEnvironment.getApplication(), PuzzleActivity::class.java)
            .putExtra(PuzzleActivity.EXTRA_IMAGE, "image1.jpg")
        // The puzzle is started directly with only an asset name, so the position defaults to 0.
        val puzzle = Robolectric.buildActivity(PuzzleActivity::class.java, intent).setup().get()
        val view = puzzle.customImage!!

        // A drop between two pieces puts the dragged piece back and changes no index.
        val piece = view.listImage[0]
        // A copy of the piece's rectangle, compared after the drag.
        val home = RectF(piece.left!!, piece.top!!, piece.right!!, piece.bottom!!)
        val indices = view.listImage.map { it.index }
        // The finger goes down at the piece's centre, moves 10 px right and lifts 1.5 px past the
        // piece's right edge at the same height.
        drag(view, home.centerX(), home.centerY(), home.centerX() + 10, home.right + 1.5f, home.centerY())
        assertEquals(home, RectF(piece.left!!, piece.top!!, piece.right!!, piece.bottom!!))
        assertEquals(indices, view.listImage.map { it.index })

        // Solving the first picture again keeps the five already open; a broken board says nothing.
        solve(view)
        // Position 0 gives 0 + 1 = 1, which is below 5, so the stored count stays 5.
        assertEquals(5, session.getCountUnlock())
        val toasts = ShadowToast.shownToastCount()
        swap(view, view.listImage[0], view.listImage[1])
        // After the swap, slot 0 holds the piece with index 1.
        assertEquals(1, view.listImage[0].index)
        // The board is no longer solved after this drop, so no new toast may appear.
        assertEquals(toasts, ShadowToast.shownToastCount())

        // The shuffle is fair: the piece first in line stays first about one time in nine.
        var stayed = 0
        // Over 2000 shuffles a fair result keeps the first piece about 2000 / 9 ≈ 222 times. The
        // bound of 320 leaves room for chance, yet fails a shuffle that leaves it in place far
        // more often.
        repeat(2000) {
            val first = view.listImage[0]
            view.shuffleImagePiece()
            if (view.listImage[0] === first) stayed++
        }
        assertTrue("$stayed", stayed < 320)
    }

    @Test
    fun iconButtonsTintWhenPressed() {
        val main = startApp().get()
        val button = main.findViewById<ImageView>(R.id.btn_photo)
        button.isPressed = true
        // While pressed, the button's state list gives the darker tint, applied with `SRC_ATOP`.
        assertEquals(PorterDuffColorFilter(Color.parseColor("#0D47A1"), PorterDuff.Mode.SRC_ATOP), button.colorFilter)
        button.isPressed = false
        // When released, the tint falls back to the normal colour of the same state list.
        assertEquals(PorterDuffColorFilter(Color.parseColor("#2196F3"), PorterDuff.Mode.SRC_ATOP), button.colorFilter)

        // A plain colour, not a state list, tints the icon once it is on screen.
        val plain = TintableImageView(main, Robolectric.buildAttributeSet().addAttribute(R.attr.tintColor, "#FF0000").build())
        (button.parent as ViewGroup).addView(plain)
        // `#FF0000` parses to `Color.RED`.
        assertEquals(PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP), plain.colorFilter)
    }

    @Test
    fun ownPhotoIsSplitIntoPiecesAndUnlocksNothing() {
        val main = startApp().get()
        val photo = Bitmap.createBitmap(90, 90, Bitmap.Config.ARGB_8888)
        for (x in 0 until 90) {
            for (y in 0 until 90) {
                // Each 30×30 block gets one colour: red is column × 100 and green is row × 100.
                // For example, pixel (45, 75) lies in column 1, row 2 and gives rgb(100, 200, 50).
                photo.setPixel(x, y, Color.rgb(x / 30 * 100, y / 30 * 100, 50))
            }
        }
        val bytes = ByteArrayOutputStream()
        // PNG is lossless, so the block colours reach the puzzle exactly.
        photo.compress(Bitmap.CompressFormat.PNG, 100, bytes)
        val uri = Uri.parse("content://photos/1")
        // The launcher's content resolver will now return these bytes when this uri is opened.
        shadowOf(main.contentResolver).registerInputStream(uri, ByteArrayInputStream(bytes.toByteArray()))

        val button = main.findViewById<View>(R.id.btn_photo)
        button.performClick()
        val pick = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        assertEquals("image/*", pick.type)
        shadowOf(main).receiveResult(pick, Activity.RESULT_CANCELED, null)
        // A cancelled pick must start nothing.
        assertNull(shadowOf(main).nextStartedActivity)

        button.performClick()
        // An OK result carrying the uri makes `onActivityResult` copy the photo and start the
        // puzzle.
        shadowOf(main).receiveResult(shadowOf(main).nextStartedActivity, Activity.RESULT_OK, Intent().setData(uri))
        val puzzle = openStarted(main)
        val view = puzzle.customImage!!
        for (piece in view.listImage) {
            // The piece with index k must show the block in column k % 3, row k / 3; for example,
            // index 5 gives rgb(200, 100, 50).
            assertEquals(Color.rgb(piece.index!! % 3 * 100, piece.index!! / 3 * 100, 50), piece.bitmap!!.getPixel(15, 15))
        }
        solve(view)
        assertEquals(puzzle.getString(R.string.solved), ShadowToast.getTextOfLatestToast())
        // Solving the player's own photo leaves the unlock count at 0.
        assertEquals(0, main.session!!.getCountUnlock())
    }

    @Test
    fun wallpaperGridSetsATappedPictureAsWallpaper() {
        val main = startApp().get()
        val button = main.findViewById<View>(R.id.btn_wallpaper)
        button.performClick()
        idle()
        // The wallpaper grid shows no lock, even for a position that is locked in the puzzle grid.
        assertEquals(View.GONE, lock(main, 1).visibility)
        // Position 1 maps to image2.jpg.
        picture(main, 1).performClick()
        assertEquals(main.getString(R.string.wallpaper_set), ShadowToast.getTextOfLatestToast())
        val wallpaper = shadowOf(WallpaperManager.getInstance(main)).getBitmap(WallpaperManager.FLAG_SYSTEM)!!
        val asset = Utils().getBitmapFromAsset(main, "image2.jpg")
        assertEquals(asset.width, wallpaper.width)
        assertEquals(asset.height, wallpaper.height)
        // This guards against a blank white bitmap, so the equality below shows the asset's own
        // pixels were set.
        assertNotEquals(Color.WHITE, wallpaper.getPixel(120, 160))
        assertEquals(asset.getPixel(120, 160), wallpaper.getPixel(120, 160))

        button.performClick()
        idle()
        // Toggling back restores the grid with locks.
        assertEquals(View.VISIBLE, lock(main, 1).visibility)
    }

    @Test
    fun sizeButtonStepsThroughThreeSizes() {
        val controller = startApp()
        val main = controller.get()
        val button = main.findViewById<View>(R.id.btn_size)
        button.performClick()
        // One click moves the default size 3 to 4.
        assertEquals("4x4", main.findViewById<TextView>(R.id.txt_size).text.toString())
        picture(main, 0).performClick()
        val puzzle = openStarted(main)
        // A 4x4 puzzle has 16 pieces.
        assertEquals(16, puzzle.customImage!!.listImage.size)

        // Recreating the activity shows that the size is read back from the session.
        val again = controller.recreate().get()
        val size = again.findViewById<TextView>(R.id.txt_size)
        assertEquals("4x4", size.text.toString())
        again.findViewById<View>(R.id.btn_size).performClick()
        assertEquals("5x5", size.text.toString())
        again.findViewById<View>(R.id.btn_size).performClick()
        // After 5 the size wraps back to 3.
        assertEquals("3x3", size.text.toString())
    }

    companion object {
        fun idle() {
            // This runs main-thread work that is posted now, or delayed by up to 500 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        }

        /** Starts the launcher as the phone does, the pictures loaded in step with the test. */
        fun startApp(): ActivityController<MainActivity> {
            // Background tasks run inline on the calling thread, so the pictures finish loading
            // inside `setup`.
            ShadowPausedAsyncTask.overrideExecutor { it.run() }
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            idle()
            return controller
        }

        /** Opens the puzzle screen that the launcher last started. */
        fun openStarted(main: MainActivity): PuzzleActivity {
            // This consumes the intent that the launcher last started.
            return Robolectric.buildActivity(PuzzleActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        }

        fun center(piece: ItemPieceImage): PointF {
            return PointF((piece.left!! + piece.right!!) / 2, (piece.top!! + piece.bottom!!) / 2)
        }

        /** A finger down at (x, y), moved to (moveX, y), and lifted at (upX, upY). */
        fun drag(view: CustomImage, x: Float, y: Float, moveX: Float, upX: Float, upY: Float) {
            // Event and down times are 0, as is the meta state; only the action and the
            // coordinates matter here.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, moveX, y, 0))
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, upX, upY, 0))
        }

        /** Drags one piece from its centre onto the centre of another. */
        fun swap(view: CustomImage, piece: ItemPieceImage, onto: ItemPieceImage) {
            val from = center(piece)
            val to = center(onto)
            // The move step stays on the starting point, so the drop point alone decides the
            // target.
            drag(view, from.x, from.y, from.x, to.x, to.y)
        }

        /**
         * Drags, slot by slot, the piece that belongs in each slot onto it. A board that the
         * shuffle left whole is reported on the next release, so a piece is dropped on itself.
         */
        fun solve(view: CustomImage) {
            var moved = false
            // For example, if slot 0 holds index 3 and index 0 sits in slot 4, the piece in slot 4
            // is dragged onto slot 0.
            for (slot in view.listImage.indices) {
                if (view.listImage[slot].index != slot) {
                    swap(view, view.listImage.first { it.index == slot }, view.listImage[slot])
                    moved = true
                }
            }
            if (!moved) {
                swap(view, view.listImage[0], view.listImage[0])
            }
            // Every slot must now hold the piece whose index matches it.
            assertTrue(view.listImage.withIndex().all { it.value.index == it.index })
        }

        fun holder(main: MainActivity, position: Int): RecyclerView.ViewHolder {
            // Only positions that are laid out have a holder, so the `!!` fails for an item that
            // is off screen.
            return main.recyclerView!!.findViewHolderForAdapterPosition(position)!!
        }

        fun lock(main: MainActivity, position: Int): View = holder(main, position).itemView.findViewById(R.id.im_lock)

        fun picture(main: MainActivity, position: Int): View = holder(main, position).itemView.findViewById(R.id.itemImg)
    }
}
