// Stand-in, not the real library: android.arch.lifecycle is not served by the registry this
// project builds from. The support library's FragmentActivity and Fragment name these types, and
// Glide's `instanceof FragmentActivity` loads them; the app itself creates no FragmentActivity,
// so only the types are here, with the members that the support library's classes declare.
package android.arch.lifecycle

/**
 * Unlike the library's Lifecycle, this declares no addObserver, removeObserver or getCurrentState.
 */
abstract class Lifecycle

interface LifecycleOwner {
    fun getLifecycle(): Lifecycle
}

class ViewModelStore

interface ViewModelStoreOwner {
    fun getViewModelStore(): ViewModelStore
}
