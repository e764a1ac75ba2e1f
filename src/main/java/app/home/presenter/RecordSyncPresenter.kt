/*
 * Fetches the server time and starts location without any duration reporting, passing results to
 * the contract's view. The time reply is observed on the main scheduler and registered with
 * addSubscription; location needs no subscription.
 */
package app.home.presenter

import app.common.http.callback.SystemTimeCallback
import app.common.rx.SchedulerHolder
import app.home.presenter.contract.RecordSyncContract
import com.bellerio.common.base.page.PageHandler
import com.bellerio.home.model.SystemTimeModel
import com.bellerio.home.subscribe.HomeSubscribe
import com.bellerio.map.model.MapModel
import com.bellerio.map.utils.LocationUtil

/**
 * 同步服务器时间与定位
 */
class RecordSyncPresenter : RecordSyncContract.BasePresenter() {

    /**
     * 同步服务器时间
     */
    override fun syncServerTime() {
        // Captured before the request so the elapsed check covers the whole wait.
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
                    // Example: failing 60000 ms or more after startTime shows the fixed network
                    // message; earlier failures show the callback's message.
                    if (System.currentTimeMillis() - startTime >= 60000) {
                        PageHandler.doResponse("由于您的网络问题，导致同步时间失败，请到网络比较好的地方后，再进" +
                                "行取证")
                    } else {
                        PageHandler.doResponse(message)
                    }
                }

                override fun onSuccess(model: SystemTimeModel?) {
                    super.onSuccess(model)
                    // The view receives 0 when the model is null.
                    view?.showServerTime(model?.time ?: 0)
                }
            }))
    }

    /**
     * 定位
     */
    override fun locate() {
        // Forwards every location this listener receives to the view.
        LocationUtil.getInstance().startLocation(object : LocationUtil.OnLocationListener() {

            override fun onLocation(model: MapModel) {
                view?.showLocation(model)
            }

        })
    }
}
