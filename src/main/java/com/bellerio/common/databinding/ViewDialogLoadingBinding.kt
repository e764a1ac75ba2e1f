/*
 * Binding for view_dialog_loading; progress comes from the view with id progress.
 */
package com.bellerio.common.databinding

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.bellerio.common.base.BaseBinding

class ViewDialogLoadingBinding(root: View) : BaseBinding(root) {
    lateinit var progress: LottieAnimationView
}
