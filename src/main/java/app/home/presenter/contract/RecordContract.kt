/*
 * Defines the recording screens' contracts: RecordReportView extends RecordView with end and error
 * reporting, RecordPresenter binds a BasePresenter to such a view, RecordReportPresenter adds
 * duration reporting, and the per-type contracts only give each concrete presenter its own base.
 */
package app.home.presenter.contract

import com.bellerio.common.base.BasePresenter
import com.bellerio.map.model.MapModel

interface RecordView {

    /** 显示进度 */
    fun show()

    fun hideProgress()

    fun showServerTime(time: Long)

    fun showLocation(model: MapModel)
}

interface RecordReportView : RecordView {

    fun onRecordLimitReached()

    /** @param code 1000 积分不足，0 其他错误，-1 无返回 */
    fun showError(code: Int)
}

abstract class RecordPresenter<V : RecordView> : BasePresenter<V>() {

    abstract fun syncServerTime()

    abstract fun locate()
}

abstract class RecordReportPresenter : RecordPresenter<RecordReportView>() {

    /**
     * isFirst marks the start of a recording; timerCount is the elapsed whole seconds as text,
     * null at the start.
     */
    abstract fun reportRecordTime(isFirst: Boolean, timerCount: String?)
}

interface RecordSyncContract {

    interface View : RecordView

    abstract class BasePresenter : RecordPresenter<View>()
}

interface RecordTypeTwoContract {

    abstract class BasePresenter : RecordReportPresenter()
}

interface RecordTypeThreeContract {

    abstract class BasePresenter : RecordReportPresenter()
}

interface RecordTypeFourContract {

    abstract class BasePresenter : RecordReportPresenter()
}
