package com.bellerio.account.model

/**
 * 充值订单。status：0 待支付，1 已支付，2 已取消；origin：1 本应用，2 网页端，3 苹果设备
 */
class RechargeOrderModel(
    val orderNo: String?,
    val amount: String?,
    val status: Int,
    val origin: String?,
    val payType: String?,
)
