/*
 * Starts the account helper's user-info request and hands its subscription to the base presenter's
 * addSubscription.
 */
package com.bellerio.home.presenter

import com.bellerio.common.base.BasePresenter
import com.bellerio.common.utils.helper.AccountHelper

class HomePresenter : BasePresenter<Any>() {

    fun requestData() {
        addSubscription(AccountHelper.requestUserInfo())
    }
}
