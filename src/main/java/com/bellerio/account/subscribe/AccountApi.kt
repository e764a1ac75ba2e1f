/*
 * Retrofit service for the order endpoints; every call returns an ApiResponse Observable, and POST
 * bodies are string maps built with HttpParams.
 */
package com.bellerio.account.subscribe

import com.bellerio.account.model.RechargeOrderModel
import com.bellerio.common.http.repository.ApiResponse
import com.bellerio.common.model.PageModel
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * Stops Kotlin from writing wildcard types into the Map parameters, which Retrofit rejects.
 */
@JvmSuppressWildcards
interface AccountApi {

    @GET("order/list")
    fun orderList(@Query("page") page: Int, @Query("size") size: Int): Observable<ApiResponse<PageModel<RechargeOrderModel>>>

    @POST("order/cancel")
    fun cancelOrder(@Body params: Map<String, String?>): Observable<ApiResponse<Any>>

    /** data 为交给支付 SDK 的支付信息 */
    @POST("order/pay")
    fun pay(@Body params: Map<String, String?>): Observable<ApiResponse<String>>
}
