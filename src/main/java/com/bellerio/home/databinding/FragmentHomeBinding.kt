/*
 * Holds the home screen's views as typed fields; each is lateinit, so reading one before it has
 * been assigned throws UninitializedPropertyAccessException.
 */
package com.bellerio.home.databinding

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.bellerio.common.base.BaseBinding

class FragmentHomeBinding(root: View) : BaseBinding(root) {
    lateinit var viewStatus: View
    lateinit var llAuthentication: LinearLayout
    lateinit var tvStatusContent: TextView
    lateinit var tvShot: TextView
    lateinit var tvVideoTape: TextView
    lateinit var tvRecord: TextView
    lateinit var tvScreen: TextView
    lateinit var tvFeedback: TextView
}
