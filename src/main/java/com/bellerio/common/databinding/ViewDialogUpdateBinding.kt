/*
 * Binding for view_dialog_update; BaseBinding fills the fields from ids such as tv_title,
 * btn_update and pb_process, so renaming a field requires renaming its id in the layout.
 */
package com.bellerio.common.databinding

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.bellerio.common.base.BaseBinding

class ViewDialogUpdateBinding(root: View) : BaseBinding(root) {
    lateinit var tvTitle: TextView
    lateinit var tvContent: TextView
    lateinit var btnUpdate: Button
    lateinit var ivClose: ImageView
    lateinit var pbProcess: ProgressBar
    lateinit var tvProgress: TextView
}
