/*
 * Binding for view_dialog; BaseBinding fills each field from the id spelled as its snake-case
 * name, such as view_line.
 */
package com.bellerio.common.databinding

import android.view.View
import android.widget.TextView
import com.bellerio.common.base.BaseBinding

class ViewDialogBinding(root: View) : BaseBinding(root) {
    lateinit var tvDialogTip: TextView
    lateinit var tvDialogContainer: TextView
    lateinit var viewLine: View
    lateinit var tvDialogCancel: TextView
    lateinit var tvDialogSure: TextView
}
