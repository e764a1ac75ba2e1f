/*
 * View contract for a paged order list: show a page, report an error with its message, and reload
 * after an order changes.
 */
package com.bellerio.account.presenter.contract

import com.bellerio.account.model.RechargeOrderModel
import com.bellerio.common.base.BaseView
import com.bellerio.common.model.PageModel

interface PageContract {

    interface View : BaseView {

        fun showList(model: PageModel<RechargeOrderModel>?)

        fun showError(e: Throwable?, msg: String?)

        fun refreshData()
    }
}
