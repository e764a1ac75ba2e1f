package com.bellerio.account.model

/** status：0 待支付，1 已支付，2 已取消 */
class RechargeOrderModel(
    val orderNo: String?,
    val amount: String?,
    val status: Int,
    val origin: String?,
    val payType: String?,
)
