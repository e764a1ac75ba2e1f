/*
 * Loads order pages, cancels orders and starts payment, adding each request to the BasePresenter
 * subscriptions so detachView disposes it. Results arrive on the main thread through
 * subscribeResult. Payment outcomes are not returned to the view; they are posted on RxBus as
 * action strings.
 */
package com.bellerio.account.presenter

import app.common.http.callback.subscribeResult
import com.bellerio.account.presenter.contract.PageContract
import com.bellerio.account.subscribe.AccountApi
import com.bellerio.common.base.BasePresenter
import com.bellerio.common.base.page.PageHandler
import com.bellerio.common.base.page.PageList
import com.bellerio.common.bus.RxBus
import com.bellerio.common.http.ApiClient
import com.bellerio.common.http.repository.HttpParams
import com.bellerio.pay.PaySdk

class RechargeOrderPresenter : BasePresenter<PageContract.View>() {

    /**
     * A getter, so each use builds a fresh service through ApiClient.create.
     */
    private val api get() = ApiClient.create(AccountApi::class.java)

    fun requestList(pageList: PageList) {
        addSubscription(api.orderList(pageList.page, pageList.size).subscribeResult { response, throwable ->
            view?.hideLoading()
            // A non-200 code and a transport error both go to showError, with the server msg
            // preferred over the exception message.
            if (response?.code == 200) view?.showList(response.data)
            else view?.showError(throwable, response?.msg ?: throwable?.message)
        })
    }

    /** 取消订单，成功后刷新列表 */
    fun cancelOrder(orderNo: String) {
        addSubscription(api.cancelOrder(HttpParams().append("orderNo", orderNo).getMap()).subscribeResult { response, throwable ->
            if (response?.code == 200) view?.refreshData() else PageHandler.doResponse(response?.msg ?: throwable?.message)
        })
    }

    /** 服务器创建支付后交给支付 SDK */
    fun pay(orderNo: String, payType: String) {
        val params = HttpParams().append("orderNo", orderNo).append("payType", payType).getMap()
        addSubscription(api.pay(params).subscribeResult { response, throwable ->
            val payInfo = response?.data
            if (response?.code == 200 && payInfo != null) {
                // The boolean that PaySdk.pay passes back selects the SUCCESS or CANCEL action;
                // failing to create the payment posts FAILURE instead.
                PaySdk.pay(payInfo) { paid -> RxBus.instance.post("com.bellerio.nfevidence.APP_PAY_" + if (paid) "SUCCESS" else "CANCEL") }
            } else {
                PageHandler.doResponse(response?.msg ?: throwable?.message)
                RxBus.instance.post("com.bellerio.nfevidence.APP_PAY_FAILURE")
            }
        })
    }
}
