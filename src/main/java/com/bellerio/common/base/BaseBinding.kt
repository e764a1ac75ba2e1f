package com.bellerio.common.base

import android.view.View
import androidx.viewbinding.ViewBinding

/** 手写的布局绑定：按 id 取出视图 */
abstract class BaseBinding(private val root: View) : ViewBinding {

    override fun getRoot() = root

    protected fun <T : View> find(id: Int): T = root.findViewById(id)!!
}
