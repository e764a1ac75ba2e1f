/*
 * Both tab fragments stay added and are toggled with show and hide, keeping their views and state;
 * lookup by the tags 0 and 1 lets a recreated activity reuse the restored ones.
 */
package app.evidence

import android.graphics.Color
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.common.dialog.UpdateDialog
import app.common.http.callback.subscribeResult
import com.bellerio.account.fragment.RechargeOrderFragment
import com.bellerio.common.config.Config
import com.bellerio.common.http.ApiClient
import com.bellerio.common.http.CommonApi
import com.bellerio.home.fragment.HomeFragment
import com.bellerio.nfevidence.R
import io.reactivex.rxjava3.disposables.Disposable

/** 启动页：首页、充值订单两个标签，启动时检查新版本 */
class MainActivity : AppCompatActivity() {

    private var versionRequest: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // 0 means the framework dimen was not found; statusHeight then keeps its previous value.
        val statusBar = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (statusBar > 0) Config.statusHeight = resources.getDimensionPixelSize(statusBar)

        val manager = supportFragmentManager
        val tabs = listOf(manager.findFragmentByTag("0") ?: HomeFragment(), manager.findFragmentByTag("1") ?: RechargeOrderFragment())
        // After recreation the fragment manager has already restored both fragments and their
        // hidden state, so adding them again would duplicate them.
        if (savedInstanceState == null) {
            manager.beginTransaction().add(R.id.fl_content, tabs[0], "0").add(R.id.fl_content, tabs[1], "1").hide(tabs[1]).commit()
        }
        val tabViews = listOf(findViewById<TextView>(R.id.tv_tab_home)!!, findViewById<TextView>(R.id.tv_tab_order)!!)
        tabViews.forEachIndexed { index, tabView ->
            tabView.setOnClickListener {
                manager.beginTransaction().show(tabs[index]).hide(tabs[1 - index]).commit()
                tabView.setTextColor(Color.parseColor("#1E6FD9"))
                tabViews[1 - index].setTextColor(Color.GRAY)
            }
        }
        // Clicking the visible tab sets the tab colors; on a first start tabs[1] was just hidden,
        // so the home tab is selected.
        tabViews[if (tabs[0].isHidden) 1 else 0].performClick()

        versionRequest = ApiClient.create(CommonApi::class.java).latestVersion().subscribeResult { response, _ ->
            val info = response?.data
            // Every v and V is removed before comparing, so v1.2.0 matches 1.2.0; a failed request
            // leaves info null and shows nothing.
            if (info != null && info.current_version.replace("v", "").replace("V", "") != EvidenceConfig.VERSION_NAME) {
                UpdateDialog.create(this).bind(this, info).show()
            }
        }
    }

    override fun onDestroy() {
        versionRequest?.dispose()
        super.onDestroy()
    }
}
