/*
 * Binding for layout fragment_recharge_order; BaseBinding fills xrvOrder from the view with id
 * xrv_order.
 */
package com.bellerio.account.databinding

import android.view.View
import com.bellerio.common.base.BaseBinding
import com.bellerio.common.widget.recycler.XRecyclerView

class FragmentRechargeOrderBinding(root: View) : BaseBinding(root) {
    lateinit var xrvOrder: XRecyclerView
}
