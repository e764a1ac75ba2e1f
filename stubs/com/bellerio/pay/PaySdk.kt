/*
 * Stand-in for the payment SDK. The payment service is a billing service and is not rebuilt here:
 * this stand-in takes no money and answers unpaid. Only a test's own call to answerPaidForTest may
 * make it answer paid.
 */
package com.bellerio.pay

object PaySdk {

    private var paid = false

    fun answerPaidForTest(paid: Boolean) {
        this.paid = paid
    }

    /**
     * Hands the server's payment to the payment service; the callback gets whether it was paid.
     */
    fun pay(payInfo: String, callback: (Boolean) -> Unit) {
        callback(paid)
    }
}
