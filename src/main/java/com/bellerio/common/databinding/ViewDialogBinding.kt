package com.bellerio.common.databinding

import android.view.*
import android.widget.*
import com.bellerio.common.base.BaseBinding
import com.bellerio.common.R

class ViewDialogBinding(root: View) : BaseBinding(root) {
    @JvmField val tvDialogTip: TextView = find(R.id.tv_dialog_tip)
    @JvmField val tvDialogContainer: TextView = find(R.id.tv_dialog_container)
    @JvmField val viewLine: View = find(R.id.view_line)
    @JvmField val tvDialogCancel: TextView = find(R.id.tv_dialog_cancel)
    @JvmField val tvDialogSure: TextView = find(R.id.tv_dialog_sure)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) = ViewDialogBinding(inflater.inflate(R.layout.view_dialog, parent, attach))
    }
}
