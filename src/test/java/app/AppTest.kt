/*
 * Base for the Robolectric tests. setUp points the app at a MockWebServer through the api.base.url
 * property, grants location and storage permissions, logs out and installs a default user with
 * status "3". Subclasses then change answers before they call start or launch. After each test,
 * every launched activity is torn down and the server is shut down.
 */
package app

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import app.evidence.MainActivity
import com.bellerio.common.utils.helper.AccountHelper
import okhttp3.mockwebserver.*
import org.junit.After
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/** Runs the app against a MockWebServer that answers each route (the path after /app/v1/) from [answers]. */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    val app = RuntimeEnvironment.getApplication()!!
    val server = MockWebServer()
    val answers = HashMap<String, String>()
    /**
     * The dispatcher adds to this list on the server's thread while the test reads it, so the list
     * must be safe to share between threads.
     */
    val requests = CopyOnWriteArrayList<RecordedRequest>()
    /**
     * A body delay in milliseconds, applied to every answer, so that tests can observe loading
     * states.
     */
    var delay = 0L
    private val activities = ArrayList<ActivityController<*>>()

    @Before
    open fun setUp() {
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                requests.add(request)
                // Example: the path /app/v1/order/list?page=2&size=10 looks up "order/list"; a
                // route with no answer gets a 404.
                val body = answers[request.path!!.removePrefix("/app/v1/").substringBefore('?')] ?: return MockResponse().setResponseCode(404)
                return MockResponse().setBody(body).setBodyDelay(delay, TimeUnit.MILLISECONDS)
            }
        }
        System.setProperty("api.base.url", server.url("/app/v1/").toString())
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, WRITE_EXTERNAL_STORAGE)
        // Clears any login left over from an earlier test.
        AccountHelper.onLoginExpired()
        user("3")
    }

    @After
    fun stop() {
        activities.forEach { it.pause().stop().destroy() }
        server.shutdown()
    }

    fun ok(data: String) = """{"code":200,"msg":"ok","data":$data}"""

    fun user(status: String, type: String = "1", points: String = "20") {
        answers["user/info"] = ok("""{"userId":"7","userType":"$type","authStatus":"$status","points":"$points","token":"t"}""")
    }

    fun <T : Activity> launch(type: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(type, intent).also { activities.add(it) }.setup().get()

    /** Starts the app from its launcher activity, and waits for the user. */
    fun start(): Activity {
        AccountHelper.onLoginExpired()
        // A non-empty user id means the user/info answer has arrived and been stored before the
        // test acts.
        return launch(MainActivity::class.java).also { waitFor { AccountHelper.getUserId().isNotEmpty() } }
    }

    fun count(route: String) = requests.count { it.path!!.contains(route) }

    /**
     * clone reads a copy of the body, so the same recorded body can be read again later.
     */
    fun body(route: String) = requests.last { it.path!!.endsWith(route) }.body.clone().readUtf8()

    fun idle() = shadowOf(app.mainLooper).idle()

    fun waitFor(condition: () -> Boolean) {
        // Up to 1000 rounds with a 10 ms sleep each, about ten seconds plus idling time, before
        // the test fails.
        repeat(1000) {
            idle()
            if (condition()) return
            // idle runs only what is already posted to the main looper; the sleep gives network
            // threads time to deliver.
            Thread.sleep(10)
        }
        throw AssertionError("timed out")
    }

    fun toast(): String? = ShadowToast.getTextOfLatestToast()

    fun dialog() = ShadowDialog.getLatestDialog()

    fun dialogView() = dialog().window!!.decorView

    fun View.find(id: Int) = findViewById<View>(id)!!

    fun View.text(id: Int) = (find(id) as TextView).text.toString()

    fun Activity.click(id: Int) {
        window.decorView.find(id).performClick()
        idle()
    }
}
