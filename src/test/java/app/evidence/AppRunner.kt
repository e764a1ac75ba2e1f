package app.evidence

import android.Manifest
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import android.app.Activity
import com.bellerio.common.utils.helper.AccountHelper
import com.bellerio.home.R
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File

/**
 * Not a test: starts the app as its users do, under Robolectric, against the server that -Dapi.base.url names
 * (stubs/api_server.py), and prints what each screen shows, writing it as a PNG to target/. See README.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun run() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        var home: Activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { AccountHelper.getUserId().isNotEmpty() && ShadowDialog.getLatestDialog() != null }
        show("home", home, ShadowDialog.getLatestDialog())
        ShadowDialog.getLatestDialog().dismiss()
        home.findViewById<View>(com.bellerio.nfevidence.R.id.tv_tab_order)!!.performClick()
        waitFor { texts(home).any { it.startsWith("订单号") } }
        show("orders", home)

        println("(the stub server passes the real-name review 5 s after it first sees the user: the app is opened again)")
        Thread.sleep(5000)
        home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { AccountHelper.getAuthStatus() == "3" && ShadowDialog.getLatestDialog()?.isShowing == true }
        ShadowDialog.getLatestDialog().dismiss()
        show("home verified", home)
        open(home, R.id.tv_shot)
        val tips = open(home, R.id.tv_video_tape)
        val start = ArrayList<View>().also { tips.window.decorView.findViewsWithText(it, "开始", View.FIND_VIEWS_WITH_TEXT) }
        start[0].performClick()
        waitFor { texts(tips).any { it == "录制结束" || it.startsWith("错误") } }
        show("recording reported", tips)
    }

    /** Taps a home tile, confirms its dialog and starts the page that its route resolves to. */
    private fun open(home: Activity, tile: Int): Activity {
        home.findViewById<View>(tile)!!.performClick()
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        show("confirm", home, confirm)
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(home).nextStartedActivity
        val name = app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        println("route ${intent.data} ${intent.getStringExtra("requestId") ?: ""} -> $name")
        @Suppress("UNCHECKED_CAST")
        val page = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
        val fix = Location(LocationManager.GPS_PROVIDER).apply { latitude = 23.129; longitude = 113.264 }
        shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        waitFor { texts(page).any { it.startsWith("服务器时间") } }
        show(name.substringAfterLast('.'), page)
        return page
    }

    private fun show(name: String, activity: Activity, dialog: Dialog? = null) {
        println("== $name")
        texts(activity).forEach { println("  $it") }
        dialog?.let { texts(it.window!!.decorView).forEach { text -> println("  [dialog] $text") } }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        dialog?.window?.decorView?.let {
            canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
            it.draw(canvas)
        }
        File("target/screen-${name.replace(' ', '-')}.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun texts(activity: Activity) = texts(activity.window.decorView)

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        error("the app did not get there in 10 s")
    }
}
