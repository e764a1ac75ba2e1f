/*
 * Adds a start and stop button and a state line below ShotActivity's views. createPresenter picks
 * the presenter by the requestId extra and also keeps it as reporter, so one object handles the
 * parent's sync calls and the recording reports. A second click reports the duration and resets
 * the screen through onRecordLimitReached.
 */
package app.home

import android.os.Bundle
import android.os.SystemClock
import android.widget.Button
import android.widget.TextView
import app.home.presenter.RecordPresenterTypeFour
import app.home.presenter.RecordPresenterTypeThree
import app.home.presenter.RecordPresenterTypeTwo
import app.home.presenter.contract.RecordReportPresenter
import app.home.presenter.contract.RecordReportView

/** 录像、录音、录屏取证（/home/TipsActivity）：requestId 2、3、4 即上报录制时长的 appType */
class TipsActivity : ShotActivity(), RecordReportView {

    private val stateView by lazy { TextView(this) }
    private val button by lazy { Button(this) }
    private lateinit var reporter: RecordReportPresenter

    /** 未录制时为 0 */
    private var startTime = 0L

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        button.text = "开始"
        button.setOnClickListener {
            if (startTime == 0L) {
                startTime = SystemClock.elapsedRealtime()
                button.text = "结束"
                stateView.text = "录制中"
                reporter.reportRecordTime(true, null)
            } else {
                // elapsedRealtime ignores wall clock changes, and integer division truncates to
                // whole seconds, so 65,400 ms reports 65.
                reporter.reportRecordTime(false, ((SystemClock.elapsedRealtime() - startTime) / 1000).toString())
                onRecordLimitReached()
            }
        }
        layout.addView(stateView)
        layout.addView(button)
    }

    /**
     * Called from ShotActivity.onCreate before this class's onCreate body runs, which is why
     * reporter is set here; any requestId other than 3 or 4, including none, gives the type two
     * presenter.
     */
    override fun createPresenter() = when (intent.getStringExtra("requestId")) {
        "3" -> RecordPresenterTypeThree()
        "4" -> RecordPresenterTypeFour()
        else -> RecordPresenterTypeTwo()
    }.also {
        it.view = this
        reporter = it
    }

    override fun onRecordLimitReached() {
        startTime = 0L
        button.text = "开始"
        stateView.text = "录制结束"
    }

    override fun showError(code: Int) {
        stateView.text = "错误：$code"
    }
}
