/*
 * Checks the home screen against server answers: the status-bar spacer, the authentication banner,
 * the pages the banner and feedback open, the order of checks before a tile opens its page, and
 * the update dialog. Each case sets answers and then starts the app again, so that the screen
 * loads fresh data. page() pops the next started activity from the Robolectric shadow, so each
 * read consumes it.
 */
package app

import android.app.Activity
import android.content.DialogInterface.*
import android.provider.Settings
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.evidence.MainActivity
import com.bellerio.common.config.Config
import com.bellerio.common.utils.helper.AccountHelper
import com.bellerio.home.R
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class HomeTest : AppTest() {

    private fun Activity.banner() = window.decorView.find(R.id.tv_status_content) as TextView

    private fun version(version: String, force: Boolean) {
        // address points at the server's app.apk route, which has no answer until the last step
        // sets one.
        answers["version/latest"] = ok("""{"current_version":"$version","update_content":"新功能","updateForce":$force,"address":"${server.url("/app/v1/app.apk")}"}""")
    }

    /** The page that the last tap opened, as its route names it. */
    private fun Activity.page() = shadowOf(this).nextStartedActivity?.component?.className

    @Test
    fun homeLoadsTheUserAndItsBannerFollowsUserInfoUpdates() {
        user("1")
        val home = start()
        // The spacer takes its height from Config.statusHeight; the next line rules out a zero
        // height.
        assertEquals(Config.statusHeight, home.window.decorView.find(R.id.view_status).height)
        assertTrue(Config.statusHeight > 0)
        // Status 1 is already loaded at start, and the other statuses arrive through a new
        // user/info request without a restart. Status 3 hides the banner.
        for ((status, text) in listOf("1" to "请您完成实名认证后再使用功能!", "2" to "实名认证已提交，审核将在1-3个工作日内完成",
            "3" to null, "4" to "实名认证失败，去重新认证")) {
            user(status)
            if (status != "1") AccountHelper.requestUserInfo()
            waitFor { AccountHelper.getAuthStatus() == status }
            assertEquals(text != null, home.banner().isShown)
            if (text != null) assertEquals(text, home.banner().text)
        }
    }

    @Test
    fun bannerAndFeedbackOpenTheirPages() {
        // Each pair is (authStatus, userType); for example, status 2 with type 1 opens
        // PersonActivity, and status 4 with type 2 opens CompanySubmitActivity.
        for ((user, page) in listOf("2" to "1" to "PersonActivity", "2" to "2" to "CompanyActivity",
            "1" to "1" to "PersonSubmitActivity", "4" to "0" to "IdentifyActivity", "4" to "2" to "CompanySubmitActivity")) {
            user(user.first, user.second)
            val home = start()
            home.click(R.id.ll_authentication)
            assertEquals("app.account.$page", home.page())
        }
        val home = start()
        home.click(R.id.tv_feedback)
        assertEquals("app.home.FeedBackActivity", home.page())
    }

    @Test
    fun tilesCheckInOrderThenOpenTheirPageAfterConfirming() {
        val loading = "正在加载,请稍后再试..."
        // With no user/info answer the request gets a 404, no user is loaded, and a tile tap only
        // shows the loading toast.
        answers.remove("user/info")
        var home: Activity = launch(MainActivity::class.java)
        waitFor { toast() == "HTTP 404 Client Error" }
        home.click(R.id.tv_shot)
        assertEquals(loading, toast())

        user("2", points = "0")
        home = start()
        // With the token cleared, a tap shows the loading toast; once a token is back, the same
        // tap gets as far as the auth check.
        Config.token = null
        home.click(R.id.tv_shot)
        assertEquals(loading, toast())
        waitFor { Config.token != null }
        home.click(R.id.tv_shot)
        assertEquals("用户未实名，不允许其他操作", toast())

        // 4.9 points are refused and 5 are enough, and a refusal opens no dialog.
        user("3", points = "4.9")
        start().click(R.id.tv_shot)
        assertEquals("积分不足", toast())
        assertNull(dialog())

        user("3", points = "5")
        home = start()
        home.click(R.id.tv_record)
        assertEquals("取证过程中请勿退出，是否开始取证？", dialogView().text(android.R.id.message))
        (dialog() as AlertDialog).getButton(BUTTON_NEGATIVE).performClick()
        assertNull(home.page())
        // Shot opens ShotActivity with no requestId; the other three tiles open TipsActivity with
        // requestId 3, 2 and 4.
        for ((tile, requestId) in listOf(R.id.tv_shot to null, R.id.tv_video_tape to "3", R.id.tv_record to "2", R.id.tv_screen to "4")) {
            home.click(tile)
            (dialog() as AlertDialog).getButton(BUTTON_POSITIVE).performClick()
            idle()
            val intent = shadowOf(home).nextStartedActivity
            assertEquals(if (requestId == null) "app.home.ShotActivity" else "app.home.TipsActivity",
                app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name)
            assertEquals(requestId, intent.getStringExtra("requestId"))
        }
    }

    @Test
    fun updateDialogOffersANewerVersionToDownloadAndInstall() {
        // v1.0.3 opens no dialog, while V1.0.4, written with a capital V, does.
        version("v1.0.3", false)
        start()
        waitFor { count("version/latest") == 1 }
        idle()
        assertNull(dialog())
        version("V1.0.4", true)
        start()
        waitFor { dialog() != null }
        // A forced update hides the close button.
        assertFalse(dialogView().find(R.id.iv_close).isShown)

        version("V1.0.4", false)
        val home = start()
        waitFor { dialogView().find(R.id.iv_close).isShown }
        val view = dialogView()
        assertEquals("欢迎体验新版本V1.0.4", view.text(R.id.tv_title))
        assertEquals("新功能", view.text(R.id.tv_content))
        // Until installs are allowed, a tap only sends the user to the unknown-sources setting.
        view.find(R.id.btn_update).performClick()
        idle()
        assertEquals("请授权安装", toast())
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(home).nextStartedActivity.action)

        shadowOf(app.packageManager).setCanRequestPackageInstalls(true)
        view.find(R.id.btn_update).performClick()
        // app.apk has no answer yet, so the download fails; the button then offers a retry and the
        // progress bar is hidden.
        waitFor { toast() == "下载失败" }
        assertEquals("重试", view.text(R.id.btn_update))
        assertFalse(view.find(R.id.pb_process).isShown)

        answers["app.apk"] = "a".repeat(50000)
        view.find(R.id.btn_update).performClick()
        waitFor { toast() == "下载成功" }
        // The finished download is handed on as an APK-typed intent.
        assertEquals("application/vnd.android.package-archive", shadowOf(home).nextStartedActivity.type)
        assertEquals("立即安装", view.text(R.id.btn_update))
    }
}
