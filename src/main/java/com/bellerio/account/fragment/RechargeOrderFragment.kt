/*
 * Shows a paged list of recharge orders and lets the user cancel or pay each one. The paging state
 * lives in pageList: refreshData and loadMore pass it to the presenter, which answers through
 * showList or showError, and showList writes the counts back for the next load. Bus events about
 * payment results trigger a reload, and a success also schedules a delayed refresh of user info
 * and points. The single Timer is replaced on each success and cancelled in onDestroyView.
 */
package com.bellerio.account.fragment

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.bellerio.account.R
import com.bellerio.account.adapter.RechargeOrderAdapter
import com.bellerio.account.databinding.FragmentRechargeOrderBinding
import com.bellerio.account.model.RechargeOrderModel
import com.bellerio.account.presenter.RechargeOrderPresenter
import com.bellerio.account.presenter.contract.PageContract
import com.bellerio.common.base.BaseFragment
import com.bellerio.common.base.page.PageHandler
import com.bellerio.common.base.page.PageList
import com.bellerio.common.bus.RxBus
import com.bellerio.common.bus.RxEvent
import com.bellerio.common.model.PageModel
import com.bellerio.common.util.handler.MainHandler
import app.common.dialog.TipDialog
import app.common.dialog.callback.DialogCallback
import com.bellerio.common.widget.recycler.listener.refresh.PageListener
import io.reactivex.rxjava3.functions.Consumer
import java.util.Timer
import java.util.TimerTask

class RechargeOrderFragment : BaseFragment<FragmentRechargeOrderBinding>(), PageListener,
    PageContract.View {

    private val adapter: RechargeOrderAdapter by lazy { RechargeOrderAdapter() }
    private val pageList: PageList by lazy { PageList() }
    private val presenter: RechargeOrderPresenter by lazy { createPresenter(RechargeOrderPresenter::class.java) }
    /**
     * Holds at most one pending post-payment refresh, because each success event cancels the old
     * Timer before creating a new one.
     */
    private var timer: Timer? = null

    override fun initView() {
        super.initView()
        binding.xrvOrder.recyclerView.layoutManager = GridLayoutManager(context, 1)
        binding.xrvOrder.recyclerView.adapter = adapter
        binding.xrvOrder.setup(0, 0, false, false)
    }

    override fun initListener() {
        super.initListener()
        addDisposable(RxBus.instance.subscribe(Consumer {
            when (it.action) {
                "com.bellerio.nfevidence.APP_PAY_SUCCESS" -> {
                    showLoading()
                    // 支付成功后5秒再询问一次订单状态和钱包状态
                    timer?.cancel()
                    timer = Timer()
                    timer!!.schedule(object : TimerTask() {
                        override fun run() {
                            // A TimerTask runs on the Timer's own background thread, so the work
                            // is handed to a handler on the main looper because it touches views
                            // and the presenter.
                            MainHandler(Looper.getMainLooper()).execute(object : Runnable{
                                override fun run() {
                                    refreshUserInfo()
                                    // Tells other listeners on the bus that the points balance may
                                    // have changed.
                                    RxBus.instance.post(RxEvent("com.bellerio.nfevidence.APP_USER_POINTS_UPDATE"))
                                    refreshData()
                                }
                            })
                        }
                    }, 5000)
                }
                "com.bellerio.nfevidence.APP_PAY_FAILURE" -> {
                    // Failure and cancel reload the list at once, with no delay.
                    refreshData()
                }
                "com.bellerio.nfevidence.APP_PAY_CANCEL" -> {
                    refreshData()
                }
            }
        }))
        // Tapping the empty view runs the same full reload as pull-to-refresh.
        binding.xrvOrder.setOnEmptyViewClickListener {
            refreshData()
        }
        binding.xrvOrder.setOnXRefreshListener(this)
        adapter.setOnOrderActionListener(object : RechargeOrderAdapter.OnOrderActionListener {
            override fun onCancel(position: Int) {
                TipDialog.create(context)
                    .setCallback(object : DialogCallback {
                        override fun onConfirm() {
                            // The row is looked up by position when the user confirms, not when
                            // the dialog opened, and orderNo is asserted non-null.
                            val orderNo = adapter.getData()[position].orderNo
                            presenter.cancelOrder(orderNo!!)
                        }

                        override fun onCancel() {}
                    })
                    .setContentWithCancel("取消订单", "是否取消该订单充值？", "确认", "取消")
                    .show()
            }

            override fun onPay(position: Int) {
                val item = adapter.getData()[position]
                // Only origin "1" can be paid in the app, using the order's stored number and pay
                // type. Origins "2" and "3" get a toast pointing to the web page or Apple device
                // where the order was made, and any other value asks the user to refresh.
                when (item.origin) {
                    "1" -> {
                        presenter.pay(item.orderNo!!, item.payType!!)
                    }
                    "2" -> {
                        showToast("该订单是在网页端生成的订单，请至网页端上进行支付。")
                    }
                    "3" -> {
                        showToast("该订单是在苹果设备上生成的订单，请至苹果设备上进行支付。")
                    }
                    else -> {
                        showToast("未找到订单，请刷新后重试。")
                    }
                }
            }
        })
    }

    /**
     * pageList.onRefresh marks the next response as a refresh, so showList clears the old rows
     * before adding new ones.
     */
    override fun refreshData() {
        pageList.onRefresh()
        presenter.requestList(pageList)
    }

    override fun showList(model: PageModel<RechargeOrderModel>?) {
        binding.xrvOrder.stopRefresh()
        binding.xrvOrder.setVisibilityEmptyView(View.GONE)
        // A null model throws here.
        pageList.totalCount = model!!.count
        // Clearing only on refresh keeps the earlier pages when more rows are loaded.
        if (pageList.hasRefresh) adapter.getData().clear()
        val list = model.list
        if (list.isNotEmpty()) {
            adapter.addData(list)
        } else if (adapter.getData().size == 0) {
            binding.xrvOrder.setVisibilityEmptyView(View.VISIBLE)
            binding.xrvOrder.setEmptyView(R.drawable.img_data_order_empty, "无订单")
        }
        // For example, after two pages of ten rows, currentCount becomes 20, stored beside the
        // server's totalCount for the next load.
        pageList.currentCount = adapter.getData().size
    }

    override fun showError(e: Throwable?, msg: String?) {
        // Hands the error message and the current row count to PageHandler, with the same empty
        // image and text that showList uses.
        PageHandler.setListEmptyState(
            binding.xrvOrder, false, msg, adapter.getData().size,
            R.drawable.img_data_order_empty, "无订单"
        )
    }

    override fun loadMore() {
        // When onLoad returns false, no request is made, so the refresh indicator is stopped here.
        if (pageList.onLoad()) {
            presenter.requestList(pageList)
        } else {
            binding.xrvOrder.stopRefresh()
        }
    }

    override fun onRefresh() {
        refreshData()
    }

    override fun onDestroyView() {
        // Cancelling before the view is destroyed stops a pending delayed task from refreshing
        // after the binding is gone.
        timer?.cancel()
        super.onDestroyView()
    }

    /**
     * The first data load waits for lazyLoad rather than running in initView.
     */
    override fun lazyLoad() {
        super.lazyLoad()
        refreshData()
    }

}
