// Test-only stand-in, never created: Robolectric 4.18.1's ShadowWallpaperManager names this
// Android 16 class in its methods, and android-all 35 lacks it, so without it WallpaperManager
// cannot even load under Robolectric on SDK 35.
package android.app.wallpaper

/**
 * This class declares no members, because only its name has to resolve.
 */
class WallpaperDescription
