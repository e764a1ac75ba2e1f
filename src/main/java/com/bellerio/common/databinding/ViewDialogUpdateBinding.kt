package com.bellerio.common.databinding

import android.view.*
import android.widget.*
import com.bellerio.common.base.BaseBinding
import com.bellerio.common.R

class ViewDialogUpdateBinding(root: View) : BaseBinding(root) {
    @JvmField val tvTitle: TextView = find(R.id.tv_title)
    @JvmField val tvContent: TextView = find(R.id.tv_content)
    @JvmField val btnUpdate: Button = find(R.id.btn_update)
    @JvmField val ivClose: ImageView = find(R.id.iv_close)
    @JvmField val pbProcess: ProgressBar = find(R.id.pb_process)
    @JvmField val tvProgress: TextView = find(R.id.tv_progress)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) = ViewDialogUpdateBinding(inflater.inflate(R.layout.view_dialog_update, parent, attach))
    }
}
