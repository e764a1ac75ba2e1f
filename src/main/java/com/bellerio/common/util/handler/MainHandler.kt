/*
 * Handler on a given looper; execute simply posts the runnable to it.
 */
package com.bellerio.common.util.handler

import android.os.Handler
import android.os.Looper

class MainHandler(looper: Looper) : Handler(looper) {

    fun execute(runnable: Runnable) {
        post(runnable)
    }
}
