package com.bellerio.common.databinding

import android.view.*
import android.widget.*
import com.bellerio.common.base.BaseBinding
import com.bellerio.common.R

class ViewDialogLoadingBinding(root: View) : BaseBinding(root) {
    @JvmField val progress: com.airbnb.lottie.LottieAnimationView = find(R.id.progress)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) = ViewDialogLoadingBinding(inflater.inflate(R.layout.view_dialog_loading, parent, attach))
    }
}
