// Replacement for AndroidX's view binding interface, whose artifact is not served here.
package androidx.viewbinding

import android.view.View

interface ViewBinding {
    fun getRoot(): View
}
