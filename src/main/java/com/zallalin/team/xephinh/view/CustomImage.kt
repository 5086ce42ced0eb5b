/*
 * Runs a picture-swapping puzzle. setData loads a bitmap, either the one passed in or one read
 * from a URI stored in SessionManager, and takes the grid size from the same session. init has
 * Utils cut the bitmap into pieces, shuffles them and lays them out row by row with margins. The
 * whole picture covers the grid for three seconds, and tapping the button area near the
 * bottom-right shows it again. A drag moves one piece, and on release that piece trades index and
 * bitmap with the piece under the finger; after every release the listener is told once each
 * piece's index matches its list position.
 */
package com.zallalin.team.xephinh.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.RectF
import android.media.MediaPlayer
import android.os.Handler
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.zallalin.team.xephinh.model.ItemPieceImage
import com.zallalin.team.xephinh.utils.SessionManager
import com.zallalin.team.xephinh.utils.Utils
import java.io.IOException
import java.util.Collections

class CustomImage : View {
    private var mSuccessListener: SuccessListener? = null
    /**
     * Last touch coordinates, set on ACTION_DOWN and after each ACTION_MOVE, so every move applies
     * only the delta since the previous event.
     */
    var mLastTouchX = 0f
    var mLastTouchY = 0f
    /**
     * True while a piece is grabbed; it is cleared on ACTION_UP.
     */
    var isTouch = false


    /**
     * Scratch rectangle reused by ACTION_UP to compute a slot's bounds. JvmName renames the
     * getters so they don't clash with View's own getLeft/getTop/getRight/getBottom, which have
     * the same JVM names.
     */
    @get:JvmName("getLeft_2")
    var left = 0f
    @get:JvmName("getBottom_2")
    var bottom = 0f
    @get:JvmName("getRight_2")
    var right = 0f
    @get:JvmName("getTop_2")
    var top = 0f

    /**
     * Button hit area set in init: 150 px in from the right and bottom edges, 130 px wide and 120
     * px tall. For example, mViewWidth 1080 gives 930 to 1060.
     */
    var leftButton: Float?= null
    var rightButton: Float?= null
    var topButton: Float?= null
    var bottomButton: Float?= null

    /**
     * Overlay rectangle set in init to cover the whole view. The full image is drawn there while
     * isShow is true.
     */
    var leftImage: Float?= null
    var rightImage: Float?= null
    var topImage: Float?= null
    var bottomImage: Float?= null


    var mp: MediaPlayer? = null
    var soundId: Int? = null
    var sesion: SessionManager? = null
    var checkImageFromCamera = false//Lấy ảnh từ camera
    var positionImg = 0//Xác định vị trí ảnh cần đấy từ sdcard

    private val DEFAULT_MARGIN = 3 //上下左右的间距
    var isShow = true
    /**
     * The piece being dragged. onDraw paints it after the grid so it stays on top.
     */
    var itemPiece= ItemPieceImage()

    var collum = 3//Cột
    var row = 3//Hàng
    /**
     * Pieces in slot order, so a piece's list position is its slot. The puzzle counts as solved
     * when each piece's index equals that position.
     */
    var listImage = ArrayList<ItemPieceImage>()//Chứa tất cả mảng hình
    var mViewWidth = 0//Css chiều rộng
    var mViewHeight = 0//Css chiều dài
    /**
     * Tile size from setData. For example, width 1080, padding 0, margin 9 px and 3 columns gives
     * (1080 - 0 - 18) / 3 = 354.
     */
    var mItemWidth = 0f
    var mItemHeight = 0f
    private var mMargin = 0 //上下左右的间距
    private var mPadding = 0 //離父控件左右上下的間距
    /**
     * Built on the constructing thread's looper, so the background thread in drawImage can ask for
     * invalidate through a message.
     */
    var UIupdater: Handler = Handler(Handler.Callback { _ ->
        invalidate()
        true
    })

    constructor(mContext: Context) : super(mContext) {}

