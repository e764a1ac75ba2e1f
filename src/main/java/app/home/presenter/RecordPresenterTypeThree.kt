/*
 * Same flow as the other recording presenters, but every duration report carries appType "3".
 * Upload and time-sync results are handled on the main scheduler, and both requests are registered
 * with addSubscription. isToast is the shared state: the first 1001 reply sets it, and only a 1000
 * reply, an unlisted code or a null response clears it, which limits how often the low-balance
 * warning appears.
 */
package app.home.presenter

import app.common.http.callback.ApiResponseCallback
import app.common.http.callback.SystemTimeCallback
import app.common.rx.SchedulerHolder
import app.home.presenter.contract.RecordTypeThreeContract
import com.bellerio.common.base.page.PageHandler
import com.bellerio.common.http.repository.ApiResponse
import com.bellerio.common.http.repository.HttpParams
import com.bellerio.common.utils.helper.AccountHelper
import com.bellerio.home.model.SystemTimeModel
import com.bellerio.home.subscribe.HomeSubscribe
import com.bellerio.map.model.MapModel
import com.bellerio.map.utils.LocationUtil

/**
 * 上报录制时长时 appType 为 3
 */
class RecordPresenterTypeThree : RecordTypeThreeContract.BasePresenter() {

    /**
     * 是否已经提示过了
     */
    private var isToast = false

    /**
     * 上报录制时长
     */
    override fun reportRecordTime(
        isFirst: Boolean,
        timerCount: String?,
    ) {
        // timeLength is "0" whenever isFirst is true, regardless of timerCount; otherwise
        // timerCount is sent unchanged.
        addSubscription(HomeSubscribe.uploadRecordTime(
            HttpParams()
                .append("timeLength", if (isFirst) "0" else timerCount)
                .append("appType", "3")
                .getMap())
            .observeOn(SchedulerHolder.mainScheduler())
            .subscribeWith(object : ApiResponseCallback<ApiResponse<Any>>() {
                override fun onResult(response: ApiResponse<Any>?, throwable: Throwable?) {
                    super.onResult(response, throwable)
                    if (response != null) {
                        when (response.code) {
                            // Neither success nor 408 resets isToast.
                            200 -> {}

                            // Login expiry is handed to AccountHelper; the view gets no error call
                            // for this code.
                            408 -> {
                                AccountHelper.onLoginExpired()
                            }

                            1000 -> {
                                PageHandler.doResponse("账户积分不足")
                                isToast = false
                                view?.showError(1000)
                            }

                            // Example: for replies 1001, 500, 1001 the warning toast appears
                            // twice, since the unlisted 500 clears the flag.
                            1001 -> {
                                if (!isToast) {
                                    isToast = true
                                    PageHandler.doResponse("您的可供录制时长余额不足，即将结束取" +
                                            "证！")
                                }
                                // Called for each 1001 reply, toast or not.
                                view?.onRecordLimitReached()
                            }

                            else -> {
                                // Shows the server's msg and reports 0.
                                PageHandler.doResponse(response.msg)
                                isToast = false
                                view?.showError(0)
                            }
                        }
                    } else {
                        // A missing response reports -1 without a PageHandler message in this
                        // branch.
                        isToast = false
                        view?.showError(-1)
                    }
                }

            }))
    }

    /**
     * 同步服务器时间
     */
    override fun syncServerTime() {
        // Taken before the request so elapsed time in onError covers the full wait.
        val startTime = System.currentTimeMillis()
        addSubscription(HomeSubscribe.getSystemTime()
            .observeOn(SchedulerHolder.mainScheduler())
            .subscribeWith(object : SystemTimeCallback<SystemTimeModel>() {
                override fun onStart() {
                    super.onStart()
                    view?.show()
                }

                override fun onError(throwable: Throwable?, message: String?) {
                    super.onError(throwable, message)
                    view?.hideProgress()
                    // Waits of 60000 ms or more show the fixed network message; shorter ones show
                    // message from the callback.
                    if (System.currentTimeMillis() - startTime >= 60000) {
                        PageHandler.doResponse("由于您的网络问题，导致同步时间失败，请到网络比较好的地方后，再进" +
                                "行取证")
                    } else {
                        PageHandler.doResponse(message)
                    }
                }

                override fun onSuccess(model: SystemTimeModel?) {
                    super.onSuccess(model)
                    // Falls back to 0 when the model is null.
                    view?.showServerTime(model?.time ?: 0)
                }
            }))
    }

    /**
     * 定位
     */
    override fun locate() {
        // Forwards each received location to the view.
        LocationUtil.getInstance().startLocation(object : LocationUtil.OnLocationListener() {

            override fun onLocation(model: MapModel) {
                view?.showLocation(model)
            }

        })
    }
}
