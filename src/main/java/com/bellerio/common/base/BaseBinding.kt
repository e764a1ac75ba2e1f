/*
 * Implements ViewBinding by reflection: inflate finds the layout from the binding class name and
 * calls its single-View constructor, and init fills each declared field with the view whose id
 * matches.
 */
package com.bellerio.common.base

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/** 手写的布局绑定：布局按类名（ViewDialogBinding → view_dialog），视图字段按 id（tvDialogTip → tv_dialog_tip） */
abstract class BaseBinding(private val root: View) : ViewBinding {

    init {
        for (field in javaClass.declaredFields) {
            // This runs in BaseBinding's constructor before subclass initializers, so subclass
            // fields must be lateinit with no initial value or they would be overwritten
            // afterwards.
            field.set(this, root.findViewById(root.resources.getIdentifier(snake(field.name), "id", root.context.packageName)))
        }
    }

    override fun getRoot() = root

    companion object {

        private fun snake(name: String) = name.replace(Regex("[A-Z]")) { "_" + it.value.lowercase() }.removePrefix("_")

        @JvmStatic
        fun <T : ViewBinding> inflate(type: Class<T>, inflater: LayoutInflater, parent: ViewGroup?): T {
            val context = inflater.context
            val layout = context.resources.getIdentifier(snake(type.simpleName.removeSuffix("Binding")), "layout", context.packageName)
            return type.getConstructor(View::class.java).newInstance(inflater.inflate(layout, parent, false))
        }
    }
}