    @Throws(IOException::class)
    constructor(mContext: Context, attrs: AttributeSet?, style: Int) : super(mContext, attrs, style) {
        setBackgroundColor(Color.WHITE)
        val scale = resources.displayMetrics.density
        // 50 dp converted to pixels and taken off the screen height to give mViewHeight.
        val pixels = 50 * scale // 50dp

        Log.d("rrrrrr ", scale.toString())
        mViewWidth = Utils().getScreenSize(context)[0]
        mViewHeight = (Utils().getScreenSize(context)[1] - pixels).toInt()

        // The 3 dp margin converted to pixels and used as the gap between tiles.
        mMargin = Utils().dp2px(context, DEFAULT_MARGIN) //計算後的
        mPadding = Utils().getMinLength(paddingBottom, paddingLeft, paddingRight, paddingRight) //計算後的

        // Ảnh nút hiện ảnh gốc
        imgShow = Utils().getBitmapFromAsset(context, "show_hide.png")
    }

    /**
     * Order matters: the grid size and image must be set before the tile size is computed, and
     * init needs both. isShow and drawImage then restart the three-second preview.
     */
    fun setData(res: Bitmap?, position: Int, checkImage: Boolean) {
        this.checkImageFromCamera = checkImage
        //Lấy giá trị cột và hàng
        sesion = SessionManager(context)
        collum = sesion!!.getCountColum()
        row = sesion!!.getCountRow()

        positionImg = position//Vị trí ảnh từ sdcard
        if (!checkImage) {
            image = res
        } else {
            //Nếu chọn hình ảnh từ camera
            image = Utils().getBitmapFromURL(context, sesion!!.getUri())
        }

        mItemWidth = (mViewWidth - 2 * mPadding - (mMargin * (collum - 1))) / collum.toFloat()
        mItemHeight = (mViewHeight - 2 * mPadding - (mMargin * (row - 1))) / row.toFloat()
        listImage.clear()
        init()
        isShow = true
        drawImage()
    }

    /**
     * Sleeps three seconds on a new thread, then hides the overlay and posts to UIupdater so the
     * redraw happens on the handler's thread. Each call starts its own thread.
     */
    fun drawImage() {
        val thread = Thread {
            try {
                Thread.sleep(3000)
                isShow = false
                UIupdater.obtainMessage(0, 0).sendToTarget()
            } catch (e: InterruptedException) {
                Log.d("Threading ", e.localizedMessage)
            }
        }
        thread.start()
    }

    /**
     * Fills the button and overlay rectangles, then splits and shuffles the image and gives each
     * piece its slot rectangle. image must already be non-null.
     */
    fun init() {
        leftButton = mViewWidth.toFloat() - 150
        rightButton = leftButton!! + 130
        topButton = mViewHeight.toFloat() - 150
        bottomButton = topButton!! + 120

        leftImage = 0f
        rightImage = mViewWidth.toFloat()
        topImage = 0f
        bottomImage = mViewHeight.toFloat()

        listImage = Utils.listSplitImg(context, image!!, collum, row)
        shuffleImagePiece()
        var rowIndex = 0
        for (i in listImage.indices) {
            val itemImg = listImage[i]
            // The row index goes up at each multiple of collum. With 3 columns, i 0–2 is row 0 and
            // i 3–5 is row 1.
            if (i != 0 && i % collum == 0) {
                rowIndex += 1
            }
            // Both branches give column × (mItemWidth + mMargin), because the margin term is zero
            // in column 0. For example, i = 4 with 3 columns is column 1, so left = 354 + 9 = 363.
            val left: Float = if (i % collum == 0) {
                i % collum * mItemWidth
            } else {
                (i % collum * mItemWidth) + i % collum * mMargin
            }
            val top: Float = rowIndex * mItemHeight + mMargin * rowIndex
            val right: Float = left + mItemWidth
            val bottom: Float = top + mItemHeight
            itemImg.left = left
            itemImg.right = right
            itemImg.bottom = bottom
            itemImg.top = top
            // i records the slot (the position after shuffling) and j the row. ACTION_UP rebuilds
            // the slot rectangle from them.
            itemImg.i = i
            itemImg.j = rowIndex
        }
    }

