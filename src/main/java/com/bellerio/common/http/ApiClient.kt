/*
 * Shares one OkHttpClient whose interceptor adds the token header, and builds Retrofit services on
 * demand; CommonApi declares the user info and latest version endpoints used across the app.
 */
package com.bellerio.common.http

import app.common.AppConfig
import com.bellerio.common.config.Config
import com.bellerio.common.http.repository.ApiResponse
import com.bellerio.common.model.UserInfoModel
import com.bellerio.common.model.VersionInfoModel
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/** 请求在 io 线程执行并带上 token；服务为 AppConfig.BASE_URL，系统属性 api.base.url 可指向本机 */
object ApiClient {

    val client: OkHttpClient = OkHttpClient.Builder().addInterceptor { chain ->
        val request = chain.request().newBuilder()
        // Config.token is read for each request, so a token set or cleared by AccountHelper
        // applies from the next call on; with no token the header is left out.
        Config.token?.let { request.header("token", it) }
        chain.proceed(request.build())
    }.build()

    /**
     * Each call builds a new Retrofit instance around the shared client, reading the base URL
     * property at that moment.
     */
    fun <T> create(service: Class<T>): T = Retrofit.Builder()
        .baseUrl(System.getProperty("api.base.url", AppConfig.BASE_URL))
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(service)
}

interface CommonApi {

    @GET("user/info")
    fun userInfo(): Observable<ApiResponse<UserInfoModel>>

    @GET("version/latest")
    fun latestVersion(): Observable<ApiResponse<VersionInfoModel>>
}
