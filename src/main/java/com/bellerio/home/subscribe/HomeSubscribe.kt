/*
 * Declares two Retrofit calls, one that reads the server time and one that posts recording time,
 * and exposes them through HomeSubscribe.
 */
package com.bellerio.home.subscribe

import com.bellerio.common.http.ApiClient
import com.bellerio.common.http.repository.ApiResponse
import com.bellerio.home.model.SystemTimeModel
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * Keeps Kotlin from adding wildcards to the generated Java parameter types, which Retrofit
 * rejects.
 */
@JvmSuppressWildcards
interface HomeApi {

    @GET("system/time")
    fun systemTime(): Observable<ApiResponse<SystemTimeModel>>

    @POST("record/time")
    fun uploadRecordTime(@Body params: Map<String, String?>): Observable<ApiResponse<Any>>
}

object HomeSubscribe {

    /**
     * This is a getter, not a stored value, so ApiClient.create runs again on every call.
     */
    private val api get() = ApiClient.create(HomeApi::class.java)

    fun getSystemTime() = api.systemTime()

    fun uploadRecordTime(params: Map<String, String?>) = api.uploadRecordTime(params)
}
