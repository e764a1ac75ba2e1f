/*
 * Requests runtime permissions through the Activity Result API. with wraps a context, request
 * stores the callback and picks the permission list, and start launches; request must come first
 * because callback is lateinit. start unwraps ContextWrapper base contexts until it reaches a
 * ComponentActivity and registers with its activityResultRegistry directly.
 */
package app.common.permission

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts

/** 申请运行时权限，已授权时直接回调 */
class PermissionRequester private constructor(private val context: Context) {

    private lateinit var callback: Callback
    private var permissions = emptyArray<String>()

    fun interface Callback {
        fun onResult(granted: Boolean)
    }

    /** @param storage 是否申请存储权限 */
    fun request(callback: Callback, storage: Boolean) = apply {
        this.callback = callback
        if (storage) permissions = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    fun start() {
        var activity = context
        while (activity !is ComponentActivity) activity = (activity as ContextWrapper).baseContext
        activity.activityResultRegistry.register("permission", ActivityResultContracts.RequestMultiplePermissions()) {
            // An empty result map makes all return true, so the callback then reports granted.
            callback.onResult(it.values.all { granted -> granted })
        }.launch(permissions)
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = PermissionRequester(context)
    }
}
