package com.zallalin.team.xephinh

import android.content.ContentResolver
import android.graphics.Bitmap
import android.net.Uri
import android.provider.MediaStore
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.util.reflector.Direct
import org.robolectric.util.reflector.ForType
import org.robolectric.util.reflector.Reflector.reflector
import org.robolectric.util.reflector.Static

/**
 * Test-only shadow: Robolectric's own one hands back a blank 100x100 bitmap for any uri; this one
 * runs Android's own getBitmap, which reads the picture through the content resolver.
 */
@Implements(MediaStore.Images.Media::class)
class RealMediaStoreImages {
    companion object {
        /**
         * JvmStatic makes this a real static method, which Robolectric needs to match the static
         * framework method.
         */
        @JvmStatic
        @Implementation
        fun getBitmap(cr: ContentResolver, url: Uri): Bitmap {
            // Direct calls the framework's own code past this shadow, so the call does not come
            // back here.
            return reflector(MediaReflector::class.java).getBitmap(cr, url)
        }
    }

    @ForType(MediaStore.Images.Media::class)
    interface MediaReflector {
        @Static
        @Direct
        fun getBitmap(cr: ContentResolver, url: Uri): Bitmap
    }
}
