package com.zallalin.team.xephinh

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.SoundEffectConstants
import android.widget.Toast
import com.zallalin.team.xephinh.utils.SessionManager
import com.zallalin.team.xephinh.utils.Utils
import com.zallalin.team.xephinh.view.CustomImage

/**
 * The puzzle screen: CustomImage fills it, and solving a picture opens the one after it.
 */
class PuzzleActivity : Activity(), CustomImage.SuccessListener {
    var session: SessionManager? = null
    var customImage: CustomImage? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        session = SessionManager(this)
        // CustomImage has no two-argument constructor, so it is made here rather than in a layout.
        customImage = CustomImage(this, null, 0)
        setContentView(customImage)
        customImage!!.addSuccessListener(this)
        // The player's own photo is read back by CustomImage from the uri kept in the session.
        val fromPhoto = intent.getBooleanExtra(EXTRA_PHOTO, false)
        var picture: Bitmap? = null
        if (!fromPhoto) {
            // Without EXTRA_PHOTO an image name is required, and a missing EXTRA_IMAGE throws
            // here.
            picture = Utils().getBitmapFromAsset(this, intent.getStringExtra(EXTRA_IMAGE)!!)
        }
        // picture is null for the player's own photo. A missing position counts as 0.
        customImage!!.setData(picture, intent.getIntExtra(EXTRA_POSITION, 0), fromPhoto)
    }

    override fun success(position: Int, checkImageFromCamera: Boolean) {
        // The count only grows: solving an earlier picture again keeps what is already open, and
        // the player's own photo opens nothing.
        if (!checkImageFromCamera && session!!.getCountUnlock() < position + 1) {
            // Solving position p opens p + 1: solving position 0 with a count of 0 sets the count
            // to 1.
            session!!.setCountUnlock(position + 1)
        }
        Toast.makeText(this, R.string.solved, Toast.LENGTH_SHORT).show()
    }

    override fun touchMoveImage() {
        // Plays the view's click sound each time CustomImage reports a moved piece.
        customImage!!.playSoundEffect(SoundEffectConstants.CLICK)
    }

    companion object {
        const val EXTRA_IMAGE = "image"
        const val EXTRA_POSITION = "position"
        const val EXTRA_PHOTO = "photo"
    }
}
