/*
 * Keeps the signed-in user's info in memory, and the getters return defaults while none is loaded:
 * empty strings, and 0 for points. requestUserInfo replaces the user and token on success, and
 * onLoginExpired clears both.
 */
package com.bellerio.common.utils.helper

import app.common.http.callback.subscribeResult
import com.bellerio.common.base.page.PageHandler
import com.bellerio.common.bus.RxBus
import com.bellerio.common.config.Config
import com.bellerio.common.http.ApiClient
import com.bellerio.common.http.CommonApi
import com.bellerio.common.model.UserInfoModel
import io.reactivex.rxjava3.disposables.Disposable

object AccountHelper {

    private var user: UserInfoModel? = null

    fun getUserId() = user?.userId ?: ""

    fun getUserType() = user?.userType ?: ""

    fun getAuthStatus() = user?.authStatus ?: ""

    fun getPoints() = user?.points ?: "0"

    fun onLoginExpired() {
        user = null
        Config.token = null
    }

    /** 请求用户信息，保存后发出 APP_USER_INFO_UPDATE */
    fun requestUserInfo(): Disposable = ApiClient.create(CommonApi::class.java).userInfo().subscribeResult { response, throwable ->
        val info = response?.data
        if (response?.code == 200 && info != null) {
            user = info
            // The token from the response becomes the header ApiClient adds to every later
            // request.
            Config.token = info.token
            RxBus.instance.post("com.bellerio.nfevidence.APP_USER_INFO_UPDATE")
        } else {
            // Failures keep the previous user and token and only toast the message.
            PageHandler.doResponse(response?.msg ?: throwable?.message)
        }
    }
}
