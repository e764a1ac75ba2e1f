package app.common.permission

import android.Manifest
import android.content.Context
import android.content.ContextWrapper
import android.content.pm.PackageManager
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat

/**
 * 申请运行时权限：都已授权时直接回调，否则向用户申请后回调结果
 */
class PermissionRequester private constructor(private val context: Context) {

    private lateinit var callback: Callback
    private var permissions = emptyList<String>()

    fun interface Callback {
        fun onResult(granted: Boolean)
    }

    /**
     * @param storage 是否申请存储权限
     */
    fun request(callback: Callback, storage: Boolean) = apply {
        this.callback = callback
        if (storage) permissions = listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    fun start() {
        val denied = permissions.filter { ContextCompat.checkSelfPermission(context, it) != PackageManager.PERMISSION_GRANTED }
        if (denied.isEmpty()) return callback.onResult(true)
        var activity = context
        while (activity !is ComponentActivity) activity = (activity as ContextWrapper).baseContext
        activity.activityResultRegistry.register("permission", ActivityResultContracts.RequestMultiplePermissions()) {
            callback.onResult(it.values.all { granted -> granted })
        }.launch(denied.toTypedArray())
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = PermissionRequester(context)
    }
}
