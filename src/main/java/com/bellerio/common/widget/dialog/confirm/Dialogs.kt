/*
 * Turns the shared confirm dialog into a single yes/no answer: setCallback fills in the fixed
 * prompt and button texts, then maps confirm to onResult(true) and cancel to onResult(false).
 */
package com.bellerio.common.widget.dialog.confirm

import android.content.Context
import app.common.dialog.ConfirmDialog
import app.common.dialog.callback.DialogCallback

fun interface Callback {
    fun onResult(agreed: Boolean)
}

/** 开始取证前的确认框，确认或取消交给 Callback.onResult */
class Dialogs(context: Context) : ConfirmDialog(context) {

    /**
     * Returns this so it can be chained after create.
     */
    fun setCallback(callback: Callback): Dialogs {
        setup("提示", "取证过程中请勿退出，是否开始取证？", "确定", "取消")
        setCallback(object : DialogCallback {
            override fun onConfirm() = callback.onResult(true)

            override fun onCancel() = callback.onResult(false)
        })
        return this
    }

    companion object {
        @JvmStatic
        fun create(context: Context) = Dialogs(context)
    }
}
