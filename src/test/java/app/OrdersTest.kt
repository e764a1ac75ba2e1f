/*
 * Tests the orders tab against the server: paging, pull-to-refresh, empty and error states,
 * cancelling and paying, plus the tip and loading dialogs. The class is itself the DialogCallback
 * and records each answer in calls. openOrders answers order/list, restarts the app and switches
 * to the tab. tapRow taps a button in the first row and, by default, waits for the list to reload.
 */
package app

import android.app.Activity
import android.provider.Settings
import android.view.Gravity
import android.widget.TextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.common.dialog.LoadingDialog
import app.common.dialog.TipDialog
import app.common.dialog.callback.DialogCallback
import com.airbnb.lottie.LottieAnimationView
import com.bellerio.account.R
import com.bellerio.common.bus.RxBus
import com.bellerio.common.widget.recycler.XRecyclerView
import com.bellerio.pay.PaySdk
import io.reactivex.rxjava3.functions.Consumer
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import java.time.Duration

class OrdersTest : AppTest(), DialogCallback {

    private val calls = ArrayList<String>()

    override fun onConfirm() {
        calls.add("confirm")
    }

    override fun onCancel() {
        calls.add("cancel")
    }

    private lateinit var home: Activity

    /**
     * count is the server's total and orders gives the order numbers in this page; for example,
     * page(12, 11..12) gives A11 and A12 out of 12.
     */
    private fun page(count: Int, orders: IntRange, origin: String = "1") = ok("""{"count":$count,"list":[${orders.joinToString(",")
        { """{"orderNo":"A$it","amount":"9.00","status":0,"origin":"$origin","payType":"2"}""" }}]}""")

    private fun list() = home.findViewById<XRecyclerView>(R.id.xrv_order)!!

    private fun rows() = list().recyclerView.adapter!!.itemCount

    private fun emptyView() = list().getChildAt(1) as TextView

    /** Starts the app, then shows the orders tab, whose list loads when it is first shown. */
    private fun openOrders(list: String = page(1, 1..1)) {
        answers["order/list"] = list
        val loaded = count("order/list")
        home = start()
        // The list must not load during start; it loads only when the tab is first shown.
        assertEquals(loaded, count("order/list"))
        home.click(com.bellerio.nfevidence.R.id.tv_tab_order)
        waitFor { rows() > 0 || emptyView().isShown }
    }

    /** Taps a button of the first row and waits until the list is loaded again. */
    private fun tapRow(id: Int, reload: Boolean = true) {
        idle()
        val loaded = count("order/list")
        list().recyclerView.findViewHolderForAdapterPosition(0)!!.itemView.find(id).performClick()
        if (reload) waitFor { count("order/list") > loaded } else idle()
    }

    @After
    fun unpaid() = PaySdk.answerPaidForTest(false)

    @Test
    fun listLoadsMorePagesAndRefreshes() {
        openOrders(page(12, 1..10))
        answers["order/list"] = page(12, 11..12)
        list().recyclerView.scrollBy(0, 10000)
        waitFor { rows() == 12 }
        // The page that reached the end requests page 2, with a size of 10.
        assertTrue(requests.last().path!!.endsWith("page=2&size=10"))
        list().recyclerView.scrollBy(0, -10000)
        list().recyclerView.scrollBy(0, 10000)
        idle()
        // Reaching the end again once all 12 of 12 rows are loaded sends no further request.
        assertEquals(2, count("order/list"))

        // the user pulls the list down: the refresh layout calls its listener
        answers["order/list"] = page(12, 1..10)
        // SwipeRefreshLayout has no public getter for its listener, so the test reads mListener by
        // reflection and calls it as a pull would.
        val listener = SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
        (listener.get(list().getChildAt(0)) as SwipeRefreshLayout.OnRefreshListener).onRefresh()
        waitFor { rows() == 10 }
    }

    @Test
    fun emptyAndErrorStates() {
        openOrders(page(0, IntRange.EMPTY))
        assertEquals("无订单", emptyView().text)
        // A tap on the empty view reloads the list; a code 500 answer puts its msg both in the
        // empty view and in a toast.
        answers["order/list"] = """{"code":500,"msg":"服务繁忙"}"""
        emptyView().performClick()
        waitFor { emptyView().text == "服务繁忙" }
        assertEquals("服务繁忙", toast())
    }