    // Xáo trộn ngẫu nhiên các mảnh hình
    fun shuffleImagePiece(){
        Collections.shuffle(listImage)
    }

    /**
     * Draw order is the pieces, then the dragged piece, then the full-image overlay, then the
     * button, so the button is always visible.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (listImage != null) {
            for (i in listImage.indices) {
                val pieceImage = listImage[i]
                val rectF = RectF(pieceImage.left!!, pieceImage.top!!, pieceImage.right!!, pieceImage.bottom!!)
                canvas.drawBitmap(pieceImage.bitmap, null, rectF, null)
            }
        }
        if (isTouch) {
            val rectF = RectF(itemPiece.left!!, itemPiece.top!!, itemPiece.right!!, itemPiece.bottom!!)
            canvas.drawBitmap(itemPiece.bitmap, null, rectF, null)
        }

        if (isShow) {
            val rectF = RectF(leftImage!!, topImage!!, rightImage!!, bottomImage!!)
            canvas.drawBitmap(image, null, rectF, null)
        }
        //Nút hiện ảnh gốc
        val rectF = RectF(leftButton!!, topButton!!, rightButton!!, bottomButton!!)
        canvas.drawBitmap(imgShow, null, rectF, null)
    }

    /**
     * Requires a listener to be set, since it is called with !!.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val touchType = event!!.action
        val x = event.x
        val y = event.y
        if (touchType == MotionEvent.ACTION_DOWN) {
            mLastTouchX = x
            mLastTouchY = y
            // A tap inside the button area shows the full image and reports through
            // touchMoveImage.
            if (x >= leftButton!! && x <= rightButton!! && y >= topButton!! && y <= bottomButton!!) {
                isShow = true
                mSuccessListener!!.touchMoveImage()
            }

        }

        if (touchType == MotionEvent.ACTION_MOVE) {
            //Bắt đầu kéo
            if (!isTouch) {
                for (i in listImage.indices) {
                    val pieceImage = listImage[i]
                    if (x >= pieceImage.left!! && x <= pieceImage.right!! && y >= pieceImage.top!! && y <= pieceImage.bottom!!) {
                        val dx = x - mLastTouchX
                        val dy = y - mLastTouchY
                        val left = pieceImage.left!! + dx
                        val right = pieceImage.right!! + dx
                        val top = pieceImage.top!! + dy
                        val bottom = pieceImage.bottom!! + dy
                        pieceImage.left = left
                        pieceImage.right = right
                        pieceImage.top = top
                        pieceImage.bottom = bottom
                        itemPiece = pieceImage
                        pieceImage.xMoved = dx
                        pieceImage.yMoved = dy
                        isTouch = true
                    }
                }
            } else {
                // Moves the grabbed piece only while the finger is still inside its current
                // bounds.
                if (itemPiece != null && isTouch) {
                    val pieceImage = itemPiece
                    if (x >= pieceImage.left!! && x <= pieceImage.right!! && y >= pieceImage.top!! && y <= pieceImage.bottom!!) {
                        val dx = x - mLastTouchX
                        val dy = y - mLastTouchY
                        val left = pieceImage.left!! + dx
                        val right = pieceImage.right!! + dx
                        val top = pieceImage.top!! + dy
                        val bottom = pieceImage.bottom!! + dy
                        pieceImage.left = left
                        pieceImage.right = right
                        pieceImage.top = top
                        pieceImage.bottom = bottom
                        pieceImage.xMoved = dx
                        pieceImage.yMoved = dy
                        this.itemPiece = pieceImage
                    }
                }
            }
            invalidate()

            //Ghim tạm thời touch và move
            mLastTouchX = x
            mLastTouchY = y
        }

        // On release, looks for another slot whose rectangle holds the release point.
        if (touchType == MotionEvent.ACTION_UP) {//Lúc kéo xong ảnh
            if (itemPiece != null && isTouch) {
                val pieceImage = itemPiece
                var ischeck = false

                for (i in listImage.indices) {
                    // pieceImage.i is the dragged piece's own slot, so its own rectangle is
                    // skipped.
                    if (pieceImage.i == null || i != pieceImage.i) {

                        val pieceImage2 = listImage[i]

                        //Đảo vị trí ảnh
                        if (x >= pieceImage2.left!! && x <= pieceImage2.right!! && y >= pieceImage2.top!! && y <= pieceImage2.bottom!!) {

                            ischeck = true
                            mSuccessListener!!.touchMoveImage()

                            // Index and bitmap are traded while the target keeps its rectangle, so
                            // only the contents move between slots. The dragged piece gets a copy
                            // of the target's bitmap.
                            val index = pieceImage2.index
                            pieceImage2.index = pieceImage.index//vi tri ban dau đoi cho nhau
                            pieceImage.index = index

                            val bitmap = pieceImage2.bitmap
                            val cloneBitmap = cloneBitmap(bitmap!!)
                            pieceImage2.bitmap = pieceImage.bitmap
                            pieceImage.bitmap = cloneBitmap


                            // Snaps the dragged piece back to its slot with the same formula init
                            // uses.
                            if (pieceImage.i!! % collum == 0) {
                                left = pieceImage.i!!.toFloat() % collum * mItemWidth
                            } else {
                                left =
                                    (pieceImage.i!!.toFloat() % collum * mItemWidth) + pieceImage.i!!.toFloat() % collum * mMargin
                            }
                            top = mItemHeight * pieceImage.j!! + pieceImage.j!! * mMargin
                            right = left + mItemWidth
                            bottom = top + mItemHeight

                            pieceImage.left = left
                            pieceImage.right = right
                            pieceImage.bottom = bottom
                            pieceImage.top = top
                            break
                        }
                    }
                }
                // No target was found, so the dragged piece goes back to its own slot unchanged.
                if (!ischeck && isTouch) {
                    if (pieceImage.i!! % collum == 0) {
                        left = pieceImage.i!!.toFloat() % collum * mItemWidth
                    } else {
                        left =
                            (pieceImage.i!!.toFloat() % collum * mItemWidth) + pieceImage.i!!.toFloat() % collum * mMargin
                    }
                    top = mItemHeight * pieceImage.j!! + pieceImage.j!! * mMargin
                    right = left + mItemWidth
                    bottom = top + mItemHeight

                    pieceImage.left = left
                    pieceImage.right = right
                    pieceImage.bottom = bottom
                    pieceImage.top = top
                }
            }
            // Every release hides the overlay, including one opened by the button.
            isShow = false
            isTouch = false
            invalidate()

            //Kiểm tra cập nhật mảng
            val check = checkSuccess()
            if (check) {
                mSuccessListener!!.success(positionImg, checkImageFromCamera)
            }
            // Returns false for ACTION_UP and true for the other actions, which keeps the view
            // receiving the rest of the gesture.
            return false
        }
        return true
    }

    /**
     * Makes a new bitmap with the source's size and config and draws the source into it with an
     * identity matrix.
     */
    private fun cloneBitmap(src: Bitmap): Bitmap {
        val dest = Bitmap.createBitmap(src.width, src.height, src.config)
        val canvas = Canvas(dest)
        canvas.drawBitmap(src, Matrix(), null)
        return dest
    }

    /**
     * Returns true only if every piece's index equals its list position. Every index is logged,
     * even after a mismatch is found.
     */
    private fun checkSuccess(): Boolean {
        var check = true
        for (i in listImage.indices) {
            val piece = listImage[i]
            Log.d("uu ", "i: $i, index: ${piece.index}")
            if (piece.index != i) {
                check = false
            }
        }
        return check
    }

    /**
     * Holds one listener, and each call replaces the previous one.
     */
    fun addSuccessListener(successListener: SuccessListener) {
        this.mSuccessListener = successListener
    }

    /**
     * success gets the position and camera flag saved by setData. touchMoveImage fires on a button
     * tap and on each swap.
     */
    interface SuccessListener {
        fun success(position: Int, checkImageFromCamera: Boolean)
        fun touchMoveImage()
    }

    /**
     * Shared by all instances, so each setData call replaces the image for every view.
     */
    companion object {
        var image: Bitmap? = null
        var imgShow: Bitmap? = null
    }
}
