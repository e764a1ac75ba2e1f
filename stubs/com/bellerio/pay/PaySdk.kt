// Stand-in for the payment SDK (a billing service, not rebuilt here): it answers unpaid; only a test's own
// call to answerPaidForTest may make it answer paid.
package com.bellerio.pay

object PaySdk {

    private var paid = false

    fun answerPaidForTest(paid: Boolean) {
        this.paid = paid
    }

    fun pay(payInfo: String, callback: (Boolean) -> Unit) {
        callback(paid)
    }
}
