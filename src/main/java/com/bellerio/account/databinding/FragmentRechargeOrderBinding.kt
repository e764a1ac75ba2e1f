package com.bellerio.account.databinding

import android.view.*
import android.widget.*
import com.bellerio.common.base.BaseBinding
import com.bellerio.account.R

class FragmentRechargeOrderBinding(root: View) : BaseBinding(root) {
    @JvmField val xrvOrder: com.bellerio.common.widget.recycler.XRecyclerView = find(R.id.xrv_order)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) = FragmentRechargeOrderBinding(inflater.inflate(R.layout.fragment_recharge_order, parent, attach))
    }
}
