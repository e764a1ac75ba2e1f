/*
 * Global mutable settings: application context, status bar height and the request token.
 */
package com.bellerio.common.config

import android.content.Context

object Config {

    /** 应用，启动时设置 */
    lateinit var context: Context

    var statusHeight = 0

    var token: String? = null
}