    @Test
    fun cancelAsksThenCancelsAndReloads() {
        answers["order/cancel"] = ok("null")
        openOrders()
        // Cancel asks first, so no reload is awaited until the dialog is confirmed.
        tapRow(R.id.tv_cancel, false)
        assertEquals("取消订单", dialogView().text(R.id.tv_dialog_tip))
        dialogView().find(R.id.tv_dialog_sure).performClick()
        waitFor { count("order/list") == 2 }
        assertTrue(body("order/cancel").contains("\"orderNo\":\"A1\""))
    }

    @Test
    fun payByOriginThroughTheServerAndThePaymentStandIn() {
        // Origins 2 and 3 are refused with a message saying where to pay, and origin 9 reports the
        // order as not found; none of them reaches order/pay.
        for ((origin, message) in listOf("2" to "该订单是在网页端生成的订单，请至网页端上进行支付。",
            "3" to "该订单是在苹果设备上生成的订单，请至苹果设备上进行支付。", "9" to "未找到订单，请刷新后重试。")) {
            openOrders(page(1, 1..1, origin))
            tapRow(R.id.tv_pay, false)
            assertEquals(message, toast())
        }
        assertEquals(0, count("order/pay"))
        // An origin 1 order goes to order/pay, and a 400 answer is shown as a toast.
        answers["order/pay"] = """{"code":400,"msg":"订单不可支付"}"""
        openOrders()
        tapRow(R.id.tv_pay)
        assertEquals("订单不可支付", toast())
        answers["order/pay"] = ok("\"pay-info\"")
        tapRow(R.id.tv_pay)
        // The row's payType is passed through to the pay request.
        assertTrue(body("order/pay").contains("\"payType\":\"2\""))
        assertFalse(dialog() is LoadingDialog)
    }

    @Test
    fun paidOrderRefreshesUserInfoAndListAfterFiveSeconds() {
        answers["order/pay"] = ok("\"pay-info\"")
        openOrders()
        val events = ArrayList<String>()
        RxBus.instance.subscribe(Consumer { events.add(it.action) })
        PaySdk.answerPaidForTest(true)
        val userRequests = count("user/info")
        tapRow(R.id.tv_pay)
        // When payment reports paid, a loading dialog shows; by the time it closes, user/info has
        // been requested again and the points-update action has been posted.
        waitFor { !dialog().isShowing }
        assertEquals(userRequests + 1, count("user/info"))
        assertTrue("com.bellerio.nfevidence.APP_USER_POINTS_UPDATE" in events && dialog() is LoadingDialog)
    }

    @Test
    fun tipDialogHidesEmptyPartsAndAnswers() {
        TipDialog.create(start()).setCallback(this).setContentWithCancel("提示", "内容", "确认", "取消").show()
        var view = dialogView()
        // When a title and a cancel text are given, the divider shows and the content is centered.
        assertTrue(view.find(R.id.view_line).isShown && (view.find(R.id.tv_dialog_container) as TextView).gravity == Gravity.CENTER)
        view.find(R.id.tv_dialog_cancel).performClick()
        TipDialog.create(start()).setCallback(this).bindContent("", "内容", "知道了", "", false).show()
        view = dialogView()
        // Empty title and cancel texts hide the title, the cancel button and the divider, and the
        // content becomes left-aligned.
        assertFalse(view.find(R.id.tv_dialog_tip).isShown || view.find(R.id.tv_dialog_cancel).isShown || view.find(R.id.view_line).isShown)
        assertEquals(Gravity.LEFT, (view.find(R.id.tv_dialog_container) as TextView).gravity and Gravity.HORIZONTAL_GRAVITY_MASK)
        view.find(R.id.tv_dialog_sure).performClick()
        assertEquals(listOf("cancel", "confirm"), calls)
        assertFalse(dialog().isShowing)
    }

    @Test
    fun loadingDialogAnimatesWhileShown() {
        // animations on, as on a device (Lottie plays only then); frames run as the test moves the clock on
        Settings.Global.putFloat(app.contentResolver, Settings.Global.ANIMATOR_DURATION_SCALE, 1f)
        // With the choreographer paused, frames run only as the clock advances, one 16 ms step per
        // waitFor round.
        ShadowChoreographer.setPaused(true)
        val loading = LoadingDialog(start())
        loading.showCancelable(false)
        val progress = loading.findViewById<LottieAnimationView>(R.id.progress)!!
        waitFor {
            shadowOf(app.mainLooper).idleFor(Duration.ofMillis(16))
            progress.isAnimating
        }
        assertFalse(shadowOf(loading).isCancelable)
        loading.hide()
        assertFalse(loading.isShowing || progress.isAnimating)
    }
}
