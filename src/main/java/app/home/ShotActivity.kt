/*
 * Lays out a vertical LinearLayout in code with a time line and a location line, then gets a
 * presenter from createPresenter and starts the server time sync and location requests. Subclasses
 * replace the presenter by overriding createPresenter and may add views to the protected layout.
 * The presenter reports back through the RecordView methods.
 */
package app.home

import android.os.Bundle
import android.text.format.DateFormat
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.common.dialog.LoadingDialog
import app.home.presenter.RecordSyncPresenter
import app.home.presenter.contract.RecordPresenter
import app.home.presenter.contract.RecordSyncContract
import com.bellerio.map.model.MapModel

/** 拍照取证（/home/ShotActivity）：打开时同步服务器时间并定位 */
open class ShotActivity : AppCompatActivity(), RecordSyncContract.View {

    protected val layout by lazy { LinearLayout(this) }
    private val timeView by lazy { TextView(this) }
    private val locationView by lazy { TextView(this) }
    private val loading by lazy { LoadingDialog(this) }
    private lateinit var presenter: RecordPresenter<*>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layout.orientation = LinearLayout.VERTICAL
        layout.addView(timeView)
        layout.addView(locationView)
        setContentView(layout)
        presenter = createPresenter()
        presenter.syncServerTime()
        presenter.locate()
    }

    protected open fun createPresenter(): RecordPresenter<*> = RecordSyncPresenter().also { it.view = this }

    override fun show() = loading.showCancelable(true)

    override fun hideProgress() = loading.hide()

    override fun showServerTime(time: Long) {
        hideProgress()
        // DateFormat takes the time as epoch milliseconds; the pattern uses a 24-hour clock.
        timeView.text = "服务器时间：${DateFormat.format("yyyy-MM-dd HH:mm:ss", time)}"
    }

    override fun showLocation(model: MapModel) {
        locationView.text = "位置：${model.latitude}, ${model.longitude}"
    }

    override fun onDestroy() {
        // Detaching nulls the presenter's view and disposes its requests, so late results cannot
        // reach a destroyed activity.
        presenter.detachView()
        hideProgress()
        super.onDestroy()
    }
}
