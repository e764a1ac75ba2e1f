package com.bellerio.home.databinding

import android.view.*
import android.widget.*
import com.bellerio.common.base.BaseBinding
import com.bellerio.home.R

class FragmentHomeBinding(root: View) : BaseBinding(root) {
    @JvmField val viewStatus: View = find(R.id.view_status)
    @JvmField val llAuthentication: LinearLayout = find(R.id.ll_authentication)
    @JvmField val tvStatusContent: TextView = find(R.id.tv_status_content)
    @JvmField val tvShot: TextView = find(R.id.tv_shot)
    @JvmField val tvVideoTape: TextView = find(R.id.tv_video_tape)
    @JvmField val tvRecord: TextView = find(R.id.tv_record)
    @JvmField val tvScreen: TextView = find(R.id.tv_screen)
    @JvmField val tvFeedback: TextView = find(R.id.tv_feedback)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) = FragmentHomeBinding(inflater.inflate(R.layout.fragment_home, parent, attach))
    }
}
