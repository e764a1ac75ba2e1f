package app

import android.app.Activity
import android.content.Intent
import android.location.Location
import android.location.LocationManager.GPS_PROVIDER
import android.text.format.DateFormat
import android.view.ViewGroup
import android.widget.TextView
import app.common.dialog.LoadingDialog
import app.home.ShotActivity
import app.home.TipsActivity
import com.bellerio.common.config.Config
import com.bellerio.common.utils.helper.AccountHelper
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast.shownToastCount
import java.time.Duration
import org.robolectric.annotation.Config as RobolectricConfig

class RecordTest : AppTest() {

    /** The page's lines: server time, location, then on TipsActivity the recording state and its button. */
    private fun Activity.line(line: Int) = ((window.decorView.find(android.R.id.content) as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(line) as TextView

    private fun Activity.text(line: Int) = line(line).text.toString()

    private fun time(millis: Long) = "服务器时间：" + DateFormat.format("yyyy-MM-dd HH:mm:ss", millis)

    private fun locate(page: Activity) {
        shadowOf(app.getSystemService(android.location.LocationManager::class.java))
            .simulateLocation(Location(GPS_PROVIDER).apply { latitude = 23.5; longitude = 113.25 })
        idle()
        assertEquals("位置：23.5, 113.25", page.text(1))
    }

    @Test
    fun eachTypeLocatesAndReportsItsCodes() {
        val lowBalance = "您的可供录制时长余额不足，即将结束取证！"
        answers["system/time"] = ok("{}")
        for (type in listOf("2", "3", "4")) {
            AccountHelper.requestUserInfo()
            // Restores the token that code 408 cleared in the previous round.
            waitFor { Config.token != null }
            val page = launch(TipsActivity::class.java, Intent().putExtra("requestId", type))
            locate(page)
            var shown = shownToastCount()
            // taps start (or stop) with the server answering the code, or not answering for null
            fun report(code: Int?, toast: String?, state: String) {
                if (code == null) answers.remove("record/time") else answers["record/time"] = """{"code":$code,"msg":"m$code"}"""
                val sent = count("record/time")
                page.line(3).performClick()
                // Waits for the request, for the expected state and, when a toast is expected, for
                // one more toast than before.
                waitFor { count("record/time") > sent && page.text(2) == state && (toast == null || shownToastCount() > shown) }
                if (toast != null) assertEquals(toast, toast()) else assertEquals(shown, shownToastCount())
                shown = shownToastCount()
            }
            report(1001, lowBalance, "录制结束")
            // Starting sends timeLength 0 and the page's requestId as appType.
            assertEquals("""{"timeLength":"0","appType":"$type"}""", body("record/time"))
            report(1001, null, "录制结束")
            report(200, null, "录制中")
            // The real sleep lets the start request finish off the main thread before the clock
            // moves on 7 seconds, which later shows up as timeLength 7.
            Thread.sleep(300)
            shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(7))
            assertEquals("录制中", page.text(2))
            report(500, "m500", "错误：0")
            assertTrue(body("record/time").contains("\"timeLength\":\"7\""))
            // 408 leaves the page recording but logs the user out, as the next line waits to see.
            report(408, null, "录制中")
            waitFor { AccountHelper.getUserId().isEmpty() && Config.token == null }
            report(1000, "账户积分不足", "错误：1000")
            report(1001, lowBalance, "录制结束")
            report(500, "m500", "错误：0")
            report(1001, lowBalance, "录制结束")
            // A route with no answer returns a 404, which shows error -1 and no toast.
            report(null, null, "错误：-1")
            report(1001, lowBalance, "录制结束")
        }
    }

    /** The presenters' package is instrumented so that their clock is Robolectric's, which the test moves on. */
    @Test
    @RobolectricConfig(instrumentedPackages = ["app.home.presenter"])
    fun timeSyncShowsProgressThenTheTimeOrTheError() {
        // 86400000 ms is one day after the epoch, and time() formats it in the default time zone.
        answers["system/time"] = ok("""{"time":86400000}""")
        delay = 300
        var page: Activity = launch(ShotActivity::class.java)
        assertTrue(dialog() is LoadingDialog && dialog().isShowing)
        locate(page)
        waitFor { page.text(0) == time(86400000) && !dialog().isShowing }
        // An answer without a time shows 0.
        answers["system/time"] = ok("{}")
        page = launch(ShotActivity::class.java)
        waitFor { page.text(0) == time(0) }
        answers["system/time"] = """{"code":500,"msg":"时间服务繁忙"}"""
        launch(TipsActivity::class.java)
        waitFor { toast() == "时间服务繁忙" }

        // With each answer delayed 1000 ms of real time, 60 seconds of Robolectric time pass
        // first, so the page gives up with the network toast.
        delay = 1000
        launch(ShotActivity::class.java)
        shadowOf(app.mainLooper).idleFor(Duration.ofSeconds(60))
        waitFor { toast() == "由于您的网络问题，导致同步时间失败，请到网络比较好的地方后，再进行取证" && !dialog().isShowing }
    }
}
