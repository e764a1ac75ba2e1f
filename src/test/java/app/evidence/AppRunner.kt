/*
 * Walks one path through the app: home and its first dialog, then the video-tape tile into
 * TipsActivity to tap start, then the orders tab, calling show at each step. setUp is empty here,
 * so the MockWebServer answers, permission grants and default user from AppTest are all skipped.
 */
package app.evidence

import android.graphics.*
import android.view.*
import android.widget.TextView
import app.AppTest
import app.home.TipsActivity
import com.bellerio.nfevidence.R
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * Not a test: starts the app as its users do, under Robolectric, against the server that -Dapi.base.url names
 * (stubs/api_server.py), printing what each screen shows and writing it to target/screen-*.png. See README.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppRunner : AppTest() {

    override fun setUp() {}

    @Test
    fun run() {
        val home = start()
        waitFor { dialog() != null }
        show("home", home.window.decorView, dialogView())
        dialog().dismiss()
        home.click(R.id.tv_video_tape)
        dialogView().find(android.R.id.button1).performClick()
        // Robolectric only records the started intent, so the test launches that intent itself.
        val tips = launch(TipsActivity::class.java, shadowOf(home).nextStartedActivity)
        ArrayList<View>().also { tips.window.decorView.findViewsWithText(it, "开始", View.FIND_VIEWS_WITH_TEXT) }[0].performClick()
        // The real-time pause lets the live server answer before the looper runs.
        Thread.sleep(1000)
        idle()
        show("record", tips.window.decorView)
        home.click(R.id.tv_tab_order)
        waitFor { texts(home.window.decorView).any { it.startsWith("订单号") } }
        show("orders", home.window.decorView)
    }

    /** Prints the texts of the page (and of its dialog), and draws them into a PNG. */
    private fun show(name: String, vararg views: View) {
        println("== $name")
        views.forEach { view -> texts(view).forEach { println("  $it") } }
        val bitmap = Bitmap.createBitmap(views[0].width, views[0].height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        views.forEach {
            // Centers each view on the first view's size, so a dialog is drawn over the middle of
            // its page.
            canvas.translate((views[0].width - it.width) / 2f, (views[0].height - it.height) / 2f)
            it.draw(canvas)
        }
        File("target/screen-$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        // Blank texts are dropped, and hidden views contribute nothing, their children included.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
