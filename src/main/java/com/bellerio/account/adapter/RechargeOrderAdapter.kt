/*
 * Holds rows in an internal list that addData extends and getData exposes live. Each row inflates
 * one layout with an anonymous holder and shows the two action views only for unpaid orders,
 * reporting clicks through the listener.
 */
package com.bellerio.account.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bellerio.account.R
import com.bellerio.account.model.RechargeOrderModel

/** 充值订单：订单号、金额、状态，待支付的可取消或支付 */
class RechargeOrderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val data = ArrayList<RechargeOrderModel>()
    private var listener: OnOrderActionListener? = null

    interface OnOrderActionListener {

        fun onCancel(position: Int)

        fun onPay(position: Int)
    }

    /**
     * Returns the live list, not a copy; a caller that edits it must notify the adapter itself.
     */
    fun getData(): MutableList<RechargeOrderModel> = data

    fun addData(list: List<RechargeOrderModel>) {
        data.addAll(list)
        notifyDataSetChanged()
    }

    fun setOnOrderActionListener(listener: OnOrderActionListener) {
        this.listener = listener
    }

    override fun getItemCount() = data.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_recharge_order, parent, false)) {}

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = data[position]
        val view = holder.itemView
        // status indexes this array, so it must be 0, 1 or 2 as defined on RechargeOrderModel.
        val status = arrayOf("待支付", "已支付", "已取消")[item.status]
        view.findViewById<TextView>(R.id.tv_order)!!.text = "订单号：${item.orderNo}\n¥${item.amount}  $status"
        val unpaid = if (item.status == 0) View.VISIBLE else View.GONE
        // Clicks read bindingAdapterPosition when they happen, so a row that moved reports its
        // current index; binding again replaces the listeners on a recycled view.
        view.findViewById<View>(R.id.tv_cancel)!!.apply { visibility = unpaid }
            .setOnClickListener { listener?.onCancel(holder.bindingAdapterPosition) }
        view.findViewById<View>(R.id.tv_pay)!!.apply { visibility = unpaid }
            .setOnClickListener { listener?.onPay(holder.bindingAdapterPosition) }
    }
}
